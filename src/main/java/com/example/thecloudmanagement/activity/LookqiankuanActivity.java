/*
 * Shows a list of customers who still owe money, fetched by a POST to the arrears endpoint, under
 * a header with the number of customers and the total owed. Tapping the menu strip opens a
 * drop-down popup that loads staff into a two-column grid. Picking one stores its contact value in
 * name, and confirming refetches the list filtered by that value. A string event over EventBus
 * also triggers a refetch that sends the shared search text. The ispop counter tracks whether the
 * popup is open, and opening or closing it dims or restores the window through one animation whose
 * direction flips each run through bright.
 */
package com.example.thecloudmanagement.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.ShoukuanModel;
import com.example.thecloudmanagement.model.User_Dp;
import com.example.thecloudmanagement.utils.AnimUtil;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.Tex_chuandi;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LookqiankuanActivity extends BaseActivity {

    private RecyclerView rc_shoukuan, rc_yixiang;
    private RelativeLayout toobar;
    private ImageView back, img_xiala, tob_menu;
    private LinearLayout ll_menu;
    private TextView tv_count, tv_ok,tv_no;
    private RecyclerAdpter adpter;
    private twoRecyclerAdpter twoadpter;
    private GridLayoutManager gridLayoutManager;
    private GridLayoutManager gridLayoutManager2;
    private String date1, date2;
    private Gson gson;
    private ShoukuanModel shoukuanModel;
    private PreUtils preUtils;
    Animation animation, animation_fan;
    private PopupWindow popWindow = null;
    private AnimUtil animUtil;
    /**
     * Last alpha written to the window by phoneBright; 1.0 is fully opaque.
     */
    private float bgAlpha = 1.0f;
    private static final long DURATION = 200;
    /**
     * The animation runs from START_ALPHA to END_ALPHA, and phoneBright maps that range to dimming
     * or brightening depending on bright.
     */
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;
    /**
     * False means the next phoneBright call dims the window, true means it restores it; the
     * animation's end listener flips it after each run.
     */
    private boolean bright = false;
    private String name = "";
    /**
     * 0 while the popup is closed, 1 while it is open; processClick increments it on show and the
     * dismiss listener decrements it.
     */
    private int ispop = 0;

    /**
     * Always two decimals with at least one integer digit, e.g. 1234.5 becomes "1234.50" and 0.5
     * becomes "0.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    private ShoukuanModel shoukuan;

    private User_Dp userDp;


    // 列表头像的背景色，随机选取
    public static Integer[] TEST_DATAS = new Integer[]{
            R.color.custom_progress_green_header,
            R.color.custom_progress_green_progress,
            R.color.background_content,
            R.color.custom_progress_orange_header,
            R.color.custom_progress_orange_progress,
            R.color.darkslategrey,
            R.color.forestgreen,
            R.color.custom_progress_blue_header,
            R.color.cadetblue,
            R.color.custom_progress_purple_header,
            R.color.mediumaquamarine,
            R.color.mediumseagreen,
            R.color.custom_progress_red_header,
            R.color.custom_progress_red_progress,
            R.color.coral,
            R.color.WARNING_COLOR,
            R.color.INFO_COLOR,
            R.color.SUCCESS_COLOR,
            R.color.ERROR_COLOR,
            R.color.mi_green,
            R.color.brown,
            R.color.brown1,
            R.color.brown2,
            R.color.brown3,
            R.color.orange,
            R.color.baby_blue};
    /**
     * Bounds for the random avatar colour index; with max 26 the index covers exactly the 26
     * entries of TEST_DATAS.
     */
    private int min = 0;
    private int max = 26;
    private Random random = new Random();
    private int num;
    private Intent intent;
    private Bundle bundle;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_lookqiankuan);
        // Registered here and unregistered in onDestroy so onEvent only receives events while this
        // screen exists.
        EventBus.getDefault().register(this);
        rc_shoukuan = (RecyclerView) findView(R.id.rc_shoukuan);
        toobar = (RelativeLayout) findView(R.id.toobar);
        back = (ImageView) findView(R.id.back);
        ll_menu = (LinearLayout) findView(R.id.ll_menu);
        tv_count = (TextView) findView(R.id.tv_count);
        img_xiala = (ImageView) findView(R.id.img_xiala);
        tob_menu = (ImageView) findView(R.id.tob_menu);
    }

    @Override
    public void initData() {
        date1 = TimeUtils.getmYear_1();
        date2 = TimeUtils.getNowTime();
        popWindow = new PopupWindow(this);
        animUtil = new AnimUtil();
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Fill-after keeps the arrow at its final rotation, so it stays turned while the popup is
        // open until animation_fan turns it back.
        animation.setFillAfter(true);
        animation_fan = AnimationUtils.loadAnimation(this, R.anim.rotate_fan);
        animation_fan.setFillAfter(true);
        getshoukuan();
    }

    /**
     * Rebuilds the list from scratch on every response: a new adapter and layout manager replace
     * any previous ones, so results from an earlier query do not linger.
     */
    private void getshoukuan() {
        // agent_tel carries the staff member picked in the popup, empty for no filter. content
        // carries the URL-encoded search text from Tex_chuandi.
        OkGo.<String>post(Api.LOOK_QIANKUAN_API)
                .params("qx_mob_dp", preUtils.getParam(LookqiankuanActivity.this, "qxck", "").toString())
                .params("agent_tel", name)
                .params("content", CharToolsUtil.Utf8URLencode(Tex_chuandi.look_qiankuan))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        shoukuanModel = gson.fromJson(response.body(), ShoukuanModel.class);
                        // Assumes the totals list has at least one entry. For example, 3 customers
                        // owing 1500.5 produce "共计3家,总欠款1500.50元".
                        tv_count.setText("共计" + shoukuanModel.getTotals().get(0).getQk_bs() + "家,"
                                + "总欠款" + df.format(shoukuanModel.getTotals().get(0).getQk_amount()) + "元");
                        adpter = new RecyclerAdpter(shoukuanModel.getRows());
                        rc_shoukuan.setAdapter(adpter);
                        gridLayoutManager = new GridLayoutManager(LookqiankuanActivity.this, 1);
                        rc_shoukuan.setLayoutManager(gridLayoutManager);
                    }
                });
    }

    @Override
    public void initListener() {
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
                // Clears any staff filter on each menu tap, so closing the popup this way and
                // fetching later returns the unfiltered list.
                name = "";
                // The first tap opens the popup, dims the window and rotates the arrow. A second
                // tap while it is open only dismisses it, and the dismiss listener undoes the dim
                // and rotation.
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
                intent = new Intent();
                intent.setClass(LookqiankuanActivity.this, OrderSearchActivity.class);
                bundle = new Bundle();
                bundle.putString("type", "qiankuan");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_no:
                popWindow.dismiss();
                break;
            // The request is built with the current name before the popup closes. Dismissing does
            // not reset name, so the filter chosen in the popup is the one sent.
            case R.id.tv_ok:
                getshoukuan();
                popWindow.dismiss();
                break;

        }
    }


    @Subscribe
    public void onEvent(String event) {
        // Only "qiankuan_search" triggers a refetch; other string events posted on the bus are
        // ignored here.
        if (event.equals("qiankuan_search")) {
            getshoukuan();
            // The request parameters are read inside getshoukuan before this line runs, so the
            // search text is sent once and then cleared, and later refetches go unfiltered.
            Tex_chuandi.look_qiankuan = "";
        }
    }


    /**
     * Binds each arrears row to a ViewHolder; the list passed in is used directly as the backing
     * data.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {

        private List<ShoukuanModel.Rows> mlist;

        public RecyclerAdpter(List<ShoukuanModel.Rows> mlist) {
            this.mlist = mlist;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_shoukuan, null));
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
     * Row view for one customer who owes money. It shows the contact, the staff member handling
     * the order, the address, the contract and collected amounts, the amount owed, and a letter
     * avatar.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name_phone, tv_gendan, tv_dizhi, tv_money, tv_date, tv_shop, tv_hetong, tv_yishou, tv_name;
        private ImageView img_icon;
        private LinearLayout ll_qiankuan;
        private TextView tv_money2;

        private ShoukuanModel.Rows mModel;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_name_phone = (TextView) itemView.findViewById(R.id.tv_name_phone);
            tv_gendan = (TextView) itemView.findViewById(R.id.tv_gendan);
            tv_dizhi = (TextView) itemView.findViewById(R.id.tv_dizhi);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_shop = (TextView) itemView.findViewById(R.id.tv_shop);
            tv_hetong = (TextView) itemView.findViewById(R.id.tv_hetong);
            tv_yishou = (TextView) itemView.findViewById(R.id.tv_yishou);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            ll_qiankuan = (LinearLayout) itemView.findViewById(R.id.ll_qiankuan);
            tv_money2 = (TextView) itemView.findViewById(R.id.tv_money2);

            // The ll_qiankuan block of the shared item layout is hidden on this screen.
            ll_qiankuan.setVisibility(View.GONE);

        }


        void setItem(ShoukuanModel.Rows item) {
            this.mModel = item;
        }

        void refreshView() {
            tv_name_phone.setText(mModel.getArr_man() + "  " + mModel.getArr_tel());
            tv_gendan.setText("跟单人：" + mModel.getYwy());
            tv_dizhi.setText(mModel.getArr_address());
            tv_hetong.setText(df.format(mModel.getOrder_amount()));
            tv_shop.setText(mModel.getCust_name());
            tv_date.setText(mModel.getCol_date());
            tv_yishou.setText(df.format(mModel.getCol_amount()));
            // Names of two or more characters show only their first character in the avatar.
            // Shorter names are shown whole.
            if (mModel.getArr_man().length() >= 2) {
                tv_name.setText(mModel.getArr_man().subSequence(0, 1));
            } else {
                tv_name.setText(mModel.getArr_man());
            }
            tv_money2.setText("￥ " + df.format(mModel.getQk_amount()));

            // nextInt(26) yields 0 to 25, and "% 27 + 0" leaves that unchanged, e.g. 17 stays 17.
            // The colour is picked anew on each bind, so a row can change colour when it is
            // recycled.
            num = random.nextInt(max) % (max - min + 1) + min;
            img_icon.setImageResource(TEST_DATAS[num]);

        }
    }


    /**
     * Inflates fresh popup content on every open, so the staff list is fetched again and no
     * earlier selection highlight carries over.
     */
    private void showPopwindow() {

        popWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_order, null));
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setAnimationStyle(R.style.popwin_anim_style);
        // With focus and outside touches both off, touching outside does not close the popup. It
        // closes through the menu strip, tv_ok or tv_no.
        popWindow.setFocusable(false);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(false);
        popWindow.showAsDropDown(toobar, 0, 0);
        // Every dismissal, whatever causes it, restores the window brightness, rotates the arrow
        // back and returns ispop to 0.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                phoneBright();
                img_xiala.startAnimation(animation_fan);
                ispop--;
            }
        });

        rc_yixiang = (RecyclerView) popWindow.getContentView().findViewById(R.id.rc_yixiang);
        tv_ok = (TextView) popWindow.getContentView().findViewById(R.id.tv_ok);
        tv_no = (TextView) popWindow.getContentView().findViewById(R.id.tv_no);
        LinearLayout ll_yicang2 = (LinearLayout) popWindow.getContentView().findViewById(R.id.ll_yicang2);
        LinearLayout ll_yicang1 = (LinearLayout) popWindow.getContentView().findViewById(R.id.ll_yicang1);
        ll_yicang2.setVisibility(View.GONE);
        ll_yicang1.setVisibility(View.GONE);
        // The staff grid is filled asynchronously, after the popup is already shown.
        getAll();
        // The activity itself is passed as the listener, which pairs with the tv_ok and tv_no
        // cases in processClick.
        tv_ok.setOnClickListener(this);
        tv_no.setOnClickListener(this);
    }

    /**
     * Loads the staff list for the popup, sending the qxdj value stored in preferences, and shows
     * it in a two-column grid.
     */
    private void getAll() {
        OkGo.<String>post(Api.DAOGOUYUAN_API)
                .params("qxdj", preUtils.getParam(LookqiankuanActivity.this, "qxdj", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        userDp = gson.fromJson(response.body(), User_Dp.class);
                        twoadpter = new twoRecyclerAdpter(userDp.getRows());
                        rc_yixiang.setAdapter(twoadpter);
                        gridLayoutManager2 = new GridLayoutManager(LookqiankuanActivity.this, 2);
                        rc_yixiang.setLayoutManager(gridLayoutManager2);

                    }
                });
    }

    /**
     * Staff picker in the popup; a tap marks one row as selected and records its contact value in
     * name for the next arrears query.
     */
    public class twoRecyclerAdpter extends RecyclerView.Adapter<twoViewHolder> {

        private List<User_Dp.Rows> mlist;

        public twoRecyclerAdpter(List<User_Dp.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public twoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new twoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_xiala_select, null));
        }

        /**
         * -1 means nothing is selected, so no row shows the check mark until one is tapped.
         */
        private int selPosition = -1;

        @Override
        public void onBindViewHolder(twoViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            // Only the row at selPosition shows the check image and text, and all other rows hide
            // them.
            if (selPosition == position) {
                holder.img_select.setVisibility(View.VISIBLE);
                holder.tv_select.setVisibility(View.VISIBLE);

            } else {
                holder.img_select.setVisibility(View.GONE);
                holder.tv_select.setVisibility(View.GONE);

            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setItemSel(position);
                    // The chosen row's getLxfs value becomes agent_tel when tv_ok triggers
                    // getshoukuan.
                    name = mlist.get(position).getLxfs();

                }
            });
        }


        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * Rebinds every row so the mark moves from the old selection to the new one.
         */
        public void setItemSel(int selPosition) {
            this.selPosition = selPosition;
            notifyDataSetChanged();
        }
    }

    class twoViewHolder extends RecyclerView.ViewHolder {

        private User_Dp.Rows mModel;

        public twoViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            img_select = (ImageView) itemView.findViewById(R.id.img_select);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_select = (TextView) itemView.findViewById(R.id.tv_select);
        }

        private ImageView img_icon, img_select;


        private TextView tv_name, tv_select;

        void setItem(User_Dp.Rows item) {
            this.mModel = item;
        }

        void refreshView() {
            // Loads the staff member's head image URL into the avatar with Glide, tied to this
            // activity's lifecycle.
            Glide.with(LookqiankuanActivity.this).load(mModel.getWx_headimage()).into(img_icon);
            tv_name.setText(mModel.getYhxm());
        }

    }

    /**
     * 窗口背景明暗渐变
     */
    private void phoneBright() {
        // Animates a value from 0.7 to 1.0 over 200 ms.
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                // When bright is false, alpha is 1.7 minus progress: progress 0.7 gives 1.0 and
                // 1.0 gives 0.7, so the window dims. When bright is true, alpha equals progress,
                // running from 0.7 back up to 1.0.
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                backgroundAlpha(bgAlpha);

            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                // Flipping at the end makes the next call run the opposite way, so opening and
                // dismissing the popup alternate between dim and restore.
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    /**
     * Applies the alpha to the whole activity window through its layout attributes.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;

        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    @Override
    public void onDestroy() {
        // The dismiss listener is removed first, so closing the popup during destroy does not
        // start the brightness animation or arrow rotation on a finishing activity.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.setOnDismissListener(null);
            popWindow.dismiss();
        }
        super.onDestroy();
        // Unregisters from EventBus so no event reaches onEvent after the screen is gone.
        EventBus.getDefault().unregister(this);
    }
}
