/*
 * Shows one purchasable feature package, picked by the "type" string in the launching Intent, and
 * lets the user buy a price plan for it through the WeChat payment SDK. initViews reads type into
 * the title labels. initData fills fixed feature-name lists and descriptions; setview then shows
 * the list matching type in a two-column grid, and getshoufei fetches the price plans for type
 * into a one-column list. Tapping a plan row stores its index in moneyindex and highlights it. The
 * pay button posts that plan to the order endpoint, and on an "ok" reply genPayReq passes the
 * returned order fields to the SDK.
 */
package com.example.thecloudmanagement.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.ShouFeiModel;
import com.example.thecloudmanagement.model.WX_OrderModel;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtools.RxDeviceTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in shared fields: type drives both lists and the price request, while
 * shouFeiModel and moneyindex together identify the plan that the pay button submits.
 */
public class PayMenuActivity extends BaseActivity {

    private ImageView back;
    private TextView tob_title;
    private TextView tv_name;
    private TextView tv_miaoshu;
    private RecyclerView rc_menu;
    private RecyclerView rc_shoufei;
    private QMUIRoundButton btn_kefu;
    private QMUIRoundButton btn_pay;

    private Intent intent;
    private Bundle bundle;
    /**
     * Set once in initViews from the Intent extras; setview and getshoufei both read it, so
     * initViews must run before initData.
     */
    private String type;
    private menuRecyclerAdpter menuadpter;
    private List<String> menulist_video=new ArrayList<>();
    private List<String> menulist_crm=new ArrayList<>();
    private List<String> menulist_shouhou=new ArrayList<>();
    private List<String> menulist_select=new ArrayList<>();
    private List<String> menulist_richang=new ArrayList<>();
    /**
     * Descriptions are indexed in the same order as the cases in setview: index 0 for the video
     * case through index 4 for the daily-affairs case.
     */
    private List<String> text=new ArrayList<>();
    private GridLayoutManager menugridLayoutManager;
    private PreUtils preUtils;
    private Gson gson;
    /**
     * Always shows two decimals, e.g. 7.5 is formatted as "7.50" and 3 as "3.00".
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    private RecyclerAdpter adpter;
    private GridLayoutManager gridLayoutManager;

    //参数
    private ShouFeiModel shouFeiModel;
   /**
    * -1 means no plan is chosen. It becomes a row index only when a plan row is tapped, which
    * needs the adapter built from a loaded shouFeiModel, so getwx can read shouFeiModel once this
    * is not -1.
    */
   private int moneyindex=-1;
    private WX_OrderModel wxOrderModel;


    @Override
    public void initViews() {
        setContentView(R.layout.activity_pay_menu);

        back = (ImageView)findView(R.id.go_back);
        tob_title = (TextView)findView(R.id.tob_title);
        tv_name = (TextView)findView(R.id.tv_name);
        tv_miaoshu = (TextView)findView(R.id.tv_miaoshu);
        rc_menu = (RecyclerView)findView(R.id.rc_menu);
        rc_shoufei = (RecyclerView)findView(R.id.rc_shoufei);
        btn_kefu = (QMUIRoundButton)findView(R.id.btn_kefu);
        btn_pay = (QMUIRoundButton)findView(R.id.btn_pay);

        back.setVisibility(View.VISIBLE);

        // Requires the launching Intent to carry extras holding a "type" string.
        intent=getIntent();
        bundle=intent.getExtras();
        type = bundle.getString("type");
        tob_title.setText(type);
        tv_name.setText(type);
    }

    @Override
    public void initData() {
        menulist_video.add("视频营销");
        menulist_video.add("小程序客户");
        menulist_video.add("二维码打印");

        menulist_crm.add("快速报备");
        menulist_crm.add("客户报备");
        menulist_crm.add("成交订单");
        menulist_crm.add("产品库存");
        menulist_crm.add("公海池");
        menulist_crm.add("带单管理");
        menulist_crm.add("收款确认");
        menulist_crm.add("红包确认");


        menulist_shouhou.add("售后登记");
        menulist_shouhou.add("配件管理");
        menulist_shouhou.add("特价机发布");
        menulist_shouhou.add("配件报销");

        menulist_select.add("查销量");
        menulist_select.add("查收款");
        menulist_select.add("查查欠款");
        menulist_select.add("查红包");

        menulist_richang.add("员工日志");
        menulist_richang.add("考勤打卡");
        menulist_richang.add("外勤轨迹");


        text.add("通过此功能发布视频并关联产品，用户也可以扫描二维码直接查看视频，是获客营销的好工具。");
        text.add("通过CRM系统实现管理意向客户，查看产品库存，了解受支明细，查看成交订单等功能。");
        text.add("通过使用此功能可对客户的订单进行售后维修登记，管理维修配件，发布更多特价机型，并对回收的配件进行报销");
        text.add("通过使用此功能可查询每款产品的月销量，了解每笔订单明细，用户是否存在欠款，以及红包查询");
        text.add("日常事务功能可查看员工考勤打卡，员工日志，每日外出工作轨迹，有效的管理员工");

        // setview needs the lists and texts above already filled; getshoufei only starts a
        // request, so the plan list appears when its response arrives.
        setview();
        getshoufei();
    }

    /**
     * Matches type against fixed labels to choose both the feature-name list and the description,
     * e.g. "CRM" selects the eight CRM names and text index 1.
     */
    private void setview(){
        switch (type){
            case "视频营销":
                menuadpter=new menuRecyclerAdpter(menulist_video);
                tv_miaoshu.setText(text.get(0));
                break;
            case "CRM":
                menuadpter=new menuRecyclerAdpter(menulist_crm);
                tv_miaoshu.setText(text.get(1));
                break;
            case "售后维修":
                menuadpter=new menuRecyclerAdpter(menulist_shouhou);
                tv_miaoshu.setText(text.get(2));
                break;
            case "查询分析":
                menuadpter=new menuRecyclerAdpter(menulist_select);
                tv_miaoshu.setText(text.get(3));
                break;
            case "日常事务":
                menuadpter=new menuRecyclerAdpter(menulist_richang);
                tv_miaoshu.setText(text.get(4));
                break;
        }
        rc_menu.setAdapter(menuadpter);
        // Feature names are laid out two per row.
        menugridLayoutManager=new GridLayoutManager(this,2);
        rc_menu.setLayoutManager(menugridLayoutManager);
    }

    @Override
    public void initListener() {

        setOnclick(back);
        setOnclick(btn_kefu);
        setOnclick(btn_pay);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.btn_kefu:
                showMenuDialog();
                break;
            case  R.id.btn_pay:
                // Blocks payment until a plan row has been tapped and shows a toast asking the
                // user to choose a plan.
                if (moneyindex!=-1) {
                    getwx();
                }else {
                    Toast.makeText(PayMenuActivity.this,"请选择购买方案",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void getshoufei(){
        // Requests the price plans for the current type, which is URL-encoded through
        // CharToolsUtil.Utf8URLencode, and builds the plan list only on success; failures leave
        // the list empty.
        OkGo.<String>post(Api.PAY_MENU_API)
                .params("sjgn",CharToolsUtil.Utf8URLencode(type))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                    // The parsed model is kept in a field because getwx later reads the chosen row
                    // from it by moneyindex.
                    shouFeiModel= gson.fromJson(response.body(),ShouFeiModel.class);
                        adpter=new RecyclerAdpter(shouFeiModel.getRows());
                        rc_shoufei.setAdapter(adpter);
                        // One column, so each plan takes a full row.
                        gridLayoutManager=new GridLayoutManager(PayMenuActivity.this,1);
                        rc_shoufei.setLayoutManager(gridLayoutManager);

                    }
                });
    }

    private void getwx(){
        // Sends the chosen plan's price multiplied by 100, its month count and memo, plus the
        // stored shop id, e.g. a price of 12.5 goes out as 1250.
        OkGo.<String>post(Api.GET_WX_DINGDAN)
                .params("fee",shouFeiModel.getRows().get(moneyindex).getProduct_price()*100)
                .params("ip_address","192.168.0.1")
                .params("lxfs",PreUtils.getParam(PayMenuActivity.this,"shopid","").toString())
                .params("month",shouFeiModel.getRows().get(moneyindex).getBuy_month())
                .params("product",shouFeiModel.getRows().get(moneyindex).getProduct_memo())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        wxOrderModel=gson.fromJson(response.body(),WX_OrderModel.class);
                        // Only the literal result "ok" starts the SDK payment; any other result
                        // shows an order error toast instead.
                        if (wxOrderModel.getResult().equals("ok")){
                            genPayReq();
                              }else {
                            Toast.makeText(PayMenuActivity.this,"订单提交异常",Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or server failure only shows a toast; moneyindex keeps its
                        // value, so the user can press pay again.
                        Toast.makeText(PayMenuActivity.this,"服务器请求失败。。。",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds the SDK payment request entirely from the order fields returned by the server,
     * including its signature, and sends it through an API object registered under the returned
     * app id.
     */
    private void genPayReq(){
        IWXAPI mWxApi= WXAPIFactory.createWXAPI(this, wxOrderModel.getAppid(),true);
        // The app must be registered with the SDK before sendReq is called.
        mWxApi.registerApp(wxOrderModel.getAppid());
        PayReq req = new PayReq();
        req.appId = wxOrderModel.getAppid();
        req.partnerId = wxOrderModel.getPartnerid();
        req.prepayId = wxOrderModel.getPrepayid();
        // Fixed literal rather than a server value; every other request field comes from
        // wxOrderModel.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxOrderModel.getNoncestr();
        req.timeStamp = wxOrderModel.getTimestamp();
        req.sign =wxOrderModel.getSign();
        mWxApi.sendReq(req);
    }

    /**
     * Offers two support lines in a menu dialog and dials the one tapped.
     */
    private void showMenuDialog() {
        final String[] items = {  "客服一: 021-55501234","客服二: 0573-55505678" };
        new QMUIDialog.MenuDialogBuilder(this)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // which is the tapped index in items, so case 0 and case 1 must stay in
                        // the same order as the array entries.
                        switch (which) {


                            case 0:
                                RxDeviceTool.dial(PayMenuActivity.this, "02155501234");
                                break;
                            case 1:
                                RxDeviceTool.dial(PayMenuActivity.this, "057355505678");
                                break;

                        }
                        // Dismisses the dialog after any choice, whether or not a case matched.
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Shows plain feature names without click handling; the list passed in is the one setview
     * picked for type.
     */
    public class menuRecyclerAdpter extends RecyclerView.Adapter<menuViewHolder>{
        private List<String> mlist;
      public  menuRecyclerAdpter(List<String> mlist){
            this.mlist=mlist;
        }
        @Override
        public menuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new menuViewHolder(LayoutInflater.from(PayMenuActivity.this.getContext()) .inflate(R.layout.item_menu, null));
        }

        @Override
        public void onBindViewHolder(menuViewHolder holder, int position) {
            // setItem stores the name and refreshView copies it into the label, so both calls are
            // needed for each bind.
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }
    class menuViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_name;
        private String mModel;

        public menuViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
        }
        void setItem(String item) {
            mModel = item;
        }
        void refreshView() {
            tv_name.setText(mModel);
        }

    }

    /**
     * Shows the price plans as a single-choice list: selPosition holds the highlighted row, and -1
     * means none.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder>{
        private int selPosition = -1;
        private List<ShouFeiModel.Rows> mlist;
        public RecyclerAdpter(List<ShouFeiModel.Rows> mlist){this.mlist=mlist;}
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(PayMenuActivity.this.getContext()) .inflate(R.layout.item_joinshop, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            // The listener is set again on each bind so a recycled row reports its current
            // position.
            holder.rl_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes through the activity's adpter field, the same instance as this adapter,
                    // to redraw all rows; moneyindex is updated so the pay button sends this plan.
                    adpter.setItemSel(position);
                    moneyindex=position;
                            }
            });
            // Only the row equal to selPosition gets the selected icon; every other row is reset,
            // which keeps recycled views from showing a stale selection.
            if (selPosition == position) {
                holder.img_select.setImageResource(R.mipmap.img_type_select);
            } else {
                holder.img_select.setImageResource(R.mipmap.img_type_noselect);
            }
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
        /**
         * A full data-set refresh rebinds every visible row, so the previously selected row loses
         * its icon and the new one gains it.
         */
        public void setItemSel(int selPosition){
            this.selPosition = selPosition;
            notifyDataSetChanged();
        }
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_name;
        private ImageView img_select;
        private ShouFeiModel.Rows mModel;

        private RelativeLayout rl_select;
        public ViewHolder(View itemView) {
            super(itemView);
            img_select = (ImageView)itemView.findViewById(R.id.img_select);
            rl_select = (RelativeLayout)itemView.findViewById(R.id.rl_select);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
        }
        void setItem(ShouFeiModel.Rows item) {
            mModel = item;
        }
        void refreshView() {
           // Shows the cycle followed by the formatted price, e.g. a cycle of "1 month" and a
           // price of 7.5 read "1 month   ( 收费 7.50 元 )".
           tv_name.setText(mModel.getProduct_cycle()+"   ( 收费 "+ df.format(mModel.getProduct_price())+" 元 )");
        }

    }
}
