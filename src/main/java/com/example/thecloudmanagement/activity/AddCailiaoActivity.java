/*
 * Lets the user pick stock materials from a paged, filterable server list and add each one, with a
 * typed quantity, to either an order or a repair record, chosen by the launch extras. getkucun
 * loads page one with the current filters and rebuilds the list; getmore appends later pages using
 * the filters getkucun snapshotted. A drop-down popup edits those filters through a series list on
 * the left that drives a spec list on the right, and two tabs set a product attribute filter.
 * Tapping a row opens a numeric dialog whose confirm calls setkucun or setpeijian, and each
 * success bumps a counter and posts an EventBus notice. The steps share state through fields such
 * as type, xilie, productattr, page and kucunModel.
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
import android.text.InputType;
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
import com.example.thecloudmanagement.event.OrderEvent;
import com.example.thecloudmanagement.model.KucunLeftModel;
import com.example.thecloudmanagement.model.KucunModel;
import com.example.thecloudmanagement.model.KucunRightModel;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.AnimUtil;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.ImagUtils;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.Tex_chuandi;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 此类为可添加的材料列表
 */
public class AddCailiaoActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    private RecyclerView rc_cailiao;
    private ImageView back;
    private TextView tv_count;
    private RelativeLayout rl_addcailiao;
    private RelativeLayout toobar;
    private SmartRefreshLayout refresh;
    private RelativeLayout rl_order_null;

    private LinearLayout ll_menu;
    private ImageView tob_menu;
    private ImageView img_xiala;

    private RecyclerView rc_left;
    private RecyclerView rc_right;
    private TextView tv_ok;
    private TextView tv_no;

    /**
     * Number of materials added successfully while this screen lives; shown as a badge in tv_count
     * after the first success.
     */
    private int count = 0;
    /**
     * Page number sent to the list API: getkucun resets it to 1, getmore advances it and steps it
     * back if the request fails.
     */
    private int page = 1;
    private Intent intent;
    private Bundle bundle;
    private Gson gson;
    /**
     * kucunModel holds the accumulated rows that the list shows and that row indexes point into;
     * kucun holds only the latest extra page until its rows are copied across.
     */
    private KucunModel kucunModel, kucun;
    private Return aReturn;
    /**
     * Filled from the launch extras: order_code when the extra "type" is 0, otherwise track_id;
     * the other one stays null.
     */
    private String order_code;
    private String track_id;
    private PreUtils preUtils;
    private RecyclerAdpter adpter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Shared Glide options for every row image; initViews gives them a placeholder.
     */
    RequestOptions options = new RequestOptions();

    private leftRecyclerAdpter lefttadpter;
    private GridLayoutManager leftgridLayoutManager;
    private KucunLeftModel leftModel;
    private rightRecyclerAdpter rightadpter;
    private GridLayoutManager rightgridLayoutManager;
    private KucunRightModel rightModel;

    private TabLayout tab_bar;//筛选类型
    /**
     * Sent as series_code. It is set by tapping a left-list row and cleared by the reset button,
     * and it reaches the list only when getkucun runs.
     */
    private String type = "";//系列
    /**
     * Sent as xl_code. It is set by tapping a right-list row and cleared whenever a new series is
     * chosen.
     */
    private String xilie = "";//规格
    /**
     * Series and spec used by the last getkucun; getmore pages with these.
     */
    private String listType = "";
    private String listXilie = "";

    /**
     * One PopupWindow created in initData and reused; showPopwindow replaces its content each time
     * it opens.
     */
    private PopupWindow popWindow = null;
    private AnimUtil animUtil;
    private float bgAlpha = 1f;
    /**
     * Whether the next phoneBright run brightens (true) or dims (false). It flips when each run
     * ends, so runs must alternate between opening and dismissing the popup to stay in step.
     */
    private boolean bright = false;
    /**
     * Product attribute filter set by the tabs: empty for the first tab, "1" for the second.
     */
    private String productattr="";
    private String[] tab_item = {"全部产品", "常卖产品"};
    /**
     * Arrow rotations for img_xiala: animation plays when the popup opens and animation_fan when
     * it is dismissed.
     */
    Animation animation ;
    Animation animation_fan ;
    /**
     * Dimming settings: the window alpha moves between 0.7 and 1 over 200 ms.
     */
    private static final long DURATION = 200;
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_add_cailiao);
        // Registered here and unregistered in onDestroy, so onEvent receives String events only
        // while the screen exists.
        EventBus.getDefault().register(this);
        rc_cailiao = (RecyclerView) findView(R.id.rc_cailiao);
        back = (ImageView) findView(R.id.go_back);
        tv_count = (TextView) findView(R.id.tv_count);
        rl_addcailiao = (RelativeLayout) findView(R.id.rl_addcailiao);
        refresh = (SmartRefreshLayout) findView(R.id.refresh);
        toobar = (RelativeLayout) findView(R.id.toobar);
        ll_menu = (LinearLayout) findView(R.id.ll_menu);
        tob_menu = (ImageView) findView(R.id.tob_menu);
        img_xiala = (ImageView) findView(R.id.img_xiala);
        tab_bar = (TabLayout) findView(R.id.tab_bar);
        rl_order_null = (RelativeLayout) findView(R.id.rl_order_null);

        // Tab changes set productattr and reload the list through onTabSelected.
        tab_bar.addOnTabSelectedListener(this);

        intent = getIntent();
        bundle = intent.getExtras();
        // The extra "type" picks the target: 0 means an order keyed by order_code, anything else a
        // repair record keyed by track_id. The same check later picks setkucun or setpeijian and
        // which event to post.
        if (bundle.getInt("type") == 0) {
            order_code = bundle.getString("order_code");
        } else {
            track_id = bundle.getString("track_id");
        }

        back.setVisibility(View.VISIBLE);
        options.placeholder(R.mipmap.img_cailiao_null);

        // Pull-down reloads page one with the current filters; pull-up appends the next page.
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
        popWindow = new PopupWindow(this);
        animUtil = new AnimUtil();
        animation = AnimationUtils.loadAnimation(this,R.anim.rotate);
        // setFillAfter keeps the arrow in its rotated pose after the animation ends instead of
        // snapping back.
        animation.setFillAfter(true);
        animation_fan = AnimationUtils.loadAnimation(this,R.anim.rotate_fan);
        animation_fan.setFillAfter(true);
        // Tab positions map onto productattr in onTabSelected: index 0 is all products, index 1
        // frequently sold products.
        for (int i = 0; i < tab_item.length; i++) {
            tab_bar.addTab(tab_bar.newTab().setText(tab_item[i]));
        }

        // First load of page one, with empty series, spec and attribute filters.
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
            // Opens the filter popup, dims the window (bright starts false) and rotates the arrow;
            // the dismiss listener set in showPopwindow reverses both.
            case R.id.ll_menu:
                showPopwindow();
                phoneBright();
                img_xiala.startAnimation(animation);
                break;
            // Reset clears both filters and reloads the series list. That highlights row 0 again
            // and loads its specs, though type stays empty until a series is tapped.
            case R.id.tv_no:
                type = "";
                xilie = "";
                getleft();
                break;
            // Applies the filters by reloading page one, which also snapshots type and xilie for
            // paging. It then closes the popup, which fires its dismiss listener.
            case R.id.tv_ok:
                getkucun();
                popWindow.dismiss();
                break;
            // Done button: posts the same refresh notice a successful add posts, an OrderEvent for
            // orders or the plain string "add_peijian" otherwise, then closes.
            case R.id.rl_addcailiao:
                if (bundle.getInt("type") == 0) {
                    EventBus.getDefault().post(new OrderEvent("add_cailiao"));
                } else {
                    EventBus.getDefault().post("add_peijian");
                }
                finish();
                break;
            // Opens the search screen. The local bundle here shadows the field, so the launch
            // extras read elsewhere stay intact.
            case R.id.tob_menu:
                intent = new Intent();
                intent.setClass(this, OrderSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "add_cailiao");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reloads page one when the String event "add_cailiao_search" arrives. Any other string is
     * ignored, including the "add_peijian" this class posts.
     */
    @Subscribe
    public void onEvent(String msg) {
        switch (msg) {
            case "add_cailiao_search":
                getkucun();
                break;
        }
    }

    /**
     * Loads page one with the current filters and replaces the whole list. The search text comes
     * from the static Tex_chuandi.add_cailiao_search and is UTF-8 URL-encoded before sending.
     */
    private void getkucun() {
        // Resets paging and copies type and xilie into listType and listXilie. Later getmore pages
        // then stay on this query even if the popup selection changes without being applied.
        page = 1;
        listType = type;
        listXilie = xilie;
        OkGo.<String>post(Api.ADD_CAILIAO_API)
                .params("agent_code"
                        , preUtils.getParam(this, "shopid", "").toString())
                .params("page", page)
                .params("series_code", type)
                .params("xl_code", xilie)
                .params("productattr", productattr)
                .params("content", CharToolsUtil.Utf8URLencode(Tex_chuandi.add_cailiao_search))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        kucunModel = gson.fromJson(response.body(), KucunModel.class);
                        // Zero rows show the empty-state view; any rows hide it again.
                        if (kucunModel.getRows().size() == 0) {
                            rl_order_null.setVisibility(View.VISIBLE);
                        } else {
                            rl_order_null.setVisibility(View.GONE);
                        }
                        // A new adapter and layout manager replace the old ones on every load, so
                        // earlier pages are dropped.
                        adpter = new RecyclerAdpter(kucunModel.getRows());
                        rc_cailiao.setAdapter(adpter);
                        gridLayoutManager = new GridLayoutManager(AddCailiaoActivity.this, 1);
                        rc_cailiao.setLayoutManager(gridLayoutManager);
                        refresh.finishRefresh();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        refresh.finishRefresh();
                        Toast.makeText(AddCailiaoActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Loads the next page and appends it to kucunModel's rows, then notifies the adapter. It
     * relies on those rows being the list the adapter holds. It uses the snapshotted listType and
     * listXilie: if the user picked series B in the popup without applying it, page 2 still
     * belongs to series A.
     */
    private void getmore() {
        // Until a first page has loaded there is nothing to append to, so the load-more spinner is
        // closed and page one is fetched instead.
        if (kucunModel == null) {
            refresh.finishLoadMore();
            getkucun();
            return;
        }
        // Advanced before the request, e.g. 1 to 2. If the call fails, onError sets it back to 1,
        // so the next pull asks for page 2 again.
        page++;
        OkGo.<String>post(Api.ADD_CAILIAO_API)
                .params("agent_code"
                        , preUtils.getParam(this, "shopid", "").toString())
                .params("page", page)
                .params("series_code", listType)
                .params("xl_code", listXilie)
                .params("productattr", productattr)
                .params("content", CharToolsUtil.Utf8URLencode(Tex_chuandi.add_cailiao_search))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        kucun = gson.fromJson(response.body(), KucunModel.class);
                        // An empty page means the end of the list: nothing is appended and a "no
                        // more" toast shows, while page stays advanced.
                        if (kucun.getRows().size() != 0) {
                            for (int i = 0; i < kucun.getRows().size(); i++) {
                                kucunModel.getRows().add(kucun.getRows().get(i));
                            }
                            adpter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(AddCailiaoActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                        }

                        refresh.finishLoadMore();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        page--;
                        refresh.finishLoadMore();
                        Toast.makeText(AddCailiaoActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Adds the row at index to the order named by order_code, with quantity num, the trimmed
     * dialog text sent as it is. index is an adapter position read against whatever kucunModel
     * holds when confirm is pressed. Text fields are UTF-8 URL-encoded, and price and type_sales
     * are sent as doubles.
     */
    private void setkucun(String num, int index) {
        OkGo.<String>post(Api.ORDER_CAILIAO_API)
                .params("order_code", order_code)
                .params("product_code", CharToolsUtil.Utf8URLencode(kucunModel.getRows().get(index).getProduct_code()))
                .params("product_id", kucunModel.getRows().get(index).getProduct_id())
                .params("product_image", kucunModel.getRows().get(index).getProduct_image())
                .params("product_name", CharToolsUtil.Utf8URLencode(kucunModel.getRows().get(index).getProduct_name()))
                .params("product_num", num)
                .params("product_price", kucunModel.getRows().get(index).getProduct_price().doubleValue())
                .params("product_size", CharToolsUtil.Utf8URLencode(kucunModel.getRows().get(index).getProduct_size()))
                .params("product_untl", CharToolsUtil.Utf8URLencode(kucunModel.getRows().get(index).getProduct_untl()))
                .params("type_sales", kucunModel.getRows().get(index).getType_sales().doubleValue())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        aReturn = gson.fromJson(response.body(), Return.class);
                        // Success means the result field equals "ok": the count badge updates, the
                        // refresh notice goes out and a success toast shows. Any other result only
                        // shows a failure toast.
                        if (aReturn.getResult().equals("ok")) {
                            count++;
                            if (count > 0) {
                                tv_count.setText("" + count);
                                tv_count.setVisibility(View.VISIBLE);
                            }
                            if (bundle.getInt("type") == 0) {
                                EventBus.getDefault().post(new OrderEvent("add_cailiao"));
                            } else {
                                EventBus.getDefault().post("add_peijian");
                            }

                            Toast.makeText(AddCailiaoActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddCailiaoActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(AddCailiaoActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Adds the row at index as a part on the repair record. track_id is sent as both order_code
     * and srv_id, with an empty memo and the row's id instead of its product details. Success
     * handling matches setkucun.
     */
    private void setpeijian(String num, int index) {
        OkGo.<String>post(Api.BAOXIU_ADD_CAILIAO_API)
                .params("action", "insert")
                .params("order_code", track_id)
                .params("product_num", num)
                .params("order_memo", "")
                .params("id", kucunModel.getRows().get(index).getId())
                .params("product_image", kucunModel.getRows().get(index).getProduct_image())
                .params("srv_id", track_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        aReturn = gson.fromJson(response.body(), Return.class);
                        if (aReturn.getResult().equals("ok")) {
                            count++;
                            if (count > 0) {
                                tv_count.setText("" + count);
                                tv_count.setVisibility(View.VISIBLE);
                            }

                            if (bundle.getInt("type") == 0) {
                                EventBus.getDefault().post(new OrderEvent("add_cailiao"));
                            } else {
                                EventBus.getDefault().post("add_peijian");
                            }

                            Toast.makeText(AddCailiaoActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddCailiaoActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(AddCailiaoActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Row holder for the material list. setItem must run before refreshView, which reads mModel.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_icon;
        private TextView tv_name;
        private TextView tv_xinghao;
        private TextView tv_guige;
        private TextView tv_count;

        private KucunModel.Rows mModel;

        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_xinghao = (TextView) itemView.findViewById(R.id.tv_xinghao);
            tv_guige = (TextView) itemView.findViewById(R.id.tv_guige);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent();
                    intent.setClass(AddCailiaoActivity.this, KucunXQActivity.class);
                    bundle = new Bundle();
                    bundle.putString("id", mModel.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        void setItem(KucunModel.Rows item) {
            this.mModel = item;
        }

        void refreshView() {
            // The image URL is built by ImagUtils.setProductImgUrl from the row's image field, and
            // the shared placeholder shows while it loads.
            Glide.with(AddCailiaoActivity.this).load(ImagUtils.setProductImgUrl(mModel.getProduct_image())).apply(options).into(img_icon);
            tv_name.setText(mModel.getProduct_name());
            tv_xinghao.setText(mModel.getProduct_code());
            tv_guige.setText(mModel.getProduct_size());
            // Quantity and unit are joined with no separator, e.g. 12 and "m" show as "12m".
            tv_count.setText(mModel.getProduct_num() + mModel.getProduct_untl());
        }
    }

    /**
     * Adapter over the material rows. It keeps the list reference it was given, which getmore
     * grows in place before calling notifyDataSetChanged.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<KucunModel.Rows> mlist;

        public RecyclerAdpter(List<KucunModel.Rows> list) {
            mlist = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_kucun, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            // Tapping a row opens the quantity dialog titled "name/code/size", e.g.
            // "Pipe/A12/20mm", with the unit in the hint. The position is passed on as the row
            // index.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showEditTextDialog(mlist.get(position).getProduct_name() + "/" + mlist.get(position).getProduct_code() + "/" + mlist.get(position).getProduct_size(),
                            mlist.get(position).getProduct_untl(), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    /**
     * Shows an input dialog that accepts only digits; txt is the title, s the unit shown in the
     * hint and i the row index. Confirm sends the trimmed text to setkucun for orders (launch type
     * 0) or to setpeijian otherwise, then closes; cancel just closes.
     */
    private void showEditTextDialog(String txt, String s, int i) {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle(txt)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setPlaceholder("请输入数量(" + s + ")")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        if (bundle.getInt("type") == 0) {
                            setkucun(builder.getEditText().getText().toString().trim(), i);
                        } else {
                            setpeijian(builder.getEditText().getText().toString().trim(), i);
                        }
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Builds the filter popup afresh on each opening: new content view, full width, transparent
     * background, focusable, closed by outside touches, dropped below the toolbar. The views
     * looked up afterwards come from this new content, so rc_left, rc_right, tv_ok and tv_no refer
     * to the popup now on screen. It ends by loading the series list.
     */
    private void showPopwindow() {
        popWindow.setContentView(LayoutInflater.from(AddCailiaoActivity.this).inflate(R.layout.pop_kucun_select, null));
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setAnimationStyle(R.style.popwin_down_style);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.showAsDropDown(toobar, 0, 0);
        // On every dismissal, by OK or by an outside touch, the window brightens back and the
        // arrow rotates back.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                phoneBright();
                img_xiala.startAnimation(animation_fan);
            }
        });
        rc_left = (RecyclerView) popWindow.getContentView().findViewById(R.id.rc_left);
        rc_right = (RecyclerView) popWindow.getContentView().findViewById(R.id.rc_right);
        tv_ok = (TextView) popWindow.getContentView().findViewById(R.id.tv_ok);
        tv_no = (TextView) popWindow.getContentView().findViewById(R.id.tv_no);

        // The activity is the click listener here; processClick handles the tv_ok and tv_no ids.
        tv_ok.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        getleft();
    }

    /**
     * Series row. The check mark and divider are hidden in the constructor, so selection shows
     * only through the background colour.
     */
    class leftViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_line;
        private ImageView img_select;
        private LinearLayout ll_bg;

        private KucunLeftModel.Rows mModel;

        public leftViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            img_select = (ImageView) itemView.findViewById(R.id.img_select);
            ll_bg = (LinearLayout) itemView.findViewById(R.id.ll_bg);
            tv_line = (TextView) itemView.findViewById(R.id.tv_line);
            img_select.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
        }

        void setItem(KucunLeftModel.Rows item) {
            this.mModel = item;
        }

        void refreshView() {
            tv_name.setText(mModel.getSeries_name());
        }
    }

    /**
     * Series adapter. selPosition starts at 0, so the first row is white and the others use
     * home_txt, matching getleft loading the first series' specs.
     */
    public class leftRecyclerAdpter extends RecyclerView.Adapter<leftViewHolder> {
        private List<KucunLeftModel.Rows> mlist;

        private int selPosition = 0;

        public leftRecyclerAdpter(List<KucunLeftModel.Rows> list) {
            mlist = list;
        }

        @Override
        public leftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new leftViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_kucun_select, null));
        }

        @Override
        public void onBindViewHolder(leftViewHolder holder, int position) {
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
                    // Choosing a series highlights it and sets type to its code. It clears xilie,
                    // since a spec belongs to one series, and reloads the right list.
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

        /**
         * Rebinds every row, so the old highlight is cleared and the new one drawn.
         */
        public void setItemSel(int selPosition) {
            this.selPosition = selPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * Spec row labelled with getMc; its check mark and red divider show which spec is selected.
     */
    class rightViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_line;
        private ImageView img_select;

        private KucunRightModel.Rows mModel;

        public rightViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_line = (TextView) itemView.findViewById(R.id.tv_line);
            img_select = (ImageView) itemView.findViewById(R.id.img_select);
        }

        void setItem(KucunRightModel.Rows item) {
            this.mModel = item;
        }

        void refreshView() {
            tv_name.setText(mModel.getMc());
        }
    }

    /**
     * Spec adapter. selPosition starts at -1, so no spec is marked until one is tapped, and each
     * getright builds a new adapter, which clears the mark.
     */
    public class rightRecyclerAdpter extends RecyclerView.Adapter<rightViewHolder> {
        private List<KucunRightModel.Rows> mlist;

        private int selPosition = -1;

        public rightRecyclerAdpter(List<KucunRightModel.Rows> list) {
            mlist = list;
        }

        @Override
        public rightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new rightViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_kucun_select, null));
        }

        @Override
        public void onBindViewHolder(rightViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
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
                    // Tapping stores the spec's code in xilie; the material list does not reload
                    // until OK is pressed.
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

    /**
     * Fetches the shop's series list and installs a new adapter. If at least one series comes
     * back, it loads the specs of the first one, the row highlighted by default; an empty result
     * leaves the right list as it was.
     */
    private void getleft() {
        OkGo.<String>post(Api.KUCUN_LEFT_API)
                .params("agent_code"
                        , preUtils.getParam(this, "shopid", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        leftModel = gson.fromJson(response.body(), KucunLeftModel.class);
                        lefttadpter = new leftRecyclerAdpter(leftModel.getRows());
                        rc_left.setAdapter(lefttadpter);
                        leftgridLayoutManager = new GridLayoutManager(AddCailiaoActivity.this, 1);
                        rc_left.setLayoutManager(leftgridLayoutManager);
                        if (leftModel.getRows().size() > 0) {
                            getright(leftModel.getRows().get(0).getSeries_code());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(AddCailiaoActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fetches the specs under series sjbm and replaces the right adapter, dropping any spec mark.
     */
    private void getright(String sjbm) {
        OkGo.<String>post(Api.KUCUN_RIGHT_API)
                .params("agent_code"
                        , preUtils.getParam(this, "shopid", "").toString())
                .params("sjbm", sjbm)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        rightModel = gson.fromJson(response.body(), KucunRightModel.class);
                        rightadpter = new rightRecyclerAdpter(rightModel.getRows());
                        rc_right.setAdapter(rightadpter);
                        rightgridLayoutManager = new GridLayoutManager(AddCailiaoActivity.this, 1);
                        rc_right.setLayoutManager(rightgridLayoutManager);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(AddCailiaoActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Animates window alpha between 0.7 and 1 over 200 ms in the direction given by bright. When
     * bright is false the value is 1.7 minus progress, so progress from 0.7 to 1 dims from 1 to
     * 0.7; e.g. progress 0.8 gives 0.9. When bright is true the value follows progress and
     * brightens from 0.7 to 1.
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
                //在一次动画结束的时候，翻转状态
                bright = !bright;

            }
        });

        animUtil.startAnimator();

    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    private void backgroundAlpha(float f) {
        // The alpha goes on the activity window's own attributes, so the whole window fades, and
        // FLAG_DIM_BEHIND is added on every call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps tab position to productattr (0 gives "", 1 gives "1"), leaves it unchanged for any
     * other position, then reloads page one. Reselecting the current tab does nothing.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()){
            case 0:
                productattr = "";
                break;
            case 1:
                productattr = "1";
                break;
            default:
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
}
