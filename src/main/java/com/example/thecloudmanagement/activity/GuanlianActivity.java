/*
 * Shows a paged list of stock products that the user can link to the image named by the "imgid"
 * extra, and lets them filter that list by series and sub-series. initViews collects views and the
 * extra, and initData loads page 1 through getkucun. Pull-to-refresh resets to page 1, while
 * load-more calls getmore, which appends rows into the list the adapter already holds. The filter
 * popup fills a series list via getleft, which then loads the first series' sub-series via
 * getright. Taps in the popup set the shared fields type and xilie, which getkucun and getmore
 * send as series_code and xl_code.
 */
package com.example.thecloudmanagement.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.KucunLeftModel;
import com.example.thecloudmanagement.model.KucunModel;
import com.example.thecloudmanagement.model.KucunRightModel;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.AnimUtil;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.Tex_chuandi;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuanlianActivity extends BaseActivity {

    private ImageView back, tob_menu, img_xiala;
    private RecyclerView rc_kucun, rc_left, rc_right;
    /**
     * The model whose rows the main adapter displays; getmore appends into its rows, and null
     * means no page has loaded yet.
     */
    private KucunModel kucunModel;
    /**
     * Holds only the most recent extra page until its rows are merged into kucunModel.
     */
    private KucunModel kucun;
    private KucunLeftModel leftModel;
    private KucunRightModel rightModel;
    private Intent intent;
    private Bundle bundle;
    private RelativeLayout rl_addcailiao, toobar;
    private Gson gson;
    private TextView tv_ok, tv_no, tv_count;
    private GridLayoutManager gridLayoutManager, rightgridLayoutManager, leftgridLayoutManager;
    RequestOptions options = new RequestOptions();
    Animation animation, animation_fan;
    private leftRecyclerAdpter lefttadpter;
    private rightRecyclerAdpter rightadpter;
    private RecyclerAdpter adpter;
    private PreUtils preUtils;
    private LinearLayout ll_menu;
    private Return aReturn;
    /**
     * Running total of successful links made on this screen, shown in the tv_count badge.
     */
    private int count = 0;
    private SmartRefreshLayout refresh;
    /**
     * 1-based page number sent with each list request; set back to 1 by refresh and getright,
     * raised by getmore, and lowered again when a getmore request fails.
     */
    private int page = 1;
    /**
     * Product links made here are sent against this value as pic_id.
     */
    private String imgid;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_guanlian);
        options.placeholder(R.mipmap.img_cailiao_null);
        rc_kucun = findView(R.id.rc_kucun);
        back = findView(R.id.go_back);
        tv_count = findView(R.id.tv_count);
        rl_addcailiao = findView(R.id.rl_addcailiao);
        refresh = findView(R.id.refresh);
        toobar = findView(R.id.toobar);
        ll_menu = findView(R.id.ll_menu);
        tob_menu = findView(R.id.tob_menu);
        img_xiala = findView(R.id.img_xiala);
        intent = getIntent();
        bundle = intent.getExtras();
        back.setVisibility(View.VISIBLE);
        options.placeholder(R.mipmap.img_cailiao_null);
        // Pull-down reloads the list from the start, and pull-up appends the next page.
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before getkucun because getkucun sends the current page and replaces the
                // whole list; after loading pages 1 to 3, a refresh without this would show only
                // page 3.
                page = 1;
                getkucun();
            }
        });
        intent = getIntent();
        bundle = intent.getExtras();
        // The launching intent must carry extras holding "imgid", because getExtras() returns null
        // when none were set.
        imgid = bundle.getString("imgid");
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // One popup instance is reused; showPopwindow gives it a fresh content view each time it
        // opens.
        popWindow = new PopupWindow(this);
        animUtil = new AnimUtil();
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Fill-after keeps the arrow turned once the rotation ends; rotate plays when the popup
        // opens and rotate_fan when it is dismissed.
        animation.setFillAfter(true);
        animation_fan = AnimationUtils.loadAnimation(this, R.anim.rotate_fan);
        animation_fan.setFillAfter(true);
        getkucun();
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(rl_addcailiao);
        setOnclick(tob_menu);
        setOnclick(ll_menu);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.rl_addcailiao:
                // Posted before finishing so subscribers to "add_guanlian" can react to the links
                // made here.
                EventBus.getDefault().post("add_guanlian");
                finish();
                break;
            case R.id.ll_menu:
                showPopwindow();
                // The first phoneBright call darkens the window behind the popup; the dismiss
                // listener calls it again to brighten it.
                phoneBright();
                img_xiala.startAnimation(animation);
                break;
            case R.id.tv_ok:
                // Applies the current type and xilie; page is already 1 here whenever getright has
                // run since the popup opened.
                getkucun();
                popWindow.dismiss();
                break;
            case R.id.tv_no:
                // Clears both filters and reloads the series list, which rebuilds both popup lists
                // with their default selection; the popup stays open.
                type = "";
                xilie = "";
                getleft();
                break;
        }
    }

    /**
     * Always two decimals with at least one integer digit, e.g. 12.5 becomes "12.50" and 0.456
     * becomes "0.46".
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    /**
     * Sends the shop id from preferences, the page, both filter codes and the URL-encoded search
     * text from Tex_chuandi.add_cailiao_search. On success it replaces the model and builds a new
     * adapter and a one-column grid, so any earlier pages are dropped.
     */
    private void getkucun() {
        OkGo.<String>post(Api.ADD_CAILIAO_API)
                .params("agent_code", preUtils.getParam(this, "shopid", "").toString())
                .params("page", page)
                .params("series_code", type)
                .params("xl_code", xilie)
                .params("content", CharToolsUtil.Utf8URLencode(Tex_chuandi.add_cailiao_search))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        kucunModel = gson.fromJson(response.body(), KucunModel.class);
                        adpter = new RecyclerAdpter(kucunModel.getRows());
                        rc_kucun.setAdapter(adpter);
                        gridLayoutManager = new GridLayoutManager(GuanlianActivity.this, 1);
                        rc_kucun.setLayoutManager(gridLayoutManager);
                        // Called on both outcomes so the refresh spinner stops, including when
                        // getkucun was not started by a pull.
                        refresh.finishRefresh();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(GuanlianActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                        refresh.finishRefresh();
                    }
                });
    }

    private void getmore() {
        // Appending needs existing rows, so with nothing loaded yet it closes the load-more state
        // and does a full first-page load instead.
        if (kucunModel == null) {
            refresh.finishLoadMore();
            getkucun();
            return;
        }
        // Raised before the request; onError undoes it so the same page is asked for again on the
        // next pull.
        page++;
        OkGo.<String>post(Api.ADD_CAILIAO_API)
                .params("agent_code", preUtils.getParam(this, "shopid", "").toString())
                .params("page", page)
                .params("series_code", type)
                .params("xl_code", xilie)
                .params("content", CharToolsUtil.Utf8URLencode(Tex_chuandi.add_cailiao_search))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        kucun = gson.fromJson(response.body(), KucunModel.class);
                        // An empty page is treated as the end of the list and only shows a toast.
                        if (kucun.getRows().size() != 0) {
                            for (int i = 0; i < kucun.getRows().size(); i++) {
                                // Appends to the rows the adapter was built with; this relies on
                                // getRows() returning that same list, so notifyDataSetChanged
                                // shows the new rows.
                                kucunModel.getRows().add(kucun.getRows().get(i));
                            }
                            adpter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(GuanlianActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                        }
                        refresh.finishLoadMore();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(GuanlianActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                        page--;
                        refresh.finishLoadMore();
                    }
                });
    }

    /**
     * Links product id to the image imgid with action "insert" and an empty sale_memo; only a
     * result of exactly "ok" counts as success.
     */
    private void addguanlian(String id) {
        OkGo.<String>post(Api.ADD_GUANLIAN_API)
                .params("action", "insert")
                .params("pic_id", imgid)
                .params("id", id)
                .params("sale_memo", "")
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        aReturn = gson.fromJson(response.body(), Return.class);
                        if (aReturn.getResult().equals("ok")) {
                            count++;
                            if (count > 0) {
                                // After three successful taps the badge reads "3".
                                tv_count.setText(count + "");
                                tv_count.setVisibility(View.VISIBLE);
                            }
                            // Posted on every success while the screen stays open, unlike
                            // rl_addcailiao, which also finishes the activity.
                            EventBus.getDefault().post("add_guanlian");

                            Toast.makeText(GuanlianActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(GuanlianActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(GuanlianActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Row holder for one product. setItem must run before refreshView, and both click handlers
     * read mModel when clicked, so a recycled holder acts on the row currently bound to it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private KucunModel.Rows mModel;
        private ImageView img_icon;
        private TextView tv_name, tv_xinghao, tv_guige, tv_money, tv_count, tv_add;


        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_xinghao = itemView.findViewById(R.id.tv_xinghao);
            tv_guige = itemView.findViewById(R.id.tv_guige);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_add = itemView.findViewById(R.id.tv_add);
            // Made visible so each row offers the link action that calls addguanlian.
            tv_add.setVisibility(View.VISIBLE);
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addguanlian(mModel.getId());

                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the product detail screen with the product id under "id", reusing the
                    // activity's intent and bundle fields.
                    intent = new Intent();
                    intent.setClass(GuanlianActivity.this, KucunXQActivity.class);
                    bundle = new Bundle();
                    bundle.putString("id", mModel.getId());

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

        void setItem(KucunModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            // While loading, or without an image, Glide shows the img_cailiao_null placeholder set
            // in options.
            Glide.with(GuanlianActivity.this).load(mModel.getProduct_image()).apply(options).into(img_icon);
            tv_name.setText(mModel.getProduct_name());
            tv_xinghao.setText(mModel.getProduct_code());
            tv_guige.setText(mModel.getProduct_size());
            // For example, a price of 99.5 is shown as "￥99.50".
            tv_money.setText("￥" + df.format(mModel.getType_sales()));
            tv_count.setText("库存:(" + mModel.getProduct_num() + ")");
        }
    }

    /**
     * Keeps the list reference it is given rather than copying it, which getmore depends on when
     * it appends rows.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<KucunModel.Rows> mlist;

        public RecyclerAdpter(List<KucunModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_chanpinkucun, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    /**
     * Series code and sub-series code for the list filter; both start empty, are set by taps in
     * the popup and cleared by tv_no.
     */
    private String type = "";
    private String xilie = "";
    private PopupWindow popWindow = null;

    /**
     * Inflates a new layout on every open, so the lists and buttons are looked up again and the
     * series list is reloaded by getleft.
     */
    private void showPopwindow() {
        popWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_kucun_select, null));//设置显示的布局
        popWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景透明
        popWindow.setAnimationStyle(R.style.popwin_down_style);//设置显示隐藏动画
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        // Anchored directly below the toolbar at full width.
        popWindow.showAsDropDown(toobar, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //pop消失的时候将背景亮度恢复
            @Override
            public void onDismiss() {
                // phoneBright toggles on each run, so calling it here brightens the window that
                // opening the popup darkened.
                phoneBright();
                img_xiala.startAnimation(animation_fan);
            }
        });
        rc_left = popWindow.getContentView().findViewById(R.id.rc_left);
        rc_right = popWindow.getContentView().findViewById(R.id.rc_right);
        tv_ok = popWindow.getContentView().findViewById(R.id.tv_ok);
        tv_no = popWindow.getContentView().findViewById(R.id.tv_no);
        // The activity is passed as click listener, and processClick has cases for both of these
        // ids.
        tv_ok.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        getleft();

    }

    /**
     * Loads the series list for the shop into a new adapter, which starts with the first row
     * highlighted.
     */
    private void getleft() {
        OkGo.<String>post(Api.KUCUN_LEFT_API)
                .params("agent_code", preUtils.getParam(this, "shopid", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        leftModel = gson.fromJson(response.body(), KucunLeftModel.class);
                        lefttadpter = new leftRecyclerAdpter(leftModel.getRows());
                        rc_left.setAdapter(lefttadpter);
                        leftgridLayoutManager = new GridLayoutManager(GuanlianActivity.this, 1);
                        rc_left.setLayoutManager(leftgridLayoutManager);
                        // Loads the sub-series of the first series so the right list matches the
                        // highlighted row; type is set only when a left row is tapped.
                        if (leftModel.getRows().size() > 0) {
                            getright(leftModel.getRows().get(0).getSeries_code());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(GuanlianActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * selPosition starts at 0, so the first series is highlighted in white and every other row
     * uses the home_txt colour.
     */
    public class leftRecyclerAdpter extends RecyclerView.Adapter<leftViewHolder> {
        private int selPosition = 0;
        private List<KucunLeftModel.Rows> mlist;

        public leftRecyclerAdpter(List<KucunLeftModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @NonNull
        @Override
        public leftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new leftViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_kucun_select, null));
        }

        @Override
        public void onBindViewHolder(@NonNull leftViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();

            if (selPosition == position) {
                holder.ll_bg.setBackgroundColor(Color.WHITE);

            } else {
                holder.ll_bg.setBackgroundColor(getResources().getColor(R.color.home_txt));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setItemSel(position);
                    // Choosing a series also clears xilie, because a sub-series picked earlier
                    // belongs to the old series.
                    type = mlist.get(position).getSeries_code();
                    xilie = "";
                    getright(mlist.get(position).getSeries_code());

                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }


        /**
         * notifyDataSetChanged rebinds every row so the previously chosen row loses its highlight.
         */
        public void setItemSel(int selPosition) {
            this.selPosition = selPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * Uses the same item layout as the right list but hides its check icon and underline, since
     * the left list marks its choice by background colour.
     */
    class leftViewHolder extends RecyclerView.ViewHolder {
        private KucunLeftModel.Rows mModel;
        private TextView tv_name, tv_line;
        private ImageView img_select;
        private LinearLayout ll_bg;

        public leftViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            img_select = itemView.findViewById(R.id.img_select);
            ll_bg = itemView.findViewById(R.id.ll_bg);
            tv_line = itemView.findViewById(R.id.tv_line);
            img_select.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
        }

        void setItem(KucunLeftModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            tv_name.setText(mModel.getSeries_name());
        }
    }

    /**
     * sjbm is the parent series code. page goes back to 1 so the next tv_ok starts the filtered
     * list from its first page.
     */
    private void getright(String sjbm) {
        page = 1;
        OkGo.<String>post(Api.KUCUN_RIGHT_API)
                .params("agent_code", preUtils.getParam(this, "shopid", "").toString())
                .params("sjbm", sjbm)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        rightModel = gson.fromJson(response.body(), KucunRightModel.class);
                        rightadpter = new rightRecyclerAdpter(rightModel.getRows());
                        rc_right.setAdapter(rightadpter);
                        rightgridLayoutManager = new GridLayoutManager(GuanlianActivity.this, 1);
                        rc_right.setLayoutManager(rightgridLayoutManager);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(GuanlianActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public class rightRecyclerAdpter extends RecyclerView.Adapter<rightViewHolder> {
        /**
         * -1 matches no row index, so no sub-series is marked until one is tapped.
         */
        private int selPosition = -1;
        private List<KucunRightModel.Rows> mlist;

        public rightRecyclerAdpter(List<KucunRightModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @NonNull
        @Override
        public rightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new rightViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_kucun_select, null));
        }

        @Override
        public void onBindViewHolder(@NonNull rightViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();

            // The chosen row shows the check icon and a red underline, and the others hide the
            // icon and use the app_bg colour.
            if (selPosition == position) {
                holder.img_select.setVisibility(View.VISIBLE);
                holder.tv_line.setBackgroundColor(Color.RED);

            } else {
                holder.img_select.setVisibility(View.GONE);
                holder.tv_line.setBackgroundColor(getResources().getColor(R.color.app_bg));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setItemSel(position);
                    // Only records the sub-series code; the product list reloads when tv_ok is
                    // pressed.
                    xilie = mlist.get(position).getBm();

                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }


        public void setItemSel(int selPosition) {
            this.selPosition = selPosition;
            notifyDataSetChanged();

        }
    }

    class rightViewHolder extends RecyclerView.ViewHolder {
        private KucunRightModel.Rows mModel;
        private TextView tv_name, tv_line;
        private ImageView img_select;


        public rightViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_line = itemView.findViewById(R.id.tv_line);
            img_select = itemView.findViewById(R.id.img_select);

        }

        void setItem(KucunRightModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            tv_name.setText(mModel.getMc());
        }
    }

    private AnimUtil animUtil;
    /**
     * Current alpha of the activity window, updated on each animation frame.
     */
    private float bgAlpha = 1.0f;
    private static final long DURATION = 200;
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;
    /**
     * False means the next phoneBright run darkens and true means it brightens; it is flipped when
     * each run ends.
     */
    private boolean bright = false;

    //切换背景明暗
    private void phoneBright() {
        // One run animates over 200 ms between START_ALPHA and END_ALPHA.
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                // When darkening, alpha is 1.7 minus progress, so a progress of 0.7 gives 1.0, 0.8
                // gives 0.9, and 1.0 gives 0.7.
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);//bright为false时从END_ALPHA渐变到START_ALPHA（变暗），否则逐渐变亮
                backgroundAlpha(bgAlpha);
            }
        });

        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                // Flipped only once the run has finished, so the direction is reversed for the
                // next call.
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    //设置窗口透明度
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity window only; the popup is a separate window, so it
        // keeps its own look while the screen behind it fades.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
