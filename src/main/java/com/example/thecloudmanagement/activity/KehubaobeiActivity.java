/*
 * Shows a paged list of records fetched from Api.KHBB_API, filtered by a date range, a search text
 * and a staff name, with a drop-down popup for choosing the dates and the staff name. getDingdan
 * loads page 1 and rebuilds the list adapter, while moreDingdan appends later pages to the same
 * model; pull-to-refresh, the popup's confirm button and EventBus string events all go to
 * getDingdan. The filter state lives in the fields date1, date2, name and search, which both
 * requests read, and the popup copies it on opening so cancel can restore it. Opening and closing
 * the popup are tied to a window-dimming animation and a rotating arrow, whose state is tracked by
 * the ispop and bright flags.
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
import android.text.Layout;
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
import com.example.thecloudmanagement.model.KehubaobeiModel;
import com.example.thecloudmanagement.model.User_Dp;
import com.example.thecloudmanagement.utils.AnimUtil;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.ImagUtils;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.Tex_chuandi;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.RxTextTool;

import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class KehubaobeiActivity extends BaseActivity {

    /**
     * Length in milliseconds of each dim or brighten animation run by phoneBright.
     */
    private static final long DURATION = 200L;
    private ImageView back, tob_menu, img_xiala;
    private RecyclerView rc_order, rc_yixiang;
    private LinearLayout ll_menu;
    private RelativeLayout toobar, rl_order_null;
    /**
     * Page last requested; getDingdan resets it to 1, and moreDingdan raises it before each
     * request and lowers it again if that request fails.
     */
    private int page = 1;
    private RecyclerAdpter adpter;
    private twoRecyclerAdpter twoadpter;
    private GridLayoutManager gridLayoutManager, gridLayoutManager2;
    private Intent intent;
    private TextView tv_add, tv_heji, tv_date1, tv_date2, tv_no, tv_ok;
    private Bundle bundle;
    /**
     * search holds the search text copied by the last getDingdan, so load-more pages keep using it
     * after the shared value is cleared; date1 and date2 are the range bounds sent as order_date1
     * and order_date2.
     */
    private String search = "", date1, date2;
    /**
     * Values of date1, date2 and name captured when the popup opens, restored by the cancel
     * button.
     */
    private String popDate1, popDate2, popName = "";
    private SmartRefreshLayout refresh;
    private PopupWindow popWindow = null;
    private float bgAlpha = 1f;
    /**
     * Direction of the next phoneBright run: false dims the window, true brightens it; it is
     * flipped at the end of every run.
     */
    private boolean bright = false;
    /**
     * kehubaobeiModel holds page 1 plus any appended rows and backs the list adapter; khbeModel
     * holds only the latest load-more response.
     */
    private KehubaobeiModel kehubaobeiModel, khbeModel;
    private Gson gson;
    private User_Dp userDp;
    /**
     * Staff name sent as the ywy parameter, set by tapping an entry in the popup's staff grid.
     */
    private String name = "";
    private QMUITipDialog tipDialog;
    /**
     * Tracks whether the popup is open: raised when the menu bar opens it and lowered in its
     * dismiss listener, so a menu tap either opens or closes it.
     */
    private int ispop = 0;
    /**
     * Twenty placeholder avatars; refreshView picks one at random for each bound list row.
     */
    public static Integer[] TEST_DATAS = new Integer[]{R.mipmap.avatar_sample1,
            R.mipmap.avatar_sample2, R.mipmap.avatar_sample3, R.mipmap.avatar_sample4,
            R.mipmap.avatar_sample5, R.mipmap.avatar_sample6, R.mipmap.avatar_sample7,
            R.mipmap.avatar_sample8, R.mipmap.avatar_sample9, R.mipmap.avatar_sample10,
            R.mipmap.avatar_sample11, R.mipmap.avatar_sample12, R.mipmap.avatar_sample13,
            R.mipmap.avatar_sample14, R.mipmap.avatar_sample15, R.mipmap.avatar_sample16,
            R.mipmap.avatar_sample17, R.mipmap.avatar_sample18, R.mipmap.avatar_sample19,
            R.mipmap.avatar_sample20};

    /**
     * Bounds for the random avatar index; num holds the index last picked.
     */
    private int min = 0, max = 20, num;
    private Random random = new Random();
    /**
     * options gets a new random placeholder on every bind of a list row; options2 keeps the fixed
     * default avatar for the staff grid.
     */
    RequestOptions options = new RequestOptions();
    RequestOptions options2 = new RequestOptions();
    /**
     * animation rotates the arrow when the popup opens and animation_fan rotates it back when the
     * popup closes.
     */
    Animation animation;
    Animation animation_fan;
    private TimePickerView pvTime_date, pvTime_time;
    private AnimUtil animUtil;
    private PreUtils preUtils;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_kehubaobei);
        // Registers for the String events handled by onEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        options2.placeholder(R.mipmap.img_user_moren);

        rc_order = (RecyclerView) findView(R.id.rc_order);
        refresh = (SmartRefreshLayout) findView(R.id.refresh);
        tv_add = (TextView) findView(R.id.tv_add);
        tv_heji = (TextView) findView(R.id.tv_heji);
        back = (ImageView) findView(R.id.back);
        tob_menu = (ImageView) findView(R.id.tob_menu);
        ll_menu = (LinearLayout) findView(R.id.ll_menu);
        toobar = (RelativeLayout) findView(R.id.toobar);
        rl_order_null = (RelativeLayout) findView(R.id.rl_order_null);
        img_xiala = (ImageView) findView(R.id.img_xiala);

        tob_menu.setImageResource(R.mipmap.img_search_baise);
        back.setVisibility(View.VISIBLE);
        // Pull-down reloads from page 1; pull-up appends the next page.
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                moreDingdan();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDingdan();
            }
        });
        // Loading dialog shown by getDingdan and dismissed by either of its callbacks; getDingdan
        // calls show on it, so it must exist before any request starts.
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载数据...")
                .create();
    }

    @Override
    public void initData() {
        // Default range bounds, both strings from TimeUtils; they are sent unchanged as
        // order_date1 and order_date2 until the user picks other dates.
        date1 = TimeUtils.getmYear_1();
        date2 = TimeUtils.getNowTime();

        popWindow = new PopupWindow(this);
        animUtil = new AnimUtil();
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // setFillAfter keeps the arrow at its final angle after each rotation instead of snapping
        // back.
        animation.setFillAfter(true);
        animation_fan = AnimationUtils.loadAnimation(this, R.anim.rotate_fan);
        animation_fan.setFillAfter(true);

        // First load starts here, before the pickers below exist; the pickers are only used from
        // the popup.
        getDingdan();

        // Pickers showing year, month and day only; a selection writes the formatted date both to
        // the popup label and to date1 or date2. processClick rebuilds them each time a date label
        // is tapped.
        pvTime_date = new TimePickerBuilder(KehubaobeiActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_date1.setText(TimeUtils.gettime(date));
                date1 = TimeUtils.gettime(date);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .build();
        pvTime_time = new TimePickerBuilder(KehubaobeiActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_date2.setText(TimeUtils.gettime(date));
                date2 = TimeUtils.gettime(date);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .build();
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(tv_add);
        setOnclick(tob_menu);
        setOnclick(ll_menu);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_menu:
                // Tapping the menu bar clears the staff name both when opening and when closing
                // the popup, so the copy taken in showPopwindow records an empty name.
                name = "";
                // ispop is 0 only while no popup is shown; otherwise dismiss runs the listener set
                // in showPopwindow, which brightens the window and lowers ispop.
                if (ispop == 0) {
                    showPopwindow();
                    // With bright still false this dims the window from alpha 1.0 to 0.5.
                    phoneBright();
                    img_xiala.startAnimation(animation);
                    ispop++;
                } else {
                    popWindow.dismiss();
                }
                break;
            case R.id.tob_menu:
                intent = new Intent();
                intent.setClass(KehubaobeiActivity.this, OrderSearchActivity.class);
                bundle = new Bundle();
                bundle.putString("type", "kehubaobei");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // type 0 is passed to AddKehubaobeiActivity; the list reloads when an "add_kehu" event
            // arrives in onEvent.
            case R.id.tv_add:
                intent = new Intent();
                intent.setClass(this, AddKehubaobeiActivity.class);
                bundle = new Bundle();
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_date1:
                // Only one picker is shown at a time, so the end picker is closed first. The start
                // picker is rebuilt with setDate(date1) so it opens on the currently chosen start
                // date.
                pvTime_time.dismiss();
                pvTime_date = new TimePickerBuilder(KehubaobeiActivity.this, new OnTimeSelectListener() {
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
                // Same as the start date case: the start picker is closed and the end picker is
                // rebuilt to open on date2.
                pvTime_date.dismiss();
                pvTime_time = new TimePickerBuilder(KehubaobeiActivity.this, new OnTimeSelectListener() {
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
            case R.id.tv_no:
                // Cancel restores the filter values captured when the popup opened, discarding
                // picks made in it, and does not reload.
                date1 = popDate1;
                date2 = popDate2;
                name = popName;
                popWindow.dismiss();
                break;
            case R.id.tv_ok:
                // Confirm reloads page 1 with the dates and staff name now held in date1, date2
                // and name, then closes the popup.
                getDingdan();
                popWindow.dismiss();
                break;
        }
    }

    /**
     * All three events reload page 1. For "kehu_search" the shared search text is cleared only
     * after getDingdan has already copied it into search and into the request parameters, so this
     * request is filtered by it, later pull-to-refresh loads send an empty search, and load-more
     * pages keep using the copy.
     */
    @Subscribe
    public void onEvent(String event) {
        if (event.equals("add_kehu")) {
            getDingdan();
        } else if (event.equals("kehu_search")) {
            getDingdan();
            Tex_chuandi.kehu_search = "";
        } else if (event.equals("zhuanyi")) {
            getDingdan();
        }
    }

    /**
     * Loads page 1 with the current filters and replaces the whole list: each success builds a new
     * adapter over the returned rows and a one-column GridLayoutManager, which lays the items out
     * as a plain vertical list.
     */
    private void getDingdan() {
        tipDialog.show();
        page = 1;
        // Copied for moreDingdan, which reads search instead of the shared value.
        search = Tex_chuandi.kehu_search;
        OkGo.<String>post(Api.KHBB_API)
                .params("agent_code", preUtils.getParam(this, "shopid", "").toString())
                .params("content", CharToolsUtil.Utf8URLencode(Tex_chuandi.kehu_search))
                .params("page", page)
                .params("order_date1", date1)
                .params("order_date2", date2)
                .params("qxdj", preUtils.getParam(this, "qxdj", "").toString())
                .params("ywy", CharToolsUtil.Utf8URLencode(name))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        gson = new Gson();
                        kehubaobeiModel = gson.fromJson(response.body(),
                                KehubaobeiModel.class);
                        // The count text uses the response's total field rather than the number of
                        // rows received.
                        tv_heji.setText("共计" + kehubaobeiModel.getTotal() + "单");
                        adpter = new RecyclerAdpter(kehubaobeiModel.getRows());
                        rc_order.setAdapter(adpter);
                        gridLayoutManager = new GridLayoutManager(KehubaobeiActivity.this, 1);
                        rc_order.setLayoutManager(gridLayoutManager);
                        refresh.finishRefresh();
                        // An empty result shows the rl_order_null placeholder; any rows hide it.
                        if (kehubaobeiModel.getRows().size() == 0) {
                            rl_order_null.setVisibility(View.VISIBLE);
                        } else {
                            rl_order_null.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the list keeps its previous contents; only the dialog and the
                        // refresh indicator are closed and a toast is shown.
                        tipDialog.dismiss();
                        refresh.finishRefresh();
                        Toast.makeText(KehubaobeiActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * The page number is raised before the request, so successive load-mores ask for 2, 3, and so
     * on. Results are appended to kehubaobeiModel; while it holds no page-1 result, page 1 is
     * loaded instead.
     */
    private void moreDingdan() {
        if (kehubaobeiModel == null) {
            // The pull-up indicator is closed before getDingdan runs so it does not stay open
            // during the page-1 load.
            refresh.finishLoadMore();
            getDingdan();
            return;
        }
        page++;
        OkGo.<String>post(Api.KHBB_API)
                .params("agent_code", preUtils.getParam(this, "shopid", "").toString())
                .params("content", CharToolsUtil.Utf8URLencode(search))
                .params("page", page)
                .params("order_date1", date1)
                .params("order_date2", date2)
                .params("qxdj", preUtils.getParam(this, "qxdj", "").toString())
                .params("ywy", CharToolsUtil.Utf8URLencode(name))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        gson = new Gson();
                        khbeModel = gson.fromJson(response.body(),
                                KehubaobeiModel.class);
                        // New rows are added through kehubaobeiModel.getRows(), the same getter
                        // the adapter was built from in getDingdan, and then the adapter redraws.
                        if (khbeModel.getRows().size() != 0) {
                            for (int i = 0; i < khbeModel.getRows().size(); i++) {
                                kehubaobeiModel.getRows().add(khbeModel.getRows().get(i));
                            }
                            adpter.notifyDataSetChanged();
                        } else {
                            // An empty page only shows the toast; page keeps its raised value.
                            Toast.makeText(KehubaobeiActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                        }
                        refresh.finishLoadMore();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Undoing the increment makes the next load-more ask for the same page
                        // again: a failed request for page 3 leaves page at 2, and the retry asks
                        // for 3.
                        page--;
                        refresh.finishLoadMore();
                        Toast.makeText(KehubaobeiActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Holder for one list row; mModel is set by setItem before refreshView and is read again
     * inside the click listeners, so a recycled holder acts on the row it was bound to last.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private KehubaobeiModel.Rows mModel;
        private ImageView img_icon, img_chengjiao;
        private TextView tv_name, tv_dizhi, tv_gendan, tv_time, tv_huishou, tv_sex;

        public ViewHolder(View itemView) {
            super(itemView);
            this.img_icon = itemView.findViewById(R.id.img_icon);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.tv_dizhi = itemView.findViewById(R.id.tv_dizhi);
            this.tv_gendan = itemView.findViewById(R.id.tv_gendan);
            this.tv_time = itemView.findViewById(R.id.tv_time);
            this.tv_huishou = itemView.findViewById(R.id.tv_huishou);
            this.img_chengjiao = itemView.findViewById(R.id.img_chengjiao);
            this.tv_sex = itemView.findViewById(R.id.tv_sex);
            img_chengjiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // HuikuanActivity opens only when the stored phone matches the row's ywy_tel
                    // or the stored yhjb is "老板"; any other user gets a refusal toast.
                    if (preUtils.getParam(KehubaobeiActivity.this, "phone", "").toString().
                            equals(mModel.getYwy_tel()) || preUtils.getParam(KehubaobeiActivity.this, "yhjb", "").toString().equals("老板")) {
                        intent = new Intent();
                        intent.setClass(KehubaobeiActivity.this, HuikuanActivity.class);
                        bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putString("order_code", mModel.getOrder_code());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(KehubaobeiActivity.this, "你没有权限操作该订单", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Tapping the rest of the row opens OrderDetailsActivity for its order_code.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent();
                    intent.setClass(KehubaobeiActivity.this, OrderDetailsActivity.class);
                    bundle = new Bundle();
                    bundle.putString("order_code", mModel.getOrder_code());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        void setItem(KehubaobeiModel.Rows item) {
            this.mModel = item;
        }

        void refreshView() {
            // Worked range: nextInt(20) yields 0..19, % (20 - 0 + 1) = % 21 leaves it unchanged,
            // and + 0 keeps it, so num is always a valid index into the 20-entry TEST_DATAS.
            num = random.nextInt(max) % (max - min + 1) + min;
            // options is shared by all rows, so its placeholder is overwritten on each bind just
            // before this row's image load applies it.
            options.placeholder(TEST_DATAS[num]);
            Glide.with(KehubaobeiActivity.this).load(ImagUtils.setProductImgUrl(mModel.getWx_headimage())).apply(options).into(img_icon);
            tv_name.setText(mModel.getArr_man());
            tv_sex.setText(mModel.getSex());
            // Addresses that are empty or only whitespace show 暂无地址.
            if (mModel.getArr_address().trim().equals("")) {
                tv_dizhi.setText("暂无地址");
            } else {
                tv_dizhi.setText(mModel.getArr_address());
            }
            tv_gendan.setText(mModel.getYwy());
            tv_time.setText(mModel.getGroom_date());
            // day_gj is parsed as an integer: "3" shows the days left until the next follow-up,
            // "-1" shows the overdue text, and anything unparsable, such as an empty string or
            // null, throws NumberFormatException and blanks the label.
            try {
                if (Integer.valueOf(mModel.getDay_gj()) >= 0) {
                    // The count is built with RxTextTool: bold, centered, with the red foreground
                    // set after appending the number.
                    RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                            .append("距离下次跟进还有").append(Integer.valueOf(mModel.getDay_gj()) + "").
                            setForegroundColor(Color.RED).append("天").into(tv_huishou);
                } else {
                    tv_huishou.setText("已过期,请及时跟进");
                }
            } catch (Exception e) {
                tv_huishou.setText("");
            }

        }
    }

    /**
     * Adapter over the rows list given at construction; getDingdan creates a new one for each
     * page-1 load, and moreDingdan adds to that list through kehubaobeiModel.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {

        private List<KehubaobeiModel.Rows> mlist;

        public RecyclerAdpter(List<KehubaobeiModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(
                    R.layout.item_kehubaobei, null));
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
     * Builds the filter popup anew on every opening: a fresh content view is inflated, so tv_ok,
     * tv_no, tv_date1, tv_date2 and rc_yixiang are reassigned to the new views each time.
     */
    private void showPopwindow() {
        popWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_order, null));
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setAnimationStyle(R.style.popwin_down_style);
        // Not focusable and not outside-touchable, so taps outside do not close it; it is closed
        // by the menu bar, the confirm and cancel buttons, and onDestroy.
        popWindow.setFocusable(false);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(false);
        // Anchored directly below the toolbar with no offset.
        popWindow.showAsDropDown(toobar, 0, 0);
        // Every dismissal reverses the opening steps: the window brightens again, ispop drops back
        // to 0, any open date picker is closed and the arrow rotates back.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() { //popupwindow消失时屏幕变亮

            @Override
            public void onDismiss() {
                phoneBright();
                ispop--;
                pvTime_date.dismiss();
                pvTime_time.dismiss();
                img_xiala.startAnimation(animation_fan);
            }
        });
        rc_yixiang = popWindow.getContentView().findViewById(R.id.rc_yixiang);
        tv_ok = popWindow.getContentView().findViewById(R.id.tv_ok);
        tv_no = popWindow.getContentView().findViewById(R.id.tv_no);
        tv_date1 = popWindow.getContentView().findViewById(R.id.tv_date1);
        tv_date2 = popWindow.getContentView().findViewById(R.id.tv_date2);

        // Copy used by the cancel button in processClick to undo picks made while the popup is
        // open.
        popDate1 = date1;
        popDate2 = date2;
        popName = name;
        tv_date1.setText(date1);
        tv_date2.setText(date2);
        // The staff grid loads asynchronously; until the response arrives rc_yixiang has no
        // adapter.
        getAll();
        // The activity is registered as listener; processClick holds the cases for these four ids.
        tv_ok.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        tv_date1.setOnClickListener(this);
        tv_date2.setOnClickListener(this);

    }

    /**
     * Fetches the staff list from Api.DAOGOUYUAN_API using the stored qxdj value and shows it in a
     * two-column grid; only success is handled, so on failure the grid shows nothing.
     */
    private void getAll() {
        OkGo.<String>post(Api.DAOGOUYUAN_API)
                .params("qxdj", preUtils.getParam(this, "qxdj", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        userDp = gson.fromJson(response.body(),
                                User_Dp.class);
                        twoadpter = new twoRecyclerAdpter(userDp.getRows());
                        rc_yixiang.setAdapter(twoadpter);
                        gridLayoutManager2 = new GridLayoutManager(KehubaobeiActivity.this, 2);
                        rc_yixiang.setLayoutManager(gridLayoutManager2);
                    }
                });
    }

    /**
     * Single-choice adapter over the staff rows; selPosition is -1 until a row is tapped, and a
     * new adapter is made on each popup opening, so no row starts marked.
     */
    public class twoRecyclerAdpter extends RecyclerView.Adapter<twoViewHolder> {

        private List<User_Dp.Rows> mlist;
        private int selPosition = -1;

        public twoRecyclerAdpter(List<User_Dp.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public twoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new twoViewHolder(LayoutInflater.from(getContext()).inflate(
                    R.layout.item_xiala_select, null));
        }

        @Override
        public void onBindViewHolder(twoViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            if (selPosition == position) {
                holder.img_select.setVisibility(View.VISIBLE);
                holder.tv_select.setVisibility(View.VISIBLE);
            } else {
                holder.img_select.setVisibility(View.GONE);
                holder.tv_select.setVisibility(View.GONE);
            }
            // Tapping a row marks it and stores its yhxm in name, which the next getDingdan sends
            // as ywy; the filter takes effect only once the confirm button reloads.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setItemSel(position);
                    name = mlist.get(position).getYhxm();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * notifyDataSetChanged rebinds every row so the marker moves: only the row at selPosition
         * shows img_select and tv_select.
         */
        public void setItemSel(int selPosition) {
            this.selPosition = selPosition;
            notifyDataSetChanged();
        }
    }

    class twoViewHolder extends RecyclerView.ViewHolder {
        private User_Dp.Rows mModel;
        private ImageView img_icon, img_select;
        private TextView tv_name, tv_select;

        public twoViewHolder(View itemView) {
            super(itemView);
            this.img_icon = itemView.findViewById(R.id.img_icon);
            this.img_select = itemView.findViewById(R.id.img_select);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.tv_select = itemView.findViewById(R.id.tv_select);
        }

        void setItem(User_Dp.Rows item) {
            this.mModel = item;
        }

        void refreshView() {
            // Loads the head image URL as given, unlike list rows, which pass it through
            // ImagUtils.setProductImgUrl, with the fixed default avatar as placeholder.
            Glide.with(KehubaobeiActivity.this).load(mModel.getWx_headimage()).apply(options2).into(img_icon);
            tv_name.setText(mModel.getYhxm());
        }
    }

    /**
     * Runs a 200 ms animation from 0.5 to 1 and maps it to window alpha by bright: while bright is
     * false alpha = 1.5 - progress, going from 1.0 to 0.5 (dim); while true alpha = progress,
     * going from 0.5 to 1.0. The end listener flips bright, so calls alternate between dimming on
     * open and brightening on dismiss.
     */
    private void phoneBright() {
        animUtil.setValueAnimator(0.5f, 1f, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                // Example: progress 0.9 gives 0.6 when dimming and 0.9 when brightening; at 0.75
                // both give 0.75.
                bgAlpha = bright ? progress : (1.5f - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                bright = !bright;//每次动画结束后将标志位取反，以便下次动画调用
            }
        });
        animUtil.startAnimator();
    }

    /**
     * Applies the alpha to the whole activity window by writing it back into the window
     * attributes; FLAG_DIM_BEHIND is added on every call.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onDestroy() {
        if (popWindow != null) {
            // The dismiss listener is removed first so closing a still-open popup during teardown
            // does not start the brightness animation or touch the pickers.
            popWindow.setOnDismissListener(null);
            popWindow.dismiss();
        }
        super.onDestroy();
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
    }
}
