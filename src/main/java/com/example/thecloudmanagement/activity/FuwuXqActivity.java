/*
 * Shows one repair service record. initData starts two POST requests keyed by the track_id extra.
 * The first request's first row fills the problem text, the result text, the status label and two
 * four-column photo grids. The second request's rows fill the parts list, its item count and its
 * summed price. Clicks on the bottom bar use the loaded record, so they do nothing until the first
 * request returns. The activity registers with EventBus in initViews and unregisters in onDestroy,
 * and an "add_peijian" string event reloads the parts list.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.CailiaoModle;
import com.example.thecloudmanagement.model.WeixiuXQModel;
import com.example.thecloudmanagement.utils.ImagUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FuwuXqActivity extends BaseActivity {

    private ImageView back;
    private TextView tob_title;
    private TextView tv_wenti;
    private TextView tv_wenti_ok;
    private RecyclerView rc_wenti;
    private RecyclerView rc_wenti_ok;
    private RecyclerView rc_cailiao;
    private TextView tv_heji;

    private Intent intent;
    private Bundle bundle;
    private Gson gson;

    private String name;
    private String phone;
    private String dizhi;

    /**
     * First row of the detail response; it stays null until getCeliang succeeds, which is why both
     * bar click cases check it first.
     */
    private WeixiuXQModel.Rows weixiuXQModel;

    private imgRecyclerAdpter wentiadpter;
    private imgRecyclerAdpter okadpter;
    private GridLayoutManager wentigridLayoutManager;
    private GridLayoutManager okgridLayoutManager;

    /**
     * Scratch list for building photo grids; setView replaces it with a fresh list for each grid
     * so each adapter keeps its own list.
     */
    private List<String>imglist = new ArrayList<>();

    private CailiaoModle cailiaoModle;
    private clRecyclerAdpter cladpter;
    private GridLayoutManager clManager;
    /**
     * Sum of product_amount over the latest parts response; getCailiao resets it on each reply.
     */
    private Double xianjia_heji = 0.0;
    /**
     * Pattern with two decimals and at least one integer digit, so 5 shows as 5.00 and 0.5 as
     * 0.50.
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    private TextView tv_count;
    private TextView tv_type;
    private LinearLayout ll_add;
    private LinearLayout ll_weixiu;

    /**
     * Shared Glide options; initViews sets the placeholder that shows on parts images while they
     * load.
     */
    private RequestOptions options = new RequestOptions();

    Double epsilon = 0.0001;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_fuwu_xq);
        // Pairs with the unregister in onDestroy; onEvent can only fire between the two calls.
        EventBus.getDefault().register(this);

        options.placeholder(R.mipmap.img_cailiao_null);

        back = (ImageView) findView(R.id.go_back);
        tob_title = (TextView) findView(R.id.tob_title);
        tv_wenti = (TextView) findView(R.id.tv_wenti);
        tv_wenti_ok = (TextView) findView(R.id.tv_wenti_ok);
        rc_wenti = (RecyclerView) findView(R.id.rc_wenti);
        rc_wenti_ok = (RecyclerView) findView(R.id.rc_wenti_ok);
        rc_cailiao = (RecyclerView) findView(R.id.rc_cailiao);
        tv_heji = (TextView) findView(R.id.tv_heji);
        tv_count = (TextView) findView(R.id.tv_count);
        tv_type = (TextView) findView(R.id.tv_type);
        ll_add = (LinearLayout) findView(R.id.ll_add);
        ll_weixiu = (LinearLayout) findView(R.id.ll_weixiu);


        back.setVisibility(View.VISIBLE);
        tob_title.setText("服务详情");

        // The extras are expected to carry name, phone, dizhi and track_id. Both requests read
        // track_id from whatever bundle the field holds at the time they run.
        intent = getIntent();
        bundle = intent.getExtras();

        name = bundle.getString("name");
        phone = bundle.getString("phone");
        dizhi = bundle.getString("dizhi");

    }

    @Override
    public void initData() {

        // Both requests start at once and may answer in either order; each fills only its own
        // views.
        getCeliang();
        getCailiao();

    }

    @Override
    public void initListener() {

        setOnclick(back);
        setOnclick(ll_add);
        setOnclick(ll_weixiu);

    }

    @Override
    public void processClick(View v) {

        switch (v.getId()){

            case R.id.go_back:
                finish();
                break;

            case R.id.ll_add:
                // Null until the detail request returns, so taps before that are ignored.
                if (weixiuXQModel == null) break;
                //进入添加配件页面
                intent = new Intent();
                intent.setClass(this,AddCailiaoActivity.class);

                // Replaces the shared bundle field; this bundle carries the same track_id, so
                // later parts reloads still find it.
                bundle = new Bundle();
                bundle.putString("track_id",weixiuXQModel.getTrack_id());
                bundle.putInt("type",1);

                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.ll_weixiu:
                if (weixiuXQModel == null) break;

                // Both 未安排 and 已派单 open the measurement screen with the same extras and pass
                // track_id as order_code; the other statuses do nothing on tap.
                if (weixiuXQModel.getSrv_sts().equals("未安排")){
                    //进入测量页面

                    intent = new Intent();
                    intent.setClass(this,CeliangActivity.class);

                    bundle = new Bundle();
                    bundle.putString("type","weixiu");
                    bundle.putString("name",name);
                    bundle.putString("phone",phone);
                    bundle.putString("dizhi",dizhi);
                    bundle.putString("order_code",weixiuXQModel.getTrack_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if (weixiuXQModel.getSrv_sts().equals("已派单")){

                    intent = new Intent();
                    intent.setClass(this,CeliangActivity.class);

                    bundle = new Bundle();
                    bundle.putString("type","weixiu");
                    bundle.putString("name",name);
                    bundle.putString("phone",phone);
                    bundle.putString("dizhi",dizhi);
                    bundle.putString("order_code",weixiuXQModel.getTrack_id());
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (weixiuXQModel.getSrv_sts().equals("维修中")){

                }else if (weixiuXQModel.getSrv_sts().equals("已完工")){

                }
                break;
        }
    }

    /**
     * No thread mode is given, so EventBus runs this on the posting thread. Every String event
     * arrives here, and only "add_peijian" triggers a parts reload.
     */
    @Subscribe
    public void onEvent(String type) {

        if (type.equals("add_peijian")) {
            getCailiao();
        }
    }

    //测量维修接口
    private void getCeliang() {

        // Sends track_id as a form parameter; only onSuccess is handled for this request.
        PostRequest request = OkGo.post(Api.BAOXIU_XIANGQING_API)
                .params("track_id", bundle.getString("track_id"));

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();

                // Only the first row is used. setView must run after this assignment because it
                // reads the row's fields.
                weixiuXQModel = gson.fromJson(response.body(), WeixiuXQModel.class).getRows().get(0);
                setView();
            }
        });

    }

    //维修材料接口
    private void getCailiao() {

        PostRequest request = OkGo.post(Api.BAOXIU_CAILIAO_API)
                .params("track_id",bundle.getString("track_id"));

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                // Reset when the answer arrives, so a reload does not add onto the old total,
                // even with two reloads in flight.
                xianjia_heji = 0.0;
                gson = new Gson();
                cailiaoModle = gson.fromJson(response.body(),CailiaoModle.class);
                // For rows with product_amount 12.5 and 30, the total is 42.5. It shows as 42.50
                // after the count text 共计2件,合计:￥.
                for (int i = 0; i < cailiaoModle.getRows().size(); i++) {
                    xianjia_heji = xianjia_heji + cailiaoModle.getRows().get(i).getProduct_amount();
                }
                tv_count.setText("共计" + cailiaoModle.getRows().size() + "件,合计:￥");
                tv_heji.setText(""+df.format(xianjia_heji));
                // Each reply sets a new adapter and layout manager, which replaces the previous
                // list outright instead of updating it.
                cladpter = new clRecyclerAdpter(cailiaoModle.getRows());
                rc_cailiao.setAdapter(cladpter);
                clManager = new GridLayoutManager(FuwuXqActivity.this,1);
                rc_cailiao.setLayoutManager(clManager);

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(FuwuXqActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setView() {

        tv_wenti.setText(weixiuXQModel.getTrack_content());
        tv_wenti_ok.setText(weixiuXQModel.getSrv_result());

        // Maps the server status to the bar label; any other status leaves tv_type with its layout
        // text.
        if (weixiuXQModel.getSrv_sts().equals("未安排")){
            tv_type.setText("维修派单");
        }else if (weixiuXQModel.getSrv_sts().equals("已派单")){
            tv_type.setText("重新指派");
        }else if (weixiuXQModel.getSrv_sts().equals("维修中")){
            tv_type.setText("维修中");
        }else if (weixiuXQModel.getSrv_sts().equals("已完工")){
            tv_type.setText("已完工");
        }

        // A blank path string leaves this grid without an adapter, so no problem photos show.
        if (!weixiuXQModel.getMax_imagepaths().trim().equals("")) {

            // The pipe is escaped because split takes a regex. "a.jpg|b.jpg" yields two paths, and
            // refreshView later turns each one into a URL through ImagUtils.setProductImgUrl.
            String s[] = weixiuXQModel.getMax_imagepaths().split("\\|");
            imglist = new ArrayList<>();

            for (int i = 0; i < s.length; i++) {

                imglist.add(s[i]);
            }

            wentiadpter = new imgRecyclerAdpter(imglist);
            rc_wenti.setAdapter(wentiadpter);
            // Four columns, so eight photos fill two rows.
            wentigridLayoutManager = new GridLayoutManager(this, 4);
            rc_wenti.setLayoutManager(wentigridLayoutManager);
        }

        if (!weixiuXQModel.getResult_max_imagepaths().trim().equals("")){
            String ok [] = weixiuXQModel.getResult_max_imagepaths().split("\\|");
            // A fresh list rather than clearing the old one, which the problem-photo adapter still
            // holds.
            imglist = new ArrayList<>();

            for (int i = 0; i < ok.length; i++) {

                imglist.add(ok[i]);
            }

            okadpter = new imgRecyclerAdpter(imglist);
            rc_wenti_ok.setAdapter(okadpter);
            okgridLayoutManager = new GridLayoutManager(this, 4);
            rc_wenti_ok.setLayoutManager(okgridLayoutManager);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //图片适配器
    public class imgRecyclerAdpter extends RecyclerView.Adapter<imgViewHolder> {

        private List<String> mlist;

        public imgRecyclerAdpter(List<String> List) {

            mlist = List;

        }

        @Override
        public imgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the RecyclerView.
            imgViewHolder holder = new imgViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_selectimg, null));
            return holder;

        }

        @Override
        public void onBindViewHolder(imgViewHolder holder, final int position) {

            holder.setItem(mlist.get(position));
            holder.refreshView();

            // Set on each bind, replacing the no-op listener the holder installs in its
            // constructor. The position is captured as final, so it is the position at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Copies the whole list so the viewer can page through every photo of this
                    // grid, starting at the tapped index.
                    String Photos[] = new String[mlist.size()];
                    for (int i = 0; i < mlist.size(); i++) {
                        Photos[i] = mlist.get(i);
                    }
                    //进入浏览图片
                    intent = new Intent();
                    intent.setClass(FuwuXqActivity.this, PictureParticularsActivity.class);

                    bundle = new Bundle();
                    bundle.putStringArray("img_url", Photos);
                    bundle.putInt("index", position);
                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {

            return mlist.size();
        }
    }

    class imgViewHolder extends RecyclerView.ViewHolder {

        private String mModel;
        private ImageView img_icon;
        private ImageView img_delete;

        public imgViewHolder(View itemView) {

            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
            // The delete icon is hidden because these grids offer no delete action.
            img_delete.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        void setItem(String Model) {

            mModel = Model;
        }

        void refreshView() {

            Glide.with(FuwuXqActivity.this).load(ImagUtils.setProductImgUrl(mModel)).into(img_icon);
        }
    }

    //配件适配器
    public class clRecyclerAdpter extends RecyclerView.Adapter<clViewHolder> {

        private List<CailiaoModle.Rows> mlist;

        public clRecyclerAdpter(List<CailiaoModle.Rows> mList) {

            mlist = mList;

        }

        @Override
        public clViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            clViewHolder holder = new clViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_cailiao, null));

            return holder;
        }

        @Override
        public void onBindViewHolder(clViewHolder holder, int position) {

            holder.setItem(mlist.get(position));
            holder.refreshView();
            // Returning false leaves the long press unconsumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {

            return mlist.size();
        }
    }

    class clViewHolder extends RecyclerView.ViewHolder {

        private CailiaoModle.Rows mModel;
        private ImageView img_icon;
        private TextView tv_name;
        private TextView tv_count;
        private TextView tv_yuanjia;
        private TextView tv_yuanjia_heji;
        private TextView tv_xianjia;
        private TextView tv_xianjia_heji;
        private LinearLayout ll_yuanjia;

        public clViewHolder(View itemView) {

            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_yuanjia = (TextView) itemView.findViewById(R.id.tv_yuanjia);
            tv_yuanjia_heji = (TextView) itemView.findViewById(R.id.tv_yuanjia_heji);
            tv_xianjia = (TextView) itemView.findViewById(R.id.tv_xianjia);
            tv_xianjia_heji = (TextView) itemView.findViewById(R.id.tv_xianjia_heji);
            ll_yuanjia = (LinearLayout) itemView.findViewById(R.id.ll_yuanjia);

            // Hides the list-price block; refreshView still fills its struck-through texts.
            ll_yuanjia.setVisibility(View.GONE);

        }

        void setItem(CailiaoModle.Rows Model) {

            mModel = Model;

        }

        void refreshView() {

            // The shared options supply the placeholder while the part image loads.
            Glide.with(FuwuXqActivity.this).load(ImagUtils.setProductImgUrl(mModel.getProduct_image())).apply(options).into(img_icon);
            // Joins code, name and size with slashes, so code X, name Y and size Z show as X/Y/Z.
            tv_name.setText(mModel.getProduct_code() + "/" + mModel.getProduct_name() + "/" + mModel.getProduct_size());
            // Quantity and unit are joined with no separator.
            tv_count.setText(mModel.getProduct_num() + mModel.getProduct_untl());
            tv_yuanjia.setText(df.format(mModel.getType_sales()));
            // setFlags replaces every paint flag with strike-through alone instead of adding it to
            // the existing flags.
            tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
            tv_yuanjia_heji.setText(df.format(mModel.getSales_amount()));
            tv_yuanjia_heji.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
            tv_xianjia.setText(df.format(mModel.getProduct_price()));
            tv_xianjia_heji.setText(df.format(mModel.getProduct_amount()));

        }
    }

}
