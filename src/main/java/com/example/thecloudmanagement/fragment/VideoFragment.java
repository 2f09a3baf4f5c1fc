/*
 * Shows a paged, filterable list of posted pictures and videos from Api.PICTURE_SELL_API, and lets
 * the user open, edit, link and delete entries. get_sell reloads page 1 and builds a fresh
 * adapter, while loadmore fetches the next page and appends its rows. Both requests send the
 * filter fields that onClick fills in from a drop-down PopupWindow. Opening that popup dims the
 * activity window through phoneBright and rotates the arrow icon, and dismissing it reverses both.
 * Pull-to-refresh, the popup's confirm button and a "posted_ok" string on the EventBus all reload
 * the list. Deleting asks for confirmation first and then calls Api.DELETE_SELL_API.
 */
package com.example.thecloudmanagement.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.example.thecloudmanagement.activity.ImaVIdeo_listActivity;
import com.example.thecloudmanagement.activity.ImgRelevancyActivity;
import com.example.thecloudmanagement.activity.PostedImagActivity;
import com.example.thecloudmanagement.activity.PostedTextActivity;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.model.SellModel;
import com.example.thecloudmanagement.utils.AnimUtil;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the one click listener for the toolbar views and for every button in the filter popup,
 * so onClick dispatches by view id across both layouts.
 */
public class VideoFragment extends Fragment implements View.OnClickListener {

    private RecyclerView rc_picture_sell;
    private ImageView tob_menu, back;
    private LinearLayout ll_menu;
    private ImageView img_xiala;
    private SmartRefreshLayout refresh;
    private Gson gson;
    /**
     * sellModel holds page 1 plus every row that loadmore appends, and delete indexes into it by
     * position; sellmoreModel holds only the latest load-more reply.
     */
    private SellModel sellModel,sellmoreModel;
    private String[] urls;
    private LinearLayout ll_sell_null;
    /**
     * animation turns the arrow when the popup opens, and animation_fan turns it back when the
     * popup is dismissed.
     */
    Animation animation,animation_fan;
    private RecyclerAdpter adpter;
    private GridLayoutManager gridLayoutManager;
    private RelativeLayout toobar;
    /**
     * Number of the last page requested; get_sell resets it to 1 and loadmore raises it before
     * sending.
     */
    private int page = 1;
    QMUITipDialog tipDialog;
    private PreUtils preUtils;
    /**
     * Filter values sent with every list request, where an empty string leaves that filter blank.
     * They live on the fragment rather than in the popup, so a choice survives closing the popup
     * and the fresh layout it gets next time.
     */
    private String agent_code = "", agent_code1 = "", time = "", time2 = "", housetype = "", style = "";
    private String pic_position = "", pic_price = "", pic_mj = "";
    /**
     * Shared by the row click handlers, each of which replaces both before starting an activity.
     */
    private Intent intent;
    private Bundle bundle;


    TextView tv_code, tv_code2, tv_code3, tv_date0, tv_date3, tv_date1, tv_date6, tv_huxing1, tv_huxing2, tv_huxing3;
    TextView tv_huxing4, tv_huxing5, tv_huxing6, tv_huxing7, tv_huxing8, tv_huxing9, tv_style1, tv_style2, tv_style3;
    TextView tv_style4, tv_kongjian1, tv_kongjian2, tv_kongjian3, tv_kongjian4, tv_jiawei1, tv_jiawei2, tv_jiawei3;

    TextView tv_ok, tv_no;
    private EditText et_mianji;

    View parent, popView, view;
    private AnimUtil animUtil;
    /**
     * The popup fade runs between window alpha 0.7 and 1 over 200 ms.
     */
    private final static float START_ALPHA = 0.7f;
    private final static float END_ALPHA = 1f;
    private final static long DURATION = 200L;
    private PopupWindow popWindow = null;
    private float bgAlpha = 1f;
    /**
     * Tells phoneBright which way the next fade goes: false dims, true brightens. It flips at the
     * end of each fade.
     */
    private boolean bright = false;
    /**
     * Parsed reply of the latest delete request.
     */
    private Return aReturn;

    public VideoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views, wires pull-to-refresh and loads page 1 straight away.
        view = inflater.inflate(R.layout.fragment_video, container, false);
        // The guard skips a second register when the view is created again for the same fragment
        // instance, because EventBus rejects registering a subscriber twice. onDestroy undoes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rc_picture_sell = (RecyclerView) view.findViewById(R.id.rc_picture_sell);
        tob_menu = (ImageView) view.findViewById(R.id.tob_menu);
        back = (ImageView) view.findViewById(R.id.back);
        ll_menu = (LinearLayout) view.findViewById(R.id.ll_menu);
        img_xiala = (ImageView) view.findViewById(R.id.img_xiala);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        toobar = (RelativeLayout) view.findViewById(R.id.sell_toobar);
        ll_sell_null = (LinearLayout) view.findViewById(R.id.ll_sell_null);
        rc_picture_sell.setNestedScrollingEnabled(false);

        // The toolbar menu icon becomes the entry point to PostedImagActivity (see onClick).
        tob_menu.setImageResource(R.mipmap.posted_release);
        parent = ((ViewGroup) view.findViewById(R.id.sell_toobar)).getChildAt(0);
        popView = View.inflate(getActivity(), R.layout.popwindow_sell, null);
        // Pulling down reloads from page 1; pulling up appends the next page.
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                get_sell();
            }
        });
        // One PopupWindow is kept for the fragment's life, and showPopwindow gives it new content
        // each time it opens.
        popWindow = new PopupWindow(getActivity());
        animUtil = new AnimUtil();
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        // fillAfter keeps the arrow in its rotated pose after the animation ends, until
        // animation_fan turns it back.
        animation.setFillAfter(true);
        animation_fan = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_fan);
        animation_fan.setFillAfter(true);
        // One loading dialog is reused by get_sell and delete; loadmore relies on the refresh
        // footer instead.
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载列表...")
                .create();
        get_sell();

        tob_menu.setOnClickListener(this);
        back.setOnClickListener(this);
        ll_menu.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the filter. The first phoneBright after the fragment is created dims the
            // window, because bright starts false.
            case R.id.ll_menu:
                showPopwindow();
                phoneBright();
                img_xiala.startAnimation(animation);
                break;
            // Starts PostedImagActivity; this list reloads only if a "posted_ok" string later
            // arrives on the EventBus.
            case R.id.tob_menu:
                startActivity(new Intent(getActivity(), PostedImagActivity.class));
                break;
            // The three source buttons form one choice. The first clears both codes, the second
            // puts the stored shopid in agent_code, and the third puts it in agent_code1, so at
            // most one of the two is ever set.
            case R.id.tv_code:
                agent_code = "";
                agent_code1 = "";
                setTxt(tv_code, tv_code2, tv_code3);
                break;
            case R.id.tv_code2:
                agent_code = preUtils.getParam(getActivity(), "shopid", "").toString();
                agent_code1 = "";
                setTxt(tv_code2, tv_code, tv_code3);
                break;
            case R.id.tv_code3:
                agent_code = "";
                agent_code1 = preUtils.getParam(getActivity(), "shopid", "").toString();
                setTxt(tv_code3, tv_code, tv_code2);
                break;
            case R.id.tv_date0:
                // The 0 and 3 buttons set the day value and clear the month value. The 1 and 6
                // buttons set the month value and clear the day value.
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
            // Each house-type button sets one value and restyles all nine buttons so only the
            // pressed one is highlighted. Once set, housetype only changes to another of these
            // nine values, and the style, room and price groups below work the same way.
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
            // Price ranges are sent as these literal strings without URL encoding, unlike house
            // type, style and room.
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
            // The area box is read only on confirm, and trimmed. Dismissing fires the popup's
            // dismiss listener, which brightens the window and turns the arrow back, and then the
            // list reloads from page 1 with all current filters.
            case R.id.tv_ok:
                pic_mj = et_mianji.getText().toString().trim();
                popWindow.dismiss();
                get_sell();
                break;
            // Closing without confirming does not roll back choices made in the popup. They stay
            // in the fields and apply to the next get_sell, such as a pull-to-refresh, but pic_mj
            // keeps its earlier value.
            case R.id.tv_no:
                popWindow.dismiss();
                break;
            default:
                break;


        }
    }

    /**
     * Receives plain String events from the EventBus. Only "posted_ok" reloads the list; any other
     * string is ignored.
     */
    @Subscribe
    public void onEvent(String string) {
        if (string.equals("posted_ok")) {
            get_sell();
        }
    }


    /**
     * Inflates a fresh popwindow_sell layout each time the popup opens. The buttons therefore show
     * their default look and the area box is empty, even though the filter fields keep earlier
     * values. The new views are then looked up and wired to this fragment's onClick.
     */
    private void showPopwindow() {
        popWindow.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_sell, null));
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background, together with outside touch, lets a tap outside the popup
        // dismiss it.
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setAnimationStyle(R.style.popwin_down_style);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        //以某个控件的x和y的偏移量位置开始定位绘制pop
        popWindow.showAsDropDown(toobar, 0, 0);
        // Although it is set after showing, this listener still runs on every dismissal: confirm,
        // cancel or a tap outside.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                phoneBright();
                img_xiala.startAnimation(animation_fan);
            }
        });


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
     * Runs one 200 ms fade whose direction depends on bright. With bright false, progress goes
     * from 0.7 to 1 and alpha is 1.7 − progress, so the window goes from 1.0 to 0.7 (dim). The end
     * listener then sets bright to true, and the next call uses alpha = progress, going from 0.7
     * back to 1.0. Opening and dismissing must therefore alternate to keep the direction in step.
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
     * Sets the alpha of the whole activity window, not just this fragment, and adds
     * FLAG_DIM_BEHIND. It dereferences getActivity(), so the fragment must be attached.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Marks tv as the chosen option (white text on sellselect_bg_ok) and resets each view in views
     * to black on sellselect_bg_no. Callers pass the rest of the same group, so the group shows
     * exactly one choice.
     */
    private void setTxt(TextView tv, TextView... views) {
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundResource(R.drawable.sellselect_bg_ok);
        for (int i = 0; i < views.length; i++) {
            views[i].setTextColor(Color.BLACK);
            views[i].setBackgroundResource(R.drawable.sellselect_bg_no);
        }
    }

    /**
     * Reloads from page 1 with the current filters. On success it replaces the adapter and layout
     * manager outright, which drops any open row menu, and shows ll_sell_null when the page has no
     * rows. Both outcomes end the refresh animation, and on error the old list stays as it was.
     */
    private void get_sell() {
        page = 1;
        tipDialog.show();
        // housetype, style and pic_position go through CharToolsUtil.Utf8URLencode before sending;
        // the other values are sent as they are.
        OkGo.<String>post(Api.PICTURE_SELL_API)
                .params("brand_code", preUtils.getParam(getActivity(), "BRAND_NAME", "").toString())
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
                        adpter = new RecyclerAdpter(sellModel.getRows());
                        rc_picture_sell.setAdapter(adpter);
                        // A single column, so the grid lays out as a plain vertical list.
                        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                        rc_picture_sell.setLayoutManager(gridLayoutManager);
                        if (sellModel.getRows().size() < 1) {
                            ll_sell_null.setVisibility(View.VISIBLE);
                        } else {
                            ll_sell_null.setVisibility(View.GONE);
                        }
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
     * Fetches the next page with the same filters, appends its rows through sellModel.getRows()
     * (the call that supplied the adapter's list in get_sell) and then redraws. It reads sellModel
     * and adpter, so get_sell must have succeeded first. For example, after page 2 has loaded, a
     * pull-up sends page=3; an empty reply shows the no-more toast and leaves page at 3.
     */
    private void loadmore() {
        // The page number goes up before the request and stays up whether the result has rows or
        // not. A failed request takes it back down.
        page = page + 1;
        OkGo.<String>post(Api.PICTURE_SELL_API)
                .params("brand_code", preUtils.getParam(getActivity(), "BRAND_NAME", "").toString())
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
                        // Rows are appended one at a time in server order, and an empty page is
                        // taken as the end of the list.
                        if (sellmoreModel.getRows().size() != 0) {
                            for (int i = 0; i < sellmoreModel.getRows().size(); i++) {
                                sellModel.getRows().add(sellmoreModel.getRows().get(i));
                            }
                            adpter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                        }
                        refresh.finishLoadMore();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        page = page - 1;
                        refresh.finishLoadMore();
                    }
                });
    }


    /**
     * Holds one row's views. setItem must run before refreshView, which reads mModel. The
     * listeners set up in the constructor read mModel when clicked, so they act on whichever row
     * the holder was last bound to.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_bg;
        private TextView tv_miaoshu;
        private TextView tv_name;
        private TextView tv_time;
        private RelativeLayout rl_img;
        private SellModel.Rows mModel;
        private ImageView img_menu;
        private ImageView img_delete;
        private RelativeLayout rl_menu;
        private ImageView img_redact;
        private ImageView img_gouwu;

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


            // Opens ImgRelevancyActivity with this row's pic_id under the key imgid.
            img_gouwu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent();
                    intent.setClass(getActivity(), ImgRelevancyActivity.class);
                    bundle = new Bundle();
                    bundle.putString("imgid", mModel.getPic_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // Hides the menu area and shows the icon again for this holder only. The adapter's
            // selPosition is unchanged, so the next full rebind restores whatever selPosition
            // says.
            rl_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_menu.setVisibility(View.GONE);
                    img_menu.setVisibility(View.VISIBLE);
                }
            });
            // Opens PostedTextActivity for the same pic_id under the same imgid key.
            img_redact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent();
                    intent.setClass(getActivity(), PostedTextActivity.class);
                    bundle = new Bundle();
                    bundle.putString("imgid", mModel.getPic_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }


        void setItem(SellModel.Rows model) {
            this.mModel = model;
        }

        /**
         * Chooses the image by the text after the last dot of full_path. "a/b.mp4" splits into
         * ["a/b", "mp4"] and loads short_path, while "a/b.jpg" ends in "jpg", so rl_img is shown
         * and full_path is loaded. A path with no dot gives a one-element array holding the whole
         * path. The match is case-sensitive, so "MP4" takes the image branch.
         */
        void refreshView() {
            String[] aa = mModel.getFull_path().split("\\.");
            if (aa[aa.length - 1].equals("mp4")) {
             Glide.with(getActivity()).load(mModel.getShort_path()).into(img_bg);
            } else {
                rl_img.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(mModel.getFull_path()).into(img_bg);
            }

            tv_miaoshu.setText(mModel.getPic_name());
            // The agent name is shown with a leading @.
            tv_name.setText("@" + mModel.getAgent_name());
            tv_time.setText(mModel.getAdd_time());
        }
    }

    /**
     * Binds rows from the list it was given without copying it, so removeData's removals, and any
     * rows added to that same list, change what it shows. selPosition marks the one row whose
     * action menu is open, or -1 for none.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {

        private List<SellModel.Rows> mlist;
        private int selPosition = -1;

        public RecyclerAdpter(List<SellModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_picture_sell, null));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent();
                    intent.setClass(getActivity(), ImaVIdeo_listActivity.class);
                    bundle = new Bundle();
                    // Sends the absolute position; the list screen splits it into a 20-row page
                    // and an index within it.
                    bundle.putInt("position", position);
                    // page is the last page loaded so far, not necessarily the page this row came
                    // from.
                    bundle.putInt("page", page);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // Rebinding keeps a single menu open: only the row at selPosition shows rl_menu, and
            // every other row shows img_menu.
            if (selPosition == position) {
                holder.img_menu.setVisibility(View.GONE);
                holder.rl_menu.setVisibility(View.VISIBLE);
            } else {
                holder.img_menu.setVisibility(View.VISIBLE);
                holder.rl_menu.setVisibility(View.GONE);
            }

            holder.img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setItemSel(position);
                }
            });


            // Delete goes through a confirmation dialog first, using the position captured at bind
            // time.
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    show_delete(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * Redraws every row so the previously open menu closes; passing -1 closes them all.
         */
        public void setItemSel(int pos) {
            selPosition = pos;
            notifyDataSetChanged();
        }

        /**
         * notifyItemRemoved animates the removal, and the full notifyDataSetChanged that follows
         * rebinds the rows below so their captured positions shift down by one. For example, after
         * position 2 is removed, the old row 3 is rebound as position 2.
         */
        public void removeData(int position) {
            mlist.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a yes/no dialog in which the view from getCancelView carries the confirm label and
     * runs delete, while getSureView carries the cancel label and only closes the dialog.
     */
    private void show_delete(final int position) {
        final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(getActivity());
        rxDialogSureCancel.getTitleView().setBackgroundResource(R.mipmap.img_type_tuichu);
        rxDialogSureCancel.getCancelView().setText("确定");
        rxDialogSureCancel.getSureView().setText("取消");
        rxDialogSureCancel.getContentView().setText("您确定要删除吗?");
        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete(position);
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.show();
    }

    /**
     * Posts a delete for the pic_id at position in sellModel's rows and removes that row from the
     * adapter only when the reply's result is "ok". On any other result or a network error the row
     * stays and a toast explains why. Both paths close the loading dialog, and after a removal
     * setItemSel(-1) closes the open menu.
     */
    private void delete(final int position) {
        tipDialog.show();
        OkGo.<String>post(Api.DELETE_SELL_API)
                .params("action", "delete")
                .params("pic_id", sellModel.getRows().get(position).getPic_id())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        gson = new Gson();
                        aReturn = gson.fromJson(response.body(), Return.class);
                        if (aReturn.getResult().equals("ok")) {
                            adpter.removeData(position);
                            adpter.setItemSel(-1);
                        } else {
                            Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Pairs with the registration in onCreateView. It runs once per fragment instance, while
     * onCreateView may run several times.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
