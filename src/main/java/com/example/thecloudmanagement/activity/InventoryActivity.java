/*
 * Shows a paged inventory product list loaded by POST, with a two-tab filter, a dropdown filter
 * popup and a search screen that reports back over EventBus. getkucun resets to page 1 and builds
 * a new list adapter, while getmore appends the next page into the rows that adapter already
 * holds. The filter state lives in type, xilie and productattr, and both list requests send all
 * three: tabs set productattr, the popup's left list sets type and clears xilie, the right list
 * sets xilie, and the confirm button reloads. Opening and dismissing the popup each call
 * phoneBright, which toggles the window between dim and bright, so those calls must alternate.
 */
package com.example.thecloudmanagement.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.KucunLeftModel;
import com.example.thecloudmanagement.model.KucunModel;
import com.example.thecloudmanagement.model.KucunRightModel;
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
import org.greenrobot.eventbus.Subscribe;

/**
 * 库存管理
 */
public class InventoryActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    private Intent intent;//跳转
    private Bundle bundle;//传参
    private RecyclerView rc_kucun,rc_left, rc_right;//产品,左菜单,右菜单
    private ImageView back, tob_menu, img_xiala;//返回,搜索,筛选
    private SmartRefreshLayout refresh;//刷新,加载
    private RelativeLayout toobar,rl_order_null;//头部,缺省页
    private LinearLayout ll_menu;//筛选
    private TextView tv_ok, tv_no;//确定,重置
    private TabLayout tab_bar;
    /**
     * kucunModel holds the page-1 response whose rows back the shown adapter; newkucun only holds
     * the latest getmore response, whose rows are copied into kucunModel.
     */
    private KucunModel kucunModel,newkucun;
    private KucunLeftModel leftModel;//数据
    private KucunRightModel rightModel;//数据
    private leftRecyclerAdpter lefttadpter;
    private rightRecyclerAdpter rightadpter;
    private RecyclerAdpter adpter;//适配器
    private GridLayoutManager gridLayoutManager, leftgridLayoutManager, rightgridLayoutManager;//适配器布局管理
    private PreUtils preUtils;//缓存
    Animation animation,animation_fan;//下拉筛选动画
    /**
     * getkucun sets this to 1; getmore raises it before its request and lowers it again on
     * failure, so after page 1 a failed pull asks for page 2 again next time.
     */
    private int page = 1;//分页
    /**
     * Created once in initData and reused; showPopwindow inflates fresh content into it on every
     * open.
     */
    private PopupWindow popWindow = null;//筛选弹窗
    private AnimUtil animUtil;//数值渐变
    private final static long DURATION = 200;//背景色渐变时长/毫秒
    private final static float START_ALPHA = 0.7f;//渐变值
    private final static float END_ALPHA = 1f;
    /**
     * Last alpha value written by phoneBright's update listener, between 0.7 and 1.
     */
    private float bgAlpha = 1f;
    /**
     * Starts false and is flipped at the end of each phoneBright animation; it decides whether the
     * next animation dims or brightens.
     */
    private boolean bright = false;//背景亮暗状态
    /**
     * Always two decimals, e.g. 15 becomes "15.00" and 0.5 becomes "0.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");//保留2位小数
    RequestOptions options = new RequestOptions();
    private Gson gson;
    /**
     * type is sent as series_code and xilie as xl_code; both are empty strings at start and after
     * the reset button.
     */
    private String type="",xilie="";//系列
    /**
     * Sent as productattr; onTabSelected sets "" for tab 0 and "1" for tab 1.
     */
    private String productattr="";//类型

    /**
     * Array order fixes the tab positions that onTabSelected switches on.
     */
    private String[] tab_item = {"全部产品","常卖产品"};

    @Override
    public void initViews() {
        // The layout must be set before any findView call can find these views.
        setContentView(R.layout.activity_inventory);
        // Needed for onEvent to receive search results; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        rc_kucun = findView(R.id.rc_kucun);
        back = findView(R.id.go_back);
        refresh = findView(R.id.refresh);
        toobar = findView(R.id.toobar);
        ll_menu = findView(R.id.ll_menu);
        tob_menu = findView(R.id.tob_menu);
        img_xiala = findView(R.id.img_xiala);
        tab_bar = findView(R.id.tab_bar);
        rl_order_null = findView(R.id.rl_order_null);

        // The listener is attached before initData adds the tabs, and adding the first tab to an
        // empty TabLayout selects it, so onTabSelected already runs then.
        tab_bar.addOnTabSelectedListener(this);

        // Glide shows this image in each product row while the product image loads.
        options.placeholder(R.mipmap.img_cailiao_null);

        // Pull-down reloads from page 1 with a new adapter; pull-up appends the next page.
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getmore();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getkucun();
            }
        });
    }

    @Override
    public void initData() {
        // Created once here; showPopwindow sets its content, size and listeners on each open.
        popWindow = new PopupWindow(this);
        animUtil = new AnimUtil();//数值渐变
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate);//下拉箭头动画
        // Fill-after keeps the arrow rotated once the animation ends; animation_fan plays on
        // dismiss to turn it back.
        animation.setFillAfter(true);
        animation_fan = AnimationUtils.loadAnimation(this, R.anim.rotate_fan);//下拉箭头动画
        animation_fan.setFillAfter(true);

        for (int i = 0; i < tab_item.length; i++) {
            tab_bar.addTab(tab_bar.newTab().setText(tab_item[i]));
        }

        getkucun();//获取库存数据
    }

    @Override
    public void initListener() {
        // setOnclick wires these three; tv_ok and tv_no are wired to this same handler by
        // showPopwindow with setOnClickListener(this).
        setOnclick(back);
        setOnclick(ll_menu);
        setOnclick(tob_menu);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.ll_menu://下拉筛选
                showPopwindow();//侧栏菜单
                // bright is false on the first open, so this animation dims the window from 1 to
                // 0.7.
                phoneBright();
                img_xiala.startAnimation(animation);//下拉箭头动画
                break;
            case R.id.tv_ok://确定
                // Reloads page 1 with the filters picked in the popup; the dismiss then runs
                // onDismiss, which brightens the window again.
                getkucun();
                popWindow.dismiss();
                break;
            case R.id.tv_no://重置
                // Clears the filters and reloads both menus, resetting the highlight to the first
                // left row with no right row marked; the product list is only reloaded on confirm.
                type = "";
                xilie = "";
                getleft();
                break;
            case R.id.tob_menu://搜索
                intent = new Intent();
                intent.setClass(InventoryActivity.this, OrderSearchActivity.class);
                bundle = new Bundle();
                bundle.putString("type","kucun");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Every String posted on the default EventBus arrives here; only "kucun_search" triggers a
     * reload, and getkucun reads the search text from Tex_chuandi.kucun_search.
     */
    @Subscribe
    public void onEvent(String msg) {//搜索结果
        if (msg.equals("kucun_search")) {
            getkucun();
        }
    }

    /**
     * Sends the shop id stored under "shopid", page 1, the three filter fields and the URL-encoded
     * search text, then replaces the whole list with the response.
     */
    private void getkucun() {//库存列表
        page = 1;
        OkGo.<String>post(Api.ADD_CAILIAO_API)
                .params("agent_code", PreUtils.getParam(this, "shopid", "").toString())
                .params("page", page)
                .params("series_code", type)
                .params("xl_code", xilie)
                .params("productattr", productattr)
                .params("content", CharToolsUtil.Utf8URLencode(Tex_chuandi.kucun_search))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson =new Gson();
                        kucunModel = gson.fromJson(response.body(), KucunModel.class);
                        // An empty first page shows the rl_order_null empty view over the list.
                        if (kucunModel.getRows().size() == 0){
                            rl_order_null.setVisibility(View.VISIBLE);
                        }else {
                            rl_order_null.setVisibility(View.GONE);
                        }
                        // The adapter keeps a reference to kucunModel's rows list, which is why
                        // getmore can append to that list and just notify.
                        adpter = new RecyclerAdpter(kucunModel.getRows());
                        rc_kucun.setAdapter(adpter);
                        gridLayoutManager = new GridLayoutManager(InventoryActivity.this, 1);
                        rc_kucun.setLayoutManager(gridLayoutManager);
                        refresh.finishRefresh();
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the earlier list and adapter stay on screen; only the refresh
                        // spinner is stopped.
                        refresh.finishRefresh();
                        Toast.makeText(InventoryActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    private void getmore() {//库存列表
        // With no first page yet there is nothing to append to, so load-more is ended and a full
        // page-1 load runs instead.
        if (kucunModel == null) {
            refresh.finishLoadMore();
            getkucun();
            return;
        }
        // Raised before the request so the next page is asked for, e.g. page 2 after the first
        // load.
        page = page + 1;
        OkGo.<String>post(Api.ADD_CAILIAO_API)
                .params("agent_code", PreUtils.getParam(this, "shopid", "").toString())
                .params("page", page)
                .params("series_code", type)
                .params("xl_code", xilie)
                .params("productattr", productattr)
                .params("content", CharToolsUtil.Utf8URLencode(Tex_chuandi.kucun_search))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson =new Gson();
                        newkucun = gson.fromJson(response.body(), KucunModel.class);
                        // An empty page means no more rows; the toast is shown and the list is
                        // left as it is.
                        if (newkucun.getRows().size() != 0){
                            for (int i = 0; i < newkucun.getRows().size(); i++) {
                                // Rows are appended to the list the current adapter holds, so
                                // notifyDataSetChanged shows them.
                                kucunModel.getRows().add(newkucun.getRows().get(i));
                            }
                            // The whole list is redrawn because the adapter's list was changed in
                            // place.
                            adpter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(InventoryActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                        }
                        refresh.finishLoadMore();
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Undoes the increment so the next pull-up asks for the same page again.
                        page--;
                        refresh.finishLoadMore();
                        Toast.makeText(InventoryActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()){
            case 0:
                productattr = "";
                break;
            case 1:
                productattr = "1";
                break;
        }
        getkucun();
    }
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void showPopwindow() {
        // Inflated again on every open, so the rc_left, rc_right, tv_ok and tv_no fields below
        // point at the views now on screen.
        popWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_kucun_select, null));
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with setOutsideTouchable lets a tap outside the popup
        // dismiss it.
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setAnimationStyle(R.style.popwin_down_style);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.showAsDropDown(toobar, 0, 0);
        // Confirm and an outside tap both end here, which brightens the window and turns the arrow
        // back, pairing with the dim done in processClick.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //pop消失，变回原状
                phoneBright();//亮,暗变化
                img_xiala.startAnimation(animation_fan);//下拉箭头动画
            }
        });
        rc_left = popWindow.getContentView().findViewById(R.id.rc_left);//菜单
        rc_right = popWindow.getContentView().findViewById(R.id.rc_right);//菜单-详情
        tv_ok = popWindow.getContentView().findViewById(R.id.tv_ok);//确定
        tv_no = popWindow.getContentView().findViewById(R.id.tv_no);//重置
        tv_ok.setOnClickListener(this);
        tv_no.setOnClickListener(this);

        // Must run after rc_left and rc_right are found, because its callbacks set adapters on
        // them.
        getleft();
    }

    //获取左菜单,获取详情
    private void getleft() {
        OkGo.<String>post(Api.KUCUN_LEFT_API)
                .params("agent_code", PreUtils.getParam(this, "shopid", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson =new Gson();
                        leftModel = gson.fromJson(response.body(), KucunLeftModel.class);
                        lefttadpter = new leftRecyclerAdpter(leftModel.getRows());
                        rc_left.setAdapter(lefttadpter);
                        leftgridLayoutManager = new GridLayoutManager(InventoryActivity.this, 1);
                        rc_left.setLayoutManager(leftgridLayoutManager);
                        if (leftModel.getRows().size() > 0){
                            getright(leftModel.getRows().get(0).getSeries_code());
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(InventoryActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    //获取右菜单
    private void getright(String sjbm) {
        OkGo.<String>post(Api.KUCUN_RIGHT_API)
                .params("agent_code", PreUtils.getParam(this, "shopid", "").toString())
                .params("sjbm", sjbm)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson =new Gson();
                        rightModel = gson.fromJson(response.body(), KucunRightModel.class);
                        rightadpter = new rightRecyclerAdpter(rightModel.getRows());
                        rc_right.setAdapter(rightadpter);
                        rightgridLayoutManager = new GridLayoutManager(InventoryActivity.this, 1);
                        rc_right.setLayoutManager(rightgridLayoutManager);
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(InventoryActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 手机亮度渐变
     */
    private void phoneBright() {
        //设置属性动画-透明度(传入参数：透明度从0.7变到1，变换动画执行的时长)
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                //变暗时把渐变值反转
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
     * 手机亮度改变方法
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //0.0-1.0
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }
    /**
     * 产品列表
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private KucunModel.Rows mModel;
        private ImageView img_icon, img_right;
        private TextView tv_name, tv_xinghao, tv_guige, tv_money, tv_count;

        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);//logo
            tv_name = itemView.findViewById(R.id.tv_name);//名字
            tv_xinghao = itemView.findViewById(R.id.tv_xinghao);//型号
            tv_guige = itemView.findViewById(R.id.tv_guige);//规格
            tv_money = itemView.findViewById(R.id.tv_money);//价格
            tv_count = itemView.findViewById(R.id.tv_count);//总量
            img_right = itemView.findViewById(R.id.img_right);//箭头
            // The arrow is shown because tapping a row opens the detail screen.
            img_right.setVisibility(View.VISIBLE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads mModel when the tap happens, so it opens KucunXQActivity with the id
                    // of whatever product is bound to this holder at that moment.
                    intent = new Intent();
                    intent.setClass(InventoryActivity.this, KucunXQActivity.class);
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
            Glide.with(InventoryActivity.this).load(mModel.getProduct_image()).apply(options).into(img_icon);
            tv_name.setText(mModel.getProduct_name());
            tv_xinghao.setText(mModel.getProduct_code());
            tv_guige.setText(mModel.getProduct_size());
            // Shows the type_sales value with two decimals, e.g. 15 becomes "￥15.00".
            tv_money.setText("￥"+df.format(mModel.getType_sales()));
            // e.g. a product_num of 8 shows as "库存:(8)".
            tv_count.setText("库存:("+mModel.getProduct_num()+")");
        }
    }
    /**
     * Shows kucunModel's rows in a one-column grid; it holds the list by reference, not a copy.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<KucunModel.Rows> mlist;
        public RecyclerAdpter(List<KucunModel.Rows> mlist) {
            this.mlist = mlist;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_chanpinkucun, null));
        }
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }
        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }
    /**
     * 產品类型
     */
    class leftViewHolder extends RecyclerView.ViewHolder {
        private KucunLeftModel.Rows mModel;
        private ImageView img_select;
        private TextView tv_name;
        private LinearLayout ll_bg;
        private TextView tv_line;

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
    public class leftRecyclerAdpter extends RecyclerView.Adapter<leftViewHolder> {
        private List<KucunLeftModel.Rows> mlist;
        /**
         * Starts at 0 so the first series is highlighted, matching getleft loading the right menu
         * for row 0.
         */
        private int selPosition = 0;

        public leftRecyclerAdpter(List<KucunLeftModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public leftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new leftViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_kucun_select, null));
        }

        @Override
        public void onBindViewHolder(final leftViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();

            if (selPosition == position) {
                // The selected row gets a white background and every other row gets
                // R.color.home_txt.
                holder.ll_bg.setBackgroundColor(0xffffffff);
            } else {
                holder.ll_bg.setBackgroundColor(getResources().getColor(R.color.home_txt));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a series highlights it, makes it the type filter and clears xilie,
                    // because the right list is replaced with entries for the new series.
                    setItemSel(position);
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

        public void setItemSel(int selPosition) {
            // A full notify is used so the old and the new highlighted rows are both redrawn.
            this.selPosition = selPosition;
            notifyDataSetChanged();
        }
    }
    /**
     * 产品系列
     */
    class rightViewHolder extends RecyclerView.ViewHolder {
        private KucunRightModel.Rows mModel;
        private TextView tv_name;
        private TextView tv_line;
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
    public class rightRecyclerAdpter extends RecyclerView.Adapter<rightViewHolder> {
        private List<KucunRightModel.Rows> mlist;
        /**
         * Starts at -1, so no entry is marked until the user taps one.
         */
        private int selPosition = -1;

        public rightRecyclerAdpter(List<KucunRightModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public rightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new rightViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_kucun_select, null));
        }

        @Override
        public void onBindViewHolder(final rightViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();

            if (selPosition == position) {
                // A marked row shows the select icon and a red line; every other row hides the
                // icon and uses R.color.app_bg for the line.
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
                    // Only stores the choice as xilie; the product list is reloaded when the
                    // confirm button is pressed.
                    xilie = mlist.get(position).getBm();
                }
            });
        }
        @Override
        public int getItemCount() {
            return mlist.size();
        }

        public void setItemSel(int selPosition) {
            // Redraws all rows so that only the newly tapped row shows as marked.
            this.selPosition = selPosition;
            notifyDataSetChanged();
        }
    }
}
