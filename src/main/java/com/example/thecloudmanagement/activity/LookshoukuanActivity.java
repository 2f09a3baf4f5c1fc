/*
 * Shows a list of payment records fetched for a date range, with a drop-down filter panel for
 * picking the two dates and one salesperson. initData sets default dates and triggers the first
 * load through getshoukuan, which posts the shop, permission, dates, selected salesperson and the
 * shared search text, then rebuilds the list adapter and the totals line from the reply. Tapping
 * the menu inflates the popup, dims the window and loads the salesperson grid; confirming reloads
 * with the chosen filters, and every dismissal restores brightness, closes open pickers and
 * rotates the arrow back. An EventBus string event from the search screen also triggers a reload,
 * so registration in initViews must pair with unregistration in onDestroy.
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

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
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
import com.lzy.okgo.request.PostRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LookshoukuanActivity extends BaseActivity {
    //私有变量
    private RecyclerView rc_shoukuan;
    private RelativeLayout toobar;//导航栏
    private ImageView back;//返回键
    private LinearLayout ll_menu;
    private ImageView tob_menu;
    private PopupWindow popWindow = null;
    private ImageView img_xiala;
    //下拉里面的东西
    private RecyclerView rc_yixiang;
    private TextView tv_ok,tv_no;
    private TextView tv_date1;
    private TextView tv_date2;
    private TextView tv_count;
    /**
     * Rotation played on the drop-down arrow when the panel opens; fill-after keeps the arrow in
     * its rotated pose until animation_fan turns it back.
     */
    Animation animation;
    Animation animation_fan;
    //收款实体类
    private ShoukuanModel shoukuan;
    private ShoukuanModel shoukuanModel;
    private RecyclerAdpter adpter;
    private twoRecyclerAdpter twoadpter;
    private GridLayoutManager gridLayoutManager;
    private GridLayoutManager gridLayoutManager2;

    /**
     * Picker for the start date; it is rebuilt on each tap of tv_date1 so it opens at the current
     * date1.
     */
    private TimePickerView pvTime_date;
    private TimePickerView pvTime_time;

    /**
     * Start and end of the queried range, as strings from TimeUtils; they are sent as-is in each
     * request and are also the seed dates for the pickers.
     */
    private String date1;
    private String date2;
    private Gson gson;
    private User_Dp userDp;
    /**
     * Contact value of the salesperson picked in the filter grid, sent URL-encoded as ywy_tel; it
     * is reset to empty each time the panel is opened, so a reload without a new pick sends an
     * empty value.
     */
    private String name = "";
    private PreUtils preUtils;

    private Intent intent;
    private Bundle bundle;

    @Override
    public void initViews() {

        setContentView(R.layout.activity_lookshoukuan);

        // Registered here and unregistered in onDestroy; onEvent will not receive search
        // notifications before this runs.
        EventBus.getDefault().register(this);

        rc_shoukuan = findView(R.id.rc_shoukuan);
        toobar = findView(R.id.toobar);
        back = findView(R.id.back);

        ll_menu = findView(R.id.ll_menu);
        tv_count = findView(R.id.tv_count);
        img_xiala = findView(R.id.img_xiala);
        tob_menu = findView(R.id.tob_menu);
        // The toolbar's menu icon is swapped to a search icon, and its click opens the search
        // screen instead of a menu.
        tob_menu.setImageResource(R.mipmap.img_search_baise);
    }

    @Override
    public void initData() {

        // Default range runs from TimeUtils.getmYear_1() to the current time; the popup's date
        // labels show these until the user picks new dates.
        date1=TimeUtils.getmYear_1();
        date2=TimeUtils.getNowTime();

        animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        animation.setFillAfter(true);
        animation_fan = AnimationUtils.loadAnimation(this, R.anim.rotate_fan);
        animation_fan.setFillAfter(true);
        popWindow = new PopupWindow(this);
        animUtil = new AnimUtil();

        for (int i = 0; i < 10; i++) {
            ss.add("");
        }

        // Both pickers show only year, month and day (the first three flags of setType) and write
        // the formatted choice into the label and the matching date field.
        pvTime_date = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_date1.setText(TimeUtils.gettime(date));
                date1=TimeUtils.gettime(date);
            }

        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .build();

        pvTime_time = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_date2.setText(TimeUtils.gettime(date));
                date2=TimeUtils.gettime(date);
            }

        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .build();

        // Initial load uses the default range, an empty salesperson and whatever search text is
        // currently held in Tex_chuandi.
        getshoukuan();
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
            //返回键
            case R.id.back:
                finish();
                break;

            case R.id.ll_menu:
                // Clearing the salesperson here matches the popup being reinflated below, where no
                // grid item starts out selected.
                name="";
                // ispop is 0 when the panel is closed and 1 while open; the dismiss listener
                // decrements it, so a second tap closes the panel rather than stacking another
                // one.
                if (ispop == 0) {

                    showPopwindow();

                    // First call after a dismissal darkens the window, because phoneBright
                    // alternates direction on each finished run.
                    phoneBright();
                    img_xiala.startAnimation(animation);
                    ispop++;
                } else {
                    popWindow.dismiss();
                }
                break;
                //查找按钮
            case R.id.tob_menu:

                intent=new Intent();
                intent.setClass(this, OrderSearchActivity.class);
                bundle=new Bundle();
                // The "shoukuan" type tells the search screen which kind of search it serves;
                // results come back through onEvent.
                bundle.putString("type","shoukuan");
                intent.putExtras(bundle);
                startActivity(intent);
                break;

                //日期1选择
            case R.id.tv_date1:
                // Only one picker stays open at a time, so the end-date picker is closed before
                // the start-date picker is shown.
                pvTime_time.dismiss();
                pvTime_date = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_date1.setText(TimeUtils.gettime(date));
                        date1=TimeUtils.gettime(date);
                    }

                }).setType(new boolean[]{true, true, true, false, false, false})
                        .isDialog(false)
                        .setDate(TimeUtils.getdate(date1))
                        .build();
                pvTime_date.show();
                break;

                //日期2选择
            case R.id.tv_date2:
                pvTime_date.dismiss();
                pvTime_time = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_date2.setText(TimeUtils.gettime(date));
                        date2=TimeUtils.gettime(date);
                    }

                }).setType(new boolean[]{true, true, true, false, false, false})
                        .isDialog(false)
                        .setDate(TimeUtils.getdate(date2))
                        .build();
                pvTime_time.show();
                break;

            case R.id.tv_no:
                popWindow.dismiss();
                break;

            case R.id.tv_ok:
                // The request reads date1, date2 and name when it is built, so dismissing right
                // after does not affect the values sent.
                getshoukuan();
                popWindow.dismiss();
                break;

        }

    }

    @Subscribe
    public void onEvent(String event){
        // getshoukuan copies Tex_chuandi.look_shoukuan into its parameters at build time, so
        // clearing it afterwards still sends this search once while later reloads go without it.
        if (event.equals("shoukuan_search")){
            getshoukuan();
            Tex_chuandi.look_shoukuan="";
        }
    }

    //获得收款的数据
    private void getshoukuan() {
        // agent_code and qxck come from saved preferences with empty-string defaults; ywy_tel and
        // content are URL-encoded as UTF-8 before being added.
        PostRequest request=OkGo.<String>post(Api.LOOK_SHOUKUAN_API)
                .params("agent_code",preUtils.getParam(this,"shopid","").toString())
                .params("qxck", preUtils.getParam(this, "qxck", "").toString())
                .params("date1",date1)
                .params("date2",date2)
                .params("ywy_tel",CharToolsUtil.Utf8URLencode(name))
                .params("content", CharToolsUtil.Utf8URLencode(Tex_chuandi.look_shoukuan));

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                shoukuanModel = gson.fromJson(response.body(), ShoukuanModel.class);
                // The header takes only the first totals entry, showing the record count and the
                // summed amount formatted to two decimals.
                tv_count.setText("共计"+shoukuanModel.getTotals().get(0).getTotal_num()+"家,总收款"+df.format(shoukuanModel.getTotals().get(0).getTotal_amount())+"元");
                // A fresh adapter and a one-column grid are installed on every reply, replacing
                // the previous list as a whole.
                adpter = new RecyclerAdpter(shoukuanModel.getRows());
                rc_shoukuan.setAdapter(adpter);
                gridLayoutManager = new GridLayoutManager(LookshoukuanActivity.this, 1);
                rc_shoukuan.setLayoutManager(gridLayoutManager);
            }
        });
    }

    //弹窗
    private void showPopwindow(){
        // The content is reinflated each time the panel opens, so the date labels, buttons and
        // grid are looked up again below and any previous grid selection is lost.
        popWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_order, null));
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Not focusable and ignoring outside touches, the panel closes only via tv_no, tv_ok or a
        // second tap on ll_menu.
        popWindow.setFocusable(false);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(false);
        popWindow.showAsDropDown(toobar, 0, 0);
        // Every dismissal path runs this listener: it restores brightness, marks the panel closed,
        // closes either picker still on screen and turns the arrow back.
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

        rc_yixiang = (RecyclerView) popWindow.getContentView().findViewById(R.id.rc_yixiang);

        tv_ok= (TextView) popWindow.getContentView().findViewById(R.id.tv_ok);
        tv_no= (TextView) popWindow.getContentView().findViewById(R.id.tv_no);
        tv_date1 = (TextView) popWindow.getContentView().findViewById(R.id.tv_date1);
        tv_date2 = (TextView) popWindow.getContentView().findViewById(R.id.tv_date2);

        // Labels start from the current range, so a reopened panel shows the dates of the last
        // query or the last picks.
        tv_date1.setText(date1);
        tv_date2.setText(date2);
        getAll();

        tv_ok.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        tv_date1.setOnClickListener(this);
        tv_date2.setOnClickListener(this);

    }

    //获取导购员列表
    private void getAll(){
        // Loads the salesperson list with the saved qxdj value and shows it as a two-column grid
        // inside the popup.
        OkGo.<String>post(Api.DAOGOUYUAN_API)
                .params("qxdj",preUtils.getParam(this,"qxdj","").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        userDp = gson.fromJson(response.body(), User_Dp.class);
                        twoadpter = new twoRecyclerAdpter(userDp.getRows());
                        rc_yixiang.setAdapter(twoadpter);
                        gridLayoutManager2 = new GridLayoutManager(LookshoukuanActivity.this, 2);
                        rc_yixiang.setLayoutManager(gridLayoutManager2);
                    }
                });
    }

    /**
     * Holds one payment row's views; setItem must be called before refreshView, which reads the
     * stored row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name_phone, tv_gendan, tv_dizhi, tv_money, tv_date, tv_shop, tv_hetong, tv_yishou, tv_name;
        private ShoukuanModel.Rows mModel;
        private ImageView img_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name_phone = itemView.findViewById(R.id.tv_name_phone);
            tv_gendan = itemView.findViewById(R.id.tv_gendan);
            tv_dizhi = itemView.findViewById(R.id.tv_dizhi);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_shop = itemView.findViewById(R.id.tv_shop);
            tv_hetong = itemView.findViewById(R.id.tv_hetong);
            tv_yishou = itemView.findViewById(R.id.tv_yishou);
            tv_name = itemView.findViewById(R.id.tv_name);
            img_icon = itemView.findViewById(R.id.img_icon);
        }

        void setItem(ShoukuanModel.Rows item) {
            this.mModel = item;
        }

        void refreshView() {

            tv_name_phone.setText(mModel.getArr_man() + "  " + mModel.getArr_tel());
            tv_gendan.setText("跟单人：" + mModel.getYwy());
            tv_dizhi.setText(mModel.getArr_address());
            // df renders amounts with two decimals, for example 1234.5 becomes "1234.50".
            tv_money.setText("￥ " + df.format(mModel.getYs_amount()));
            tv_hetong.setText(df.format(mModel.getOrder_amount()));
            tv_shop.setText(mModel.getCust_name());
            tv_date.setText(mModel.getCol_date());
            tv_yishou.setText(df.format(mModel.getCol_amount()));

            // The avatar shows the first character of the customer name when it has two or more
            // characters; shorter names are shown whole.
            if (mModel.getArr_man().length()>=2){
                tv_name.setText(mModel.getArr_man().subSequence(0,1));
            }else {
                tv_name.setText(mModel.getArr_man());
            }
            // With max 25 and min 0, nextInt(25) gives 0 to 24, the modulo by 26 leaves it
            // unchanged and adding 0 keeps it, so indices 0 to 24 of TEST_DATAS are used; a new
            // color is drawn on each bind, so a row's color can change as it scrolls back into
            // view.
            num = random.nextInt(max) % (max - min + 1) + min;
            img_icon.setImageResource(TEST_DATAS[num]);

        }
    }

    /**
     * Binds payment rows to ViewHolder in list order; the item count is the size of the list
     * returned by the server.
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
     * Holds one salesperson cell: photo loaded by Glide from the row's image URL, the name, and
     * the selection marks toggled by the adapter.
     */
    class twoViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name,tv_select;
        private User_Dp.Rows mModel;
        private ImageView img_icon,img_select;

        public twoViewHolder(View itemView) {
            super(itemView);
            img_icon=itemView.findViewById(R.id.img_icon);
            img_select=itemView.findViewById(R.id.img_select);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_select=itemView.findViewById(R.id.tv_select);
        }

        void setItem(User_Dp.Rows item){
            this.mModel=item;
        }

        void refreshView(){
            Glide.with(LookshoukuanActivity.this).load(mModel.getWx_headimage()).into(img_icon);
            tv_name.setText(mModel.getYhxm());
        }
    }

    public class twoRecyclerAdpter extends RecyclerView.Adapter<twoViewHolder>{

        private List<User_Dp.Rows> mlist;
        /**
         * Index of the single highlighted salesperson; -1 means none is selected, which is the
         * state after each new adapter is built.
         */
        private int selPosition = -1;

        public twoRecyclerAdpter(List<User_Dp.Rows> mlist){
            this.mlist=mlist;
        }

        @Override
        public twoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new twoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_xiala_select,null));
        }

        @Override
        public void onBindViewHolder(final twoViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();

            // The selection marks are set on every bind, both visible and gone, so recycled cells
            // do not keep a previous cell's highlight.
            if (selPosition == position){
                holder.img_select.setVisibility(View.VISIBLE);
                holder.tv_select.setVisibility(View.VISIBLE);
            }else {
                holder.img_select.setVisibility(View.GONE);
                holder.tv_select.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a cell moves the highlight to it and stores its contact value in
                    // name; the value is only used when tv_ok triggers a reload.
                    setItemSel(position);
                    name=mlist.get(position).getLxfs();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        public void setItemSel(int selPosition){
            this.selPosition=selPosition;
            // Rebinding all cells is what clears the old highlight and draws the new one.
            notifyDataSetChanged();
        }
    }

    //////////背景变暗
    private static final float START_ALPHA = 0.5f;//背景变暗
    private static final float END_ALPHA = 1.0f;//背景变亮
    private static final long DURATION = 200;//改变持续时间
    private AnimUtil animUtil;
    private float bgAlpha = 1.0f;
    private boolean bright = false;
    /**
     * Runs a 200 ms animation from 0.5 to 1.0 and maps it to window alpha by direction: when
     * bright is false, alpha = 1.5 - progress, so progress 0.5 gives 1.0 and 1.0 gives 0.5
     * (dimming); when true, alpha equals progress (brightening). The end listener flips bright, so
     * calls must alternate show/dismiss to stay in step.
     */
    private void phoneBright() {
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                //此处系统会根据上述三个值，计算每次调用是的alpha值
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
    private void backgroundAlpha(float bgAlpha) {
        // Window alpha below 1.0 fades the whole activity window, and FLAG_DIM_BEHIND is added
        // each time the alpha is set.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    ///////头像随机背景颜色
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
            R.color.baby_blue
    };

    private int num;

    private Random random = new Random();

    private int min = 0;

    private int max = 25;

    @Override
    public void onDestroy() {
        // Removing the dismiss listener first keeps the brightness animation, picker dismissal and
        // arrow animation from running while the activity is being destroyed.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.setOnDismissListener(null);
            popWindow.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //保留两位小数
    DecimalFormat df = new DecimalFormat("#0.00");
    private int ispop=0;
    private List<String> ss=new ArrayList<>();





}
