/*
 * Runs an attendance screen with a punch panel for the signed-in user and a statistics panel for
 * the shop, swapped by two tabs. initData starts three requests: getUserDaka fills the user's
 * header through setview, getShopDaka lists who has punched and daka_no lists who has not.
 * Calendar changes repeat the last two for the picked day. A punch button stores daka_or and opens
 * LocationActivity, whose result comes back as a DakaEvent on EventBus, and onEvent passes it to
 * daka, which posts the punch and then reloads. The activity is registered on EventBus in
 * initViews and unregistered in onDestroy, so events arrive only in that window.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.event.DakaEvent;
import com.example.thecloudmanagement.model.JournalNoModel;
import com.example.thecloudmanagement.model.ShopDkModel;
import com.example.thecloudmanagement.model.UserDakaModel;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.necer.ncalendar.calendar.MonthCalendar;
import com.necer.ncalendar.listener.OnMonthCalendarChangedListener;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDate;

public class SalaryActivity extends BaseActivity {
    private TextView tob_title;
    private ImageView back;
    private TextView menu_txt;
    private LinearLayout ll_salary_tongji, ll_salary_daka;
    private LinearLayout ll_tongji_view, ll_daka_view;

    private ImageView img_salary_icon;
    private TextView tv_salary_name, tv_salary_agent, tv_salary_week, tv_salary_time;
    private TextView tv_salary_sbtime, tv_salary_xbtime;
    private TextView tv_salary_sdizhi, tv_salary_xdizhi;
    private TextView tv_sb_daka_time, tv_xb_daka_time;

    private LinearLayout ll_sdizhi, ll_xdizhi;

    /**
     * Both buttons are set unclickable by setview once the user row shows a punch time, and
     * nothing in this class makes them clickable again.
     */
    private ImageView img_sb, img_xb;    //上下班打卡按钮

    private GridLayoutManager gridLayoutManager;
    private RecyclerView rc_tongji;
    private RecyclerAdpter adpter;
    /**
     * Replaced wholesale on each getShopDaka response; the adapter keeps a reference to its rows
     * list.
     */
    private ShopDkModel shopDkModel;

    /**
     * Stays null until the first getUserDaka response arrives; hasUserRow checks it before any
     * click that reads row 0.
     */
    private UserDakaModel userDakaModel;

    private JournalNoModel journalNoModel;

    private GridLayoutManager nogridLayoutManager;
    private RecyclerView rc_tongji_no;
    private noRecyclerAdpter noadpter;

    /**
     * Written by the img_sb or img_xb click before LocationActivity opens and read later by daka.
     * That makes the click the only place that decides the punch type for the next DakaEvent.
     */
    private String daka_or;    //签到类型

    private Gson gson;
    private PreUtils preUtils;
    private String clock_time;

    QMUITipDialog tipDialog;

    private TextView tv_count, tv_count_no;
    private TextView isdka_sb, isdka_xb;

    private TextView dateText;
    private MonthCalendar monthcalendar;

    /**
     * Shared between the calendar listener and daka_no, which reads this field rather than taking
     * a parameter, so it must be assigned before daka_no is called.
     */
    private String date;

    private TextView tv_chidao, tv_zaotui;

    private Intent intent;
    private Bundle bundle;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_salary);
        // Must match the unregister in onDestroy; without it onEvent never receives the DakaEvent
        // sent after a location is chosen.
        EventBus.getDefault().register(this);
        rc_tongji_no = findView(R.id.rc_tongji_no);
        tv_count_no = findView(R.id.tv_count_no);
        tv_count = findView(R.id.tv_count);
        rc_tongji = findView(R.id.rc_tongji);
        tob_title = findView(R.id.tob_title);
        back = findView(R.id.go_back);
        ll_salary_tongji = findView(R.id.ll_salary_tongji);
        ll_salary_daka = findView(R.id.ll_salary_daka);
        ll_tongji_view = findView(R.id.ll_tongji_view);
        ll_daka_view = findView(R.id.ll_daka_view);

        img_salary_icon = findView(R.id.img_salary_icon);
        tv_salary_name = findView(R.id.tv_salary_name);
        tv_salary_agent = findView(R.id.tv_salary_agent);
        tv_salary_week = findView(R.id.tv_salary_week);
        tv_salary_time = findView(R.id.tv_salary_time);
        tv_salary_sbtime = findView(R.id.tv_salary_sbtime);
        tv_salary_xbtime = findView(R.id.tv_salary_xbtime);
        tv_salary_sdizhi = findView(R.id.tv_salary_sdizhi);
        tv_salary_xdizhi = findView(R.id.tv_salary_xdizhi);
        tv_sb_daka_time = findView(R.id.tv_sb_daka_time);
        tv_xb_daka_time = findView(R.id.tv_xb_daka_time);

        ll_sdizhi = findView(R.id.ll_sdizhi);
        ll_xdizhi = findView(R.id.ll_xdizhi);


        tv_chidao = findView(R.id.tv_chidao);
        tv_zaotui = findView(R.id.tv_zaotui);

        img_sb = findView(R.id.img_sb);
        img_xb = findView(R.id.img_xb);

        isdka_sb = findView(R.id.isdka_sb);
        isdka_xb = findView(R.id.isdka_xb);

        dateText = (TextView) findViewById(R.id.tv_date);
        monthcalendar = (MonthCalendar) findViewById(R.id.monthcalendar);

        menu_txt = findView(R.id.menu_txt);

        tob_title.setText("打卡");
        back.setVisibility(View.VISIBLE);

        menu_txt.setText("考勤设置");

        dateText.setText(TimeUtils.getNowTime());

        // The settings entry is hidden for every user whose stored "yhjb" preference is not
        // exactly "老板"; the menu_txt click handler itself does not recheck this.
        if (!PreUtils.getParam(this, "yhjb", "").equals("老板")) {
            menu_txt.setVisibility(View.GONE);
        }

        monthcalendar.setDefaultSelect(false);
        // Picking a day sets date to the LocalDate's ISO form, for example 2024-03-05, before
        // daka_no runs. Both statistics lists then reload for that day, but the user's own header
        // is not reloaded.
        monthcalendar.setOnMonthCalendarChangedListener(new OnMonthCalendarChangedListener() {
            @Override
            public void onMonthCalendarChanged(LocalDate dateTime) {
                date = dateTime.toString();
                dateText.setText(date);
                getShopDaka(date);
                daka_no();
            }
        });


    }

    @Override
    public void initData() {

        // Built here and only shown in daka, so a DakaEvent must not arrive before initData has
        // run.
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("打卡中...")
                .create();
        Glide.with(this).load(PreUtils.getParam(this, "wx_head_portrait", "").toString()).into(img_salary_icon);
        tv_salary_name.setText(PreUtils.getParam(this, "name", "").toString());
        tv_salary_agent.setText(PreUtils.getParam(this, "agent", "").toString());

        getUserDaka();

        // Both the shop list and the date field take the current time from separate getNowTime
        // calls; daka_no below depends on date being set first.
        getShopDaka(TimeUtils.getNowTime());

        date = TimeUtils.getNowTime();
        daka_no();

    }

    /**
     * Subscribed with EventBus defaults, so this runs on the posting thread. lon and lat must be
     * non-null because daka unboxes them with doubleValue.
     */
    @Subscribe
    public void onEvent(DakaEvent event) {    //map回调事件
        daka(event.getDizhi(), event.getRizhi(), event.getLon(), event.getLat());  //签到
    }

    @Override
    public void initListener() {
        setOnclick(ll_salary_tongji);
        setOnclick(ll_salary_daka);
        setOnclick(back);
        setOnclick(img_sb);
        setOnclick(img_xb);

        setOnclick(tv_count);
        setOnclick(tv_count_no);

        setOnclick(menu_txt);
    }

    /**
     * Each punch button records its type in daka_or before starting LocationActivity, which is how
     * daka later chooses between the two scheduled times. The two tab cases toggle the panels so
     * exactly one is visible, and the two count labels swap which list is shown and which label is
     * highlighted.
     */
    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;

            case R.id.ll_salary_daka:
                ll_tongji_view.setVisibility(View.GONE);
                ll_daka_view.setVisibility(View.VISIBLE);
                tob_title.setText("打卡");
                break;

            case R.id.ll_salary_tongji:
                ll_tongji_view.setVisibility(View.VISIBLE);
                ll_daka_view.setVisibility(View.GONE);
                tob_title.setText("考勤统计");

                break;

            case R.id.menu_txt:
                // The scheduled start and end times, the shop address and its coordinates all come
                // from row 0 of the user record and are passed for editing.
                if (!hasUserRow()) break;
                intent = new Intent();// 创建Intent对象
                intent.setClass(this, AlterSalaryActivity.class);// 输入Intent操作者信息，this:此类
                bundle = new Bundle();
                bundle.putString("sb_time", userDakaModel.getRows().get(0).getSb_time());
                bundle.putString("xb_time", userDakaModel.getRows().get(0).getXb_time());
                bundle.putString("dizhi", userDakaModel.getRows().get(0).getAgent_address());
                bundle.putDouble("lon", userDakaModel.getRows().get(0).getLon());
                bundle.putDouble("lat", userDakaModel.getRows().get(0).getLat());
                intent.putExtras(bundle);
                startActivity(intent);
                break;


            case R.id.img_sb:
                if (!hasUserRow()) break;
                daka_or = "上班打卡";
                //跳地图界面
                intent = new Intent();// 创建Intent对象
                intent.setClass(this, LocationActivity.class);// 输入Intent操作者信息，this:此类
                bundle = new Bundle();
                // LocationActivity gets type 0, the punch label and the scheduled time for this
                // shift; the result returns through onEvent, not through startActivityForResult.
                bundle.putInt("type", 0);
                bundle.putString("daka_type", "上班打卡");
                bundle.putString("time", userDakaModel.getRows().get(0).getSb_time());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.img_xb:
                if (!hasUserRow()) break;
                daka_or = "下班打卡";
                //跳地图界面
                intent = new Intent();// 创建Intent对象
                intent.setClass(this, LocationActivity.class);// 输入Intent操作者信息，this:此类
                bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putString("daka_type", "下班打卡");
                bundle.putString("time", userDakaModel.getRows().get(0).getXb_time());
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.tv_count:
                rc_tongji.setVisibility(View.VISIBLE);
                rc_tongji_no.setVisibility(View.GONE);

                tv_count.setBackgroundResource(R.color.toobar);
                tv_count_no.setBackgroundResource(R.color.app_bg);

                tv_count.setTextColor(getResources().getColor(R.color.white));
                tv_count_no.setTextColor(getResources().getColor(R.color.black));

                break;

            case R.id.tv_count_no:
                rc_tongji.setVisibility(View.GONE);
                rc_tongji_no.setVisibility(View.VISIBLE);

                tv_count.setBackgroundResource(R.color.app_bg);
                tv_count_no.setBackgroundResource(R.color.toobar);

                tv_count.setTextColor(getResources().getColor(R.color.black));
                tv_count_no.setTextColor(getResources().getColor(R.color.white));

                break;
        }
    }

    private boolean hasUserRow() {
        // setview() has read row 0 of every record stored here.
        return userDakaModel != null;
    }

    /**
     * Sends one punch. The time sent is the scheduled start time when daka_or is "上班打卡" and
     * otherwise the scheduled end time, so a null or other value falls to the end time. Text
     * fields are UTF-8 URL-encoded through CharToolsUtil, while the shop code, phone and
     * coordinates go unencoded.
     */
    private void daka(String dizhi, String rizhi, Double lon, Double lat) {

        tipDialog.show();

        if ("上班打卡".equals(daka_or)) {
            clock_time = userDakaModel.getRows().get(0).getSb_time();
        } else {
            clock_time = userDakaModel.getRows().get(0).getXb_time();
        }

        OkGo.<String>post(Api.DAKA_API)
                .params("agent_code", PreUtils.getParam(this, "shopid", "").toString())
                .params("agent_name", CharToolsUtil.Utf8URLencode(PreUtils.getParam(this, "agent", "").toString()))
                .params("clock_time", clock_time)
                .params("track_address", CharToolsUtil.Utf8URLencode(dizhi))
                .params("track_man", CharToolsUtil.Utf8URLencode(PreUtils.getParam(this, "name", "").toString()))
                .params("track_tel", PreUtils.getParam(this, "phone", "").toString())
                .params("track_content", CharToolsUtil.Utf8URLencode(rizhi))
                .params("track_type", CharToolsUtil.Utf8URLencode(daka_or))
                .params("lon", lon.doubleValue())
                .params("lat", lat.doubleValue())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        tipDialog.dismiss();
                        // Reloading the user row lets setview() mark the button just used as
                        // punched. The shop list reloads today's punches once this one is stored.
                        getUserDaka();
                        getShopDaka(TimeUtils.getNowTime());  //打卡完成刷新数据
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(getContext(), "打卡失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Looks up the user's attendance row by the phone number stored in preferences; each response
     * replaces userDakaModel and redraws the header.
     */
    private void getUserDaka() {    //首行信息
        OkGo.<String>post(Api.USER_DAKA_API)
                .params("agent_tel", PreUtils.getParam(this, "phone", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        userDakaModel = gson.fromJson(response.body(), UserDakaModel.class);

                        setview();
                    }
                });
    }


    /**
     * Fetches the people with no punch on the day held in date. For example, three rows give the
     * label "未打卡3人" and a four-column grid of avatars; a new adapter and layout manager are built
     * for every response.
     */
    private void daka_no() {
        OkGo.<String>post(Api.DAKA_NO_API)
                .params("agent_code", PreUtils.getParam(this, "shopid", "").toString())
                .params("qd_date", date)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        journalNoModel = gson.fromJson(response.body(), JournalNoModel.class);

                        tv_count_no.setText("未打卡" + journalNoModel.getRows().size() + "人");

                        noadpter = new noRecyclerAdpter(journalNoModel.getRows());
                        rc_tongji_no.setAdapter(noadpter);
                        nogridLayoutManager = new GridLayoutManager(SalaryActivity.this, 4);
                        rc_tongji_no.setLayoutManager(nogridLayoutManager);
                    }
                });

    }

    /**
     * Every row-0 field read here is trimmed and compared to an empty string, so each must be
     * non-null; an empty value means no punch or no flag. A punch time fixes its button in the
     * punched state, while the late and early labels are only ever made visible here, never hidden
     * again.
     */
    private void setview() {    //组装数据
        tv_salary_week.setText(userDakaModel.getRows().get(0).getWk_date());
        tv_salary_time.setText(userDakaModel.getRows().get(0).getQd_date());

        tv_salary_sbtime.setText(userDakaModel.getRows().get(0).getSb_time());    //上班时间
        tv_salary_xbtime.setText(userDakaModel.getRows().get(0).getXb_time());    //下班时间

//获取打卡时间

        if (userDakaModel.getRows().get(0).getSbdk_time().trim().equals("")) {
            tv_sb_daka_time.setText("今日未打卡");
        } else {
            img_sb.setClickable(false);
            isdka_sb.setText("已打卡");
            img_sb.setImageResource(R.mipmap.btn_work_ok);
            tv_sb_daka_time.setText(userDakaModel.getRows().get(0).getSbdk_time());
        }

        if (userDakaModel.getRows().get(0).getXbdk_time().trim().equals("")) {
            tv_xb_daka_time.setText("今日未打卡");
        } else {
            img_xb.setClickable(false);
            isdka_xb.setText("已打卡");
            img_xb.setImageResource(R.mipmap.btn_work_ok);
            tv_xb_daka_time.setText(userDakaModel.getRows().get(0).getXbdk_time());
        }

        // INVISIBLE rather than GONE keeps the address row's space in the layout when no address
        // was recorded.
        if (userDakaModel.getRows().get(0).getSbdkdz().trim().equals("")) {
            ll_sdizhi.setVisibility(View.INVISIBLE);

        } else {
            ll_sdizhi.setVisibility(View.VISIBLE);
            tv_salary_sdizhi.setText(userDakaModel.getRows().get(0).getSbdkdz()); //上班打卡地址

        }

        if (userDakaModel.getRows().get(0).getXbdkdz().trim().equals("")) {
            ll_xdizhi.setVisibility(View.INVISIBLE);    //下班打卡地址

        } else {
            ll_xdizhi.setVisibility(View.VISIBLE);
            tv_salary_xdizhi.setText(userDakaModel.getRows().get(0).getXbdkdz());

        }

        if (!userDakaModel.getRows().get(0).getIscd().trim().equals("")) {  //是否迟到

            tv_chidao.setVisibility(View.VISIBLE);

        }

        if (!userDakaModel.getRows().get(0).getIszt().trim().equals("")) { //是否早退

            tv_zaotui.setVisibility(View.VISIBLE);

        }

    }

    /**
     * The parameter shadows the date field, so this does not change what daka_no will query. The
     * one-column grid lays rows out as a vertical list, and the count label shows the number of
     * rows returned.
     */
    public void getShopDaka(String date) {    //门店考勤 日程打卡清单
        OkGo.<String>post(Api.SHOP_DAKA_API)
                .params("agent_code", PreUtils.getParam(this, "shopid", "").toString())
                .params("s_date", date)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        shopDkModel = gson.fromJson(response.body(), ShopDkModel.class);

                        tv_count.setText("已打卡" + shopDkModel.getRows().size() + "人");

                        adpter = new RecyclerAdpter(shopDkModel.getRows());
                        rc_tongji.setAdapter(adpter);
                        gridLayoutManager = new GridLayoutManager(SalaryActivity.this, 1);
                        rc_tongji.setLayoutManager(gridLayoutManager);
                    }
                });
    }

    /**
     * Moves the calendar back one page; the selection listener set in initViews is what reloads
     * the lists for a chosen day.
     */
    public void toLastMonth(View view){
        monthcalendar.toLastPager();
    }

    public void toNextMonth(View view){
        monthcalendar.toNextPager();
    }

    //日程打卡
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<ShopDkModel.Rows> mlist;

        public RecyclerAdpter(List<ShopDkModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_shop_daka, null));
            return holder;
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
     * Holds one punched-list row's views; the row model is set before every refreshView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_icon;
        private TextView tv_name;
        private TextView tv_sdaka_time, tv_sdaka_dizhi;
        private TextView tv_xdaka_time, tv_xdaka_dizhi;
        private TextView tv_chidao, tv_zaotui;

        private ShopDkModel.Rows mModel;


        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_sdaka_time = itemView.findViewById(R.id.tv_sdaka_time);
            tv_sdaka_dizhi = itemView.findViewById(R.id.tv_sdaka_dizhi);
            tv_xdaka_time = itemView.findViewById(R.id.tv_xdaka_time);
            tv_xdaka_dizhi = itemView.findViewById(R.id.tv_xdaka_dizhi);
            tv_chidao = itemView.findViewById(R.id.tv_chidao);
            tv_zaotui = itemView.findViewById(R.id.tv_zaotui);
        }

        void setItem(ShopDkModel.Rows item) {
            this.mModel = item;
        }

        /**
         * Both flag labels are cleared first because holders are recycled and would otherwise keep
         * another person's late or early text. The late flag is shown only when a morning punch
         * exists and the early flag only when an evening punch exists; a missing punch shows a
         * dashed placeholder instead of an address.
         */
        void refreshView() {
            Glide.with(SalaryActivity.this).load(mModel.getWx_headimage()).into(img_icon);
            tv_name.setText(mModel.getYhxm());
            tv_chidao.setText("");
            tv_zaotui.setText("");
            if (mModel.getSbdk_time().trim().equals("")) {
                tv_sdaka_time.setText("暂未打卡");
                tv_sdaka_dizhi.setText("—— —— —— ——");
            } else {
                tv_sdaka_time.setText(mModel.getSbdk_time());
                tv_sdaka_dizhi.setText(mModel.getSbdkdz());
                if (!mModel.getIscd().trim().equals("")) {  //是否迟到
                    tv_chidao.setText(mModel.getIscd());
                }
            }
            if (mModel.getXbdk_time().trim().equals("")) {
                tv_xdaka_time.setText("暂未打卡");
                tv_xdaka_dizhi.setText("—— —— —— ——");
            } else {
                tv_xdaka_time.setText(mModel.getXbdk_time());
                tv_xdaka_dizhi.setText(mModel.getXbdkdz());
                if (!mModel.getIszt().trim().equals("")) { //是否早退
                    tv_zaotui.setText(mModel.getIszt());
                }
            }
        }
    }

    //考勤未打卡人员
    public class noRecyclerAdpter extends RecyclerView.Adapter<noViewHolder> {
        private List<JournalNoModel.Rows> mlist;

        public noRecyclerAdpter(List<JournalNoModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public noViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            noViewHolder holder = new noViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_rizhi_no, null));
            return holder;
        }

        @Override
        public void onBindViewHolder(final noViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    class noViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_icon;
        private TextView tv_name;

        private JournalNoModel.Rows mModel;


        public noViewHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
        }

        void setItem(JournalNoModel.Rows item) {
            this.mModel = item;
        }

        /**
         * Loads the avatar URL through Glide with the activity as context and sets the name;
         * unlike ViewHolder there are no conditional fields to reset.
         */
        void refreshView() {
            Glide.with(SalaryActivity.this).load(mModel.getWx_headimage()).into(img_icon);
            tv_name.setText(mModel.getYhxm());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
