/*
 * Shows construction tasks for the phone number stored in preferences, split over three tabs:
 * orders waiting to be accepted, pending orders and finished orders. Each tab has its own
 * RecyclerView, filled by one POST request that sends agent_tel with srv_sts 0, 1 or 2. Each
 * request parses the body into a ShigongModel and rebuilds that list's adapter and tab count.
 * Selecting a tab only toggles which of the three lists is visible. Accepting an order in the
 * first list posts an update and then reloads the first two lists, while a "weixiu_ok" string
 * posted on EventBus reloads all three.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.model.ShigongModel;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 施工任务
 */

public class ShigongActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tab_bar;
    private ImageView back;
    private TextView tob_title;
    /**
     * Tab labels in tab order. Index i names the tab at position i and the list rc_order,
     * rc_order2 or rc_order3, and each load callback appends its row count to the label, for
     * example 待接单 with 3 rows becomes 待接单(3).
     */
    private String[] tab_item = {"待接单", "待处理", "已处理",};
    private RecyclerAdpter adpter;
    private daiRecyclerAdpter daiadpter;
    private okRecyclerAdpter okadpter;
    /**
     * One list per tab; onTabSelected shows one and hides the other two.
     */
    private RecyclerView rc_order,rc_order2,rc_order3;
    private Gson gson;
    /**
     * Last parsed response for each list, replaced by a new object on every successful reload.
     */
    private ShigongModel shigong_jie,shigong_dai,shigong_yi;
    private PreUtils preUtils;
    private GridLayoutManager gridLayoutManager,daigridLayoutManager,okgridLayoutManager;
    /**
     * Shared by the pending and finished row click handlers, which build a fresh Intent and Bundle
     * on each click before starting the detail screen.
     */
    private Bundle bundle;
    private Intent intent;
    private Return aReturn;
    private RelativeLayout rl_order_null;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_shigong);
        // Registration is paired with the unregister call in onDestroy; onEvent can only be called
        // while the activity is registered.
        EventBus.getDefault().register(this);
        tab_bar = (TabLayout) findView(R.id.tab_bar);
        back = (ImageView) findView(R.id.go_back);
        tob_title = (TextView) findView(R.id.tob_title);
        rc_order = (RecyclerView) findView(R.id.rc_order);
        rc_order2 = (RecyclerView) findView(R.id.rc_order2);
        rc_order3 = (RecyclerView) findView(R.id.rc_order3);
        rl_order_null = (RelativeLayout) findView(R.id.rl_order_null);
        tob_title.setText("施工任务");
        back.setVisibility(View.VISIBLE);
        // The listener is attached here, before initData adds the tabs, so it is already in place
        // for every later tab selection.
        tab_bar.addOnTabSelectedListener(this);
    }


    @Override
    public void initData() {
        // The tabs must exist before any load callback runs, because the callbacks call
        // getTabAt(0), getTabAt(1) and getTabAt(2) and set text on the result. Adding them before
        // the requests are sent meets that order.
        for (int i = 0; i < tab_item.length; i++) {
            tab_bar.addTab(tab_bar.newTab().setText(tab_item[i]));
        }
        // The three requests run independently. Each callback touches only its own list, adapter
        // and tab label, so the order in which they finish does not matter.
        getorder();
        getdai();
        getyi();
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
     * Only the exact string "weixiu_ok" triggers a reload of all three lists; any other string
     * posted on the bus is ignored.
     */
    @Subscribe
    public void onEvent(String s) {
        if (s.equals("weixiu_ok")) {
            getorder();
            getdai();
            getyi();
        }
    }

    /**
     * Loads the orders waiting to be accepted (srv_sts "0") for the stored phone number into the
     * first tab and list.
     */
    private void getorder() {
        OkGo.<String>post(Api.SHIGONG_JIEDAN_API)//
                .params("agent_tel", preUtils.getParam(this, "phone", "").toString())
                .params("srv_sts","0")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A new Gson is created for every response and kept in the shared gson
                        // field.
                        gson = new Gson();
                        shigong_jie = gson.fromJson(response.body(), ShigongModel.class);
                        // The count shown is the size of the parsed rows, so getRows() must not be
                        // null; an empty list shows "(0)".
                        tab_bar.getTabAt(0).setText(tab_item[0] + "(" + shigong_jie.getRows().size() + ")");
                        // A new adapter and layout manager are built on every load, so the list
                        // always shows exactly the rows of the latest response.
                        adpter = new RecyclerAdpter(shigong_jie.getRows());
                        rc_order.setAdapter(adpter);
                        gridLayoutManager = new GridLayoutManager(ShigongActivity.this, 1);
                        rc_order.setLayoutManager(gridLayoutManager);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the list and tab label keep whatever the last successful load
                        // set.
                        Toast.makeText(ShigongActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same as getorder but for pending orders (srv_sts "1"), filling the second tab and rc_order2.
     */
    private void getdai() {
        OkGo.<String>post(Api.SHIGONG_DAI_API)//
                .params("agent_tel", preUtils.getParam(this, "phone", "").toString())
                .params("srv_sts","1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        shigong_dai = gson.fromJson(response.body(), ShigongModel.class);
                        // Updates the second tab's label with the number of pending rows, for
                        // example 待处理(2).
                        tab_bar.getTabAt(1).setText(tab_item[1] + "(" + shigong_dai.getRows().size() + ")");
                        daiadpter = new daiRecyclerAdpter(shigong_dai.getRows());
                        rc_order2.setAdapter(daiadpter);
                        daigridLayoutManager = new GridLayoutManager(ShigongActivity.this, 1);
                        rc_order2.setLayoutManager(daigridLayoutManager);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(ShigongActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same as getorder but for finished orders (srv_sts "2"), filling the third tab and rc_order3.
     */
    private void getyi() {
        OkGo.<String>post(Api.SHIGONG_YI_API)//
                .params("agent_tel", preUtils.getParam(this, "phone", "").toString())
                .params("srv_sts","2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        shigong_yi = gson.fromJson(response.body(), ShigongModel.class);
                        // Updates the third tab's label with the number of finished rows.
                        tab_bar.getTabAt(2).setText(tab_item[2] + "(" + shigong_yi.getRows().size() + ")");
                        okadpter = new okRecyclerAdpter(shigong_yi.getRows());
                        rc_order3.setAdapter(okadpter);
                        okgridLayoutManager = new GridLayoutManager(ShigongActivity.this, 1);
                        rc_order3.setLayoutManager(okgridLayoutManager);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(ShigongActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Adapter for the first list. It keeps the list it is given and binds each row through
     * ViewHolder.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<ShigongModel.Rows> mlist;

        public RecyclerAdpter(List<ShigongModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_shigong, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // setItem must come before refreshView, because refreshView reads every displayed
            // value from mModel.
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    /**
     * Row view for an order waiting to be accepted. Its button opens a confirm dialog and, on
     * confirm, accepts the order.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_date, tv_name_phone, tv_dizhi, tv_beizhu, tv_btn_type;
        private ImageView img_type;
        /**
         * Row currently bound to this holder. It changes whenever the holder is recycled for
         * another position.
         */
        private ShigongModel.Rows mModel;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            img_type = (ImageView) itemView.findViewById(R.id.img_type);
            tv_name_phone = (TextView) itemView.findViewById(R.id.tv_name_phone);
            tv_dizhi = (TextView) itemView.findViewById(R.id.tv_dizhi);
            tv_beizhu = (TextView) itemView.findViewById(R.id.tv_beizhu);
            tv_btn_type = (TextView) itemView.findViewById(R.id.tv_btn_type);
            // The listener is set once per holder but reads mModel at click time, so it always
            // acts on the row bound at that moment, not the row the holder was first created for.
            tv_btn_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(ShigongActivity.this);
                    rxDialogSureCancel.getTitleView().setText("提示");
                    rxDialogSureCancel.getContentView().setText("是否确认接单？");
                    rxDialogSureCancel.getCancelView().setText("取消");
                    rxDialogSureCancel.getSureView().setText("确定");
                    rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends the accept request for this row's id and closes the dialog at
                            // once, without waiting for the server's answer. The result is
                            // reported later by a toast from jiedan.
                            jiedan(mModel.getId());
                            rxDialogSureCancel.cancel();
                        }
                    });
                    rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rxDialogSureCancel.cancel();
                        }
                    });
                    rxDialogSureCancel.show();
                }
            });
        }

        void setItem(ShigongModel.Rows item) {
            this.mModel = item;
        }

        void refreshView() {
            tv_date.setText(mModel.getSrv_yjdate());
            // The service type picks one of three icons. Switching on a null String throws, so
            // srv_type must be set. Any other type leaves the image as it was, which on a recycled
            // holder is the previous row's icon.
            switch (mModel.getSrv_type()) {
                case "安装":
                    img_type.setImageResource(R.mipmap.img_shigong_anzhuang);
                    break;
                case "测量":
                    img_type.setImageResource(R.mipmap.img_shigong_celiang);
                    break;
                case "维修":
                    img_type.setImageResource(R.mipmap.img_shigong_weixiu);
                    break;
            }
            tv_name_phone.setText(mModel.getArr_man() + "  " + mModel.getArr_tel());
            tv_dizhi.setText(mModel.getArr_address());
            // The memo is trimmed for display, so getSrv_memo() must not return null.
            tv_beizhu.setText(mModel.getSrv_memo().trim());
        }
    }

    /**
     * Adapter for the pending list, binding rows through daiViewHolder in the same way as
     * RecyclerAdpter.
     */
    public class daiRecyclerAdpter extends RecyclerView.Adapter<daiViewHolder> {
        private List<ShigongModel.Rows> mlist;

        public daiRecyclerAdpter(List<ShigongModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public daiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new daiViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_shigong, null));
        }

        @Override
        public void onBindViewHolder(daiViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    /**
     * Row view for a pending order. Its button shows the service type and opens the detail screen
     * with this row's customer and order data.
     */
    class daiViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_date, tv_name_phone, tv_dizhi, tv_beizhu, tv_btn_type;
        private ImageView img_type;
        private ShigongModel.Rows mModel;

        public daiViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            img_type = (ImageView) itemView.findViewById(R.id.img_type);
            tv_name_phone = (TextView) itemView.findViewById(R.id.tv_name_phone);
            tv_dizhi = (TextView) itemView.findViewById(R.id.tv_dizhi);
            tv_beizhu = (TextView) itemView.findViewById(R.id.tv_beizhu);
            tv_btn_type = (TextView) itemView.findViewById(R.id.tv_btn_type);
            tv_btn_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent();
                    intent.setClass(ShigongActivity.this,Shigong_XQActivity.class);
                    bundle = new Bundle();
                    // The pending list sends type 0 and the customer name, phone and planned date.
                    // The finished list sends type 1 with the service person and actual date
                    // instead.
                    bundle.putInt("type",0);
                    bundle.putString("name",mModel.getArr_man());
                    bundle.putString("phone",mModel.getArr_tel());
                    bundle.putString("date",mModel.getSrv_yjdate());
                    bundle.putString("leixing",mModel.getSrv_type());
                    bundle.putString("beizhu",mModel.getSrv_memo());
                    bundle.putString("order_code",mModel.getOrder_code());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        void setItem(ShigongModel.Rows item) {
            this.mModel = item;
        }

        /**
         * Same display as ViewHolder, plus the button text set to the service type, so a 维修 row
         * shows 维修 on its button.
         */
        void refreshView() {
            tv_date.setText(mModel.getSrv_yjdate());
            switch (mModel.getSrv_type()) {
                case "安装":
                    img_type.setImageResource(R.mipmap.img_shigong_anzhuang);
                    break;
                case "测量":
                    img_type.setImageResource(R.mipmap.img_shigong_celiang);
                    break;
                case "维修":
                    img_type.setImageResource(R.mipmap.img_shigong_weixiu);
                    break;
            }
            tv_name_phone.setText(mModel.getArr_man() + "  " + mModel.getArr_tel());
            tv_dizhi.setText(mModel.getArr_address());
            tv_beizhu.setText(mModel.getSrv_memo().trim());
            tv_btn_type.setText(mModel.getSrv_type());
        }
    }

    /**
     * Adapter for the finished list, binding rows through okViewHolder.
     */
    public class okRecyclerAdpter extends RecyclerView.Adapter<okViewHolder> {
        private List<ShigongModel.Rows> mlist;

        public okRecyclerAdpter(List<ShigongModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public okViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new okViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_shigong, null));
        }

        @Override
        public void onBindViewHolder(okViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    /**
     * Row view for a finished order. The action button is hidden, and a click anywhere on the row
     * opens the detail screen.
     */
    class okViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_date, tv_name_phone, tv_dizhi, tv_beizhu, tv_btn_type,tv_yu,tv_date_type,tv_time;
        private ImageView img_type;
        private LinearLayout ll_time;
        private ShigongModel.Rows mModel;

        public okViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            img_type = (ImageView) itemView.findViewById(R.id.img_type);
            tv_name_phone = (TextView) itemView.findViewById(R.id.tv_name_phone);
            tv_dizhi = (TextView) itemView.findViewById(R.id.tv_dizhi);
            tv_beizhu = (TextView) itemView.findViewById(R.id.tv_beizhu);
            tv_btn_type = (TextView) itemView.findViewById(R.id.tv_btn_type);
            ll_time = (LinearLayout) itemView.findViewById(R.id.ll_time);
            tv_yu = (TextView) itemView.findViewById(R.id.tv_yu);
            tv_date_type = (TextView) itemView.findViewById(R.id.tv_date_type);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            // As in the other holders, the handler reads mModel when clicked, so it sends the data
            // of the row currently bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent();
                    intent.setClass(ShigongActivity.this,Shigong_XQActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("type",1);
                    bundle.putString("order_code",mModel.getOrder_code());
                    bundle.putString("leixing",mModel.getSrv_type());
                    // The name and date sent here come from srv_man and srv_sjdate, not the
                    // customer name and planned date used by the pending list.
                    bundle.putString("name",mModel.getSrv_man());
                    bundle.putString("date",mModel.getSrv_sjdate());
                    bundle.putString("beizhu",mModel.getSrv_memo());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // These labels and visibility changes are the same for every finished row, so they are
            // set once when the holder is created. refreshView then sets only per-row data.
            tv_yu.setText("实");
            ll_time.setVisibility(View.VISIBLE);
            tv_date_type.setText("实际维修时间:");
            tv_btn_type.setVisibility(View.GONE);
        }

        void setItem(ShigongModel.Rows item) {
            this.mModel = item;
        }

        void refreshView() {
            // Same icon rule as the other holders: srv_type must not be null, and unknown types
            // keep the previous icon.
            switch (mModel.getSrv_type()) {
                case "安装":
                    img_type.setImageResource(R.mipmap.img_shigong_anzhuang);
                    break;
                case "测量":
                    img_type.setImageResource(R.mipmap.img_shigong_celiang);
                    break;
                case "维修":
                    img_type.setImageResource(R.mipmap.img_shigong_weixiu);
                    break;
            }
            // The time line shows srv_yjrq, and the main date shows the actual date srv_sjdate
            // rather than the planned srv_yjdate used by the other two lists.
            tv_time.setText(mModel.getSrv_yjrq());
            tv_date.setText(mModel.getSrv_sjdate());
            tv_name_phone.setText(mModel.getArr_man() + "  " + mModel.getArr_tel());
            tv_dizhi.setText(mModel.getArr_address());
            tv_beizhu.setText(mModel.getSrv_memo().trim());
            // The button text is set even though the constructor hides the button, so it never
            // shows.
            tv_btn_type.setText(mModel.getSrv_type());
        }
    }

    /**
     * Accepts one order by posting action=update with its id. On "ok" it reloads the first two
     * lists, so the order leaves the accept list, appears under pending, and both tab counts
     * change. The finished list is not reloaded.
     */
    private void jiedan(String id) {
        OkGo.<String>post(Api.JIEDAN_API)//
                .params("action", "update")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        aReturn = gson.fromJson(response.body(), Return.class);
                        // The parsed Return must have a non-null result. Any value other than "ok"
                        // is shown as a failed accept, and the lists are left unchanged.
                        if (aReturn.getResult().equals("ok")) {
                            getorder();
                            getdai();
                            Toast.makeText(ShigongActivity.this, "接单成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ShigongActivity.this, "接单失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network or server error shows the same connection toast as the load
                        // requests and changes nothing.
                        Toast.makeText(ShigongActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Each case sets all three lists explicitly, so the result depends only on the selected
     * position. Positions outside 0 to 2 change nothing.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                rc_order.setVisibility(View.VISIBLE);
                rc_order2.setVisibility(View.GONE);
                rc_order3.setVisibility(View.GONE);
                break;
            case 1:
                rc_order.setVisibility(View.GONE);
                rc_order2.setVisibility(View.VISIBLE);
                rc_order3.setVisibility(View.GONE);
                break;
            case 2:
                rc_order.setVisibility(View.GONE);
                rc_order2.setVisibility(View.GONE);
                rc_order3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Nothing needed here, because onTabSelected hides the lists that are not selected.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in initViews. This stops the bus from
        // calling onEvent on this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
