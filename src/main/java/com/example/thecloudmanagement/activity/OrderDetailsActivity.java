/*
 * Shows one order, identified by the order_code extra, and lets staff act on it. initData starts
 * five independent POST requests: order header, follow-up records, material lines, payment records
 * and discount summary. Each callback parses its JSON with Gson into a model field and rebuilds
 * its own section, so they can finish in any order. Most actions first check that the phone stored
 * in PreUtils matches the order's ywy_tel or that the stored role is "老板". They then either open
 * another activity with the order code in a Bundle, or post an update and reload the affected
 * section on an "ok" result. OrderEvent posts from other screens reach onEvent and trigger the
 * same reloads, and popups dim the window through toggleBright/phoneBright, which share one flag
 * and must be called in open/close pairs.
 */
package com.example.thecloudmanagement.activity;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.event.OrderEvent;
import com.example.thecloudmanagement.model.CailiaoModle;
import com.example.thecloudmanagement.model.CailiaoMoneyModel;
import com.example.thecloudmanagement.model.GendanModel;
import com.example.thecloudmanagement.model.HuikuanModel;
import com.example.thecloudmanagement.model.OrderDetailsModel;
import com.example.thecloudmanagement.model.PhoneModel;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.model.YuangongModel;
import com.example.thecloudmanagement.utils.AnimUtil;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.ImagUtils;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.StatusBarUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.view.dialog.RxDialogSure;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单详情界面
 */

public class OrderDetailsActivity extends BaseActivity {

    /**
     * rc_paidan is not found in initViews; paidanPop reads it from the staff-picker popup's
     * content each time that popup is built.
     */
    private RecyclerView rc_yuangong, rc_gendan,rc_paidan,rc_cailiao,rc_money;
    private QMUITopBar mTopBar;
    private TextView tv_1,tv_2,tv_3,tv_4,tv_5,tv_6,tv_7,tv_yuanjia_heji,tv_money,
            tv_xianjia_heji,tv_anzhuang,tv_hetong_money,tv_yifu_money,tc_huikuan_count,
            tv_goshop_count,tv_gendan_null,tv_cailiao_null,tv_gendan_count,tv_zhekou,
            tv_cailiao_count,tv_name,tv_laiyuan,tv_fengge,tv_dizhi,
            tv_guanzhu,tv_songhuo,tv_qianhetong,tv_addcailiao;
    private LinearLayout ll_guanzhu,ll_goshop,ll_shoukuan,ll_tuikuan,ll_gendan,ll_heji,
            ll_addcailiao,ll_songhuo,ll_jiage;
    private ImageView img_phone,img_songhuo;
    private ImageView img_guanzhu;
    private ImageView img_addcailiao;
    private ImageView img_order_bg;
    QMUICollapsingTopBarLayout mCollapsingTopBarLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerAdpter adpter;
    private clRecyclerAdpter cladpter;
    private gendanRecyclerAdpter gendanadpter;
    private newsRecyclerAdpter newsadpter;
    private imgRecyclerAdpter imgadpter;
    private hkRecyclerAdpter hkadpter;
    private YuangongModel yuangong;
    /**
     * Created once in initData and reused. Each show method re-inflates the content view,
     * re-applies size, background and animation, and re-reads the child views, so views found on
     * an earlier show are replaced.
     */
    private PopupWindow mPopupWindow,phonePopupWindow,cailiaoPopupWindow,zhekouPopupWindow,paidanWindow;
    private GridLayoutManager newsGridLayoutManager,gendanManager,clManager,hkManager,imggridLayoutManager;
    private Intent intent;
    private Bundle bundle;
    /**
     * animUtil runs toggleBright and animPhone runs phoneBright; both are created in initData, so
     * dimming needs initData to have run.
     */
    private AnimUtil animUtil,animPhone;
    private GendanModel gendanModel;
    private HuikuanModel huikuanModel;
    private Gson gson;
    private Return aReturn;
    /**
     * Index into phoneModel's rows chosen in the staff picker. paidanPop resets it to -1 so tv_ok
     * refuses to submit until a name is tapped, and settuijianren and setgendan_daogou read the
     * row at this index.
     */
    private int paidan_index;
    /**
     * First row of the order-details response, assigned in getDingdan. Most click handlers read
     * its status, ywy_tel and customer fields, so they depend on that request having completed.
     */
    private OrderDetailsModel.Rows detailsModel;
    /**
     * 0 when the order is not followed, 1 when it is. It is set from isattent in setview, flipped
     * at once on click, and restored by guanzhuRevert when the update fails.
     */
    private int isguanzhu;
    /**
     * order_code comes from the launching Intent and is sent with every request. htong_cailiao
     * holds the formatted material total from getCailiao ("0.00" when there are no lines) and is
     * passed to QianHtActivity as cailiao_money.
     */
    private String order_code,htong_cailiao;
    /**
     * Eight role entries in fixed order. setview fills each user by index, and RecyclerAdpter's
     * click switch relies on the same positions, so reordering the names array in initViews shifts
     * both.
     */
    private List<YuangongModel> yuangonglist=new ArrayList<>();
    /**
     * Reassigned by each gendanViewHolder.refreshView with that record's image paths. Every
     * imgRecyclerAdpter gets its own list instance, so this field only holds the most recent one.
     */
    private List<String> imglist=new ArrayList<>();
    /**
     * Visit counter seeded from jdcs in setview and incremented locally after each successful
     * goshop, so the display updates without fetching the order again.
     */
    private int goshop_count;
    /**
     * d is the tolerance for comparing doubles: two prices closer than 0.0001 count as equal.
     * yuanjia_heji and xianjia_heji are the list-price and current-price totals of the material
     * lines, and money is the signed sum of payments; each is recomputed from zero on its
     * response.
     */
    Double d=0.0001,yuanjia_heji=0.0,xianjia_heji=0.0,money=0.0;
    private CailiaoModle cailiaoModle;
    CailiaoMoneyModel cailiaoMoneyModel;
    private QMUITipDialog tipDialog;
    private RequestOptions options=new RequestOptions();
    private PhoneModel phoneModel;
    /**
     * Two-decimal formatter for every amount shown and for the prefill of the price/discount
     * popup. For example, 1234.5 becomes "1234.50" and 0.5 becomes "0.50", since at least one
     * integer digit is kept.
     */
    DecimalFormat df=new DecimalFormat("#0.00");


    @Override
    public void initViews() {
        setContentView(R.layout.activity_order_details);
        StatusBarUtil.setTranslucentStatus(this);
        // Paired with unregister in onDestroy. While registered, OrderEvent posts from other
        // screens reach onEvent.
        EventBus.getDefault().register(this);
        //设置默认加载图片
        options.placeholder(R.mipmap.img_cailiao_null);
        // The lookups must run before initTopBar and before any request callback, because those
        // write straight into these fields.
        rc_yuangong=(RecyclerView) findView(R.id.rc_yuangong);
        mTopBar=(QMUITopBar)findView(R.id.topbar);
        ll_jiage=findView(R.id.ll_jiage);
        tv_zhekou=findView(R.id.tv_zhekou);
        tv_qianhetong=findView(R.id.tv_qianhetong);
        ll_songhuo=findView(R.id.ll_songhuo);
        img_songhuo=findView(R.id.img_songhuo);
        tv_addcailiao=findView(R.id.tv_addcailiao);
        img_addcailiao=findView(R.id.img_addcailiao);
        rc_gendan=findView(R.id.rc_gendan);
        rc_cailiao=findView(R.id.rc_cailiao);
        rc_money=findView(R.id.rc_money);
        mCollapsingTopBarLayout=findView(R.id.collapsing_topbar_layout);
        tv_name=findView(R.id.tv_name);
        tv_laiyuan=findView(R.id.tv_laiyuan);
        tv_fengge=findView(R.id.tv_fengge);
        tv_guanzhu=findView(R.id.tv_guanzhu);
        img_guanzhu=findView(R.id.img_guanzhu);
        tv_dizhi=findView(R.id.tv_dizhi);
        tv_anzhuang=findView(R.id.tv_anzhuang);
        tv_hetong_money=findView(R.id.tv_hetong_money);
        tv_yifu_money=findView(R.id.tv_yifu_money);
        tv_goshop_count=findView(R.id.tv_goshop_count);
        tv_gendan_null=findView(R.id.tv_gendan_null);
        tv_cailiao_null=findView(R.id.tv_cailiao_null);
        tv_gendan_count=findView(R.id.tv_gendan_count);
        tv_cailiao_count=findView(R.id.tv_cailiao_count);
        ll_heji=findView(R.id.ll_heji);
        tv_yuanjia_heji=findView(R.id.tv_yuanjia_heji);
        tv_xianjia_heji=findView(R.id.tv_xianjia_heji);
        tc_huikuan_count=findView(R.id.tc_huikuan_count);
        tv_money=findView(R.id.tv_money);
        img_phone=findView(R.id.img_phone);
        ll_guanzhu=findView(R.id.ll_guanzhu);
        ll_goshop=findView(R.id.ll_goshop);
        ll_shoukuan=findView(R.id.ll_shoukuan);
        ll_tuikuan=findView(R.id.ll_tuikuan);
        ll_gendan=findView(R.id.ll_gendan);
        ll_addcailiao=findView(R.id.ll_addcailiao);
        img_order_bg=findView(R.id.img_order_bg);
        tv_songhuo=findView(R.id.tv_songhuo);



        //取上个界面传过来的数据
        intent=getIntent();
        bundle=intent.getExtras();
        // The launching screen must supply an order_code String extra; every request in this
        // screen sends this value.
        order_code=bundle.getString("order_code");



        //禁止嵌套滑动
        rc_gendan.setNestedScrollingEnabled(false);
        rc_cailiao.setNestedScrollingEnabled(false);
        rc_money.setNestedScrollingEnabled(false);


        //设置顶部条
        initTopBar();

        //dialog
        tipDialog=new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载数据...")
                .create();


        //RecyclerView的数据
        String[] yuangong_name={"带单人","测量人","跟单人","导购员","设计师"," 仓库","送货员","安装工"};
        // Icons line up with yuangong_name by index. Both arrays must stay the same length,
        // because the loop below indexes yuangong_icon with the names' length.
        int[]yuangong_icon={R.mipmap.order_yuangong_icon1,R.mipmap.order_yuangong_icon2,R.mipmap.order_yuangong_icon3,R.mipmap.order_yuangong_icon4,
                R.mipmap.order_yuangong_icon5,R.mipmap.order_yuangong_icon6,R.mipmap.order_yuangong_icon7,R.mipmap.order_yuangong_icon8};



        // Users start as empty strings and are overwritten in setview once the order details
        // arrive.
        for(int i=0;i<yuangong_name.length;i++){
            yuangong = new YuangongModel(yuangong_icon[i],yuangong_name[i],"");
            yuangonglist.add(yuangong);
        }


    }


    /**
     * Dispatches on the event's type string. Each branch re-runs only the loaders whose data the
     * other screen changed, "zhuanyi" closes this screen instead, and unknown types are ignored.
     */
    @Subscribe
    public void onEvent(OrderEvent event) {
        if(event.getType().equals("huikuan")){
            getHuikuan();
        }else if(event.getType().equals("add_cailiao")){
            // Adding material changes both the line list and the discount summary, so both reloads
            // run; their callbacks are independent and may finish in either order.
            getCailiao();
            cailiaomoney();
        }else if(event.getType().equals("gendan")){
            genGendan();
        }else if(event.getType().equals("xiugai")){
            // Refetching the header re-runs setview, which rebuilds the header area and the staff
            // row.
            getDingdan();
        }else if(event.getType().equals("zhuanyi")){
            finish();
        }
    }

    /**
     * Uses order_code and tipDialog, so it relies on initViews having run first. The five loads do
     * not wait on one another, and only getDingdan shows the loading dialog.
     */
    @Override
    public void initData() {
        getDingdan();
        genGendan();
        getCailiao();
        getHuikuan();
        cailiaomoney();
        // The popups are only constructed here; each show method later sets their content, size
        // and listeners.
        mPopupWindow=new PopupWindow(this);
        phonePopupWindow=new PopupWindow(this);
        cailiaoPopupWindow=new PopupWindow(this);
        zhekouPopupWindow=new PopupWindow(this);
        paidanWindow=new PopupWindow(this);
        animUtil=new AnimUtil();
        animPhone=new AnimUtil();
    }

    /**
     * Clicks on these views arrive in processClick. tv_1 to tv_7 are wired separately in showPop,
     * because they live in that popup's content.
     */
    @Override
    public void initListener() {
        setOnclick(ll_guanzhu);
        setOnclick(img_phone);
        setOnclick(ll_goshop);
        setOnclick(ll_shoukuan);
        setOnclick(ll_tuikuan);
        setOnclick(ll_gendan);
        setOnclick(ll_addcailiao);
        setOnclick(img_order_bg);
        setOnclick(ll_songhuo);
        setOnclick(tv_qianhetong);
        setOnclick(tv_zhekou);
        setOnclick(ll_jiage);
    }

    /**
     * Routes clicks by view id. Most branches first require that the stored phone equals the
     * order's ywy_tel or that the stored yhjb is "老板", and otherwise show a toast and stop.
     * Branches that open another screen build a fresh Bundle into the shared intent and bundle
     * fields.
     */
    @Override
    public void processClick(View v) {
        switch (v.getId()){

            // Opening the image screen has no permission check; only order_code is passed.
            case R.id.img_order_bg:
                //订单背景图
                intent=new Intent();
                intent.setClass(this,OrderImaActivity.class);
                bundle=new Bundle();
                bundle.putString("order_code",order_code);
                intent.putExtras(bundle);
                startActivity(intent);
                break;


            // Same owner-or-"老板" rule as the other actions. After it passes, the label and icon
            // change immediately, before the server answers.
            case R.id.ll_guanzhu:
                //关注

                //判断谁能够操作
                if(!PreUtils.getParam(this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(this, "yhjb","").toString().equals("老板")){
                    Toast.makeText(this,"你没有权限操作该订单",Toast.LENGTH_SHORT).show();
                    break;
                }

                // isguanzhu moves from 0 to 1 and sends isattent "1", or from 1 to 0 and sends an
                // empty string. If the request fails, guanzhuRevert restores the UI using the
                // value that was sent.
                if(isguanzhu==0){
                    isguanzhu++;
                    guanzhu("1");
                    tv_guanzhu.setText("已关注");
                    img_guanzhu.setImageResource(R.mipmap.img_order_guanzhu_ok);
                }else {
                    isguanzhu--;
                    guanzhu("");
                    tv_guanzhu.setText("关注");
                    img_guanzhu.setImageResource(R.mipmap.img_order_guanzhu);
                }

                break;

            // Registering a visit goes through the confirmation dialog in show_goshop before
            // goshop posts anything.
            case R.id.ll_goshop:
                //判断谁能够操作
                if(!PreUtils.getParam(this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(this, "yhjb","").toString().equals("老板")){
                    Toast.makeText(this,"你没有权限操作该订单",Toast.LENGTH_SHORT).show();
                    break;
                }

                //进店
                show_goshop();
                break;

            // HuikuanActivity receives type 0 and the payment total currently shown in tv_money,
            // for example "400.00".
            case R.id.ll_shoukuan:
                //判断谁能够操作
                if(!PreUtils.getParam(this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(this, "yhjb","").toString().equals("老板")){
                    Toast.makeText(this,"你没有权限操作该订单",Toast.LENGTH_SHORT).show();
                    break;
                }

                //收款
                intent=new Intent();
                intent.setClass(this,HuikuanActivity.class);
                bundle=new Bundle();
                bundle.putInt("type",0);
                bundle.putString("order_code",detailsModel.getOrder_code());
                bundle.putString("money",tv_money.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);

                break;

            case R.id.ll_tuikuan:
                //退款
                if(!PreUtils.getParam(this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(this, "yhjb","").toString().equals("老板")){
                    Toast.makeText(this,"你没有权限操作该订单",Toast.LENGTH_SHORT).show();
                    break;
                }
                intent=new Intent();
                intent.setClass(this,HuikuanActivity.class);
                bundle=new Bundle();
                // Refund opens the same screen as collection; the only difference in the extras is
                // type 1 instead of 0.
                bundle.putInt("type",1);
                bundle.putString("order_code",detailsModel.getOrder_code());
                bundle.putString("money",tv_money.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            // The phone popup has no permission check: any user can call or text the customer
            // number arr_tel.
            case R.id.img_phone:
                //电话按钮
                showPopphone();
                // Dims the window. The popup's dismiss listener calls phoneBright again, which
                // brightens it because the shared bright flag flipped when this animation ended.
                phoneBright();

                break;

            // GendanTxtActivity receives the customer name and phone as well as the order code.
            case R.id.ll_gendan:
                //跟单
                if(!PreUtils.getParam(this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(this, "yhjb","").toString().equals("老板")){
                    Toast.makeText(this,"你没有权限操作该订单",Toast.LENGTH_SHORT).show();
                    break;
                }
                intent=new Intent();
                intent.setClass(this,GendanTxtActivity.class);
                bundle=new Bundle();
                bundle.putString("name",detailsModel.getArr_man());
                bundle.putString("phone",detailsModel.getArr_tel());
                bundle.putString("order_code",detailsModel.getOrder_code());
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.ll_addcailiao:
                //判断谁能够操作
                if(!PreUtils.getParam(this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(this, "yhjb","").toString().equals("老板")){
                    Toast.makeText(this,"你没有权限操作该订单",Toast.LENGTH_SHORT).show();
                    break;
                }

                // Material can be added only while dh_sts is "未处理"; any other status shows a
                // one-button notice and stops here.
                if(!detailsModel.getDh_sts().equals("未处理")){
                    //该订单已提交到仓库
                    RxDialogSure rxDialogSure=new RxDialogSure(this);
                    rxDialogSure.getTitleView().setText("提示");
                    rxDialogSure.getContentView().setText("该订单已提交到仓库，无法更改!");
                    rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSure.cancel();
                        }
                    });
                    rxDialogSure.show();
                    break;
                }


                //添加材料
                intent=new Intent();
                intent.setClass(this,AddCailiaoActivity.class);
                bundle=new Bundle();
                bundle.putString("order_code",detailsModel.getOrder_code());
                bundle.putInt("type",0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;


            // tv_1, tv_3 and tv_7 belong to the pop_add layout and reach this method only after
            // showPop has attached listeners to them.
            case R.id.tv_1:
                //修改订单信息
                //判断谁能够操作
                if(!PreUtils.getParam(this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(this, "yhjb","").toString().equals("老板")){
                    Toast.makeText(this,"你没有权限修改该订单",Toast.LENGTH_SHORT).show();
                }else {
                    intent = new Intent();
                    intent.setClass(this,OrderXiugaiActivity.class);
                    bundle=new Bundle();
                    bundle.putString("order_code", detailsModel.getOrder_code());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                // The popup is dismissed whether or not the user had permission, and dismissing it
                // runs toggleBright through its dismiss listener.
                mPopupWindow.dismiss();
                break;

            // No permission check here; the confirmation dialog calls gonghaichi.
            case R.id.tv_3:
                //添加到公海池
                showgonghaichiDialog();
                break;

            // The order is removed only in deleteorder, which is reached through the confirmation
            // dialog.
            case R.id.tv_7:
                //删除
                if(!PreUtils.getParam(this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(this, "yhjb","").toString().equals("老板")){
                    Toast.makeText(this,"你没有权限删除该订单",Toast.LENGTH_SHORT).show();
                }else {
                    showMessageNegativeDialog();
                }

                mPopupWindow.dismiss();
                break;

            // The order of checks matters. A "待送货" order only shows a notice and returns before
            // the permission check, so any user sees it. For "未处理" orders: no materials sends the
            // request at once, printhits below 1 blocks, order_amount 0 offers the contract, and
            // anything else asks for confirmation. Other statuses do nothing.
            case R.id.ll_songhuo:
                if(detailsModel.getDh_sts().equals("待送货")){
                    //已经通知仓库送货
                    RxDialogSure rxDialogSure=new RxDialogSure(this);
                    rxDialogSure.getTitleView().setText("提示");
                    rxDialogSure.getContentView().setText("请通知仓库登录电脑端撤单!");
                    rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSure.cancel();
                        }
                    });
                    rxDialogSure.show();
                    // return leaves processClick directly; since nothing follows the switch, it
                    // acts like break.
                    return;
                }


                //判断谁能够操作
                if(!PreUtils.getParam(this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(this, "yhjb","").toString().equals("老板")){
                    Toast.makeText(this,"你没有权限操作该订单",Toast.LENGTH_SHORT).show();
                    break;
                }

                if(detailsModel.getDh_sts().equals("未处理")){
                    //没有材料的情况
                    if(cailiaoModle.getRows().size()==0){
                        // With no material lines, the delivery request goes out without a
                        // confirmation dialog. cailiaoModle is set by getCailiao, so this needs
                        // that request to have finished.
                        songhuo_cailiao_null();
                        break;
                    }

                    // printhits counts prints of the paper contract; a value below 1 blocks
                    // delivery from the app.
                    if(detailsModel.getPrinthits()<1){
                        //纸质合同未打印的情况
                        RxDialogSure rxDialogSure=new RxDialogSure(this);
                        rxDialogSure.getTitleView().setText("提示");
                        rxDialogSure.getContentView().setText("纸质的销售合同未签订，为了保证店里的合法权益，请到电脑端打印！！");
                        rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rxDialogSure.cancel();
                            }
                        });
                        rxDialogSure.show();
                        break;
                    }else if(detailsModel.getOrder_amount() == 0){
                        //没有合同价
                        RxDialogSureCancel rxDialogSureCancel=new RxDialogSureCancel(this);
                        rxDialogSureCancel.getTitleView().setText("提示");
                        rxDialogSureCancel.getContentView().setText("请先签订合同");
                        rxDialogSureCancel.getCancelView().setText("取消");
                        rxDialogSureCancel.getSureView().setText("确定");
                        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //签合同
                                intent=new Intent();
                                intent.setClass(OrderDetailsActivity.this,QianHtActivity.class);
                                bundle=new Bundle();
                                // cailiao_money is the current-price material total from
                                // getCailiao and shou_money is the collected amount from
                                // getHuikuan, both as formatted strings.
                                bundle.putString("cailiao_money",htong_cailiao);
                                bundle.putString("shou_money",tv_money.getText().toString());
                                bundle.putString("order_code",detailsModel.getOrder_code());
                                bundle.putString("name",tv_name.getText().toString());
                                bundle.putString("phone",detailsModel.getArr_tel());
                                intent.putExtras(bundle);
                                startActivity(intent);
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
                        break;

                    }else {
                        //弹出对话框
                        RxDialogSureCancel rxDialogSureCancel=new RxDialogSureCancel(this);
                        rxDialogSureCancel.getTitleView().setText("提示");
                        rxDialogSureCancel.getContentView().setText("确定要通知送货吗？");
                        rxDialogSureCancel.getCancelView().setText("取消");
                        rxDialogSureCancel.getSureView().setText("确定");
                        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirmation sends the same request as the no-materials path; on
                                // an ok result that request closes this screen.
                                songhuo_cailiao_null();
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


                }

                break;

            // Opens contract signing with the material total and collected amount. tv_qianhetong
            // is visible only while order_amount is not positive (see setview).
            case R.id.tv_qianhetong:
                //去签合同
                //判断谁能够操作
                if(!PreUtils.getParam(this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(this, "yhjb","").toString().equals("老板")){
                    Toast.makeText(this,"你没有权限修改该订单",Toast.LENGTH_SHORT).show();
                }else {
                    intent = new Intent();
                    intent.setClass(this,QianHtActivity.class);
                    bundle=new Bundle();
                    bundle.putString("cailiao_money",htong_cailiao);
                    bundle.putString("shou_money",tv_money.getText().toString());
                    bundle.putString("order_code",detailsModel.getOrder_code());
                    bundle.putString("name",tv_name.getText().toString());
                    bundle.putString("phone",detailsModel.getArr_tel());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;


            case R.id.ll_jiage:
                //判断谁能够操作
                if(!PreUtils.getParam(this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(this, "yhjb","").toString().equals("老板")){
                    Toast.makeText(this,"你没有权限操作该订单",Toast.LENGTH_SHORT).show();
                    break;
                }

                // Both popups take their start value from the first row of cailiaoMoneyModel, so
                // cailiaomoney must have finished. Price editing starts from sales_amount, and
                // showzhekou converts the entered price back into a discount before sending.
                if(detailsModel.getDh_sts().equals("未处理")){
                    //修改价格
                    showzhekou("价格",cailiaoMoneyModel.getRows().get(0).getSales_amount());
                    // The price popup's dismiss listener calls phoneBright again to undo this dim.
                    phoneBright();
                }else {
                    Toast.makeText(this,"已处理的订单不能修改",Toast.LENGTH_SHORT).show();
                }


                break;

            case R.id.tv_zhekou:
                //判断谁能够操作
                if(!PreUtils.getParam(this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(this, "yhjb","").toString().equals("老板")){
                    Toast.makeText(this,"你没有权限操作该订单",Toast.LENGTH_SHORT).show();
                    break;
                }

                // The discount path prefills the popup with the current discount and sends the
                // typed value unchanged.
                if(detailsModel.getDh_sts().equals("未处理")){
                    //修改折扣
                    showzhekou("折扣",cailiaoMoneyModel.getRows().get(0).getDiscount());
                    phoneBright();
                }else {
                    Toast.makeText(this,"已处理的订单不能修改",Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }




    /**
     * 送货
     * */
    private void songhuo_cailiao_null() {
        // Shows the loading dialog and posts action update for this order. On ok the screen closes
        // and the plain String "add_order" is posted on EventBus; any other result leaves the
        // screen open with a toast.
        tipDialog.show();
        OkGo.<String>post(Api.CL_NULL_SONGHUO)
                .params("action","update")
                .params("order_code",order_code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        gson=new Gson();
                        // Each update callback in this class treats only a result of "ok" as
                        // success.
                        aReturn=gson.fromJson(response.body(),Return.class);
                        if(aReturn.getResult().equals("ok")){
                            finish();
                            EventBus.getDefault().post("add_order");
                        }else {
                            Toast.makeText(OrderDetailsActivity.this,"操作发生异常",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(OrderDetailsActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                    }
                });

    }




    /**
     * 获取订单信息
     * */
    private void getDingdan(){
        // The only loader that shows tipDialog, which it dismisses on both success and error. On
        // success the first row becomes detailsModel and setview redraws everything that depends
        // on it.
        tipDialog.show();
        OkGo.<String>post(Api.DINGDAN_DETAILS_API)
                .params("order_code",order_code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        gson=new Gson();
                        // Only row 0 is used, since the request asks for a single order_code.
                        detailsModel=gson.fromJson(response.body(),OrderDetailsModel.class).getRows().get(0);
                        setview();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        tipDialog.dismiss();
                        Toast.makeText(OrderDetailsActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }





    /**
     * 获取跟单信息
     * */
    private void genGendan(){
        // Unlike getDingdan and getCailiao, this request sends the code under the key "ordercode".
        OkGo.<String>post(Api.GENDAN_LIST_API)
                .params("ordercode",order_code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        gendanModel=gson.fromJson(response.body(),GendanModel.class);
                        // An empty list shows the placeholder text and a non-empty one hides it.
                        // The count label is written in both cases, for example "(3)".
                        if(gendanModel.getRows().size()==0){
                            tv_gendan_null.setVisibility(View.VISIBLE);
                        }else {
                            tv_gendan_null.setVisibility(View.GONE);
                        }
                        tv_gendan_count.setText("("+gendanModel.getRows().size()+")");
                        // A new adapter and layout manager replace the previous ones on every
                        // reload, instead of updating the old adapter in place.
                        gendanadpter=new gendanRecyclerAdpter(gendanModel.getRows());
                        rc_gendan.setAdapter(gendanadpter);
                        gendanManager = new GridLayoutManager(OrderDetailsActivity.this, 1);
                        rc_gendan.setLayoutManager(gendanManager);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(OrderDetailsActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }



    /**
     * 获取材料订单
     * */
    private void getCailiao(){
        // Rebuilds the material list and derives the header totals: sales_amount is summed as the
        // list-price total and product_amount as the current-price total.
        OkGo.<String>post(Api.CAILIAO_LIST)
                .params("order_code",order_code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // 合计在回答到了再清零, 两个请求同时在路上时不会加两遍
                        yuanjia_heji=0.0; //原价合计
                        xianjia_heji=0.0; //现价合计
                        gson=new Gson();
                        cailiaoModle=gson.fromJson(response.body(),CailiaoModle.class);
                        if(cailiaoModle.getRows().size()==0){
                            // With no lines, the totals row is hidden and the contract material
                            // amount falls back to "0.00".
                            ll_heji.setVisibility(View.GONE);
                            htong_cailiao="0.00";
                            tv_cailiao_null.setVisibility(View.VISIBLE);
                        }else {
                            ll_heji.setVisibility(View.VISIBLE);
                            tv_cailiao_null.setVisibility(View.GONE);
                            //计算价格
                            for(int i=0;i<cailiaoModle.getRows().size();i++){
                                // Example: lines with sales_amount 300 and 200 and product_amount
                                // 270 and 180 give yuanjia_heji 500.0 and xianjia_heji 450.0,
                                // shown as "500.00" and "450.00".
                                yuanjia_heji=yuanjia_heji+cailiaoModle.getRows().get(i).getSales_amount();
                                xianjia_heji=xianjia_heji+cailiaoModle.getRows().get(i).getProduct_amount();
                            }
                            tv_yuanjia_heji.setText(""+df.format(yuanjia_heji));
                            // setFlags replaces all of the paint's flags with the strike-through
                            // flag alone.
                            tv_yuanjia_heji.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            tv_xianjia_heji.setText(""+df.format(xianjia_heji));

                            // Equality within d: totals 500.0 and 500.00004 differ by less than
                            // 0.0001, so the struck-through list total is hidden; with 500.0 and
                            // 450.0 it stays visible.
                            if(yuanjia_heji-xianjia_heji>-d && yuanjia_heji-xianjia_heji<d){
                                //原价和现价相等
                                tv_yuanjia_heji.setVisibility(View.GONE);
                            }else {
                                tv_yuanjia_heji.setVisibility(View.VISIBLE);
                            }

                            //计算合同价
                            if(!tv_xianjia_heji.getText().toString().trim().equals("")){
                                // The contract material amount is read from the formatted
                                // current-price text, so it carries the two-decimal form, for
                                // example "450.00".
                                htong_cailiao=tv_xianjia_heji.getText().toString(); //合同材料价格
                            }else {
                                htong_cailiao=tv_yuanjia_heji.getText().toString();
                            }
                        }
                        // The count and adapter are refreshed for both empty and non-empty
                        // responses, so deleting the last line clears the list.
                        tv_cailiao_count.setText("("+cailiaoModle.getRows().size()+")");
                        cladpter=new clRecyclerAdpter(cailiaoModle.getRows());
                        rc_cailiao.setAdapter(cladpter);
                        clManager = new GridLayoutManager(OrderDetailsActivity.this, 1);
                        rc_cailiao.setLayoutManager(clManager);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(OrderDetailsActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }




    /**
     * 获取回款记录
     * */
    private void getHuikuan(){
        // Keyed by "ordercode" like the follow-up list. Amounts are summed with their sign, so
        // refunds, which are negative, lower the total.
        OkGo.<String>post(Api.HUIKUAN_LIST)
                .params("ordercode",order_code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        huikuanModel=gson.fromJson(response.body(),HuikuanModel.class);
                        // Reset before summing, so repeated reloads (for example after a "huikuan"
                        // OrderEvent) don't add onto the previous total. Example: rows of 500 and
                        // -100 give 400.0, shown as "400.00".
                        money=0.0;
                        for(int i=0;i<huikuanModel.getRows().size();i++){
                            money=money+huikuanModel.getRows().get(i).getCol_amount();
                        }
                        // This text is more than display: processClick passes it on as the money
                        // and shou_money extras.
                        tv_money.setText(""+df.format(money));
                        tc_huikuan_count.setText("("+huikuanModel.getRows().size()+")");
                        hkadpter=new hkRecyclerAdpter(huikuanModel.getRows());
                        rc_money.setAdapter(hkadpter);
                        hkManager = new GridLayoutManager(OrderDetailsActivity.this, 1);
                        rc_money.setLayoutManager(hkManager);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(OrderDetailsActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }



    /**
     * 关注
     * */
    private void guanzhu(String is){
        // Sends the requested follow state. The caller has already switched the UI, so the
        // callbacks act only on failure.
        OkGo.<String>post(Api.GUANZHUA_API)
                .params("action","update")
                .params("isattent",is)
                .params("order_code",order_code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        gson=new Gson();
                        aReturn=gson.fromJson(response.body(),Return.class);
                        if(!aReturn.getResult().equals("ok")){
                            // A non-ok result and a network error both undo the early UI change
                            // through guanzhuRevert, using the same value that was sent.
                            guanzhuRevert(is);
                            Toast.makeText(OrderDetailsActivity.this,"操作失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        guanzhuRevert(is);
                        Toast.makeText(OrderDetailsActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }




    /**
     * 关注状态还原
     * */
    private void guanzhuRevert(String is){
        // Undoes a failed toggle. A failed "1" returns to isguanzhu 0 with the "关注" label; a
        // failed empty value returns to 1 with "已关注".
        if(is.equals("1")){
            isguanzhu=0;
            tv_guanzhu.setText("关注");
            img_guanzhu.setImageResource(R.mipmap.img_order_guanzhu);
        }else {
            isguanzhu=1;
            tv_guanzhu.setText("已关注");
            img_guanzhu.setImageResource(R.mipmap.img_order_guanzhu_ok);
        }
    }




    /**
     * 进店
     * */
    private void goshop(){
        // Records a visit using opr_man (passed through Utf8URLencode) and opr_tel from the loaded
        // order.
        OkGo.<String>post(Api.GO_SHOP_API)
                .params("action","update")
                .params("opr_man",CharToolsUtil.Utf8URLencode(detailsModel.getOpr_man()))
                .params("opr_tel",detailsModel.getOpr_tel())
                .params("order_code",order_code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        aReturn=gson.fromJson(response.body(),Return.class);
                        if(aReturn.getResult().equals("ok")){
                            // On ok, the follow-up list reloads and the local counter goes up by
                            // one (2 becomes 3) without refetching the order.
                            genGendan();
                            goshop_count++;
                            tv_goshop_count.setText(""+goshop_count);
                        }else {
                            Toast.makeText(OrderDetailsActivity.this,"进店失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(OrderDetailsActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }




    /**
     * 设置界面显示
     * */
    private void setview(){

        //送货图标
        if(!detailsModel.getDh_sts().equals("未处理")){
            // Writes detailsModel into the header. Any dh_sts other than "未处理" swaps in the
            // inactive delivery icon, and "待送货" relabels the button "撤单".
            img_songhuo.setImageResource(R.mipmap.img_songhuo_no);
        }
        //撤单
        if(detailsModel.getDh_sts().equals("待送货")){
            tv_songhuo.setText("撤单");
        }

        //显示背景图片
        String[] ss=detailsModel.getShort_image_path().split("\\|");
        // short_image_path holds "|"-separated paths and only the last one is loaded; for example
        // "a.jpg|b.jpg" loads BASE_API + "/b.jpg".
        Glide.with(this)
                .load(Api.BASE_API +"/"+ss[ss.length-1])
                .into(img_order_bg);

        //标题（客户名）
        tv_name.setText(detailsModel.getArr_man()+"的家");

        //来源
        tv_laiyuan.setText(detailsModel.getOrder_src());

        //风格
        tv_fengge.setText(detailsModel.getHousearea()+"㎡ /"+detailsModel.getHousetype());

        //判断是否关注
        if(detailsModel.getIsattent().equals("")){
            // An empty isattent means not followed and any other value means followed. isguanzhu
            // is reset here too, so a reload brings the toggle back in line with the server.
            tv_guanzhu.setText("关注");
            isguanzhu=0;
            img_guanzhu.setImageResource(R.mipmap.img_order_guanzhu);
        }else {
            isguanzhu=1;
            tv_guanzhu.setText("已关注");
            img_guanzhu.setImageResource(R.mipmap.img_order_guanzhu_ok);
        }

        //地址
        tv_dizhi.setText(detailsModel.getArr_address());

        // jl_day is parsed as an integer to build a centred bold line with the number in red, so
        // "12" gives 距离安装还有12天. If parsing throws, the raw text is shown unchanged.
        try {
            RxTextTool.getBuilder("").setBold()
                    .setAlign(Layout.Alignment.ALIGN_CENTER)
                    .append("距离安装还有")
                    .append(""+Integer.valueOf(detailsModel.getJl_day())).setForegroundColor(Color.parseColor("#ff0000"))
                    .append("天")
                    .into(tv_anzhuang);
        }catch (Exception e){
            tv_anzhuang.setText(detailsModel.getJl_day());
        }


        //合同金额
        if(detailsModel.getOrder_amount()>0){
            // A positive order_amount means a contract price exists, so it is shown and the
            // sign-contract link is hidden; zero or less shows the link instead.
            tv_hetong_money.setText(df.format(detailsModel.getOrder_amount()));
            tv_qianhetong.setVisibility(View.GONE);
            tv_hetong_money.setVisibility(View.VISIBLE);
        }else {
            tv_hetong_money.setVisibility(View.GONE);
            tv_qianhetong.setVisibility(View.VISIBLE);
        }

        //已付金额
        tv_yifu_money.setText(df.format(detailsModel.getTotal_colamount()));

        //进店次数
        tv_goshop_count.setText(""+detailsModel.getJdcs());
        // Parsed into goshop_count so goshop can increment it locally.
        goshop_count=Integer.valueOf(detailsModel.getJdcs()); //传给计数器

        //设置各个员工名字
        yuangonglist.get(0).setUser(detailsModel.getOpr_man()); //带单人
        // Indexes 0 to 7 follow the order of yuangong_name in initViews; index 5 gets a fixed "无"
        // rather than a value from the order.
        yuangonglist.get(1).setUser(detailsModel.getCl_man());  //测量人
        yuangonglist.get(2).setUser(detailsModel.getYwy());     //跟单人
        yuangonglist.get(3).setUser(detailsModel.getDgy());     //导购员
        yuangonglist.get(4).setUser(detailsModel.getSjs());     //设计师
        yuangonglist.get(5).setUser("无");             //仓库
        yuangonglist.get(6).setUser(detailsModel.getShy());     //送货员
        yuangonglist.get(7).setUser(detailsModel.getAz_man());  //安装工


        // A new adapter is built on each reload over the same list instance.
        adpter = new RecyclerAdpter(yuangonglist);
        rc_yuangong.setAdapter(adpter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rc_yuangong.setLayoutManager(layoutManager);


        // The collapsing bar shows the same title as tv_name.
        mCollapsingTopBarLayout.setTitle(detailsModel.getArr_man()+"的家");
    }






    /**
     * 顶部更多选项的弹框
     * */
    private void showPop(){
        // Builds the more-options popup from pop_add and anchors it below mTopBar, offset
        // horizontally by the screen width.
        mPopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_add, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.pop_add); //设置动画
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        //借助一个view，是popupWindow准确定位
        mPopupWindow.showAsDropDown(mTopBar,RxDeviceTool.getScreenWidth(this), 0);

        // Dismissing this popup runs toggleBright, so opening it must be matched by a dim call to
        // keep the shared bright flag in step.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleBright();
            }
        });

        // These fields are valid only after this method has run. They are re-read on each show
        // because the content view is re-inflated.
        tv_1=mPopupWindow.getContentView().findViewById(R.id.tv_1);
        tv_2=mPopupWindow.getContentView().findViewById(R.id.tv_2);
        tv_3=mPopupWindow.getContentView().findViewById(R.id.tv_3);
        tv_4=mPopupWindow.getContentView().findViewById(R.id.tv_4);
        tv_5=mPopupWindow.getContentView().findViewById(R.id.tv_5);
        tv_6=mPopupWindow.getContentView().findViewById(R.id.tv_6);
        tv_7=mPopupWindow.getContentView().findViewById(R.id.tv_7);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        tv_5.setOnClickListener(this);
        tv_6.setOnClickListener(this);
        tv_7.setOnClickListener(this);
    }




    /**
     * 删除订单
     * */
    private void deleteorder(){
        // Deletes the order by sending its code as Back_Code. tipDialog is dismissed on success,
        // though this path does not show it.
        OkGo.<String>post(Api.DELETE_DINGDAN_API)
                .params("action","delete")
                .params("Back_Code",detailsModel.getOrder_code())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        gson=new Gson();
                        aReturn=gson.fromJson(response.body(), Return.class);
                        if(aReturn.getResult().equals("ok")){
                            finish();
                            // On ok the screen closes and two plain String events go to other
                            // subscribers. This class's onEvent takes OrderEvent, so it does not
                            // receive them.
                            EventBus.getDefault().post("add_kehu");
                            EventBus.getDefault().post("delete_order");
                            Toast.makeText(OrderDetailsActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(OrderDetailsActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(OrderDetailsActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 确定删除弹框
     * */
    private void showMessageNegativeDialog() {
        // Confirmation for deletion. Only the negative "删除" action reaches deleteorder; cancelling
        // just closes the dialog.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("删除后,该客户的所有信息都将删除！")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        deleteorder();
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }


    /**
     * 添加到公海池弹框
     * */
    private void showgonghaichiDialog() {
        // Confirmation for moving the order to the pool. The negative action, labelled "删除",
        // closes the dialog and then calls gonghaichi.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("订单将进入公海池,你确认吗？")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        gonghaichi();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * 添加到公海池
     * */
    private void gonghaichi(){
        // Posts action insert with the order code. On ok this screen closes with a toast; any
        // other result shows a failure toast and keeps it open.
        OkGo.<String>post(Api.DELETE_GONGHAICHI_API)
                .params("action", "insert")
                .params("order_code", detailsModel.getOrder_code())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        gson = new Gson();
                        aReturn = gson.fromJson(response.body(), Return.class);
                        if (aReturn.getResult().equals("ok")) {
                            finish();
                            Toast.makeText(OrderDetailsActivity.this, "该订单已转入公海池", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OrderDetailsActivity.this, "转入公海池失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(OrderDetailsActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }




    /**
     * 电话按钮弹框
     * */
    private void showPopphone() {
        // Centres the call/SMS popup over the decor view. Its dismiss listener calls phoneBright
        // to undo the dim the caller started.
        phonePopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_phone, null));
        phonePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        phonePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        phonePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        phonePopupWindow.setAnimationStyle(R.style.pop_add); //设置动画
        phonePopupWindow.setFocusable(true);
        phonePopupWindow.setTouchable(true);
        phonePopupWindow.setOutsideTouchable(true);
        //借助一个view，是popupWindow准确定位
        phonePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        phonePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                phoneBright();
            }
        });

        LinearLayout ll_duanxin=phonePopupWindow.getContentView().findViewById(R.id.ll_duanxin);
        LinearLayout ll_phone=phonePopupWindow.getContentView().findViewById(R.id.ll_phone);
        // Both actions use the customer number arr_tel, and the SMS starts with an empty body.
        // Neither action dismisses the popup.
        ll_duanxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //短信
                RxDeviceTool.sendSms(OrderDetailsActivity.this,detailsModel.getArr_tel(),"");
            }
        });

        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //电话
                RxDeviceTool.dial(OrderDetailsActivity.this, detailsModel.getArr_tel());
            }
        });
    }




    /**
     * 派单弹框
     * */
    private void paidanPop(String type){

        // Staff picker shared by the 带单人, 导购员 and 设计师 rows. type chooses both the list that loads
        // (getdaidan for 带单人, getyuangong for the other two) and the update sent on confirm.
        paidan_index=-1;
        paidanWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_yuangong, null));
        paidanWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        paidanWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        paidanWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        paidanWindow.setAnimationStyle(R.style.pop_add); //设置动画
        paidanWindow.setFocusable(true);
        paidanWindow.setTouchable(true);
        paidanWindow.setOutsideTouchable(true);
        //借助一个view，是popupWindow准确定位
        paidanWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Closing by any path (confirm, cancel or a touch outside) runs phoneBright;
        // RecyclerAdpter opens this popup together with toggleBright.
        paidanWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                phoneBright();
            }
        });

        rc_paidan=paidanWindow.getContentView().findViewById(R.id.rc_paidan);
        TextView tv_ok=paidanWindow.getContentView().findViewById(R.id.tv_ok);
        TextView tv_no=paidanWindow.getContentView().findViewById(R.id.tv_no);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards the index lookups in settuijianren and setgendan_daogou; -1 is the value
                // set when this popup was built.
                if(paidan_index<0){
                    Toast.makeText(OrderDetailsActivity.this,"请选择员工",Toast.LENGTH_SHORT).show();
                    return;
                }
                // 导购员 and 设计师 share setgendan_daogou and differ only in the checkitem text, "导购提成"
                // or "设计提成".
                switch (type){
                    case "带单人":
                        settuijianren();
                        break;
                    case "导购员":
                        setgendan_daogou("导购提成");
                        break;
                    case "设计师":
                        setgendan_daogou("设计提成");
                        break;

                }

                paidanWindow.dismiss();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                paidanWindow.dismiss();
            }
        });

        // The list loads after the popup is already shown, so rc_paidan has no adapter until the
        // response arrives.
        switch (type){
            case "带单人":
                getdaidan();
                break;
            case "导购员":
                getyuangong();
                break;
            case "设计师":
                getyuangong();
                break;

        }

    }

    /**
     * 员工列表
     * */
    private void getyuangong(){
        // Loads the staff list for the stored qxck value and the user's phone, and shows it in
        // three columns. phoneModel is replaced with the result, and paidan_index refers into it.
        OkGo.<String>post(Api.PHONE_WORK_API)
                .params("qx_mob_dp",PreUtils.getParam(this, "qxck", "").toString())
                .params("qx_mob_sj",PreUtils.getParam(this, "phone", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        phoneModel=gson.fromJson(response.body(),PhoneModel.class);
                        newsadpter=new newsRecyclerAdpter(phoneModel.getRows());
                        rc_paidan.setAdapter(newsadpter);
                        newsGridLayoutManager=new GridLayoutManager(OrderDetailsActivity.this,3);
                        rc_paidan.setLayoutManager(newsGridLayoutManager);
                    }
                });
    }


    /**
     * 带单人列表
     * */
    private void getdaidan(){
        // Like getyuangong, but it also sends the stored qxdj and calls the 带单人 endpoint. The
        // result also goes into phoneModel, which settuijianren reads.
        OkGo.<String>post(Api.SELETC_DAIDAN_API)
                .params("qx_mob_dp",PreUtils.getParam(this, "qxck", "").toString())
                .params("qxdj",PreUtils.getParam(this, "qxdj", "").toString())
                .params("qx_mob_sj",PreUtils.getParam(this, "phone", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        phoneModel=gson.fromJson(response.body(),PhoneModel.class);
                        newsadpter=new newsRecyclerAdpter(phoneModel.getRows());
                        rc_paidan.setAdapter(newsadpter);
                        newsGridLayoutManager=new GridLayoutManager(OrderDetailsActivity.this,3);
                        rc_paidan.setLayoutManager(newsGridLayoutManager);
                    }
                });
    }




    /**
     * 修改带单人
     * */
    private void settuijianren(){
        // Sets the 带单人 from the selected picker row: the name (through Utf8URLencode) as tdr and
        // the phone as tdr_tel. On ok, getDingdan reloads the header so the staff row shows the
        // new name.
        OkGo.<String>post(Api.XIUGAI_DAIDAN_API)
                .params("action","call")
                .params("order_code",order_code)
                .params("tdr",CharToolsUtil.Utf8URLencode(phoneModel.getRows().get(paidan_index).getYhxm()))
                .params("tdr_tel",phoneModel.getRows().get(paidan_index).getLxfs())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        aReturn=gson.fromJson(response.body(),Return.class);
                        if(aReturn.getResult().equals("ok")){
                            getDingdan();
                            Toast.makeText(OrderDetailsActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(OrderDetailsActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }



    /**
     * 修改导购员、设计师
     * */
    private void setgendan_daogou(String type){
        // Assigns the selected person to the role named by type, sent as checkitem. The name goes
        // under dgy, the phone under lxfs, and az_amount is fixed at 0.
        OkGo.<String>post(Api.XIUGAI_GENDAN_API)
                .params("action","call")
                .params("order_code",order_code)
                .params("az_amount",0)
                .params("checkitem",CharToolsUtil.Utf8URLencode(type))
                .params("dgy",CharToolsUtil.Utf8URLencode(phoneModel.getRows().get(paidan_index).getYhxm()))
                .params("lxfs",phoneModel.getRows().get(paidan_index).getLxfs())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        aReturn=gson.fromJson(response.body(),Return.class);
                        if(aReturn.getResult().equals("ok")){
                            getDingdan();
                            Toast.makeText(OrderDetailsActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(OrderDetailsActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }




    /**
     * 折扣弹框
     * */
    private void showzhekou(String type,Double text){

        // Edit popup for either the discount or the total price; text is the starting value from
        // cailiaoMoneyModel, shown through df.
        zhekouPopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_zhekou, null));
        zhekouPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        zhekouPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        zhekouPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        zhekouPopupWindow.setAnimationStyle(R.style.pop_add); //设置动画
        zhekouPopupWindow.setFocusable(true);
        zhekouPopupWindow.setTouchable(true);
        zhekouPopupWindow.setOutsideTouchable(true);
        //借助一个view，是popupWindow准确定位
        zhekouPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        zhekouPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                phoneBright();
            }
        });

        final EditText et_zhekou=zhekouPopupWindow.getContentView().findViewById(R.id.et_zhekou);
        TextView tv_ok=zhekouPopupWindow.getContentView().findViewById(R.id.tv_ok);
        TextView tv_name=zhekouPopupWindow.getContentView().findViewById(R.id.tv_name);


        // Any type other than "折扣" relabels the field "总价"; the same test picks the conversion on
        // confirm.
        if(!type.equals("折扣")){
            tv_name.setText("总价");
        }

        et_zhekou.setText(""+df.format(text));

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确定按钮，总价换算成折扣
                if(type.equals("折扣")){
                    xiugaizhekou(et_zhekou.getText().toString().trim());
                }else {
                    try {
                        // A price becomes a discount on a ten-point scale: an original total of
                        // 1000 and an entered 850 send "8.5". The discount path sends the text as
                        // typed without parsing. An unparsable price shows a toast and keeps the
                        // popup open.
                        xiugaizhekou(""+ Double.parseDouble(et_zhekou.getText().toString().trim())/text*10);
                    }catch (NumberFormatException e){
                        Toast.makeText(OrderDetailsActivity.this,"请输入正确的价格",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                zhekouPopupWindow.dismiss();
            }
        });
    }



    /**
     * 修改材料信息弹框
     * */
    private void showcailiao(final String name, String count, String money, final String danwei, String beizhu, final String id){
        // Edit popup for one material line, prefilled from the tapped row. Name and unit are
        // display only; only count, price and memo are read back.
        cailiaoPopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_xgcailiao, null));
        cailiaoPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        cailiaoPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        cailiaoPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cailiaoPopupWindow.setAnimationStyle(R.style.pop_add); //设置动画
        cailiaoPopupWindow.setFocusable(true);
        cailiaoPopupWindow.setTouchable(true);
        cailiaoPopupWindow.setOutsideTouchable(true);

        //借助一个view，是popupWindow准确定位
        cailiaoPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        cailiaoPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                phoneBright();
            }
        });

        TextView tv_name=cailiaoPopupWindow.getContentView().findViewById(R.id.tv_name);
        final EditText et_count=cailiaoPopupWindow.getContentView().findViewById(R.id.et_count);
        final EditText et_money=cailiaoPopupWindow.getContentView().findViewById(R.id.et_money);
        TextView tv_danwei=cailiaoPopupWindow.getContentView().findViewById(R.id.tv_danwei);
        final EditText et_beizhu=cailiaoPopupWindow.getContentView().findViewById(R.id.et_beizhu);
        TextView tv_no=cailiaoPopupWindow.getContentView().findViewById(R.id.tv_no);
        TextView tv_ok=cailiaoPopupWindow.getContentView().findViewById(R.id.tv_ok);

        tv_name.setText(name);
        et_count.setText(count);
        et_money.setText(money);
        tv_danwei.setText(danwei);
        et_beizhu.setText(beizhu);

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cailiaoPopupWindow.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // id identifies the line on the server. The popup closes right after the request is
              // sent, before any answer arrives.
              xiugaicailiao(id,et_count.getText().toString(),et_money.getText().toString(),et_beizhu.getText().toString());


                cailiaoPopupWindow.dismiss();
            }
        });
    }




    /**
     * 修改材料信息
     * */
    private void xiugaicailiao(String id,String num,String money,String bg){
        // Updates the quantity, unit price and memo of one line, with product_mj sent empty. On ok
        // both the list and the discount summary reload.
        OkGo.<String>post(Api.XIUGAI_CAILIAO_API)
                .params("action","update")
                .params("id",id)
                .params("product_num",num)
                .params("product_price",money)
                .params("product_mj","")
                .params("back_memo",CharToolsUtil.Utf8URLencode(bg))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        aReturn=gson.fromJson(response.body(),Return.class);
                        if(aReturn.getResult().equals("ok")){
                            getCailiao();
                            cailiaomoney();
                        }else {
                            Toast.makeText(OrderDetailsActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(OrderDetailsActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }



    /**
     * 获取材料应付金额
     * */
    private void cailiaomoney(){
        // Shows the first row's discount; for example 8.5 becomes "8.50折优惠". The whole model is
        // kept because the price and discount popups read their start values from it.
        OkGo.<String>post(Api.CAILIAO_MONEY_API)
                .params("order_code",order_code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        cailiaoMoneyModel=gson.fromJson(response.body(),CailiaoMoneyModel.class);
                        tv_zhekou.setText(df.format(cailiaoMoneyModel.getRows().get(0).getDiscount())+"折优惠");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(OrderDetailsActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }



    /**
     * 修改折扣、价格
     * */
    private void xiugaizhekou(String zhekou){
        // Sends one discount for the whole order. On ok the lines and summary reload, so the
        // struck-through and current totals show the new rate.
        OkGo.<String>post(Api.XIUGAI_ZHEKOU_API)
                .params("order_code",order_code)
                .params("discount",zhekou)
                .params("action","update")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        aReturn=gson.fromJson(response.body(),Return.class);
                        if(aReturn.getResult().equals("ok")){
                            getCailiao();
                            cailiaomoney();
                            Toast.makeText(OrderDetailsActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(OrderDetailsActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(OrderDetailsActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }



    /**
     * 删除材料
     * */
    private void showdeleteDialog(final String id) {
        // Reached from a long press on a material row; only the negative action deletes.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("是否确定删除该产品？")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        //删除材料
                        deletecailiao(id);
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }
    /**
     * Deletes one material line by id. On ok it reloads both lines and summary, so counts and
     * totals go down.
     */
    private void deletecailiao(String id){
        OkGo.<String>post(Api.DELETE_CAILIAO_API)
                .params("action","delete")
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        gson=new Gson();
                        aReturn=gson.fromJson(response.body(), Return.class);
                        if(aReturn.getResult().equals("ok")){
                            getCailiao();
                            cailiaomoney();
                            Toast.makeText(OrderDetailsActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(OrderDetailsActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(OrderDetailsActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }



    /**
     * 设置toolBar按钮点击跳转
     * */
    private void showMenuDialog(){
        // Top-bar menu; item positions 0, 1 and 2 map to the cases in the switch below.
        String[] items = new String[]{"修改订单", "追加订单", "删除订单"};
        new QMUIDialog.MenuDialogBuilder(this)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Edit and append use the usual owner-or-"老板" rule. Delete also lets the
                        // "文员" role through to the confirmation dialog.
                        switch (which){
                            case 0:
                                //修改订单

                                //判断谁能够操作
                                if(!PreUtils.getParam(OrderDetailsActivity.this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(OrderDetailsActivity.this, "yhjb","").toString().equals("老板")){
                                    Toast.makeText(OrderDetailsActivity.this,"你没有权限修改该订单",Toast.LENGTH_SHORT).show();
                                }else {
                                    intent = new Intent();
                                    intent.setClass(OrderDetailsActivity.this, OrderXiugaiActivity.class);
                                    bundle=new Bundle();
                                    bundle.putString("order_code", detailsModel.getOrder_code());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }



                                mPopupWindow.dismiss();


                                break;

                            case 1:
                                //追加订单

                                //判断谁能够操作
                                if(!PreUtils.getParam(OrderDetailsActivity.this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(OrderDetailsActivity.this, "yhjb","").toString().equals("老板")){
                                    Toast.makeText(OrderDetailsActivity.this,"你没有权限操作该订单",Toast.LENGTH_SHORT).show();
                                }else {
                                    // Append opens AddKehubaobeiActivity with type 1 and the
                                    // customer's name and phone, not the order code.
                                    intent = new Intent();
                                    intent.setClass(OrderDetailsActivity.this, AddKehubaobeiActivity.class);
                                    bundle=new Bundle();

                                    bundle.putInt("type",1);
                                    bundle.putString("name",detailsModel.getArr_man());
                                    bundle.putString("phone",detailsModel.getArr_tel());

                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                }


                                mPopupWindow.dismiss();
                                break;

                            case 2:
                                //删除订单
                                if(!PreUtils.getParam(OrderDetailsActivity.this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(OrderDetailsActivity.this, "yhjb","").toString().equals("老板")){
                                    if(PreUtils.getParam(OrderDetailsActivity.this, "yhjb","").toString().equals("文员")){
                                        showMessageNegativeDialog();
                                    }else {
                                        Toast.makeText(OrderDetailsActivity.this,"你没有权限删除该订单",Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    showMessageNegativeDialog();
                                }



                                mPopupWindow.dismiss();
                                break;
                        }
                        dialog.dismiss();
                    }

                })
                .create(R.style.QMUI_Dialog).show();

    }






    /**
     * 设置顶部操作条
     * */
    private void initTopBar() {
        // The left button closes the screen and the right overflow button opens showMenuDialog.
        mTopBar.removeAllLeftViews();
        mTopBar.addLeftImageButton(R.mipmap.img_back, R.id.topbar_right_about_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTopBar.addRightImageButton(R.mipmap.icon_topbar_overflow, R.id.topbar_right_change_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenuDialog();
            }
        });
    }






    /**
     * Current window alpha during a dim animation, written by both toggleBright and phoneBright.
     */
    private float bgAlpha = 1f;
    /**
     * Shared by toggleBright and phoneBright: false means the next animation dims and true means
     * it brightens. It flips only when an animation ends, so calls must alternate between opening
     * and closing.
     */
    private boolean bright = false;
    /**
     * Dim animations run for 200 ms between alpha 0.7 and 1.
     */
    private static final long DURATION = 200;
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;

    /**
     * Runs one dim or brighten step on animUtil. It is used when the more-options popup closes and
     * when RecyclerAdpter opens the staff picker.
     */
    private void toggleBright() {
        //三个参数分别为：起始值 结束值 时长，那么整个动画回调过来的值就是从0.7f--1f的
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                //此处系统会根据上述三个值，计算每次回调的值是多少，我们根据这个值来改变透明度
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                // Maps the animator value (0.7 to 1) to alpha. When bright is true, alpha follows
                // the value upward and the window brightens. When false, it is mirrored as 1.7 −
                // progress (0.7 gives 1.0, 0.85 gives 0.85, 1.0 gives 0.7) and the window dims.
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                //在一次动画结束的时候，翻转状态
                bright = !bright;
            }
        });
        // A second call that starts before this animation ends still reads the old bright value,
        // so it animates in the same direction.
        animUtil.startAnimator();
    }

    /**
     * Visit confirmation. The labels are placed on the opposite views: the cancel view shows "确定"
     * and runs goshop, while the sure view shows "取消" and only closes. The title view shows an
     * image background instead of text.
     */
    private void show_goshop() {
        //确定进店一次吗
        RxDialogSureCancel rxDialogSureCancel=new RxDialogSureCancel(this);
        rxDialogSureCancel.getTitleView().setBackgroundResource(R.mipmap.img_go_shop);
        rxDialogSureCancel.getCancelView().setText("确定");
        rxDialogSureCancel.getSureView().setText("取消");
        rxDialogSureCancel.getContentView().setText("确定进店一次吗?");
        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进店
                goshop();
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.show();

    }


    /**
     * 弹框时背景明暗切换
     * */
    private void phoneBright() {
        //三个参数分别为：起始值 结束值 时长，那么整个动画回调过来的值就是从0.7f--1f的
        animPhone.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        // Same step as toggleBright but on animPhone. The centred popups (phone, staff picker,
        // price/discount, material edit) all use it, and every one of them calls it on dismiss.
        animPhone.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                //此处系统会根据上述三个值，计算每次回调的值是多少，我们根据这个值来改变透明度
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        animPhone.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                //在一次动画结束的时候，翻转状态
                bright = !bright;
            }
        });
        animPhone.startAnimator();
    }
    /**
     * Sets the alpha of the whole activity window (0.0 transparent to 1.0 opaque) and adds
     * FLAG_DIM_BEHIND on each call.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the EventBus register in initViews.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 员工RecyclerView适配器
     * */
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holder for one staff role: role name, icon, assigned person and a right arrow.
         */
        private TextView tv_yuangong,tv_user;
        private ImageView img_icon,img_right;
        private YuangongModel mModel;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_yuangong = itemView.findViewById(R.id.tv_yuangong);
            img_icon=itemView.findViewById(R.id.img_icon);
            tv_user=itemView.findViewById(R.id.tv_user);
            img_right=itemView.findViewById(R.id.img_right);
        }

        void setItem(YuangongModel item) {
            mModel = item;
        }

        /**
         * A non-blank user is shown in the toolbar colour with the selected arrow, and a role
         * named exactly "仓库" has its user text cleared. A blank user shows "无" with the plain
         * colour and arrow.
         */
        void refreshView() {
            img_icon.setImageResource(mModel.getIcon());
            tv_yuangong.setText(mModel.getName());
            if(!mModel.getUser().trim().equals("")){
                tv_user.setText(mModel.getUser());
                img_right.setImageResource(R.mipmap.img_right_select);
                tv_user.setTextColor(getResources().getColor(R.color.toobar));
                if(mModel.getName().equals("仓库")){
                    tv_user.setText("");
                }
            }else {
                tv_yuangong.setTextColor(getResources().getColor(R.color.home_text));
                tv_user.setText("无");
                img_right.setImageResource(R.mipmap.img_right);
                tv_user.setTextColor(getResources().getColor(R.color.home_text));
            }
        }

    }

    /**
     * Horizontal staff row. Click handling is chosen by adapter position, which matches the order
     * of yuangonglist.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {

        private List<YuangongModel> mlist;

        public RecyclerAdpter(List<YuangongModel> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_yuangong, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();

            // Position 7 hides its arrow.
            if(position==7){
                holder.img_right.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Positions 5 and 6 have no case, so tapping them does nothing. Every other
                    // case checks permission first, and position 2 also admits the "文员" role.
                    switch (position){
                        case 0:

                            //判断谁能够操作
                            if(!PreUtils.getParam(OrderDetailsActivity.this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(OrderDetailsActivity.this, "yhjb","").toString().equals("老板")){
                                Toast.makeText(OrderDetailsActivity.this,"你没有权限操作该订单",Toast.LENGTH_SHORT).show();
                                break;
                            }

                            //带单人
                            paidanPop("带单人");
                            // Dims the window; the picker's dismiss listener restores it with
                            // phoneBright.
                            toggleBright();
                            break;

                        case 1:
                            //判断谁能够操作
                            if(!PreUtils.getParam(OrderDetailsActivity.this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(OrderDetailsActivity.this, "yhjb","").toString().equals("老板")){
                                Toast.makeText(OrderDetailsActivity.this,"你没有权限操作该订单",Toast.LENGTH_SHORT).show();
                                break;
                            }

                            //测量
                            if(detailsModel.getCl_man().trim().equals("")){
                                //未测量
                                //跳转添加测量单的界面
                                intent = new Intent();
                                // A blank cl_man opens CeliangActivity with type "celiang" to
                                // create a measurement. Otherwise Celiang_lookActivity opens,
                                // receiving the measurer's name and date.
                                intent.setClass(OrderDetailsActivity.this, CeliangActivity.class);
                                bundle=new Bundle();
                                bundle.putString("type","celiang");
                                bundle.putString("name",detailsModel.getArr_man());
                                bundle.putString("phone",detailsModel.getArr_tel());
                                bundle.putString("dizhi",detailsModel.getArr_address());
                                bundle.putString("order_code",order_code);
                                intent.putExtras(bundle);
                                startActivity(intent);

                            }else {
                                //跳转显示测量图纸的界面
                                intent = new Intent();
                                intent.setClass(OrderDetailsActivity.this, Celiang_lookActivity.class);
                                bundle=new Bundle();
                                bundle.putString("type","celiang");
                                bundle.putString("name",detailsModel.getArr_man());
                                bundle.putString("phone",detailsModel.getArr_tel());
                                bundle.putString("dizhi",detailsModel.getArr_address());
                                bundle.putString("order_code",order_code);
                                bundle.putString("celiang_name",detailsModel.getCl_man());
                                bundle.putString("celiang_date",detailsModel.getCl_date());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            break;

                        case 2:
                            //判断谁能够操作
                            if(!PreUtils.getParam(OrderDetailsActivity.this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(OrderDetailsActivity.this, "yhjb","").toString().equals("老板")){
                                // Outside the owner and "老板" cases, only the "文员" role continues
                                // to the transfer dialog.
                                if(!PreUtils.getParam(OrderDetailsActivity.this, "yhjb","").toString().equals("文员")){
                                    Toast.makeText(OrderDetailsActivity.this,"你没有权限指派跟单员",Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            }
                            //跟单人

                            final RxDialogSureCancel rxDialogSureCancel=new RxDialogSureCancel(OrderDetailsActivity.this);
                            rxDialogSureCancel.getTitleView().setText("提示");
                            rxDialogSureCancel.getContentView().setText("转给他人,该订单的业绩将计算到他人名下");
                            rxDialogSureCancel.getCancelView().setText("取消");
                            rxDialogSureCancel.getSureView().setText("确定");
                            rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //确定
                                    intent=new Intent();
                                    // ZhuanyiActivity gets type 1 and the order code; a "zhuanyi"
                                    // OrderEvent arriving in onEvent closes this screen.
                                    intent.setClass(OrderDetailsActivity.this,ZhuanyiActivity.class);
                                    bundle=new Bundle();
                                    bundle.putInt("type",1);
                                    bundle.putString("order_code",order_code);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    rxDialogSureCancel.cancel();
                                }
                            });
                            rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //取消
                                    rxDialogSureCancel.cancel();
                                }
                            });
                            rxDialogSureCancel.show();
                            break;

                        case 3:
                            //判断谁能够操作
                            if(!PreUtils.getParam(OrderDetailsActivity.this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(OrderDetailsActivity.this, "yhjb","").toString().equals("老板")){
                                Toast.makeText(OrderDetailsActivity.this,"你没有权限操作该订单",Toast.LENGTH_SHORT).show();
                                break;
                            }
                            //导购员
                            paidanPop("导购员");
                            toggleBright();
                            break;

                        case 4:
                            //判断谁能够操作
                            if(!PreUtils.getParam(OrderDetailsActivity.this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(OrderDetailsActivity.this, "yhjb","").toString().equals("老板")){
                                Toast.makeText(OrderDetailsActivity.this,"你没有权限操作该订单",Toast.LENGTH_SHORT).show();
                                break;
                            }
                            //设计师
                            paidanPop("设计师");
                            toggleBright();
                            break;

                        // Mirrors the measurement case with type "anzhuang", using az_man and
                        // az_date.
                        case 7:

                            //判断谁能够操作
                            if(!PreUtils.getParam(OrderDetailsActivity.this, "phone", "").equals(detailsModel.getYwy_tel()) && !PreUtils.getParam(OrderDetailsActivity.this, "yhjb","").toString().equals("老板")){
                                Toast.makeText(OrderDetailsActivity.this,"你没有权限操作该订单",Toast.LENGTH_SHORT).show();
                                break;
                            }

                            //安装工

                            if(detailsModel.getAz_man().trim().equals("")){
                                //未安排安装
                                //跳转添加安装单的界面
                                intent = new Intent();
                                intent.setClass(OrderDetailsActivity.this, CeliangActivity.class);
                                bundle=new Bundle();
                                bundle.putString("type","anzhuang");
                                bundle.putString("name",detailsModel.getArr_man());
                                bundle.putString("phone",detailsModel.getArr_tel());
                                bundle.putString("dizhi",detailsModel.getArr_address());
                                bundle.putString("order_code",order_code);
                                intent.putExtras(bundle);
                                startActivity(intent);

                            }else {
                                //跳转显示安装信息的界面
                                intent = new Intent();
                                intent.setClass(OrderDetailsActivity.this, Celiang_lookActivity.class);
                                bundle=new Bundle();
                                bundle.putString("type","anzhuang");
                                bundle.putString("name",detailsModel.getArr_man());
                                bundle.putString("phone",detailsModel.getArr_tel());
                                bundle.putString("dizhi",detailsModel.getArr_address());
                                bundle.putString("order_code",order_code);
                                bundle.putString("celiang_name",detailsModel.getAz_man());
                                bundle.putString("celiang_date",detailsModel.getAz_date());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                            break;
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
     * 跟单轨迹RecyclerView的适配器
     * */
    class gendanViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holder for one follow-up record: avatar, author, date, text and a nested image grid.
         */
        private ImageView img_icon;
        private TextView tv_name,tv_date,tv_txt;
        private RecyclerView rc_img;
        private GendanModel.Rows mModel;

        public gendanViewHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_date=itemView.findViewById(R.id.tv_date);
            tv_txt=itemView.findViewById(R.id.tv_txt);
            rc_img=itemView.findViewById(R.id.rc_img);
        }

        void setItem(GendanModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            // The avatar uses its own placeholder, separate from the shared options used for
            // material images.
            RequestOptions headOptions=new RequestOptions().placeholder(R.mipmap.img_user_moren);
            Glide.with(OrderDetailsActivity.this)
                    .load(mModel.getWx_headimage())
                    .apply(headOptions)
                    .into(img_icon);
            tv_name.setText(mModel.getTrack_man());
            tv_date.setText(mModel.getTrack_date());
            tv_txt.setText(mModel.getTrack_content());

            // The emptiness test reads image_paths, but the images shown are split from
            // max_imagepaths on "|". For example, "x.jpg|y.jpg" becomes two cells in a four-column
            // grid.
            if(!mModel.getImage_paths().trim().equals("")){
                String[] ss=mModel.getMax_imagepaths().split("\\|");
                imglist=new ArrayList<>();
                for(int i=0;i<ss.length;i++){
                    imglist.add(ss[i]);
                }

                imgadpter=new imgRecyclerAdpter(imglist);
                rc_img.setAdapter(imgadpter);
                imggridLayoutManager=new GridLayoutManager(OrderDetailsActivity.this,4);
                rc_img.setLayoutManager(imggridLayoutManager);
            }

        }

    }


    /**
     * Follow-up list adapter; binding is delegated to gendanViewHolder.
     */
    public class gendanRecyclerAdpter extends RecyclerView.Adapter<gendanViewHolder> {

        private List<GendanModel.Rows> mlist;

        public gendanRecyclerAdpter(List<GendanModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public gendanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new gendanViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_gendan, null));
        }

        @Override
        public void onBindViewHolder(gendanViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }




    /**
     * 跟单记录下面的图片适配器
     * */
    class imgViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_icon,img_delete;
        private String mModel;

        public imgViewHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            img_delete = itemView.findViewById(R.id.img_delete);
            // The delete badge in item_selectimg is hidden because these images are view only.
            img_delete.setVisibility(View.GONE);
            // imgRecyclerAdpter.onBindViewHolder replaces this empty listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        void setItem(String item) {
            mModel = item;
        }

        void refreshView() {
            // ImagUtils.setProductImgUrl turns the stored path into the URL that Glide loads.
            Glide.with(OrderDetailsActivity.this)
                    .load(ImagUtils.setProductImgUrl(mModel))
                    .into(img_icon);
        }
    }


    public class imgRecyclerAdpter extends RecyclerView.Adapter<imgViewHolder> {

        private List<String> mlist;

        public imgRecyclerAdpter(List<String> mlist) {
            this.mlist = mlist;
        }

        @Override
        public imgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new imgViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_selectimg, null));
        }

        @Override
        public void onBindViewHolder(imgViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the list into an array, so PictureParticularsActivity gets every
                    // image of this record plus the tapped index; tapping the second of three
                    // passes index 1.
                    String[] Photos=new String[mlist.size()];
                    for(int i=0;i<mlist.size();i++){
                        Photos[i]=mlist.get(i);
                    }
                    intent=new Intent();
                    intent.setClass(OrderDetailsActivity.this, PictureParticularsActivity.class);
                    bundle=new Bundle();
                    bundle.putStringArray("img_url",Photos);
                    bundle.putInt("index",position);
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

    /**
     * 回款记录RecyclerView的适配器
     * */
    class hkViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holder for one payment row; the sign of col_amount decides between refund and collection
         * styling.
         */
        private TextView tv_type,tv_date,tv_name,tv_is_shoukuan,tv_money,tv_isname,tv_is_ruzhang;
        private ImageView img_icon;
        private HuikuanModel.Rows mModel;


        public hkViewHolder(View itemView) {
            super(itemView);
           img_icon=itemView.findViewById(R.id.img_icon);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_is_shoukuan = itemView.findViewById(R.id.tv_is_shoukuan);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_isname = itemView.findViewById(R.id.tv_isname);
            tv_is_ruzhang=itemView.findViewById(R.id.tv_is_ruzhang);

        }



        void setItem(HuikuanModel.Rows item) {
            mModel = item;
        }


        void refreshView() {
            // Negative amounts are refunds, and df already supplies the minus sign, so -200 shows
            // "-200.00". Zero and positive amounts are collections prefixed with "+", so 300 shows
            // "+300.00".
            if(mModel.getCol_amount()<0){
                tv_is_shoukuan.setText("退款 - ");
                tv_isname.setText("退款人:");
                tv_money.setText("" + df.format(mModel.getCol_amount()));
                tv_money.setTextColor(getResources().getColor(R.color.toobar));
                img_icon.setImageResource(R.mipmap.img_tuikuan);
            }else {
                tv_is_shoukuan.setText("收款 - ");
                tv_isname.setText("收款人:");
                tv_money.setText("+" + df.format(mModel.getCol_amount()));
                tv_money.setTextColor(Color.RED);
                img_icon.setImageResource(R.mipmap.img_shoukuan);
            }

            // Only the status "未入账" gets a marker; any other status shows nothing.
            if(mModel.getCol_sts().equals("未入账")){
                tv_is_ruzhang.setText("(未入账)");
            }else {
                tv_is_ruzhang.setText("");
            }

            tv_type.setText(mModel.getCol_memo());
            tv_date.setText(mModel.getCol_date());
            tv_name.setText(mModel.getCol_man());


        }

    }

    /**
     * Payment list adapter; binding is delegated to hkViewHolder.
     */
    public class hkRecyclerAdpter extends RecyclerView.Adapter<hkViewHolder> {

        private List<HuikuanModel.Rows> mlist;

        public hkRecyclerAdpter(List<HuikuanModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public hkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new hkViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_huikuan, null));
        }

        @Override
        public void onBindViewHolder(hkViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }


    /**
     * 材料列表RecyclerView的适配器
     * */
    class clViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holder for one material line, showing list and current unit prices and line totals, with
         * the list values struck through.
         */
        private ImageView img_icon;
        private TextView tv_name,tv_count,tv_yuanjia,tv_xianjia,tv_yuanjia_heji,tv_xianjia_heji;
        private LinearLayout ll_yuanjia;

        private CailiaoModle.Rows mModel;


        public clViewHolder(View itemView) {
            super(itemView);
            img_icon=itemView.findViewById(R.id.img_icon);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_count=itemView.findViewById(R.id.tv_count);
            tv_yuanjia=itemView.findViewById(R.id.tv_yuanjia);
            tv_yuanjia_heji=itemView.findViewById(R.id.tv_yuanjia_heji);
            tv_xianjia=itemView.findViewById(R.id.tv_xianjia);
            tv_xianjia_heji=itemView.findViewById(R.id.tv_xianjia_heji);
            ll_yuanjia=itemView.findViewById(R.id.ll_yuanjia);


            // A tap opens the edit popup only while dh_sts is "未处理". The memo field starts empty
            // rather than holding the stored memo.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if(detailsModel.getDh_sts().equals("未处理")){
                        showcailiao(mModel.getProduct_code()+"/"+mModel.getProduct_name()+"/"+mModel.getProduct_size(),""+mModel.getProduct_num(),
                                ""+mModel.getProduct_price(),mModel.getProduct_untl(),"",mModel.getId());
                        phoneBright();
                    }else {
                        Toast.makeText(OrderDetailsActivity.this,"已处理的订单不能修改",Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }



        void setItem(CailiaoModle.Rows item) {
            mModel = item;
        }


        void refreshView() {
            // Uses d as the tolerance: if type_sales and product_price differ by less than 0.0001
            // the list-price block is hidden, while 99.9 against 89.9 keeps it visible.
            if(mModel.getType_sales()-mModel.getProduct_price()>-d && mModel.getType_sales()-mModel.getProduct_price()<d){
                ll_yuanjia.setVisibility(View.GONE);
            }else {
                ll_yuanjia.setVisibility(View.VISIBLE);
            }
            Glide.with(OrderDetailsActivity.this)
                    .load(mModel.getProduct_image())
                    .apply(options)
                    .into(img_icon);

            tv_name.setText(mModel.getProduct_code()+"/"+mModel.getProduct_name()+"/"+mModel.getProduct_size());

            // Quantity and unit are concatenated with no separator.
            tv_count.setText(mModel.getProduct_num()+mModel.getProduct_untl());


            tv_yuanjia.setText(""+df.format(mModel.getType_sales()));
            tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            tv_yuanjia_heji.setText(""+df.format(mModel.getSales_amount()));
            tv_yuanjia_heji.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


            tv_xianjia.setText(""+df.format(mModel.getProduct_price()));
            tv_xianjia_heji.setText(""+df.format(mModel.getProduct_amount()));


        }

    }

    /**
     * Material list adapter. A long press offers deletion under the same dh_sts rule as
     * tap-to-edit.
     */
    public class clRecyclerAdpter extends RecyclerView.Adapter<clViewHolder> {

        private List<CailiaoModle.Rows> mlist;

        public clRecyclerAdpter(List<CailiaoModle.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public clViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new clViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_cailiao, null));
        }

        @Override
        public void onBindViewHolder(clViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {


                    if(detailsModel.getDh_sts().equals("未处理")){
                        showdeleteDialog(mlist.get(position).getId());
                    }else {
                        Toast.makeText(OrderDetailsActivity.this,"已处理的订单不能修改",Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes the long press, so a normal click is not also
                    // delivered.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }


    /**
     * 派单员工列表RecyclerView的适配器
     * */
    class newsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holder for one name cell in the staff picker.
         */
        private TextView tv_name;
        private PhoneModel.Rows mModel;

        public newsViewHolder(View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
        }

        void setItem(PhoneModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            tv_name.setText(mModel.getYhxm());
        }
    }

    /**
     * Picker adapter: selPosition drives the highlight, while the activity field paidan_index
     * holds the same position for the submit.
     */
    public class newsRecyclerAdpter extends RecyclerView.Adapter<newsViewHolder> {

        private int selPosition=-1;
        private List<PhoneModel.Rows> mlist;

        public newsRecyclerAdpter(List<PhoneModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public newsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new newsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_window_guiji, null));
        }

        @Override
        public void onBindViewHolder(newsViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //记录选中的员工
                    newsadpter.setItemSel(position);
                    // The highlight is set through newsadpter, the field holding the most recently
                    // created picker adapter.
                    paidan_index=position;
                }
            });

            // The selected cell gets the toolbar colour with white text; the others get the
            // bordered drawable and black text. selPosition starts at -1, so nothing is
            // highlighted at first.
            if(selPosition==position){
                holder.tv_name.setBackgroundResource(R.color.toobar);
                holder.tv_name.setTextColor(Color.WHITE);
            }else {
                holder.tv_name.setTextColor(Color.BLACK);
                holder.tv_name.setBackgroundResource(R.drawable.btn_gui_bk);
            }
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * Rebinds every cell so the previous selection loses its highlight.
         */
        public void setItemSel(int selPosition){
            this.selPosition=selPosition;
            notifyDataSetChanged();
        }
    }

}
