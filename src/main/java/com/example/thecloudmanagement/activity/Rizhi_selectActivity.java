/*
 * Loads a staff list from the server, shows each person's name in a one-column list, and lets the
 * user tick a single row. Confirm copies the ticked row's getLxfs value into the static
 * Tex_chuandi.rizhi_select and posts the string "rizhi_select" on EventBus. The all button writes
 * an empty string there and posts the same event. Subscribers learn of the choice only through
 * that static field, so it is always written before the post.
 */
package com.example.thecloudmanagement.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.PhoneModel;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.Tex_chuandi;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Rizhi_selectActivity extends BaseActivity{

    private ImageView back;
    private TextView tob_title;
    private TextView menu_txt;
    private RecyclerView rc_select;
    private TextView tv_all;
    private Gson gson;
    private PhoneModel phoneModel;
    /**
     * Stays null until the server response arrives, which is why confirm checks it before reading
     * a selection.
     */
    private RecyclerAdpter adpter;
    private PreUtils preUtils;
    private GridLayoutManager gridLayoutManager;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_rizhi_select);
        back= (ImageView) findView(R.id.go_back);
        tob_title = (TextView) findView(R.id.tob_title);
        menu_txt = (TextView) findView(R.id.menu_txt);
        rc_select = (RecyclerView) findView(R.id.rc_select);
        tv_all = (TextView) findView(R.id.tv_all);
        tob_title.setText("筛选员工");
        menu_txt.setText("确定");
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        getyuangong();
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(menu_txt);
        setOnclick(tv_all);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.menu_txt:
                finish();
                // Confirm hands over the row ticked in this visit. If no row is ticked, nothing is
                // posted.
                if (adpter != null && adpter.selPosition != -1) {
                    // Written before posting so that a subscriber reading Tex_chuandi.rizhi_select
                    // when the event arrives gets the new value, not the previous one.
                    Tex_chuandi.rizhi_select = adpter.mlist.get(adpter.selPosition).getLxfs();
                    EventBus.getDefault().post("rizhi_select");
                }
                break;
            case R.id.tv_all:
                finish();
                // Writes an empty string in place of a row's value, then posts the same event name
                // that confirm uses.
                Tex_chuandi.rizhi_select = "";
                EventBus.getDefault().post("rizhi_select");
                break;
        }
    }

    private void getyuangong() {
        // Sends the stored "qxck" preference, which defaults to empty, as qx_mob_dp. Only success
        // is handled, so if the request fails the list stays empty and adpter stays null.
        OkGo.<String>post(Api.PHONE_WORK_API)
                .params("qx_mob_dp",PreUtils.getParam(this,"qxck","").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        phoneModel = gson.fromJson(response.body(),PhoneModel.class);
                        adpter = new RecyclerAdpter(phoneModel.getRows());
                        rc_select.setAdapter(adpter);

                        // A span count of 1 makes the grid a plain single-column list.
                        gridLayoutManager = new GridLayoutManager(Rizhi_selectActivity.this,1);
                        rc_select.setLayoutManager(gridLayoutManager);
                    }
                });
    }

    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder>{
        /**
         * Index into mlist of the ticked row.
         */
        private int selPosition=-1;//表示没有选择
        private List<PhoneModel.Rows> mlist;

        public RecyclerAdpter(List<PhoneModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_rizhi_select,null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured when the row is bound. The click goes through the
                    // activity's adpter field, which points at the adapter built from the latest
                    // response.
                    adpter.setItemSel(position);
                }
            });
            // Visibility is set on every bind because holders are recycled. Without the else
            // branch, a reused holder would keep a tick from another row.
            if (selPosition==position){
                holder.img_select.setVisibility(View.VISIBLE);
            }else {
                holder.img_select.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        public void setItemSel(int selPosition) {
            this.selPosition = selPosition;
            // Rebinding every row keeps exactly one tick. For example, tapping row 2 and then row
            // 5 sets selPosition to 5, so row 2 rebinds with its mark GONE.
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView img_select;
        private TextView tv_name;
        private PhoneModel.Rows mModel;
        public ViewHolder(View itemView) {
            super(itemView);
            img_select = (ImageView) itemView.findViewById(R.id.img_select);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }

        void setItem(PhoneModel.Rows item){
            mModel = item;
        }

        void refreshView(){
            tv_name.setText(mModel.getYhxm());

        }
    }
}
