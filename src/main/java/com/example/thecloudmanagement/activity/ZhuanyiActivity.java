/*
 * Lists the shop's staff from the server under sticky headers and transfers data to the staff
 * member the user picks. The "type" extra read in initViews decides everything after it: 0 sets
 * the title, reads the "phone" whose data is moved and calls zhuanyi on confirm, and any other
 * value reads "order_code" and calls zhuanyigendan. Tapping a staff row opens a confirm dialog,
 * and the chosen row's name and phone are sent to the matching transfer request. When the server
 * answers "ok" the screen closes with a toast, and the single-order path also posts EventBus
 * events so other screens can react.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.adapter.RecyclerViewAdapterWithHeader;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.event.OrderEvent;
import com.example.thecloudmanagement.model.PhoneModel;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.greenrobot.eventbus.EventBus;

/**
 * 转移订单
 */
public class ZhuanyiActivity extends BaseActivity {

    private ImageView back;
    private TextView tob_title;
    private Intent intent;
    private Bundle bundle;
    /**
     * Read from the intent extras. Bundle.getInt returns 0 when the key is missing, which selects
     * the transfer-all branch.
     */
    private int type;// 0-转移订单   其他-个单转移
    RecyclerView rc_phone;
    private RecyclerViewAdapterWithHeader recyclerViewAdapterWithHeader;
    private StickyHeadersItemDecoration topStickyHeadersItemDecoration;
    private PhoneModel phoneModel;
    private Gson gson;
    private String phone;
    private PreUtils preUtils;
    private Return aReturn;
    private String order_code;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_zhuanyi);
        rc_phone = (RecyclerView) findViewById(R.id.rc_phone);
        tob_title = (TextView) findViewById(R.id.tob_title);
        back = (ImageView) findView(R.id.go_back);
        back.setVisibility(View.VISIBLE);
        intent = getIntent();
        bundle = intent.getExtras();
        type = bundle.getInt("type");
        if (type == 0) {
            tob_title.setText("转移名下数据到");
            back.setVisibility(View.VISIBLE);
            // Only set when type is 0. zhuanyi sends it as old_ywy_tel, the owner whose data is
            // moved.
            phone = bundle.getString("phone");
        } else {
            tob_title.setText("本店员工");
            //订单跟踪转移传值
            order_code = bundle.getString("order_code");
        }

    }

    @Override
    public void initData() {
        loadPhone();
    }

    @Override
    public void initListener() {
        setOnclick(back);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
        }
    }

    /**
     * 获取员工数据
     */
    private void loadPhone() {
        // Asks for the staff of the shop whose stored id is sent as qx_mob_dp, defaulting to an
        // empty string.
        OkGo.<String>post(Api.PHONE_WORK_API)
                .params("qx_mob_dp", preUtils.getParam(this, "shopid", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        phoneModel = gson.fromJson(response.body(), PhoneModel.class);
                        rc_phone.setLayoutManager(new LinearLayoutManager(ZhuanyiActivity.this));
                        // The adapter builds its rows and headers from the parsed model. The same
                        // phoneModel is later indexed on confirm to find the picked staff member.
                        recyclerViewAdapterWithHeader = new RecyclerViewAdapterWithHeader(ZhuanyiActivity.this, phoneModel);
                        recyclerViewAdapterWithHeader.setOnItemClickListener(new RecyclerViewAdapterWithHeader.OnItemClickListener() {
                            @Override
                            public void onItemClick(final int position, Object object) {
                                final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(ZhuanyiActivity.this);
                                rxDialogSureCancel.getTitleView().setText("提示");
                                rxDialogSureCancel.getContentView().setText("确定要将订单数据转移到该员工名下吗?");
                                rxDialogSureCancel.getCancelView().setText("取消");
                                rxDialogSureCancel.getSureView().setText("确定");
                                rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The same type read in initViews picks the request, so
                                        // the matching extra (phone or order_code) has been
                                        // loaded.
                                        if (type == 0) {
                                            zhuanyi(phoneModel.getRows().get(position).getYhxm(), phoneModel.getRows().get(position).getLxfs());
                                        } else {
                                            zhuanyigendan(phoneModel.getRows().get(position).getYhxm(), phoneModel.getRows().get(position).getLxfs());
                                        }

                                        // The dialog closes right after the request is started,
                                        // and the result arrives later in the request callback.
                                        rxDialogSureCancel.cancel();
                                    }
                                });
                                rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        rxDialogSureCancel.cancel();
                                    }
                                });

                                rxDialogSureCancel.show();
                            }

                            @Override
                            public void onItemLongClick(int position, Object object) {

                            }
                        });
                        // Built from the same adapter and RecyclerView so the headers follow the
                        // staff rows as they scroll.
                        topStickyHeadersItemDecoration = new StickyHeadersBuilder()
                                .setAdapter(recyclerViewAdapterWithHeader)
                                .setRecyclerView(rc_phone)
                                .build();
                        rc_phone.addItemDecoration(topStickyHeadersItemDecoration);
                    }
                });
    }

    /**
     * 转移订单
     */
    private void zhuanyi(String name, String tel) {
        // Reassigns everything under the old phone to the picked staff member. The name is
        // URL-encoded by CharToolsUtil and the phone is sent as given.
        OkGo.<String>post(Api.ZHUANYI_ORDER_API)
                .params("action", "delete")
                .params("old_ywy_tel", phone)
                .params("ywy", CharToolsUtil.Utf8URLencode(name))
                .params("ywy_tel", tel)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        aReturn = gson.fromJson(response.body(), Return.class);
                        // Success needs the parsed result to equal "ok" exactly. Any other result
                        // only shows the failure toast and keeps the screen open.
                        if (aReturn.getResult().equals("ok")) {
                            finish();
                            Toast.makeText(ZhuanyiActivity.this, "转移成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ZhuanyiActivity.this, "转移失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 转移单个订单
     */
    private void zhuanyigendan(String name, String tel) {
        // Reassigns the single order in order_code to the picked staff member, with the action set
        // to "insert".
        OkGo.<String>post(Api.ZP_GENDAN_API)
                .params("action", "insert")
                .params("order_code", order_code)
                .params("ywy", CharToolsUtil.Utf8URLencode(name))
                .params("ywy_tel", tel)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        aReturn = gson.fromJson(response.body(), Return.class);
                        if (aReturn.getResult().equals("ok")) {
                            // Posts both an OrderEvent and the bare string "zhuanyi", so
                            // subscribers to either event type hear about the transfer before the
                            // screen closes.
                            EventBus.getDefault().post(new OrderEvent("zhuanyi"));
                            EventBus.getDefault().post("zhuanyi");
                            finish();
                            Toast.makeText(ZhuanyiActivity.this, "转移成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ZhuanyiActivity.this, "转移失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
