/*
 * Shows a paged list of the brand's posted pictures and videos, lets the user narrow it with a
 * drop-down filter panel, and lets them delete, edit or link a single post. Every full reload goes
 * through get_sell, which resets to page 1 and builds a new adapter. loadmore appends the next
 * page to the rows held in sellModel. The filter strings are shared fields: the filter panel's
 * click cases in processClick set them, and both requests read them. Closing the panel in any way
 * triggers a reload, and an EventBus "posted_ok" event does the same.
 */
package com.example.thecloudmanagement.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.model.SellModel;
import com.example.thecloudmanagement.utils.AnimUtil;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PictureSellActivity extends BaseActivity {
    private RecyclerView rc_picture_sell;
    private ImageView tob_menu,back;
    private LinearLayout ll_menu;
    private ImageView img_xiala;
    /**
     * animation turns the drop-down arrow when the panel opens and animation_fan turns it back on
     * dismiss. Both keep their final frame, so the arrow stays turned between the two calls.
     */
    Animation animation,animation_fan;
    private RecyclerAdpter adpter;
    private Gson gson;
    /**
     * sellModel holds the rows the adapter shows, and load-more pages are appended to it.
     * sellmoreModel only ever holds the latest extra page.
     */
    private SellModel sellModel,sellmoreModel;
    private GridLayoutManager gridLayoutManager;
    private SmartRefreshLayout refresh;
    QMUITipDialog tipDialog;
    private Intent intent;
    private Bundle bundle;
    private Return returnModel;


    @Override
    public void initViews() {
        setContentView(R.layout.activity_picture_sell);
        // Registration lets onEvent receive posts. onDestroy removes it, so the two calls must
        // stay paired.
        EventBus.getDefault().register(this);
        rc_picture_sell = (RecyclerView) findView(R.id.rc_picture_sell);
        tob_menu = (ImageView) findView(R.id.tob_menu);
        back = (ImageView) findView(R.id.back);
        ll_menu = (LinearLayout) findView(R.id.ll_menu);
        img_xiala = (ImageView) findView(R.id.img_xiala);
        refresh = (SmartRefreshLayout) findView(R.id.refresh);
        // The toolbar is the anchor that showPopwindow drops the filter panel beneath.
        toobar = (RelativeLayout) findView(R.id.sell_toobar);
        ll_sell_null = (LinearLayout) findView(R.id.ll_sell_null);
        rc_picture_sell.setNestedScrollingEnabled(false);//禁止嵌套滑动
        tob_menu.setImageResource(R.mipmap.posted_release);
        back.setVisibility(View.VISIBLE);
        parent = ((ViewGroup) findViewById(R.id.sell_toobar)).getChildAt(0);//得到parent
        popView = View.inflate(this, R.layout.popwindow_sell, null);//加载popwindow布局

        // Pulling down reloads from page 1 with the current filters. Pulling up requests the next
        // page with the same filters.
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载更多
                loadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                get_sell();
            }
        });

    }


    @Override
    public void initData() {
        // 创建弹窗
        popWindow = new PopupWindow(this);
        animUtil = new AnimUtil();

        animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        animation.setFillAfter(true);//停在最后位置
        animation_fan = AnimationUtils.loadAnimation(this, R.anim.rotate_fan);
        animation_fan.setFillAfter(true);//停在最后位置

        // Only get_sell and delete show this loading dialog; load-more relies on the refresh
        // footer instead.
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载列表...")
                .create();
        // The first load runs with every filter still at its empty-string default.
        get_sell();

    }

    @Override
    public void initListener() {
        setOnclick(tob_menu);
        setOnclick(back);
        setOnclick(ll_menu);

    }

    @Override
    public void processClick(View v) {
        // Handles clicks from the activity's toolbar views and also from the filter panel's views,
        // because showPopwindow registers this activity as their click listener. Each filter case
        // stores one value and then highlights the tapped option through setTxt.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tob_menu:
                openActivity(PostedImagActivity.class);
                break;
            case R.id.ll_menu:
                showPopwindow();
                phoneBright();
                img_xiala.startAnimation(animation);
                break;
            // The three scope options share two fields. tv_code clears both, tv_code2 puts the
            // stored shopid in agent_code, and tv_code3 puts it in agent_code1, so at most one of
            // the pair is non-empty.
            case R.id.tv_code:
                agent_code = "";
                agent_code1 = "";
                setTxt(tv_code, tv_code2, tv_code3);
                break;
            case R.id.tv_code2:
                agent_code = preUtils.getParam(PictureSellActivity.this, "shopid", "").toString();
                agent_code1 = "";
                setTxt(tv_code2, tv_code, tv_code3);
                break;
            case R.id.tv_code3:
                agent_code = "";
                agent_code1 = preUtils.getParam(PictureSellActivity.this, "shopid", "").toString();
                setTxt(tv_code3, tv_code, tv_code2);
                break;
            case R.id.tv_ok:
                // The area text is read before dismiss, which reloads the list from page 1 with
                // all filters.
                pic_mj = et_mianji.getText().toString().trim();
                popWindow.dismiss();
                break;
            case R.id.tv_no:
                popWindow.dismiss();
                break;
            // time is sent as "day" and time2 as "month". Each option fills one and empties the
            // other. For example, tv_date6 leaves day "" and month "6".
            case R.id.tv_date0:
                time = "0";
                time2 = "";
                setTxt(tv_date0, tv_date3, tv_date1, tv_date6);
                break;
            case R.id.tv_date1:
                time2 = "1";
                time = "";
                setTxt(tv_date1, tv_date0, tv_date3, tv_date6);
                break;

            case R.id.tv_date3:
                time = "3";
                time2 = "";
                setTxt(tv_date3, tv_date0, tv_date1, tv_date6);
                break;
            case R.id.tv_date6:
                time2 = "6";
                time = "";
                setTxt(tv_date6, tv_date0, tv_date3, tv_date1);
                break;
            // These Chinese house-type values, like style and pic_position below, are URL-encoded
            // through CharToolsUtil before they are sent.
            case R.id.tv_huxing1:
                housetype = "一居";
                setTxt(tv_huxing1, tv_huxing2, tv_huxing3, tv_huxing4, tv_huxing5, tv_huxing6, tv_huxing7, tv_huxing8, tv_huxing9);
                break;
            case R.id.tv_huxing2:
                housetype = "二居";
                setTxt(tv_huxing2, tv_huxing1, tv_huxing3, tv_huxing4, tv_huxing5, tv_huxing6, tv_huxing7, tv_huxing8, tv_huxing9);
                break;
            case R.id.tv_huxing3:
                housetype = "三居";
                setTxt(tv_huxing3, tv_huxing1, tv_huxing2, tv_huxing4, tv_huxing5, tv_huxing6, tv_huxing7, tv_huxing8, tv_huxing9);
                break;
            case R.id.tv_huxing4:
                housetype = "四居";
                setTxt(tv_huxing4, tv_huxing1, tv_huxing2, tv_huxing3, tv_huxing5, tv_huxing6, tv_huxing7, tv_huxing8, tv_huxing9);
                break;
            case R.id.tv_huxing5:
                housetype = "小户型";
                setTxt(tv_huxing5, tv_huxing1, tv_huxing2, tv_huxing3, tv_huxing4, tv_huxing6, tv_huxing7, tv_huxing8, tv_huxing9);
                break;
            case R.id.tv_huxing6:
                housetype = "自建房";
                setTxt(tv_huxing6, tv_huxing1, tv_huxing2, tv_huxing3, tv_huxing4, tv_huxing5, tv_huxing7, tv_huxing8, tv_huxing9);
                break;
            case R.id.tv_huxing7:
                housetype = "公寓";
                setTxt(tv_huxing7, tv_huxing1, tv_huxing2, tv_huxing3, tv_huxing4, tv_huxing5, tv_huxing6, tv_huxing8, tv_huxing9);
                break;
            case R.id.tv_huxing8:
                housetype = "复式";
                setTxt(tv_huxing8, tv_huxing1, tv_huxing2, tv_huxing3, tv_huxing4, tv_huxing5, tv_huxing6, tv_huxing7, tv_huxing9);
                break;
            case R.id.tv_huxing9:
                housetype = "别墅";
                setTxt(tv_huxing9, tv_huxing1, tv_huxing2, tv_huxing3, tv_huxing4, tv_huxing5, tv_huxing6, tv_huxing7, tv_huxing8);
                break;
            case R.id.tv_style1:
                style = "简约";
                setTxt(tv_style1, tv_style2, tv_style3, tv_style4);
                break;
            case R.id.tv_style2:
                style = "中式";
                setTxt(tv_style2, tv_style1, tv_style3, tv_style4);
                break;
            case R.id.tv_style3:
                style = "现代";
                setTxt(tv_style3, tv_style2, tv_style1, tv_style4);
                break;
            case R.id.tv_style4:
                style = "新中式";
                setTxt(tv_style4, tv_style2, tv_style3, tv_style1);
                break;
            case R.id.tv_kongjian1:
                pic_position = "客厅";
                setTxt(tv_kongjian1, tv_kongjian2, tv_kongjian3, tv_kongjian4);
                break;
            case R.id.tv_kongjian2:
                pic_position = "厨房";
                setTxt(tv_kongjian2, tv_kongjian1, tv_kongjian3, tv_kongjian4);
                break;
            case R.id.tv_kongjian3:
                pic_position = "卫生间";
                setTxt(tv_kongjian3, tv_kongjian2, tv_kongjian1, tv_kongjian4);
                break;
            case R.id.tv_kongjian4:
                pic_position = "卧室";
                setTxt(tv_kongjian4, tv_kongjian2, tv_kongjian3, tv_kongjian1);
                break;
            // Price ranges are sent as the literal strings, without the URL encoding applied to
            // the text filters.
            case R.id.tv_jiawei1:
                pic_price = "1000-5000";
                setTxt(tv_jiawei1, tv_jiawei2, tv_jiawei3);
                break;
            case R.id.tv_jiawei2:
                pic_price = "5000-8000";
                setTxt(tv_jiawei2, tv_jiawei1, tv_jiawei3);
                break;
            case R.id.tv_jiawei3:
                pic_price = "8000-1w";
                setTxt(tv_jiawei3, tv_jiawei2, tv_jiawei1);
                break;
        }
    }

    /**
     * Any other event string is ignored. Only "posted_ok" causes a reload from page 1.
     */
    @Subscribe
    public void onEvent(String event) {
        //  在使用的时候先注册广播，然后重写订阅方法
        if (event.equals("posted_ok")) {
            get_sell();
        }
    }

    /**
     * The page number last requested. get_sell resets it to 1, loadmore raises it before each
     * request, and it is passed on when an item is opened.
     */
    private int page = 1;

    /**
     * 筛选弹窗
     */

    private PopupWindow popWindow = null;
    /**
     * popView and parent are filled in initViews, while showPopwindow inflates a new panel layout
     * for each opening.
     */
    View popView;
    View parent;
    /**
     * Current window alpha, which runs between START_ALPHA and END_ALPHA while phoneBright
     * animates.
     */
    private float bgAlpha = 1f;
    private static final long DURATION = 200;
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;
    private AnimUtil animUtil;
    /**
     * Flips at the end of each phoneBright animation, so calls alternate between dimming and
     * brightening. It starts false, so the first call, made when the panel opens, dims the window.
     */
    private boolean bright = false;


    TextView tv_ok, tv_no;
    TextView tv_code, tv_code2, tv_code3;
    TextView tv_date0, tv_date1, tv_date3, tv_date6;
    TextView tv_huxing1, tv_huxing2, tv_huxing3, tv_huxing4, tv_huxing5, tv_huxing6, tv_huxing7, tv_huxing8, tv_huxing9;
    TextView tv_style1, tv_style2, tv_style3, tv_style4;
    TextView tv_kongjian1, tv_kongjian2, tv_kongjian3, tv_kongjian4;
    TextView tv_jiawei1, tv_jiawei2, tv_jiawei3;
    private EditText et_mianji;
    /**
     * Filter values sent with every list request. Each one stays "" when the user has picked no
     * option for it.
     */
    private String agent_code = "", agent_code1 = "", time = "", time2 = "", housetype = "", style = "", pic_position = "", pic_price = "", pic_mj = "";
    private RelativeLayout toobar;
    private LinearLayout ll_sell_null;

    /**
     * Clears every filter, installs a freshly inflated panel, shows it under the toolbar and wires
     * its options to processClick. Because the values are cleared here, each opening starts with
     * no filters, and closing the panel reloads with only what was picked during this opening.
     */
    private void showPopwindow() {

        agent_code = "";
        agent_code1 = "";
        time = "";
        time2 = "";
        housetype = "";
        style = "";
        pic_position = "";
        pic_price = "";
        pic_mj = "";

        /***** 装载布局资源 ***/
        View menu = LayoutInflater.from(this).inflate(R.layout.popwindow_sell, null);
        // A new content view on each opening means no option is highlighted, matching the filters
        // just cleared.
        popWindow.setContentView(menu);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//取消背景
        popWindow.setAnimationStyle(R.style.popwin_down_style);//动画效果
        popWindow.setFocusable(true);// 设置PopupWindow可获得焦点
        popWindow.setTouchable(true);// 设置PopupWindow可触摸
        popWindow.setOutsideTouchable(true);// 设置非PopupWindow区域可触摸

        //显示窗口
        popWindow.showAsDropDown(toobar, 0, 0);
        // Every way of closing the popup — OK, cancel or an outside touch — brightens the window,
        // rotates the arrow back and reloads the list with the filters as they now stand.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                phoneBright();
                img_xiala.startAnimation(animation_fan);
                get_sell();
            }
        });
        //获取控件
        tv_ok = (TextView) popWindow.getContentView().findViewById(R.id.tv_ok);
        tv_no = (TextView) popWindow.getContentView().findViewById(R.id.tv_no);
        tv_code = (TextView) popWindow.getContentView().findViewById(R.id.tv_code);
        tv_code2 = (TextView) popWindow.getContentView().findViewById(R.id.tv_code2);
        tv_code3 = (TextView) popWindow.getContentView().findViewById(R.id.tv_code3);
        tv_date0 = (TextView) popWindow.getContentView().findViewById(R.id.tv_date0);
        tv_date3 = (TextView) popWindow.getContentView().findViewById(R.id.tv_date3);
        tv_date1 = (TextView) popWindow.getContentView().findViewById(R.id.tv_date1);
        tv_date6 = (TextView) popWindow.getContentView().findViewById(R.id.tv_date6);
        tv_huxing1 = (TextView) popWindow.getContentView().findViewById(R.id.tv_huxing1);
        tv_huxing2 = (TextView) popWindow.getContentView().findViewById(R.id.tv_huxing2);
        tv_huxing3 = (TextView) popWindow.getContentView().findViewById(R.id.tv_huxing3);
        tv_huxing4 = (TextView) popWindow.getContentView().findViewById(R.id.tv_huxing4);
        tv_huxing5 = (TextView) popWindow.getContentView().findViewById(R.id.tv_huxing5);
        tv_huxing6 = (TextView) popWindow.getContentView().findViewById(R.id.tv_huxing6);
        tv_huxing7 = (TextView) popWindow.getContentView().findViewById(R.id.tv_huxing7);
        tv_huxing8 = (TextView) popWindow.getContentView().findViewById(R.id.tv_huxing8);
        tv_huxing9 = (TextView) popWindow.getContentView().findViewById(R.id.tv_huxing9);
        tv_style1 = (TextView) popWindow.getContentView().findViewById(R.id.tv_style1);
        tv_style2 = (TextView) popWindow.getContentView().findViewById(R.id.tv_style2);
        tv_style3 = (TextView) popWindow.getContentView().findViewById(R.id.tv_style3);
        tv_style4 = (TextView) popWindow.getContentView().findViewById(R.id.tv_style4);
        tv_kongjian1 = (TextView) popWindow.getContentView().findViewById(R.id.tv_kongjian1);
        tv_kongjian2 = (TextView) popWindow.getContentView().findViewById(R.id.tv_kongjian2);
        tv_kongjian3 = (TextView) popWindow.getContentView().findViewById(R.id.tv_kongjian3);
        tv_kongjian4 = (TextView) popWindow.getContentView().findViewById(R.id.tv_kongjian4);
        tv_jiawei1 = (TextView) popWindow.getContentView().findViewById(R.id.tv_jiawei1);
        tv_jiawei2 = (TextView) popWindow.getContentView().findViewById(R.id.tv_jiawei2);
        tv_jiawei3 = (TextView) popWindow.getContentView().findViewById(R.id.tv_jiawei3);
        et_mianji = (EditText) popWindow.getContentView().findViewById(R.id.et_mianji);

        //点击事件
        tv_ok.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        tv_code2.setOnClickListener(this);
        tv_code3.setOnClickListener(this);
        tv_date0.setOnClickListener(this);
        tv_date3.setOnClickListener(this);
        tv_date1.setOnClickListener(this);
        tv_date6.setOnClickListener(this);
        tv_huxing1.setOnClickListener(this);
        tv_huxing2.setOnClickListener(this);
        tv_huxing3.setOnClickListener(this);
        tv_huxing4.setOnClickListener(this);
        tv_huxing5.setOnClickListener(this);
        tv_huxing6.setOnClickListener(this);
        tv_huxing7.setOnClickListener(this);
        tv_huxing8.setOnClickListener(this);
        tv_huxing9.setOnClickListener(this);
        tv_style1.setOnClickListener(this);
        tv_style2.setOnClickListener(this);
        tv_style3.setOnClickListener(this);
        tv_style4.setOnClickListener(this);
        tv_kongjian1.setOnClickListener(this);
        tv_kongjian2.setOnClickListener(this);
        tv_kongjian3.setOnClickListener(this);
        tv_kongjian4.setOnClickListener(this);
        tv_jiawei1.setOnClickListener(this);
        tv_jiawei2.setOnClickListener(this);
        tv_jiawei3.setOnClickListener(this);
    }

    /**
     * Animates a progress value from 0.7 to 1 over 200 ms. When bright is false the alpha is 1.7
     * minus progress, so it runs from 1.0 down to 0.7 (dimming). When bright is true the alpha
     * equals progress and runs from 0.7 up to 1.0. For example, progress 0.8 gives 0.9 while
     * dimming and 0.8 while brightening.
     */
    private void phoneBright() {
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    /**
     * Applies the alpha to the activity's window attributes and sets the dim-behind flag, so the
     * window behind the panel fades.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    /**
     * Gives the first view the selected look (white text on the chosen background) and resets
     * every other view passed in to black text on the unchosen background. Callers pass all other
     * options of the same group so that only one option looks selected.
     */
    private void setTxt(TextView tv1, TextView... tv2) {
        tv1.setTextColor(Color.WHITE);
        tv1.setBackgroundResource(R.drawable.sellselect_bg_ok);
        for (int i = 0; i < tv2.length; i++) {
            tv2[i].setTextColor(Color.BLACK);
            tv2[i].setBackgroundResource(R.drawable.sellselect_bg_no);
        }
    }

    private PreUtils preUtils;

    /**
     * Full reload. The page counter returns to 1, the response replaces sellModel, and a new
     * adapter and layout manager are set, which also clears any open item menu. Both the success
     * and error paths dismiss the dialog and end the pull-down refresh.
     */
    private void get_sell() {
        page = 1;
        tipDialog.show();
        OkGo.<String>post(Api.PICTURE_SELL_API)
                .params("brand_code", preUtils.getParam(PictureSellActivity.this, "BRAND_NAME", "").toString())
                .params("page", page)
                .params("agent_code", agent_code)
                .params("agent_code1", agent_code1)
                .params("day", time)
                .params("month", time2)
                .params("housetype", CharToolsUtil.Utf8URLencode(housetype))
                .params("style", CharToolsUtil.Utf8URLencode(style))
                .params("pic_position", CharToolsUtil.Utf8URLencode(pic_position))
                .params("pic_price", pic_price)
                .params("pic_mj", pic_mj)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        gson = new Gson();
                        sellModel = gson.fromJson(response.body(), SellModel.class);
                        // The adapter is built over sellModel.getRows(), the same rows that
                        // loadmore later appends to.
                        adpter = new RecyclerAdpter(sellModel.getRows());
                        rc_picture_sell.setAdapter(adpter);
                        gridLayoutManager = new GridLayoutManager(PictureSellActivity.this, 1);
                        rc_picture_sell.setLayoutManager(gridLayoutManager);
                        Log.i("chuishen", "onSuccess: " + sellModel.getRows().size());
                        //判断没有数据时显示
                        if (sellModel.getRows().size() < 1) {
                            ll_sell_null.setVisibility(View.VISIBLE);
                        } else {
                            ll_sell_null.setVisibility(View.GONE);
                        }
                        //访问完成后，恢复完成状态
                        refresh.finishRefresh();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        refresh.finishRefresh();
                    }
                });
    }

    /**
     * Requests the page after the current one with the same filters and adds its rows to the end
     * of sellModel's rows. An empty page only shows the "no more" toast, and the loader is
     * finished in both cases.
     */
    private void loadmore() {
        page++;
        OkGo.<String>post(Api.PICTURE_SELL_API)
                .params("brand_code", preUtils.getParam(PictureSellActivity.this, "BRAND_NAME", "").toString())
                .params("page", page)
                .params("agent_code", agent_code)
                .params("agent_code1", agent_code1)
                .params("day", time)
                .params("month", time2)
                .params("housetype", CharToolsUtil.Utf8URLencode(housetype))
                .params("style", CharToolsUtil.Utf8URLencode(style))
                .params("pic_position", CharToolsUtil.Utf8URLencode(pic_position))
                .params("pic_price", pic_price)
                .params("pic_mj", pic_mj)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        sellmoreModel = gson.fromJson(response.body(), SellModel.class);
                        // Rows are added one by one to the list the adapter was built from, so a
                        // single notifyDataSetChanged shows them all.
                        if (sellmoreModel.getRows().size() != 0) {
                            for (int i = 0; i < sellmoreModel.getRows().size(); i++) {
                                sellModel.getRows().add(sellmoreModel.getRows().get(i));
                            }
                            adpter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(PictureSellActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                        }
                        //访问完成后，恢复完成状态
                        refresh.finishLoadMore();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Steps the counter back after a failure, so the next pull-up asks for the
                        // same page again.
                        page--;
                        refresh.finishLoadMore();
                    }
                });
    }

    /**
     * 列表适配器
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Adapter position whose action menu is open. -1 means no row's menu is open.
         */
        private int selPosition = -1;
        private List<SellModel.Rows> mlist;

        public RecyclerAdpter(List<SellModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the layout's root parameters are not applied against
            // the RecyclerView.
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_picture_sell, null));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // setItem must run before refreshView, because refreshView reads the row that setItem
            // stores.
            holder.setItem(mlist.get(position));
            holder.refreshView();

            // The listeners below capture the position from this bind. Calls to
            // notifyDataSetChanged rebind the rows, so the captured values are refreshed after
            // rows are added or removed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent();
                    intent.setClass(PictureSellActivity.this, ImaVIdeo_listActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("position", position);
                    // Passes the activity's current page counter, which is the last page loaded
                    // and not necessarily the page this row came from.
                    bundle.putInt("page", page);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });


            //被选中的条目显示操作菜单
            if (selPosition == position) {
                holder.img_menu.setVisibility(View.GONE);
                holder.rl_menu.setVisibility(View.VISIBLE);
            } else {
                holder.img_menu.setVisibility(View.VISIBLE);
                holder.rl_menu.setVisibility(View.GONE);
            }

            holder.img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //记录当前被选的position
                    setItemSel(position);
                }
            });
            //删除
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  show_delete(position);
                }
            });

        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * 传值position
         */
        public void setItemSel(int selposition) {
            selPosition = selposition;
            notifyDataSetChanged();
        }

        /**
         * Removes the row from the shared list, animates its removal, and then rebinds all rows so
         * that the positions captured by the click listeners match the shortened list.
         */
        public void removeData(int position) {
            mlist.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Binds one post row. The listeners set in the constructor read mModel when they are clicked,
     * so they act on whichever row was bound most recently.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_bg, img_menu, img_delete, img_redact,img_gouwu;
        private TextView tv_miaoshu, tv_name, tv_time;
        private SellModel.Rows mModel;
        private RelativeLayout rl_menu, rl_img;

        public ViewHolder(View itemView) {
            super(itemView);
            img_bg = (ImageView) itemView.findViewById(R.id.img_bg);
            tv_miaoshu = (TextView) itemView.findViewById(R.id.tv_miaoshu);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            rl_img = (RelativeLayout) itemView.findViewById(R.id.rl_img);
            img_menu = (ImageView) itemView.findViewById(R.id.img_menu);
            img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
            rl_menu = (RelativeLayout) itemView.findViewById(R.id.rl_menu);
            img_redact = (ImageView) itemView.findViewById(R.id.img_redact);
            img_gouwu = (ImageView) itemView.findViewById(R.id.img_gouwu);
            // Opens the linking screen for this post, passing its pic_id under "imgid".
            img_gouwu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent();
                    intent.setClass(PictureSellActivity.this, ImgRelevancyActivity.class);
                    bundle = new Bundle();
                    bundle.putString("imgid",mModel.getPic_id());
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
            // Tapping the open menu hides it in this view only and leaves selPosition unchanged,
            // so the menu shows again if this row is rebound while it is still selected.
            rl_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_menu.setVisibility(View.GONE);
                    img_menu.setVisibility(View.VISIBLE);
                }
            });
            // Opens the text editing screen for this post, passing its pic_id under "imgid".
            img_redact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent();
                    intent.setClass(PictureSellActivity.this, PostedTextActivity.class);
                    bundle = new Bundle();
                    bundle.putString("imgid",mModel.getPic_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        void setItem(SellModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            // The text after the last dot of full_path decides the media type. For example,
            // "a/b.c.mp4" splits into ["a/b", "c", "mp4"], so short_path is loaded and not the
            // full file. Only the non-mp4 branch sets rl_img visible.
            String[] aa = mModel.getFull_path().split("\\.");
            if (aa[aa.length - 1].equals("mp4")) {
                Glide.with(PictureSellActivity.this)
                        .load(mModel.getShort_path())
                        .into(img_bg);
            } else {
                rl_img.setVisibility(View.VISIBLE);
                Glide.with(PictureSellActivity.this)
                        .load(mModel.getFull_path())
                        .into(img_bg);
            }
            tv_miaoshu.setText(mModel.getPic_name());
            tv_name.setText("@" + mModel.getAgent_name());
            tv_time.setText(mModel.getAdd_time());
        }
    }

    /**
     * 删除
     * @param position
     */
    private void show_delete(int position) {
        final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(PictureSellActivity.this);
        rxDialogSureCancel.getTitleView().setBackgroundResource(R.mipmap.img_type_tuichu);
        rxDialogSureCancel.getCancelView().setText("确定");
        rxDialogSureCancel.getSureView().setText("取消");
        rxDialogSureCancel.getContentView().setText("您确定要删除吗?");
        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent before the dialog closes. Its result arrives later
                // through delete's callback.
                delete(position);
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.show();
    }
    /**
     * Sends the row's pic_id to the delete API. Only a result of "ok" removes the row locally and
     * clears the open menu. Any other result, or a network error, leaves the list as it was and
     * shows a toast.
     */
    private void delete(int pos) {
        tipDialog.show();
        OkGo.<String>post(Api.DELETE_SELL_API)
            .params("action", "delete")
            .params("pic_id", sellModel.getRows().get(pos).getPic_id())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        gson = new Gson();
                        returnModel = gson.fromJson(response.body(),Return.class);
                        if (returnModel.getResult().equals("ok")){
                            adpter.removeData(pos);
                            // Deleting the row whose menu was open shifts later rows up. Clearing
                            // the selection keeps the menu from opening on the row that now takes
                            // that position.
                            adpter.setItemSel(-1);
                        }else {
                            Toast.makeText(PictureSellActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(PictureSellActivity.this,"网络连接异常",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
