/*
 * Shows two server-backed lists in one screen, picked by a two-tab bar, with a drop-down filter
 * popup and EventBus-triggered reloads. Each list has a first-page loader that rebuilds its
 * adapter and a load-more method that appends the next page into the same row list. Both share the
 * filter state date1, date2 and name, which the popup edits and OK applies to whichever tab
 * tab_index marks. tab_index also decides which list the pull-to-refresh, load-more and event
 * reloads act on. Opening and closing the popup toggles ispop and runs a dim or brighten animation
 * on the window.
 */
package com.example.thecloudmanagement.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.ShouhouModel;
import com.example.thecloudmanagement.model.User_Dp;
import com.example.thecloudmanagement.model.WeixiuModel;
import com.example.thecloudmanagement.utils.AnimUtil;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.Tex_chuandi;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.RxDataTool;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives its own tab events; onTabSelected is what loads each list the first time its tab is
 * shown.
 */
public class ShouhouActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    private TabLayout tab_bar;
    /**
     * Order matters: index 0 becomes tab position 0, and that is the value tab_index is compared
     * against everywhere.
     */
    private String[] tab_item = new String[]{"售后申请", "维修记录"};
    private ImageView tob_menu;
    private RecyclerView rc_order;
    private TextView tv_add;
    private RelativeLayout toobar;
    private TextView tv_heji;
    private ImageView back;
    private ShouhouModel shouhouModel = null;
    private WeixiuModel weixiuModel = null;
    private SmartRefreshLayout refresh;
    private LinearLayout ll_menu;
    private RecyclerView rc_yixiang;
    private ImageView img_xiala;
    /**
     * Created once in initData and reused; showPopwindow replaces its content each time it opens,
     * so the popup views found there belong to the latest opening.
     */
    private PopupWindow popWindow = null;
    private TextView tv_ok;
    private TextView tv_no;
    private AnimUtil animUtil;
    /**
     * Window alpha set on each animation step by phoneBright; it starts at 1 (undimmed).
     */
    private float bgAlpha = 1f;
    /**
     * Direction flag for phoneBright: false means the next run dims, and it is flipped only when a
     * run ends.
     */
    private boolean bright = false;
    private static final long DURATION = 200;
    private static final float START_ALPHA = 0.5f;
    private static final float END_ALPHA = 1f;
    Animation animation;
    Animation animation_fan;
    private RecyclerView rc_weixiu;

    private User_Dp userDp;
    private twoRecyclerAdpter twoadpter;
    private GridLayoutManager gridLayoutManager2;
    private Gson gson;
    private Intent intent;
    private Bundle bundle;
    private QMUITipDialog tipDialog;
    private PreUtils preUtils;
    private RecyclerAdpter adpter;
    private GridLayoutManager gridLayoutManager;
    /**
     * 0 or 1, copied from the selected tab's position; refresh, load-more, OK and the "shouhou"
     * event all branch on it.
     */
    private int tab_index;
    /**
     * Filter value sent as "ywy" on tab 0 and "ywy_tel" on tab 1; it is set by a tap in the popup
     * list and cleared to "" each time ll_menu is tapped.
     */
    private String name = "";
    /**
     * Last page requested for the tab 0 list; wxpage plays the same role for tab 1.
     */
    private int page = 1;
    private int wxpage = 1;
    /**
     * Search text captured by the last first-page load, so later load-mores send the same text
     * even if Tex_chuandi.shouhou has changed since.
     */
    private String keyword = "";
    private String wxkeyword = "";
    DecimalFormat df = new DecimalFormat("#0.00");
    private WeixiuModel weixiu;
    private ShouhouModel shouhou;
    private GridLayoutManager wxgridLayoutManager;
    private wxRecyclerAdpter wxadpter;
    TextView tv_date1;
    TextView tv_date2;
    /**
     * Date range strings in TimeUtils.gettime format; they go into both lists' requests and are
     * parsed back by TimeUtils.getdate to preset the pickers.
     */
    private String date1;
    private String date2;
    private TimePickerView pvTime_date;
    private TimePickerView pvTime_time;
    /**
     * 0 while the popup is closed, 1 while open: ll_menu increments it when opening and onDismiss
     * decrements it, so every path that closes the popup resets it.
     */
    private int ispop = 0;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_shouhou);
        // Registered here and unregistered in onDestroy, so onEvent only runs while the screen
        // exists.
        EventBus.getDefault().register(this);
        tab_bar = (TabLayout) findView(R.id.tab_bar);
        tob_menu = (ImageView) findView(R.id.tob_menu);
        rc_order = (RecyclerView) findView(R.id.rc_order);
        tv_add = (TextView) findView(R.id.tv_add);
        tv_heji = (TextView) findView(R.id.tv_heji);
        back = (ImageView) findView(R.id.back);
        refresh = (SmartRefreshLayout) findView(R.id.refresh);
        toobar = (RelativeLayout) findView(R.id.toobar);
        ll_menu = (LinearLayout) findView(R.id.ll_menu);
        img_xiala = (ImageView) findView(R.id.img_xiala);
        rc_weixiu = (RecyclerView) findView(R.id.rc_weixiu);
        back.setVisibility(View.VISIBLE);
        tob_menu.setImageResource(R.mipmap.img_search_baise);
        tipDialog = new QMUITipDialog.Builder(getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("正在加载数据...").create();
        tab_bar.addOnTabSelectedListener(this);
        // Both gestures go to the list of the current tab: refresh reloads page 1, load-more asks
        // for the next page.
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (tab_index == 0) {
                    moreDingdan();
                } else {
                    moreweixiu();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (tab_index == 0) {
                    getDingdan();
                }else {
                    getweixiu();
                }

            }
        });
    }
    @Override
    public void initData() {
        // Default range used until the user picks dates; the same strings are shown in the popup's
        // date fields.
        date1 = TimeUtils.getDateAfter(-30);
        date2 = TimeUtils.getNowTime();
        popWindow = new PopupWindow(this);
        animUtil = new AnimUtil();
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        animation.setFillAfter(true);
        animation_fan = AnimationUtils.loadAnimation(this, R.anim.rotate_fan);
        animation_fan.setFillAfter(true);
        for (int i = 0; i < tab_item.length; i++) {
            tab_bar.addTab(tab_bar.newTab().setText(tab_item[i]));
        }
        // Both pickers are built up front so that the dismiss calls in onDismiss and tv_no have an
        // object to act on even if no date was ever tapped. setType shows year, month and day
        // only, with hour, minute and second hidden.
        pvTime_date = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_date1.setText(TimeUtils.gettime(date));
                date1 = TimeUtils.gettime(date);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .build();
        pvTime_time = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_date2.setText(TimeUtils.gettime(date));
                date2 = TimeUtils.gettime(date);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .build();
    }

    @Override
    public void initListener() {
        setOnclick(tv_add);
        setOnclick(back);
        setOnclick(ll_menu);
        setOnclick(tob_menu);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_menu:
                // Runs on both open and close, so a salesperson picked before closing with ll_menu
                // is dropped.
                name = "";
                // With ispop at 1, this dismisses the popup instead, and the dismiss listener
                // brightens the window and turns the arrow back.
                if (ispop == 0) {
                    showPopwindow();
                    phoneBright();
                    img_xiala.startAnimation(animation);
                    ispop++;
                } else {
                    popWindow.dismiss();
                }
                break;
            case R.id.tob_menu:
                // Hands the search over to OrderSearchActivity with type "shouhou"; results come
                // back here only through onEvent.
                intent = new Intent();
                intent.setClass(this,OrderSearchActivity.class);
                bundle = new Bundle();
                bundle.putString("type","shouhou");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_add:
                intent = new Intent();
                intent.setClass(this,AddOrderActivity.class);
                bundle = new Bundle();
                bundle.putInt("type",1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // The date fields live in the popup; their clicks arrive here because showPopwindow
            // sets this activity as their listener.
            case R.id.tv_date1:
                // Closes the other picker first so only one is on screen, then rebuilds this one
                // with setDate so it opens on the date already chosen.
                pvTime_time.dismiss();
                pvTime_date = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_date1.setText(TimeUtils.gettime(date));
                        date1 = TimeUtils.gettime(date);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .isDialog(false)
                        .setDate(TimeUtils.getdate(date1))
                        .build();
                pvTime_date.show();
                break;
            case R.id.tv_date2:
                pvTime_date.dismiss();
                pvTime_time = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_date2.setText(TimeUtils.gettime(date));
                        date2 = TimeUtils.gettime(date);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .isDialog(false)
                        .setDate(TimeUtils.getdate(date2))
                        .build();
                pvTime_time.show();
                break;
            // Closes without reloading; dates picked in a picker have already been written to
            // date1/date2, so they still apply to the next load.
            case R.id.tv_no:
                pvTime_date.dismiss();
                pvTime_time.dismiss();
                popWindow.dismiss();
                break;
            case R.id.tv_ok:
                // Confirming reloads the visible list with the chosen dates and salesperson,
                // then closes the popup. Dismissing runs onDismiss, which restores brightness and
                // resets ispop.
                if (tab_index == 0) {
                    getDingdan();
                } else {
                    getweixiu();
                }
                popWindow.dismiss();
                break;
        }

    }
    /**
     * Twenty local avatar images; the row holders index into it with a random number from 0 to 19.
     */
    public static Integer[] TEST_DATAS = new Integer[]{R.mipmap.avatar_sample1, R.mipmap.avatar_sample2,
            R.mipmap.avatar_sample3, R.mipmap.avatar_sample4,
            R.mipmap.avatar_sample5, R.mipmap.avatar_sample6,
            R.mipmap.avatar_sample7, R.mipmap.avatar_sample8,
            R.mipmap.avatar_sample9, R.mipmap.avatar_sample10,
            R.mipmap.avatar_sample11, R.mipmap.avatar_sample12,
            R.mipmap.avatar_sample13, R.mipmap.avatar_sample14,
            R.mipmap.avatar_sample15, R.mipmap.avatar_sample16,
            R.mipmap.avatar_sample17, R.mipmap.avatar_sample18,
            R.mipmap.avatar_sample19, R.mipmap.avatar_sample20};
    private int num;
    RequestOptions options = new RequestOptions();
    private int min = 0;
    private int max = 20;
    private Random random = new Random();
    /**
     * EventBus subscriber for plain String events: "shouhou" reloads the tab now shown, "baoxiu"
     * always reloads the tab 0 list.
     */
    @Subscribe
    public void onEvent(String s) {
        if (s.equals("shouhou")) {
            if (tab_index == 0) {
                getDingdan();
            }else {
                getweixiu();
            }
            // Cleared only after the reload has read it into the request and into keyword or
            // wxkeyword, so this reload is filtered by the text but later refreshes are not.
            Tex_chuandi.shouhou = "";
        }else if (s.equals("baoxiu")) {
            getDingdan();
        }

    }

    /**
     * Loads page 1 of the tab 0 list and replaces its adapter and layout manager, which drops any
     * rows added by load-more.
     */
    private void getDingdan() {
        tipDialog.show();
        // page counts after-sale pages; the repair list keeps wxpage. A refresh sets it back to 1,
        // and each load-more increments it before sending, so the first load-more asks for page 2.
        page = 1;
        keyword = Tex_chuandi.shouhou;
        // The shop id read through preUtils under "shopid", plus the date range, sts "5", the
        // salesperson filter and the URL-encoded search text make up the query.
        OkGo.<String>post(Api.SHOUHOU_LIST_API)
                .params("agent_code", preUtils.getParam(this, "shopid", "").toString())
                .params("page", page)
                .params("az_date1", date1)
                .params("az_date2", date2)
                .params("sts", "5")
                .params("ywy", name)
                .params("content", CharToolsUtil.Utf8URLencode(Tex_chuandi.shouhou))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        gson = new Gson();
                        shouhouModel = gson.fromJson(response.body(), ShouhouModel.class);
                        // The total shown comes from the first element of totals, not from the
                        // size of rows, so it can exceed the rows loaded so far.
                        tv_heji.setText("共计" + shouhouModel.getTotals().get(0).getTotal_num() + "单");
                        // The adapter keeps the very list held by shouhouModel, which is what lets
                        // moreDingdan append into shouhouModel's rows and just call
                        // notifyDataSetChanged.
                        adpter = new RecyclerAdpter(shouhouModel.getRows());
                        rc_order.setAdapter(adpter);
                        gridLayoutManager = new GridLayoutManager(ShouhouActivity.this, 1);
                        rc_order.setLayoutManager(gridLayoutManager);
                        refresh.finishRefresh();
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        refresh.finishRefresh();
                        Toast.makeText(ShouhouActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Appends the next page of the tab 0 list. It relies on shouhouModel and adpter set by a
     * successful getDingdan.
     */
    private void moreDingdan(){
        // With no first page yet there is nothing to append to, so this stops the load-more
        // spinner and does a full first-page load instead.
        if (shouhouModel == null) {
            refresh.finishLoadMore();
            getDingdan();
            return;
        }
        // Incremented before sending: after a refresh page is 1, so this request asks for page 2.
        page++;
        OkGo.<String>post(Api.SHOUHOU_LIST_API)
                .params("agent_code", preUtils.getParam(this,"shopid","").toString())
                .params("page",page)
                .params("az_date1", date1)
                .params("az_date2", date2)
                .params("sts", "5")
                .params("ywy", name)
                .params("content", CharToolsUtil.Utf8URLencode(keyword))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        shouhou = gson.fromJson(response.body(),ShouhouModel.class);
                        // An empty page leaves the list as it is and shows a "no more" toast; a
                        // non-empty one is appended row by row in server order.
                        if (shouhou.getRows().size() != 0) {
                            for (int i = 0; i < shouhou.getRows().size(); i++) {
                                shouhouModel.getRows().add(shouhou.getRows().get(i));
                            }
                            adpter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(ShouhouActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                        }
                        refresh.finishLoadMore();
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Undoes the increment so the next load-more asks for the same page again.
                        page--;
                        refresh.finishLoadMore();
                        Toast.makeText(ShouhouActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Tab 1 version of getDingdan: same page reset, keyword capture and adapter rebuild, with
     * track_date1/2 and ywy_tel as the filter names. Unlike getDingdan it does not show the
     * loading dialog.
     */
    private void getweixiu() {
        wxpage = 1;
        wxkeyword = Tex_chuandi.shouhou;
        OkGo.<String>post(Api.WEIXIU_LIST_API)
                .params("agent_code", preUtils.getParam(this, "shopid", "").toString())
                .params("page", wxpage)
                .params("track_date1", date1)
                .params("track_date2", date2)
                .params("ywy_tel", name)
                .params("content", CharToolsUtil.Utf8URLencode(Tex_chuandi.shouhou))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        weixiuModel = gson.fromJson(response.body(), WeixiuModel.class);
                        tv_heji.setText("共计" + weixiuModel.getTotals().get(0).getTotal_num() + "单");
                        wxadpter = new wxRecyclerAdpter(weixiuModel.getRows());
                        rc_weixiu.setAdapter(wxadpter);
                        wxgridLayoutManager = new GridLayoutManager(ShouhouActivity.this, 1);
                        rc_weixiu.setLayoutManager(wxgridLayoutManager);
                        refresh.finishRefresh();
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        refresh.finishRefresh();
                        Toast.makeText(ShouhouActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }
    /**
     * Tab 1 version of moreDingdan, appending into weixiuModel's rows; it falls back to getweixiu
     * when no first page has loaded yet.
     */
    private void moreweixiu(){
        if (weixiuModel == null) {
            refresh.finishLoadMore();
            getweixiu();
            return;
        }
        wxpage++;
        OkGo.<String>post(Api.WEIXIU_LIST_API)
                .params("agent_code", preUtils.getParam(this,"shopid","").toString())
                .params("page",wxpage)
                .params("track_date1",date1)
                .params("track_date2",date2)
                .params("ywy_tel",name)
                .params("content", CharToolsUtil.Utf8URLencode(wxkeyword))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        weixiu = gson.fromJson(response.body(),WeixiuModel.class);
                        if (weixiu.getRows().size() != 0) {
                            for (int i = 0; i < weixiu.getRows().size(); i++) {
                                weixiuModel.getRows().add(weixiu.getRows().get(i));
                            }
                            wxadpter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(ShouhouActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                        }
                        refresh.finishLoadMore();
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Rolls wxpage back after a failed request so a retry asks for the same
                        // page.
                        wxpage--;
                        refresh.finishLoadMore();
                        Toast.makeText(ShouhouActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Fills and shows the filter popup under the toolbar. It reads the current date1/date2 into
     * the date fields and starts loading the salesperson list.
     */
    private void showPopwindow() {
        // A new view is inflated on each opening, so every view lookup and click listener below
        // has to be redone here.
        popWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_order, null));
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setAnimationStyle(R.style.popwin_down_style);
        // Not focusable and not closed by outside touches, so it closes only through OK, cancel,
        // ll_menu or onDestroy, each of which runs the dismiss listener.
        popWindow.setFocusable(false);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(false);
        popWindow.showAsDropDown(toobar, 0, 0);
        // Undoes everything opening did: brightens the window, resets ispop to 0, hides any open
        // picker and plays the reverse arrow animation.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                phoneBright();
                ispop--;
                pvTime_date.dismiss();
                pvTime_time.dismiss();
                img_xiala.startAnimation(animation_fan);
            }
        });
        // rc_yixiang must point at this opening's list before getAll returns, because the callback
        // sets its adapter on whatever rc_yixiang holds then.
        rc_yixiang = (RecyclerView) popWindow.getContentView().findViewById(R.id.rc_yixiang);
        tv_ok = (TextView) popWindow.getContentView().findViewById(R.id.tv_ok);
        tv_no = (TextView) popWindow.getContentView().findViewById(R.id.tv_no);
        tv_date1 = (TextView) popWindow.getContentView().findViewById(R.id.tv_date1);
        tv_date2 = (TextView) popWindow.getContentView().findViewById(R.id.tv_date2);
        tv_date1.setText(date1);
        tv_date2.setText(date2);
        // A new adapter starts with no row selected, matching name having been reset to "" when
        // ll_menu was tapped.
        getAll();
        tv_ok.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        tv_date1.setOnClickListener(this);
        tv_date2.setOnClickListener(this);
    }
    /**
     * Posts the qxdj value read through preUtils and fills rc_yixiang with the returned rows,
     * using a new adapter each time.
     */
    private void getAll() {
        OkGo.<String>post(Api.DAOGOUYUAN_API)
                .params("qxdj", preUtils.getParam(this, "qxdj", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        userDp = gson.fromJson(response.body(), User_Dp.class);
                        twoadpter = new twoRecyclerAdpter(userDp.getRows());
                        rc_yixiang.setAdapter(twoadpter);
                        // Two columns, unlike the one-column main lists.
                        gridLayoutManager2 = new GridLayoutManager(ShouhouActivity.this, 2);
                        rc_yixiang.setLayoutManager(gridLayoutManager2);
                    }
                });
    }
    /**
     * Runs one 200 ms animation of the window alpha whose direction depends on bright. It is
     * called once when the popup opens and once on dismiss, so each opening dims and each closing
     * brightens.
     */
    private void phoneBright() {

        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                // progress goes from 0.5 to 1. With bright false, alpha is 1.5 - progress, going
                // from 1.0 down to 0.5 (dim); with bright true, alpha equals progress, going from
                // 0.5 back up to 1.0.
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                // 三目表达式
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                // Flipped only when a run ends, so the next call goes the other way.
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }
    /**
     * Applies the given alpha to the whole activity window and sets FLAG_DIM_BEHIND on it.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * On first visit to a tab its list is loaded; on later visits only the total label is restored
     * from the cached model. Then only that tab's list is made visible, and the add button only on
     * tab 0.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            if (shouhouModel == null) {
                getDingdan();
            }else {
                tv_heji.setText("共计" + shouhouModel.getTotals().get(0).getTotal_num() + "单");
            }
            rc_order.setVisibility(View.VISIBLE);
            rc_weixiu.setVisibility(View.GONE);
            tv_add.setVisibility(View.VISIBLE);
        }else {
            if (weixiuModel == null) {
                getweixiu();
            }else {
                tv_heji.setText("共计" + weixiuModel.getTotals().get(0).getTotal_num() + "单");
            }
            rc_order.setVisibility(View.GONE);
            rc_weixiu.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.GONE);
        }
        // Set last; the loads started above do not read tab_index, so this order does not change
        // which list they fill.
        tab_index = tab.getPosition();
    }
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    //-------------------------------------售后申请列表的Recycler init-------------------------------------------
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * The same list object as shouhouModel's rows, so rows appended by moreDingdan appear
         * after notifyDataSetChanged.
         */
        private List<ShouhouModel.Rows> mlist;

        public RecyclerAdpter(List<ShouhouModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the root's layout params from item_order are not applied
            // against the RecyclerView.
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_order, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    /**
     * Row for the tab 0 list. item_order is shared with the tab 1 rows, so the constructor sets
     * which of its parts show for this list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_date;
        private TextView tv_name;
        private TextView tv_sex;
        private TextView tv_phone;
        private TextView tv_dizhi;
        private TextView tv_gendan;
        private TextView tv_allmoney;
        private TextView tv_shop_name;
        private ImageView img_icon;
        private LinearLayout ll_heji;
        private TextView tv_riqi_type;

        private TextView tv_anzhuang;
        private TextView tv_baoxiu;

        private ShouhouModel.Rows mModel;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_sex = (TextView) itemView.findViewById(R.id.tv_sex);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_dizhi = (TextView) itemView.findViewById(R.id.tv_dizhi);
            tv_gendan = (TextView) itemView.findViewById(R.id.tv_gendan);
            tv_allmoney = (TextView) itemView.findViewById(R.id.tv_allmoney);
            tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            ll_heji = (LinearLayout) itemView.findViewById(R.id.ll_heji);
            tv_riqi_type = (TextView) itemView.findViewById(R.id.tv_riqi_type);

            tv_anzhuang = (TextView) itemView.findViewById(R.id.tv_anzhuang);
            tv_baoxiu = (TextView) itemView.findViewById(R.id.tv_baoxiu);
            // Shows the tv_baoxiu button, hides the ll_heji total block and sets the date label,
            // once per holder since none of this depends on the row.
            tv_baoxiu.setVisibility(View.VISIBLE);
            ll_heji.setVisibility(View.GONE);
            tv_riqi_type.setText("安装日期:");
            // Reads mModel at tap time, which is the row last bound to this holder, and passes its
            // order code, customer name and phone to ShenqingBXActivity.
            tv_baoxiu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent();
                    intent.setClass(ShouhouActivity.this, ShenqingBXActivity.class);
                    bundle = new Bundle();
                    bundle.putString("order_code",mModel.getOrder_code());
                    bundle.putString("kehu_name",mModel.getArr_man());
                    bundle.putString("kehu_phone",mModel.getArr_tel());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        /**
         * Must be called before refreshView, which reads only mModel.
         */
        void setItem(ShouhouModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            tv_date.setText(mModel.getAz_sjdate());
            tv_name.setText(mModel.getArr_man());
            tv_anzhuang.setText("已报修" + mModel.getTrack_num() + "次");
            tv_sex.setText(mModel.getSex());
            // The phone number is masked by RxDataTool.hideMobilePhone4 before display; the click
            // handler still passes the full number.
            tv_phone.setText(RxDataTool.hideMobilePhone4(mModel.getArr_tel()));
            tv_dizhi.setText(mModel.getArr_address());
            tv_gendan.setText(mModel.getYwy());
            // Formats with "#0.00": 1234.5 shows as ￥1234.50 and 0 as ￥0.00.
            tv_allmoney.setText("￥" + df.format(mModel.getOrder_amount()));
            tv_shop_name.setText(mModel.getAgent_name());
            // nextInt(20) gives 0 to 19; % 21 leaves that unchanged and + 0 adds nothing, so num
            // is always a valid index into TEST_DATAS. It is picked again on every bind.
            num = random.nextInt(max) % (max - min + 1) + min;
            img_icon.setImageResource(TEST_DATAS[num]);
        }
    }
    //------------------------------------下拉recycler的holder init---------------------------------------------
    class twoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Row of the salesperson grid in the popup; img_select and tv_select mark the chosen row.
         */
        private ImageView img_icon;
        private ImageView img_select;
        private TextView tv_name;
        private TextView tv_select;

        private User_Dp.Rows mModel;

        public twoViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            img_select = (ImageView) itemView.findViewById(R.id.img_select);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_select = (TextView) itemView.findViewById(R.id.tv_select);
        }

        void setItem(User_Dp.Rows item) {
            mModel = item;
        }

        void refreshView() {
            // Loads the row's Wx_headimage into img_icon with Glide, using the shared default
            // options.
            Glide.with(ShouhouActivity.this).load(mModel.getWx_headimage()).apply(options).into(img_icon);
            tv_name.setText(mModel.getYhxm());
        }
    }
    //------------------------------------下拉recycler适配器init------------------------------
    public class twoRecyclerAdpter extends RecyclerView.Adapter<twoViewHolder> {
        private List<User_Dp.Rows> mlist;
        /**
         * Position of the chosen row, or -1 for none; only one row can be chosen.
         */
        private int selPosition = -1;

        public twoRecyclerAdpter(List<User_Dp.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public twoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new twoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_xiala_select, null));
        }

        @Override
        public void onBindViewHolder(twoViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            // Every bind sets the marks both ways, because a recycled holder may still show them
            // from another position.
            if (selPosition == position) {
                holder.img_select.setVisibility(View.VISIBLE);
                holder.tv_select.setVisibility(View.VISIBLE);
            } else {
                holder.img_select.setVisibility(View.GONE);
                holder.tv_select.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the choice and rebinds all rows to move the marks, then sets name to
                    // the row's Lxfs; the filter is used only when OK reloads.
                    twoRecyclerAdpter.this.setItemSel(position);
                    name = mlist.get(position).getLxfs();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * notifyDataSetChanged rebinds every row, which is what clears the marks on the previously
         * chosen row.
         */
        public void setItemSel(int selPosition) {
            this.selPosition = selPosition;
            notifyDataSetChanged();
        }
    }
    //-------------------------------------维修记录列表的Recycler init-------------------------------------------

    class wxViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_sex;
        private TextView tv_phone;
        private TextView tv_dizhi;
        private TextView tv_gendan;
        private ImageView img_icon;
        private LinearLayout ll_heji;
        private TextView tv_riqi_type;

        private TextView tv_date;
        private TextView tv_wx_type;
        private TextView tv_wenti;
        private TextView tv_gendanren;

        /**
         * Row last bound to this holder; both refreshView and the click handler read it.
         */
        private WeixiuModel.Rows mModel;

        public wxViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_sex = (TextView) itemView.findViewById(R.id.tv_sex);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_dizhi = (TextView) itemView.findViewById(R.id.tv_dizhi);
            tv_gendan = (TextView) itemView.findViewById(R.id.tv_gendan);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            ll_heji = (LinearLayout) itemView.findViewById(R.id.ll_heji);
            tv_riqi_type = (TextView) itemView.findViewById(R.id.tv_riqi_type);


            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_wx_type = (TextView) itemView.findViewById(R.id.tv_wx_type);
            tv_wenti = (TextView) itemView.findViewById(R.id.tv_wenti);
            tv_gendanren = (TextView) itemView.findViewById(R.id.tv_gendanren);
            // Same item_order layout as the tab 0 rows, with the service-type and problem fields
            // shown and the total block and tv_gendanren hidden.
            tv_wx_type.setVisibility(View.VISIBLE);
            ll_heji.setVisibility(View.GONE);
            tv_gendanren.setVisibility(View.GONE);
            tv_wenti.setVisibility(View.VISIBLE);
            tv_riqi_type.setText("报修日期:");
            // Opens FuwuXqActivity with the bound row's track id, customer name, phone and
            // address.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent();
                    intent.setClass(ShouhouActivity.this,FuwuXqActivity.class);
                    bundle = new Bundle();
                    bundle.putString("track_id", mModel.getTrack_id());
                    bundle.putString("name",mModel.getArr_man());
                    bundle.putString("phone",mModel.getArr_tel());
                    bundle.putString("dizhi",mModel.getArr_address());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        void setItem(WeixiuModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            tv_name.setText(mModel.getArr_man());

            tv_date.setText(mModel.getTrack_date());
            tv_wx_type.setText(mModel.getSrv_sts());
            tv_wenti.setText("问题:" + mModel.getSrv_memo());


            tv_sex.setText(mModel.getSex());
            tv_phone.setText(RxDataTool.hideMobilePhone4(mModel.getArr_tel()));
            tv_dizhi.setText(mModel.getArr_address());
            // tv_gendan holds Az_date here, prefixed with its own label, while the tab 0 rows use
            // it for Ywy.
            tv_gendan.setText("购买日期:" + mModel.getAz_date());
            // Same avatar pick as the tab 0 rows: an index from 0 to 19, drawn again on each bind.
            num = random.nextInt(max) % (max - min + 1) + min;
            img_icon.setImageResource(TEST_DATAS[num]);
        }
    }
    public class wxRecyclerAdpter extends RecyclerView.Adapter<wxViewHolder> {
        /**
         * Holds weixiuModel's row list itself, so moreweixiu can append into it and just notify.
         */
        private List<WeixiuModel.Rows> mlist;

        public wxRecyclerAdpter(List<WeixiuModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public wxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Same layout as the tab 0 rows; wxViewHolder changes which parts are visible.
            return new wxViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_order, null));
        }

        @Override
        public void onBindViewHolder(wxViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the popup before the activity goes away, which also runs its dismiss listener;
        // EventBus is unregistered after super.onDestroy.
        popWindow.dismiss();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
