/*
 * Shows the shop's collection records in two tabs, unconfirmed and confirmed, plus summary totals,
 * loaded by three POST requests that all send the shop id read from PreUtils. Tapping the button
 * on an unconfirmed row opens a popup where the amount is split across six payment channels. When
 * the split adds up to the row amount, a sure/cancel dialog sends the confirmation, and an "ok"
 * reply reloads both lists and the totals. Confirmed rows open the same popup read-only, filled
 * with the stored split. A String event from EventBus reloads the selected tab using the shared
 * search text in Tex_chuandi.shoukuan_verify, and phoneBright flips a shared flag to alternate
 * dimming and brightening the window.
 */
package com.example.thecloudmanagement.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.model.VerifyHejiModel;
import com.example.thecloudmanagement.model.VerifyModel;
import com.example.thecloudmanagement.model.VerifyOkModel;
import com.example.thecloudmanagement.utils.AnimUtil;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.Tex_chuandi;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 收款确认页面
 */


public class ShoukuanVerifyActivity extends BaseActivity {
    /**
     * Tab headers; clicks on these switch between the unconfirmed list and the confirmed list.
     */
    private LinearLayout ll_verify,ll_verify_ok;
    private RecyclerView rc_verify,rc_verify_ok;
    /**
     * Each adapter is replaced by a new instance on every successful load, never updated in place.
     */
    private RecyclerAdpter adpter;
    private okRecyclerAdpter okadpter;

    /**
     * Also recreated on each load, with one column so rows stack vertically.
     */
    private GridLayoutManager gridLayoutManager,okgridLayoutManager;
    private Gson gson;
    private TextView tob_title,tv_line1,tv_line2,tv_no_count,tv_no_heji,tv_ok_count,tv_ok_heji;
    private ImageView back,tob_menu;
    /**
     * Selected tab: 0 is unconfirmed, 1 is confirmed. It starts at 0, so a search event before any
     * tab click reloads the unconfirmed list.
     */
    private int select;
    private PreUtils preUtils;
    /**
     * Latest unconfirmed response. shoukuan reads rows from it by adapter position, so the
     * position must come from this same list.
     */
    private VerifyModel verifyModel;
    private VerifyOkModel verifyOkModel;
    /**
     * Totals response. Only its first row is displayed.
     */
    private VerifyHejiModel verifyHejiModel;

    /**
     * Drives the window alpha animation in phoneBright.
     */
    private AnimUtil animPhone;
    /**
     * 最小透明度为0.7 最大透明度为1
     */
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;
    /* 动画执行时间 */
    private static final long DURATION = 200L;

    /**
     * Written by the popup's confirm click. shou_tui holds "退" for a negative amount and "收"
     * otherwise, and is read later by the dialog's sure button.
     */
    String xianjin, weixin, zhifubao, shuaka, zhuanzhang, qita, shou_tui ;
    /**
     * Animation direction: false means the next phoneBright dims the window and true means it
     * brightens. It flips at the end of each animation.
     */
    private boolean bright = false;

    private Return aReturn;

    /**
     * One popup instance reused for every row. Its content view is replaced on each show.
     */
    private PopupWindow phonePopupWindow;

    /**
     * Last alpha applied to the window by the animation listener.
     */
    private float bgAlpha = 1f;

    private Intent intent;
    private Bundle bundle;

    @Override
    public void initViews() {
        // The layout must be set before any findView call below.
        setContentView(R.layout.activity_shoukuan_verify);
        //注册
        EventBus.getDefault().register(this);
       rc_verify = (RecyclerView) findView(R.id.rc_verify);
        rc_verify_ok = (RecyclerView) findView(R.id.rc_verify_ok);
       tob_title = (TextView) findView(R.id.tob_title);
       back = (ImageView) findView(R.id.go_back);
        ll_verify = (LinearLayout) findView(R.id.ll_verify);
        ll_verify_ok = (LinearLayout) findView(R.id.ll_verify_ok);
        tv_line1 = (TextView) findView(R.id.tv_line1);
        tv_line2 = (TextView) findView(R.id.tv_line2);
        tv_no_count = (TextView) findView(R.id.tv_no_count);
        tv_no_heji = (TextView) findView(R.id.tv_no_heji);
        tv_ok_count = (TextView) findView(R.id.tv_ok_count);
        tv_ok_heji = (TextView) findView(R.id.tv_ok_heji);
        tob_menu = (ImageView) findView(R.id.tob_menu);

        // The title-bar menu icon becomes a search button that opens OrderSearchActivity in
        // processClick.
        tob_menu.setImageResource(R.mipmap.img_search_baise);
        back.setVisibility(View.VISIBLE);
        tob_title.setText("收款确认");
    }

    @Override
    public void initData() {
        // Created once here, then configured and shown again by each showPopphone call.
        phonePopupWindow = new PopupWindow(this);
        animPhone = new AnimUtil();
        // All three requests run asynchronously, and their callbacks may finish in any order. Each
        // callback only touches its own views.
        getwei();// 获取未确认数据
        getok();
        heji();
    }

    @Override
    public void initListener() {
        // These four views are the ids handled by processClick's switch.
        setOnclick(back);
        setOnclick(ll_verify);
        setOnclick(ll_verify_ok);
        setOnclick(tob_menu);

    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.ll_verify:
                // Records the visible tab so onEvent knows which list to reload after a search.
                select = 0;
                tv_line1.setVisibility(View.VISIBLE);
                tv_line2.setVisibility(View.INVISIBLE);
                rc_verify.setVisibility(View.VISIBLE);
                rc_verify_ok.setVisibility(View.GONE);
                break;
            case R.id.ll_verify_ok:
                select = 1;
                tv_line2.setVisibility(View.VISIBLE);
                tv_line1.setVisibility(View.INVISIBLE);
                rc_verify.setVisibility(View.GONE);
                rc_verify_ok.setVisibility(View.VISIBLE);
                break;
            case R.id.tob_menu:
                // The "shoukuan_verify" type tells the search screen which page it serves. Search
                // results come back through onEvent rather than an activity result.
                intent = new Intent();
                intent.setClass(this,OrderSearchActivity.class);
                bundle = new Bundle();
                bundle.putString("type", "shoukuan_verify");
                intent.putExtras(bundle);
                startActivity(intent);

                break;
        }
    }

    @Subscribe
    public void onEvent(String kehu) {

        // Only this exact string triggers a reload; any other String event is ignored. Only the
        // selected tab's list is reloaded, and the totals are left unchanged.
        if (kehu.equals("shoukuan_verify_search")){
            if (select ==0){
                getwei();// 获取未确认数据
            }else {
                getok();
            }
            // The search text is cleared after the request has already read it. Later reloads,
            // such as those after a confirmation, are therefore unfiltered.
            Tex_chuandi.shoukuan_verify="";
        }

    }

    /**
     * Always two decimals, with at least one integer digit. For example, 12.5 becomes "12.50",
     * 0.456 becomes "0.46" and -3 becomes "-3.00".
     */
    DecimalFormat df = new DecimalFormat("#0.00");//设置保留位数

    /**
     * 获取未确认的订单列表
     */
    private void getwei(){
        // Sends the shop id and the current search text. Only the success path is handled, and it
        // rebuilds the unconfirmed adapter from the parsed rows.
        OkGo.<String>post(Api.WEI_VERIFY_API)
                .params("qx_mob_dp",preUtils.getParam(this, "shopid","").toString())
                .params("content", Tex_chuandi.shoukuan_verify)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        gson = new Gson();
                        // Replacing verifyModel here also changes which rows a later shoukuan call
                        // indexes.
                        verifyModel = gson.fromJson(response.body(), VerifyModel.class);
                        adpter = new RecyclerAdpter(verifyModel.getRows());
                        rc_verify.setAdapter(adpter);
                        gridLayoutManager = new GridLayoutManager(ShoukuanVerifyActivity.this, 1);
                        rc_verify.setLayoutManager(gridLayoutManager);
                    }
                });
    }
    /**
     * 获取 已确认的订单列表
     */
    private void getok(){
        // Same flow as getwei, but against the confirmed endpoint and the confirmed RecyclerView.
        OkGo.<String>post(Api.WEI_VERIFY_OK_API)
                .params("qx_mob_dp",preUtils.getParam(this, "shopid","").toString())
                .params("content", Tex_chuandi.shoukuan_verify)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        gson = new Gson();
                        verifyOkModel = gson.fromJson(response.body(), VerifyOkModel.class);
                        okadpter = new okRecyclerAdpter(verifyOkModel.getRows());
                        rc_verify_ok.setAdapter(okadpter);
                        okgridLayoutManager = new GridLayoutManager(ShoukuanVerifyActivity.this, 1);
                        rc_verify_ok.setLayoutManager(okgridLayoutManager);
                    }
                });
    }
    /**
     * 获取 合计订单列表
     */
    private void heji(){
        // Totals are not filtered by the search text; only the shop id is sent.
        OkGo.<String>post(Api.VERIFY_HEJI_API)
                .params("qx_mob_dp",preUtils.getParam(this, "shopid","").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        gson = new Gson();
                        verifyHejiModel = gson.fromJson(response.body(), VerifyHejiModel.class);
                        // Row 0 holds both sets of figures: wrzbs and wrzje for unconfirmed, yrzbs
                        // and yrzje for confirmed. Counts get the "笔" suffix and amounts are
                        // formatted through df.
                        tv_no_count.setText(verifyHejiModel.getRows().get(0).getWrzbs()+"笔");
                        tv_no_heji.setText("共计"+df.format(verifyHejiModel.getRows().get(0).getWrzje())+"元");
                        tv_ok_count.setText(verifyHejiModel.getRows().get(0).getYrzbs());
                        tv_ok_heji.setText("共计"+df.format(verifyHejiModel.getRows().get(0).getYrzje())+"元");
                    }
                });
    }

    /**
     * 收款确认
     */
    private void shoukuan(String type, int index, String... moneys){
        // Expects index to be a position in verifyModel's rows and moneys to have six entries. The
        // order is cash, weixin, alipay, card, transfer, other, matching the popup's field order.
        OkGo.<String>post(Api.VERIFY_OK_API)
                .params("action","call")
                .params("col_id",verifyModel.getRows().get(index).getCol_id())
                .params("order_code",verifyModel.getRows().get(index).getOrder_code())
                .params("agent_code",preUtils.getParam(this, "shopid","").toString())
                .params("col_amount",verifyModel.getRows().get(index).getCol_amount().doubleValue())
                .params("cash", moneys[0])
                .params("weixin", moneys[1])
                .params("alipay", moneys[2])
                .params("s_card", moneys[3])
                .params("trans", moneys[4])
                .params("s_other", moneys[5])
                .params("opr_type", CharToolsUtil.Utf8URLencode(type))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        gson = new Gson();
                        aReturn = gson.fromJson(response.body(), Return.class);
                        // After a successful confirmation the row moves between lists, so both
                        // lists and the totals are reloaded.
                        if (aReturn.getResult().equals("ok")){
                            // 获取 已确认的订单列表
                            getok();
                            // 更新未收款列表
                            getwei();
                            // 更新合计订单列表
                            heji();
                        }else {
                            Toast.makeText(ShoukuanVerifyActivity.this, "操作发生异常", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }


    /**
     * 未确认 view
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Row bound by setItem. refreshView must run after setItem because it reads this field.
         */
        private VerifyModel.Rows mModel;

        private TextView tv_name_phone, tv_date,tv_money,tv_dizhi,tv_ywy,tv_ok;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name_phone = (TextView) itemView.findViewById(R.id.tv_name_phone);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_dizhi = (TextView) itemView.findViewById(R.id.tv_dizhi);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_ywy = (TextView) itemView.findViewById(R.id.tv_ywy);
            tv_ok = (TextView) itemView.findViewById(R.id.tv_ok);

        }

        void setItem(VerifyModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            tv_name_phone.setText(mModel.getArr_man() + "  " + mModel.getArr_tel());
            tv_date.setText(mModel.getCol_date());
            tv_dizhi.setText(mModel.getArr_address_detail());
            tv_money.setText("￥ " + df.format(mModel.getCol_amount()));
            tv_ywy.setText(mModel.getYwy()+"  "+mModel.getCol_memo());
            // A negative amount marks a refund, so the button reads refund confirmation. The click
            // handler uses the same sign test to pick the popup title.
            if (mModel.getCol_amount()<0){
                tv_ok.setText("退款确认");

            }else {
                tv_ok.setText("确认");
            }

        }
    }

    /**
     * 未确认 Adapter
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<VerifyModel.Rows> mlist;

        public RecyclerAdpter(List<VerifyModel.Rows> list) {
            mlist = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // Both adapters inflate the same row layout; the confirmed holder hides the button and
            // shows a check icon instead.
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_shoukuan_ok, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            // The listener is reassigned on every bind, so it captures the current position. That
            // position is passed on as the shoukuan index.
            holder.tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //弹出弹窗
                    if (mlist.get(position).getCol_amount()<0){
                        showPopphone("未确认","退款方式",mlist.get(position).getCol_amount(),position);
                        // Dims the window as the popup appears; the popup's dismiss listener runs
                        // phoneBright again to restore brightness.
                        phoneBright();
                    }else {
                        showPopphone("未确认","收款方式",mlist.get(position).getCol_amount(),position);
                        phoneBright();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    /**
     * 已确认 view
     */
    class okViewHolder extends RecyclerView.ViewHolder {
        private VerifyOkModel.Rows mModel;

        private TextView tv_name_phone, tv_date,tv_money,tv_dizhi,tv_ywy,tv_ok;
        private ImageView img_ok;
        public okViewHolder(View itemView) {
            super(itemView);
            tv_name_phone = (TextView) itemView.findViewById(R.id.tv_name_phone);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_dizhi = (TextView) itemView.findViewById(R.id.tv_dizhi);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_ywy = (TextView) itemView.findViewById(R.id.tv_ywy);
            tv_ok = (TextView) itemView.findViewById(R.id.tv_ok);
            img_ok = (ImageView) itemView.findViewById(R.id.img_ok);
            // Confirmed rows show the check icon in place of the confirm button and use a
            // different amount colour.
            img_ok.setVisibility(View.VISIBLE);
            tv_ok.setVisibility(View.GONE);
            tv_money.setTextColor(getResources().getColor(R.color.home_text));

            // Set once per holder, but mModel is read at click time, so the popup shows whichever
            // row was bound last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Money 0.00 and index 0 are only placeholders for read-only mode. In that
                    // mode the confirm button is hidden, so shoukuan is never reached.
                    showPopphone("已确认","收款方式",0.00,0,mModel.getCash(), mModel.getWeixin(), mModel.getAlipay(),
                    mModel.getS_card(), mModel.getTrans(), mModel.getS_other());
                    phoneBright();

                }
            });


        }

        void setItem(VerifyOkModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            tv_name_phone.setText(mModel.getArr_man() + "  " + mModel.getArr_tel());
            tv_date.setText(mModel.getCol_date());
            tv_dizhi.setText(mModel.getArr_address_detail());
            tv_money.setText("￥ " + df.format(mModel.getCol_amount()));
            tv_ywy.setText(mModel.getYwy()+"  "+mModel.getCol_memo());

        }
    }

    /**
     * 已确认 Adapter
     */
    public class okRecyclerAdpter extends RecyclerView.Adapter<okViewHolder> {
        private List<VerifyOkModel.Rows> mlist;

        public okRecyclerAdpter(List<VerifyOkModel.Rows> list) {
            mlist = list;
        }

        @Override
        public okViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            return new okViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_shoukuan_ok, null));
        }

        @Override
        public void onBindViewHolder(okViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }


    //收款方式明细窗口    弹出窗口
    private void showPopphone(String type,String is, final Double money, final int index, String... moneys) {

        // Inflating fresh content on each call drops the listeners and text left over from the
        // previous row.
        phonePopupWindow.setContentView(LayoutInflater.from(ShoukuanVerifyActivity.this).inflate(R.layout.pop_shoukuan_ok, null));

        // 设置宽和高 ,也可以使用 ViewGroup.LayoutParams.MATCH_PARENT
        phonePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        phonePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A transparent background drawable keeps the popup's own layout look. It also lets
        // outside touches dismiss the popup on older Android versions.
        phonePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        phonePopupWindow.setAnimationStyle(R.style.pop_add);      //设置加载动画

        // Focusable so the amount EditTexts can receive keyboard input.
        phonePopupWindow.setFocusable(true);
        phonePopupWindow.setTouchable(true);
        phonePopupWindow.setOutsideTouchable(true);

        phonePopupWindow.showAtLocation(((ShoukuanVerifyActivity.this)).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // Every dismissal path leads here, whether by outside touch, cancel, or after a
        // confirmation. That keeps the dim/brighten pair balanced.
        phonePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                phoneBright();
            }
        });

        final EditText et_xianjin = (EditText) phonePopupWindow.getContentView().findViewById(R.id.et_xianjin);
        final EditText et_weixin = (EditText) phonePopupWindow.getContentView().findViewById(R.id.et_weixin);
        final EditText et_zhifubao = (EditText) phonePopupWindow.getContentView().findViewById(R.id.et_zhifubao);
        final EditText et_shuaka = (EditText) phonePopupWindow.getContentView().findViewById(R.id.et_shuaka);
        final EditText et_zhuanzhang = (EditText) phonePopupWindow.getContentView().findViewById(R.id.et_zhuanzhang);
        final EditText et_qita = (EditText) phonePopupWindow.getContentView().findViewById(R.id.et_qita);
        final TextView tv_ok = (TextView) phonePopupWindow.getContentView().findViewById(R.id.tv_ok);
        final TextView tv_no = (TextView) phonePopupWindow.getContentView().findViewById(R.id.tv_no);
        final TextView tv_title = (TextView) phonePopupWindow.getContentView().findViewById(R.id.tv_title);
          tv_title.setText(is);

        // Read-only mode shows the stored six-way split. It hides the confirm button and removes
        // key listeners so the fields cannot be edited.
        if (type.equals("已确认")){
            et_xianjin.setText(moneys[0]);
            et_weixin.setText(moneys[1]);
            et_zhifubao.setText(moneys[2]);
            et_shuaka.setText(moneys[3]);
            et_zhuanzhang.setText(moneys[4]);
            et_qita.setText(moneys[5]);
            tv_ok.setVisibility(View.GONE);
            tv_no.setText("知道了");
            et_xianjin.setKeyListener(null);
            et_weixin.setKeyListener(null);
            et_zhifubao.setKeyListener(null);
            et_shuaka.setKeyListener(null);
            et_zhuanzhang.setKeyListener(null);
            et_qita.setKeyListener(null);

        }

        //确认
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field counts as 0 in the sum check, so only the channels actually used
                // need filling.
                if (et_xianjin.getText().toString().equals("")){
                     xianjin = "0";
                }else {
                    xianjin = et_xianjin.getText().toString();
                }

                if (et_weixin.getText().toString().equals("")){
                    weixin = "0";
                }else {
                    weixin = et_weixin.getText().toString();
                }
                if (et_zhifubao.getText().toString().equals("")){
                    zhifubao = "0";
                }else {
                    zhifubao = et_zhifubao.getText().toString();
                }
                if (et_shuaka.getText().toString().equals("")){
                    shuaka = "0";
                }else {
                    shuaka = et_shuaka.getText().toString();
                }
                if (et_zhuanzhang.getText().toString().equals("")){
                    zhuanzhang = "0";
                }else {
                    zhuanzhang = et_zhuanzhang.getText().toString();
                }
                if (et_qita.getText().toString().equals("")){
                     qita = "0";
                }else {
                    qita = et_qita.getText().toString();
                }
                // Example: for an amount of -150 with cash 100 and weixin 50, the sum is 150,
                // which matches |-150|. Refund amounts are therefore entered as positive numbers.
                Double all = Double.parseDouble(xianjin) + Double.parseDouble(weixin) + Double.parseDouble(zhifubao) + Double.parseDouble(shuaka) + Double.parseDouble(zhuanzhang) + Double.parseDouble(qita);

                // 浮点相加有误差，按极小差值比较
                if (Math.abs(Math.abs(money) - all) < 0.000001){
                    // The sign of the row amount, not the entered values, decides between
                    // collection and refund.
                    if (money<0){
                        shou_tui = "退";
                    }else {
                        shou_tui = "收";
                    }

                    /**
                     * 自定义Rxdialog
                     */
                    final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(ShoukuanVerifyActivity.this);
                    rxDialogSureCancel.getTitleView().setText("温馨提示");
                    rxDialogSureCancel.getContentView().setText("确认这笔款已经到账了吗？");
                    rxDialogSureCancel.getCancelView().setText("取消");
                    rxDialogSureCancel.getSureView().setText("确定");
                    rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The raw field texts are sent here, not the zero-filled strings, so
                            // an empty field goes to the server as an empty value.
                            shoukuan(shou_tui,index,et_xianjin.getText().toString(),et_weixin.getText().toString(),et_zhifubao.getText().toString(),et_shuaka.getText().toString(),et_zhuanzhang.getText().toString(),et_qita.getText().toString());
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
                    // The popup closes as soon as the dialog opens, which brightens the window
                    // through the dismiss listener.
                    phonePopupWindow.dismiss();
                }else {
                    // The expected total prints in Double form, for example -150.0 or 88.5.
                    Toast.makeText(ShoukuanVerifyActivity.this, "输入的合计必须为"+String.valueOf(money)+"元", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //取消
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phonePopupWindow.dismiss();

            }
        });

    }

    //背景变亮
    private void phoneBright() {

        // Example: when bright is false, progress 0.7 gives alpha 1.0 and progress 1.0 gives alpha
        // 0.7, so the window dims. When bright is true, alpha equals progress, so the window
        // brightens.
        animPhone.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animPhone.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        // Flipping the flag only at the end means a second call during an animation runs in the
        // same direction as the first.
        animPhone.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                /**
                 * 动画结束后，将标志位取反
                 * 如果是true，则置为false
                 * 如果是false,则设置为true
                 */
                bright = !bright;
            }
        });
        animPhone.startAnimator();

    }

    //调整背景亮度
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's own window behind the popup. 1.0 is fully opaque and
        // 0.7 is the dimmest value used.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        this.getWindow().setAttributes(lp);
        // The flag is added on every frame and never cleared.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onDestroy() {
        // Unregistering here is the counterpart of the register call in initViews.
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
    }
}
