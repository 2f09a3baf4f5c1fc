/*
 * Fetches one page of records from the server, shows a loading dialog while waiting, and lists
 * each record as a card with an avatar, name, phone, birthday, salesperson and referral counts.
 * initViews sets the avatar placeholder and initData builds the dialog before getlist runs,
 * because getlist shows the dialog straight away and refreshView applies the placeholder. On
 * success the JSON body is parsed with Gson into YiyeModel, and its rows go to a new
 * RecyclerAdpter, whose ViewHolder fills each card. On failure the dialog is closed and a short
 * toast is shown.
 */
package com.example.thecloudmanagement.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.YiyeModel;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.List;

/**
 * 意业关系的activity
 */
public class YiyeguanliActivity extends BaseActivity {

    private RecyclerView rc_yiye;//显示列表的RecyclerView
    /**
     * Shared by every card: initViews sets the placeholder once, and refreshView passes these
     * options to Glide so an avatar that has not loaded yet shows the default user image.
     */
    RequestOptions options = new RequestOptions();//头像的占位图

    private PreUtils preUtils; //获取存储的参数
    private GridLayoutManager gridLayoutManager; //RecyclerView的布局（一行显示一条数据）
    private Gson gson;
    private RecyclerAdpter adpter;
    /**
     * Always reset to 1 in getlist, so only the first page is ever requested.
     */
    private int page;
    private YiyeModel yiyeModel;
    private ImageView back; //返回
    private TextView menu_txt;//菜单
    private QMUITipDialog tipDialog;


    @Override
    public void initViews() {
        setContentView(R.layout.activity_yiyeguanli);
        rc_yiye = (RecyclerView) findView(R.id.rc_yiye);
        back = (ImageView) findView(R.id.back);
        menu_txt = (TextView) findView(R.id.menu_txt);
        options.placeholder(R.mipmap.img_user_moren);
    }

    @Override
    public void initData() {
        // Must be built before getlist runs, because getlist calls show on it at once and would
        // fail on a null field.
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载数据...")
                .create();
        getlist();
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(menu_txt);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }



    /**
     * 获取一业管理的数据
     */
    private void getlist() {
        tipDialog.show();
        page = 1;
        // Sends the stored shop id and qxdj values, each defaulting to an empty string, with page
        // 1 and empty share_type and ywy_tel filters.
        OkGo.<String>post(Api.LOOK_YIYE_API)
                .params("agent_code", preUtils.getParam(this, "shopid", "").toString())
                .params("qxdj", preUtils.getParam(this, "qxdj", "").toString())
                .params("page", page)
                .params("share_type", "")
                .params("ywy_tel", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        // Each successful response builds a new adapter from the parsed rows and
                        // replaces the old one.
                        gson = new Gson();
                        yiyeModel = gson.fromJson(response.body(), YiyeModel.class);
                        adpter = new RecyclerAdpter(yiyeModel.getRows());
                        rc_yiye.setAdapter(adpter);
                        // A span count of 1 puts one card on each row, like a vertical list.
                        gridLayoutManager = new GridLayoutManager(YiyeguanliActivity.this, 1);
                        rc_yiye.setLayoutManager(gridLayoutManager);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Closed on failure as well, so the loading spinner does not stay over the
                        // screen.
                        tipDialog.dismiss();
                        Toast.makeText(YiyeguanliActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 适配器，绑定item布局到recycleView上去
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Holds the list that was passed in, so getItemCount and binding both follow that list.
         */
        private List<YiyeModel.Rows> mlist;

        public RecyclerAdpter(List<YiyeModel.Rows> rows) {
            mlist = rows;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_yiye, null));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // setItem must run first, because refreshView reads mModel to fill the views.
            viewHolder.setItem(mlist.get(i));
            viewHolder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    /**
     * RecyclerView的ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_icon;//用户头像
        private TextView tv_name_phone;//客户的 姓名 电话
        private TextView tv_isshiyong;//是否使用计算器
        private TextView tv_beizhu;//备注
        private TextView tv_shengri;//生日
        private TextView tv_ywy;//所属业务员
        private TextView tv_count;//业务统计

        private YiyeModel.Rows mModel;

        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            tv_name_phone = (TextView) itemView.findViewById(R.id.tv_name_phone);
            tv_isshiyong = (TextView) itemView.findViewById(R.id.tv_isshiyong);
            tv_beizhu = (TextView) itemView.findViewById(R.id.tv_beizhu);
            tv_shengri = (TextView) itemView.findViewById(R.id.tv_shengri);
            tv_ywy = (TextView) itemView.findViewById(R.id.tv_ywy);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        }

        void setItem(YiyeModel.Rows item) {
            this.mModel = item;
        }

        void refreshView() {
            Glide.with(YiyeguanliActivity.this).load(mModel.getWx_headimage()).apply(options).into(img_icon);
            tv_name_phone.setText(mModel.getYhxm() + "  " +mModel.getLxfs());
            tv_isshiyong.setText(mModel.getIsusekcc());
            tv_beizhu.setText(mModel.getDesign_company() );
            tv_shengri.setText("生日:" + mModel.getSr());
            // A blank or whitespace-only birthday replaces the text just set, for example a value
            // of " " shows "生日:----" instead of "生日: ".
            if(mModel.getSr().trim().equals("")){
                tv_shengri.setText("生日:----" );
            }
            tv_ywy.setText("所属业务员:" + mModel.getYwy());
            // With tds 5 and ycjs 2 this reads "共为我店推荐5单,成交2单".
            tv_count.setText("共为我店推荐" + mModel.getTds() + "单,成交" + mModel.getYcjs() + "单");
        }
    }

}
