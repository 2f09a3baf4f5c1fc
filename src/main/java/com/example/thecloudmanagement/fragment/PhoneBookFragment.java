/*
 * Contacts screen. initView sets the title and the add-staff menu, then calls loadPhone. loadPhone
 * POSTs the stored shopid through OkGo and, on success, parses the body with Gson into phoneModel.
 * It then builds the RecyclerViewAdapterWithHeader and attaches a sticky-header decoration to
 * rc_phone. Tapping a row opens UserActivity with that row's fields. The success callback fills
 * the gson, phoneModel, adapter and decoration fields, and the row click handler later reads
 * phoneModel from that shared state.
 */
package com.example.thecloudmanagement.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.activity.InvitationActivity;
import com.example.thecloudmanagement.activity.UserActivity;
import com.example.thecloudmanagement.adapter.RecyclerViewAdapterWithHeader;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseFragment;
import com.example.thecloudmanagement.model.PhoneModel;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * Depict：通讯录界面
 */
public class PhoneBookFragment extends BaseFragment {

    private TextView tob_title, menu_txt;
    private Gson gson;
    /**
     * Set only by the loadPhone callback; the click handler indexes its rows.
     */
    private PhoneModel phoneModel;
    private RecyclerViewAdapterWithHeader recyclerViewAdapterWithHeader;
    private StickyHeadersItemDecoration topStickyHeadersItemDecoration;
    RecyclerView rc_phone;
    private Bundle bundle;
    private Intent intent;
    private PreUtils preUtils;
    View view;

    @Override
    public View bindLayout(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_phone_book, null);
        return view;
    }

    @Override
    public void initView() {
        rc_phone = view.findViewById(R.id.rc_phone);
        tob_title = view.findViewById(R.id.tob_title);
        menu_txt = view.findViewById(R.id.menu_txt);
        tob_title.setText("通讯录");
        menu_txt.setText("添加员工");

        // The request runs asynchronously, so the lines below run before any response arrives.
        loadPhone();

        // yhjb defaults to an empty string, so a missing value hides the menu just as any value
        // other than 老板 does.
        if (!PreUtils.getParam(getActivity(), "yhjb", "").equals("老板")) {
            menu_txt.setVisibility(View.GONE);
        }

        // Registered either way; a GONE view takes no taps, so InvitationActivity can open only
        // when the menu is visible.
        menu_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), InvitationActivity.class));
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void loadPhone() {
        // Sends the stored shopid as qx_mob_dp; with none stored, an empty string is sent.
        OkGo.<String>post(Api.PHONE_WORK_API).params("qx_mob_dp", PreUtils.getParam(getActivity(), "shopid", "").toString()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                phoneModel = gson.fromJson(response.body(), PhoneModel.class);
                // Set inside the callback, so rc_phone has no layout manager until the first
                // successful response.
                rc_phone.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerViewAdapterWithHeader = new RecyclerViewAdapterWithHeader(getActivity(), phoneModel);
                recyclerViewAdapterWithHeader.setOnItemClickListener(new RecyclerViewAdapterWithHeader.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object object) {
                        //点击单项监听
                        intent = new Intent();
                        // position indexes phoneModel.getRows() directly; the extras keys icon,
                        // name, zhiwei, phone and sts carry that row to UserActivity.
                        intent.setClass(getActivity(), UserActivity.class);
                        bundle = new Bundle();
                        bundle.putString("icon", phoneModel.getRows().get(position).getWx_headimage());
                        bundle.putString("name", phoneModel.getRows().get(position).getYhxm());
                        bundle.putString("zhiwei", phoneModel.getRows().get(position).getYhjb());
                        bundle.putString("phone", phoneModel.getRows().get(position).getLxfs());
                        bundle.putString("sts", phoneModel.getRows().get(position).getSts());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    // Long presses are ignored.
                    @Override
                    public void onItemLongClick(int position, Object object) {

                    }
                });
                // Built after the adapter exists because the decoration is tied to both that
                // adapter and rc_phone.
                topStickyHeadersItemDecoration = new StickyHeadersBuilder()
                        .setAdapter(recyclerViewAdapterWithHeader)
                        .setRecyclerView(rc_phone).build();
                rc_phone.addItemDecoration(topStickyHeadersItemDecoration);
            }
        });
    }

}
