/*
 * Runs a four-step self-registration wizard for a new shop, tracked by the field number and
 * advanced or reversed from the title-bar buttons. Step two collects a business category, a brand,
 * a three-level region and the shop and owner names. Each comes from a full-screen popup list
 * filled from a server call, and each pick must follow the one before it. Step three collects
 * clock-in and clock-out times and a clock-in place, which arrives as a KaoqinEvent on the
 * EventBus. The collected values are posted in one request, and a reply whose result is "ok"
 * reveals the final panel.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.event.KaoqinEvent;
import com.example.thecloudmanagement.model.BrandModel;
import com.example.thecloudmanagement.model.KindModel;
import com.example.thecloudmanagement.model.RegionModel;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 自己注册门店
 */

public class NewShop_phoneActivity extends BaseActivity {
    /**
     * Step-one panel. Its visibility is swapped with ll_two, ll_three and ll_four as the wizard
     * moves.
     */
    private RelativeLayout rl_one; //标题
    private LinearLayout ll_two, ll_three, ll_four; //内容
    private TextView menu_txt, tob_title, tob_left;
    private ImageView back;
    /**
     * Current wizard step, from 1 to 4. next() and back() take it as an argument and change the
     * field itself, and a successful new_shop() moves it from 3 to 4.
     */
    private int number = 1;
    /**
     * Step-indicator circles and labels. Going forward turns them to the toobar colour and
     * background; back() resets them to circle_bg.
     */
    private TextView tv_txt2, tv_txt3, tv_txt4; //圆形
    private TextView tv_txt2name, tv_txt3name, tv_txt4name; //标题

    private TextView tv_line1, tv_line2, tv_line3; //线条

    /**
     * Rows that open the category, brand and region popups. Each popup requires the previous
     * choice to be non-empty.
     */
    private RelativeLayout rl_kind, rl_brand, rl_region; //经营类目,品牌,地区

    private RecyclerView rc_kind, rc_search, rc_dizhi; //类目,品牌,地区列表
    private GridLayoutManager gridLayoutManager, brandgridLayoutManager, regiongridLayoutManager;
    private PopupWindow popWindow, brandpopWindow, dizhipopWindow;
    private RecyclerAdpter adpter;
    private brandRecyclerAdpter brandadpter;
    private regionRecyclerAdpter regionAdapter;
    private Gson gson;
    /**
     * Stays null until the getkind() request succeeds; showPopwindow() checks it before building
     * its list.
     */
    private KindModel kindModel = null;
    private BrandModel brandModel = null;
    private TextView tv_cancel, tv_brand;
    private RegionModel regionModel = null;
    private TextView tv_name1, tv_name2, tv_name3, tv_region_back, tv_region_ok;

    private Return mReturn;
    private TextView tv_newshop_kind; //经营类目
    private TextView tv_phone; //手机号码
    /**
     * An empty string means no category is chosen. Picking a category in ViewHolder also resets
     * brand to empty.
     */
    private String kind = ""; //分类
    /**
     * Holds the brand's getBrand_name value, which is sent to the server; the label shows
     * getBrand_chnname instead.
     */
    private String brand = ""; //品牌
    /**
     * regionid is the parentid used to load the first (province) list. The other three hold the
     * chosen province, city and district ids, and "-1" marks a level that is not chosen yet.
     */
    private String regionid = "0", regionid2 = "-1", regionid3 = "-1", regionid4 = "-1";
    private EditText et_shop_name, et_user_name;
    private PreUtils preUtils;
    private LinearLayout ll_sheng, ll_shi, ll_qu;
    /**
     * Decides which of regionid2, regionid3 or regionid4 a tap on a region row fills, and so which
     * child list gets loaded next.
     */
    private int regionType = 1; //把当前被点击的类型存起来, 1: 省  2：市 3：区
    /**
     * Filled only by onEvent. next() reads a longitude of exactly 0.00 as "no clock-in place set".
     */
    private double lon = 0.00, lat = 0.00;
    private QMUITipDialog tipDialog;

    private ImageView img_xiaban_time, img_shangban_time;
    private TextView tv_sb_time, tv_xb_time;
    /**
     * Rebuilt on every time-icon tap by initTimePicker, so one field serves both the clock-in and
     * clock-out pickers.
     */
    private TimePickerView pvTime;
    private EditText et_kaoqin_dizhi;
    private LinearLayout ll_salary_dizhi;
    private TextView tv_regionline1, tv_regionline2, tv_regionline3;

    /**
     * Copied from the region popup's three tabs when the selection is confirmed. region_name2 is
     * also passed to SalarySettingActivity as "city", and all three go into the shop request.
     */
    private String region_name, region_name2, region_name3; //省,市,区 名称
    private TextView tv_region, tv_login;

    private Intent intent;
    private Bundle bundle;

    @Override
    public void initViews() {
        // Registering here pairs with the unregister in onDestroy; onEvent only receives
        // KaoqinEvent while the activity is registered.
        setContentView(R.layout.activity_new_shop_phone);
        //注册eventbus
        EventBus.getDefault().register(this);

        // Title-bar widgets. menu_txt acts as "next step", tob_left as "previous step", and
        // go_back closes the screen.
        tob_title = (TextView) findView(R.id.tob_title);
        menu_txt = (TextView) findView(R.id.menu_txt);
        back = (ImageView) findView(R.id.go_back);
        tob_left = (TextView) findView(R.id.tob_left);

        // Panels for steps 1 to 4; only one is made visible at a time.
        rl_one = (RelativeLayout) findView(R.id.rl_one);
        ll_two = (LinearLayout) findView(R.id.ll_two);
        ll_three = (LinearLayout) findView(R.id.ll_three);
        ll_four = (LinearLayout) findView(R.id.ll_four);

        tv_line1 = (TextView) findView(R.id.tv_line1);
        tv_line2 = (TextView) findView(R.id.tv_line2);
        tv_line3 = (TextView) findView(R.id.tv_line3);

        tv_txt2 = (TextView) findView(R.id.tv_txt2);
        tv_txt3 = (TextView) findView(R.id.tv_txt3);
        tv_txt4 = (TextView) findView(R.id.tv_txt4);
        tv_txt2name = (TextView) findView(R.id.tv_txt2name);
        tv_txt3name = (TextView) findView(R.id.tv_txt3name);
        tv_txt4name = (TextView) findView(R.id.tv_txt4name);

        tv_phone = (TextView) findView(R.id.tv_phone);

        rl_kind = (RelativeLayout) findView(R.id.rl_kind);
        tv_newshop_kind = (TextView) findView(R.id.tv_newshop_kind);
        rl_brand = (RelativeLayout) findView(R.id.rl_brand);
        tv_brand = (TextView) findView(R.id.tv_brand);
        rl_region = (RelativeLayout) findView(R.id.rl_region);
        tv_region = (TextView) findView(R.id.tv_region);

        // Shop and owner names. Both must be non-blank to leave step 2, and confirming a region
        // pre-fills the shop name.
        et_shop_name = (EditText) findView(R.id.et_shop_name);
        et_user_name = (EditText) findView(R.id.et_user_name);

        // Clock-in and clock-out controls. The times stay at their initial text until a time is
        // picked, and that text is checked against "00:00" in next().
        img_xiaban_time = (ImageView) findView(R.id.img_xiaban_time);
        img_shangban_time = (ImageView) findView(R.id.img_shangban_time);
        tv_sb_time = (TextView) findView(R.id.tv_sb_time);
        tv_xb_time = (TextView) findView(R.id.tv_xb_time);
        et_kaoqin_dizhi = (EditText) findView(R.id.et_kaoqin_dizhi);
        ll_salary_dizhi = (LinearLayout) findView(R.id.ll_salary_dizhi);
        tv_login = (TextView) findView(R.id.tv_login);

    }

    //初始化打卡时间
    private void initTimePicker(final int type) {
        String text;
        if (type == 1) {
            text = "上班打卡时间";
        } else {
            text = "下班打卡时间";
        }
        // Builds a dialog picker whose six-flag type array shows only hours and minutes. Type 1
        // writes the chosen time to tv_sb_time and type 2 to tv_xb_time, and both flip their icon
        // to switch_on; the picker still has to be shown by the caller.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (type == 1) {
                    img_shangban_time.setImageResource(R.mipmap.switch_on);
                    tv_sb_time.setText(TimeUtils.gettime_hhmm(date));
                } else {
                    img_xiaban_time.setImageResource(R.mipmap.switch_on);
                    tv_xb_time.setText(TimeUtils.gettime_hhmm(date));
                }
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .isDialog(true)
                .setTitleText(text)
                .build();
    }

    @Override
    public void initData() {
        tob_title.setText("快速注册");
        menu_txt.setText("下一步");
        tob_left.setText("上一步");
        back.setVisibility(View.VISIBLE);

        // The phone number is read from stored preferences under "phone", shown read-only, and
        // later sent as lxfs.
        tv_phone.setText(preUtils.getParam(this, "phone", "").toString());

        // Fetches categories at once, so the list is usually ready by the time the category popup
        // opens.
        getkind();
        // Loading dialog shared by getbrand() and searchbrand(); each shows it before its request
        // and dismisses it in its success callback.
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载品牌。。。")
                .create();
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(menu_txt);
        setOnclick(tob_left);
        setOnclick(rl_kind);
        setOnclick(rl_brand);
        setOnclick(rl_region);
        setOnclick(img_shangban_time);
        setOnclick(img_xiaban_time);
        setOnclick(ll_salary_dizhi);
        setOnclick(tv_login);

    }

    @Override
    public void processClick(View v) {
        // Dispatches every click wired in initListener. The wizard buttons pass the current step
        // to next() or back().
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.menu_txt:
                next(number);
                break;
            case R.id.tob_left:
                back(number);
                break;
            case R.id.rl_kind:
                showPopwindow();
                break;
            case R.id.rl_brand:
                // A brand list is fetched only for a chosen category, because kind is sent as
                // brand_type.
                if (kind.equals("")) {
                    Toast.makeText(this, "请先选择一个经营类目", Toast.LENGTH_SHORT).show();
                } else {
                    getbrand();
                }
                break;
            case R.id.rl_region://选择地区
                // The region can only be picked after a brand, and confirming a region also builds
                // the shop name from brand.
                if (brand.equals("")) {
                    Toast.makeText(this, "请选择一个品牌", Toast.LENGTH_SHORT).show();
                } else {
                    dizhiPopwindow();
                }
                break;
            case R.id.img_shangban_time:
                //设置上班时间
                initTimePicker(1);
                // initTimePicker(1) must run first, because it replaces pvTime with a picker bound
                // to the clock-in fields.
                pvTime.show();
                break;
            case R.id.img_xiaban_time:
                //设置下班时间
                initTimePicker(2);
                pvTime.show();
                break;
            case R.id.ll_salary_dizhi: //设置定位
                // Opens SalarySettingActivity with the chosen city and type "new_shop"; the place
                // picked there comes back through onEvent rather than an activity result.
                intent = new Intent();
                intent.setClass(this, SalarySettingActivity.class);
                bundle = new Bundle();
                bundle.putString("city", region_name2);
                bundle.putString("type", "new_shop");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_login: //登出
                // Clears stored user data, starts the chat-client logout (whose callback opens
                // LoginActivity), and closes this screen without waiting.
                preUtils.clearUserInfomation(this);
                logOut();
                finish();
                break;
        }
    }

    /**
     * Fills the clock-in address text and coordinates from the event. Coordinates other than 0.00
     * let step 3 submit.
     */
    @Subscribe
    public void onEvent(KaoqinEvent event) {
        et_kaoqin_dizhi.setText(event.getDizhi());
        lon = event.getLon();
        lat = event.getLat();
    }

    /**
     * Steps back one panel and restores the indicator of the step being left. Only steps 2 and 3
     * are handled; at step 4 the previous-step button is already hidden.
     */
    private void back(int number) {
        switch (number) {
            case 2:
                tob_left.setVisibility(View.GONE);
                back.setVisibility(View.VISIBLE);
                rl_one.setVisibility(View.VISIBLE);
                ll_two.setVisibility(View.GONE);
                tv_line1.setBackgroundResource(R.color.circle_bg);
                tv_txt2.setBackgroundResource(R.drawable.txt_bg2_circle);
                tv_txt2name.setTextColor(getResources().getColor(R.color.circle_bg));
                // Written through this.number, because the parameter of the same name shadows the
                // field.
                this.number--;
                break;
            case 3:
                ll_two.setVisibility(View.VISIBLE);
                ll_three.setVisibility(View.GONE);
                tv_line2.setBackgroundResource(R.color.circle_bg);
                tv_txt3.setBackgroundResource(R.drawable.txt_bg2_circle);
                tv_txt3name.setTextColor(getResources().getColor(R.color.circle_bg));
                this.number--;
                break;
        }
    }

    /**
     * Moves forward from the given step. Step 1 always advances; step 2 validates its inputs
     * first; step 3 validates and then submits, and only the server reply advances it.
     */
    private void next(int number) {
        switch (number) {
            case 1://输入门店信息
                // Going from step 1 to 2 swaps the close button for the previous-step button,
                // which back(2) swaps back.
                this.number++;
                tob_left.setVisibility(View.VISIBLE);
                back.setVisibility(View.GONE);
                rl_one.setVisibility(View.GONE);
                ll_two.setVisibility(View.VISIBLE);
                tv_line1.setBackgroundResource(R.color.toobar);
                tv_txt2.setBackgroundResource(R.drawable.txt_bg_circle);
                tv_txt2name.setTextColor(getResources().getColor(R.color.toobar));
                break;
            case 2: //输入考勤信息
                // Checks run in screen order and only the first failure is shown. For example,
                // with a category and brand chosen but no district, only the region message
                // appears.
                if (kind.equals("")) {
                    Toast.makeText(this, "请选择一经营类目", Toast.LENGTH_SHORT).show();
                } else if (brand.equals("")) {
                    Toast.makeText(this, "请选择一个经营品牌", Toast.LENGTH_SHORT).show();
                } else if (regionid4.equals("-1") || region_name3 == null) {
                    Toast.makeText(this, "请选择店铺所在地区", Toast.LENGTH_SHORT).show();
                } else if (et_shop_name.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入店铺名称", Toast.LENGTH_SHORT).show();
                } else if (et_user_name.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入您的真实姓名", Toast.LENGTH_SHORT).show();
                } else {
                    this.number++;
                    ll_two.setVisibility(View.GONE);
                    ll_three.setVisibility(View.VISIBLE);
                    tv_line2.setBackgroundResource(R.color.toobar);
                    tv_txt3.setBackgroundResource(R.drawable.txt_bg_circle);
                    tv_txt3name.setTextColor(getResources().getColor(R.color.toobar));
                }
                break;
            case 3: //考勤结束,门店创建成功
                // Either time still reading "00:00" is treated as not set, whatever the picker
                // returned.
                if (tv_sb_time.getText().equals("00:00") || tv_xb_time.getText().equals("00:00")) {
                    Toast.makeText(this, "请设置上下班时间", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the longitude is checked; onEvent sets lon and lat together.
                    if (lon == 0.00) {
                        Toast.makeText(this, "请设置考勤地点", Toast.LENGTH_SHORT).show();
                    } else {
                        // Does not advance number here; new_shop's success callback does so when
                        // the server returns "ok".
                        new_shop();
                    }
                }
                break;
        }
    }

    //经营类目弹窗
    private void showPopwindow() {
        // The first child of the root layout serves only as the anchor window for showAtLocation.
        View root = findViewById(R.id.ll_newshop);
        View view = ((ViewGroup) root).getChildAt(0);
        //获取自定义布局文件的视图
        View popView = View.inflate(this, R.layout.popwindow_kind, null);
        rc_kind = (RecyclerView) popView.findViewById(R.id.rc_kind);
        tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);

        // If categories have not loaded (request pending or failed), a toast appears but the popup
        // is still built and shown with an empty list.
        if (kindModel != null && kindModel.getRows() != null) {
            adpter = new RecyclerAdpter(kindModel.getRows());
            rc_kind.setAdapter(adpter);
            gridLayoutManager = new GridLayoutManager(this, 1);
            rc_kind.setLayoutManager(gridLayoutManager);
        } else {
            Toast.makeText(this, "经营类目获取失败", Toast.LENGTH_SHORT).show();
        }
        int width = getResources().getDisplayMetrics().widthPixels;//获取屏幕的宽
        int height = getResources().getDisplayMetrics().heightPixels;//获取屏幕的高
        // Each popup is sized to the full screen's pixel width and height and rebuilt on every
        // open, so no state from an earlier open carries over.
        popWindow = new PopupWindow(popView, width, height);

        // The popup is not focusable, so touches outside it close it (through setOutsideTouchable)
        // without taking key focus.
        popWindow.setFocusable(false);
        //点击外部popWindow消失
        popWindow.setOutsideTouchable(true);

        //popWindow的监听

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        popWindow.dismiss();
                        break;
                }
            }
        };
        // Cancel only closes the popup; a choice is made by tapping a row, and the ViewHolder
        // closes the popup itself.
        tv_cancel.setOnClickListener(listener);

        //设置pop的背景颜色
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // A background drawable is set before showing, which is what lets an outside touch dismiss
        // the popup.
        popWindow.setBackgroundDrawable(dw);
        //pop入场动画
        popWindow.setAnimationStyle(R.style.popwin_anim_style);

        //pop显示的位置
        popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds the brand popup from brandModel, so it must be called only after getbrand() has
     * stored a response. It also offers a name search that refills the same list.
     */
    private void brandPopwindow() {
        View root = findViewById(R.id.ll_newshop);
        View view = ((ViewGroup) root).getChildAt(0);
        View popView = View.inflate(this, R.layout.popwindow_brand, null);

        EditText et_search = (EditText) popView.findViewById(R.id.et_search);
        ImageView img_search = (ImageView) popView.findViewById(R.id.img_search);
        TextView tv_search_back = (TextView) popView.findViewById(R.id.tv_search_back);

        rc_search = (RecyclerView) popView.findViewById(R.id.rc_search);
        // rc_search and brandadpter are kept as fields so that searchbrand's callback can swap in
        // the filtered list.
        brandadpter = new brandRecyclerAdpter(brandModel.getRows());
        rc_search.setAdapter(brandadpter);
        brandgridLayoutManager = new GridLayoutManager(this, 1);
        rc_search.setLayoutManager(brandgridLayoutManager);

        int width = getResources().getDisplayMetrics().widthPixels;//获取屏幕的宽
        int height = getResources().getDisplayMetrics().heightPixels;//获取屏幕的高
        brandpopWindow = new PopupWindow(popView, width, height);

        // Starts non-focusable like the other popups but is set focusable below, so et_search can
        // receive typing and IME actions.
        brandpopWindow.setFocusable(false);
        //点击外部popWindow消失
        brandpopWindow.setOutsideTouchable(true);

        //popWindow的监听

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_search_back:
                        brandpopWindow.dismiss();
                        break;
                    case R.id.img_search:
                        // Searching from the icon and from the keyboard both send the trimmed text
                        // with the current category.
                        searchbrand(et_search.getText().toString().trim());
                        break;
                }
            }
        };
        tv_search_back.setOnClickListener(listener);
        img_search.setOnClickListener(listener);

        brandpopWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME send action and a hardware Enter key, where event may be
                // null for pure IME actions. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//发送键或回车键
                    searchbrand(et_search.getText().toString().trim());
                    return true;
                }

                return false;
            }
        });

        brandpopWindow.setBackgroundDrawable(dw);
        //pop入场动画
        brandpopWindow.setAnimationStyle(R.style.popwin_anim_style);

        //pop显示的位置
        brandpopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds the three-tab province, city and district picker. The list starts either at provinces
     * or, if a full selection already exists, at that selection's districts.
     */
    private void dizhiPopwindow() {
        View root = findViewById(R.id.ll_newshop);
        View view = ((ViewGroup) root).getChildAt(0);
        View popView = View.inflate(this, R.layout.popwindow_dizhi, null);

        rc_dizhi = (RecyclerView) popView.findViewById(R.id.rc_dizhi);
        tv_name1 = (TextView) popView.findViewById(R.id.tv_name1);
        tv_name2 = (TextView) popView.findViewById(R.id.tv_name2);
        tv_name3 = (TextView) popView.findViewById(R.id.tv_name3);
        tv_regionline1 = (TextView) popView.findViewById(R.id.tv_regionline1);
        tv_regionline2 = (TextView) popView.findViewById(R.id.tv_regionline2);
        tv_regionline3 = (TextView) popView.findViewById(R.id.tv_regionline3);
        ll_sheng = (LinearLayout) popView.findViewById(R.id.ll_sheng);
        ll_shi = (LinearLayout) popView.findViewById(R.id.ll_shi);
        ll_qu = (LinearLayout) popView.findViewById(R.id.ll_qu);
        tv_region_back = (TextView) popView.findViewById(R.id.tv_region_back);
        tv_region_ok = (TextView) popView.findViewById(R.id.tv_region_ok);

        //已选过完整地址时,直接显示已选的省市区
        if (regionAdapter != null && !regionid2.equals("-1") && !regionid3.equals("-1") && !regionid4.equals("-1")) {
            // Reached only when an earlier open loaded a list (regionAdapter is set) and all three
            // levels are chosen. The saved names are shown and the district list is reloaded from
            // regionid3; regionType keeps its last value.
            tv_regionline1.setVisibility(View.GONE);
            //当地址存在的时候,应该将tv_name1的颜色改掉
            tv_name1.setTextColor(Color.BLACK);
            tv_name1.setText(region_name);
            tv_name2.setText(region_name2);
            tv_name3.setText(region_name3);
            // Loads the districts under the chosen city, because a district list's parent is the
            // city id.
            getdizhi(regionid3);
        } else {
            // A fresh or partial selection restarts at the province level, using the top-level
            // parent id.
            regionType = 1;
            getdizhi(regionid);
        }

        int width = getResources().getDisplayMetrics().widthPixels;//获取屏幕的宽
        int height = getResources().getDisplayMetrics().heightPixels;//获取屏幕的高
        // The full-screen popup is created after getdizhi is called, but the request's callback
        // fills rc_dizhi, which is already set above, so the order is harmless.
        dizhipopWindow = new PopupWindow(popView, width, height);

        dizhipopWindow.setFocusable(false);
        //点击外部popWindow消失
        dizhipopWindow.setOutsideTouchable(true);

        //popWindow的监听

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Tapping a tab reloads that level's list from its parent id and sets
                    // regionType, so the next row tap fills that level again; for example, tapping
                    // the city tab lists cities under regionid2 and a tap then overwrites
                    // regionid3.
                    case R.id.ll_sheng:
                        getdizhi(regionid);
                        regionType = 1;
                        break;
                    case R.id.ll_shi:
                        getdizhi(regionid2);
                        regionType = 2;
                        break;
                    case R.id.ll_qu:
                        getdizhi(regionid3);
                        regionType = 3;
                        break;
                    case R.id.tv_region_back:
                        dizhipopWindow.dismiss();
                        break;
                    case R.id.tv_region_ok:
                        // OK requires a district id; confirming copies the three tab texts into
                        // the region_name fields.
                        if (regionid4.equals("-1")) {
                            Toast.makeText(NewShop_phoneActivity.this, "请选择地址", Toast.LENGTH_SHORT).show();
                        } else {
                            //直接显示地址文字
                            region_name = tv_name1.getText().toString();
                            // Names are read from the tab labels, not the models, so they hold
                            // whatever the row taps last wrote there.
                            region_name2 = tv_name2.getText().toString();
                            region_name3 = tv_name3.getText().toString();
                            // When province and city names match, the city is left out: "A", "A",
                            // "B" shows as "A B" instead of "A A B".
                            if (region_name.equals(region_name2)) {
                                tv_region.setText(region_name + " " + region_name3);
                            } else {
                                tv_region.setText(region_name + " " + region_name2 + " " + region_name3);
                            }
                            // Pre-fills the shop name as brand + district + "专卖店"; the user can
                            // still edit it before leaving step 2.
                            et_shop_name.setText(brand + region_name3 + "专卖店");
                            dizhipopWindow.dismiss();
                        }
                        break;
                }
            }
        };
        ll_sheng.setOnClickListener(listener);
        ll_shi.setOnClickListener(listener);
        ll_qu.setOnClickListener(listener);
        tv_region_back.setOnClickListener(listener);
        tv_region_ok.setOnClickListener(listener);
        ColorDrawable dw = new ColorDrawable(0x30000000);

        dizhipopWindow.setBackgroundDrawable(dw);
        //pop入场动画
        dizhipopWindow.setAnimationStyle(R.style.popwin_anim_style);

        //pop显示的位置
        dizhipopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Row of the category list. mModel is set in onBindViewHolder before the row can be tapped,
     * and the click handler reads it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private KindModel.Rows mModel;
        private TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            // Picking a category updates the label and kind, clears any brand (brands depend on
            // the category), and closes the popup.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_newshop_kind.setText(mModel.getMc());
                    tv_brand.setText("");
                    brand = ""; //将品牌清除
                    kind = mModel.getMc();
                    popWindow.dismiss();
                }
            });
        }

        void setItem(KindModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            tv_name.setText(mModel.getMc());
        }
    }

    /**
     * Adapter over the category rows; it keeps the list it is given and inflates item_kind for
     * each row.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {

        //列表数据
        private List<KindModel.Rows> mlist;

        public RecyclerAdpter(List<KindModel.Rows> list) {
            mlist = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with a null parent, so layout parameters from item_kind's root are not
            // applied to each row.
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_kind, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // setItem must come before refreshView, since refreshView reads mModel.
            viewHolder.setItem(mlist.get(i));
            viewHolder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    /**
     * Row of the brand list, with the same bind-then-click pattern as ViewHolder.
     */
    class brandViewHolder extends RecyclerView.ViewHolder {

        private BrandModel.Rows mModel;
        private TextView tv_name;

        public brandViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_brand.setText(mModel.getBrand_chnname());
                    // The display name goes to tv_brand while the plain brand name is what is
                    // stored and later sent as ppbm.
                    brand = mModel.getBrand_name();
                    brandpopWindow.dismiss();
                }
            });
        }

        void setItem(BrandModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            tv_name.setText(mModel.getBrand_chnname());
        }
    }

    /**
     * Brand adapter, rebuilt on every brand fetch and search rather than updated in place.
     */
    public class brandRecyclerAdpter extends RecyclerView.Adapter<NewShop_phoneActivity.brandViewHolder> {

        //列表数据
        private List<BrandModel.Rows> mlist;

        public brandRecyclerAdpter(List<BrandModel.Rows> list) {
            mlist = list;
        }

        @Override
        public NewShop_phoneActivity.brandViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new NewShop_phoneActivity.brandViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_kind, null));
        }

        @Override
        public void onBindViewHolder(NewShop_phoneActivity.brandViewHolder viewHolder, int i) {
            viewHolder.setItem(mlist.get(i));
            viewHolder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }


    /**
     * Row of the region list. What a tap does depends on the activity-wide regionType, not on the
     * row.
     */
    class regionViewHolder extends RecyclerView.ViewHolder {

        private RegionModel.Rows mModel;
        private TextView tv_name;

        public regionViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap fills the current level, then loads the next one and moves
                    // regionType forward. The tab labels and underline indicators follow, so the
                    // picker walks province to city to district.
                    switch (regionType) {
                        case 1:
                            // Choosing a province resets the district id and blanks the district
                            // label, which forces a new district pick before OK succeeds.
                            regionid2 = mModel.getId();
                            regionType = 2;
                            getdizhi(regionid2);
                            regionid4 = "-1";

                            tv_name1.setText(mModel.getAreaname());
                            tv_name1.setTextColor(Color.BLACK);
                            tv_name2.setText("请选择");
                            tv_name2.setTextColor(Color.RED);
                            tv_name3.setText("");

                            tv_regionline1.setVisibility(View.GONE);
                            tv_regionline2.setVisibility(View.VISIBLE);

                            break;
                        case 2:
                            // Choosing a city loads its districts and again resets regionid4.
                            regionid3 = mModel.getId();
                            regionType = 3;
                            getdizhi(regionid3);
                            regionid4 = "-1";

                            tv_name2.setText(mModel.getAreaname());
                            tv_name2.setTextColor(Color.BLACK);
                            tv_name3.setText("请选择");
                            tv_name3.setTextColor(Color.RED);

                            tv_regionline2.setVisibility(View.GONE);
                            tv_regionline3.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            // The district level is the last one: it records the id and label and
                            // loads nothing further.
                            regionid4 = mModel.getId();
                            tv_name3.setText(mModel.getAreaname());
                            tv_name3.setTextColor(Color.BLACK);
                            tv_regionline3.setVisibility(View.GONE);
                            break;
                    }
                }
            });
        }

        void setItem(RegionModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            tv_name.setText(mModel.getAreaname());
        }
    }

    /**
     * Region adapter, recreated in getdizhi for each list loaded.
     */
    public class regionRecyclerAdpter extends RecyclerView.Adapter<regionViewHolder> {

        //列表数据
        private List<RegionModel.Rows> mlist;

        public regionRecyclerAdpter(List<RegionModel.Rows> list) {
            mlist = list;
        }

        @Override
        public regionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new regionViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_kind, null));
        }

        @Override
        public void onBindViewHolder(regionViewHolder viewHolder, int i) {
            viewHolder.setItem(mlist.get(i));
            viewHolder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }


    /**
     * Fetches all categories with a POST and keeps the parsed model. It has no failure handler, so
     * kindModel stays null if the request fails.
     */
    private void getkind() {
        OkGo.<String>post(Api.KIND_API)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Each callback creates a new Gson rather than reusing one made earlier.
                        gson = new Gson();
                        kindModel = gson.fromJson(response.body(), KindModel.class);
                    }
                });
    }


    /**
     * Loads brands for the chosen category and opens the brand popup only once the response is
     * parsed.
     */
    private void getbrand() {
        // The loading dialog covers the gap between the tap and the popup opening in the success
        // callback.
        tipDialog.show();
        OkGo.<String>get(Api.BRAND_API)
                .params("brand_type", kind)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        brandModel = gson.fromJson(response.body(), BrandModel.class);
                        // The popup is built after brandModel is assigned, because brandPopwindow
                        // reads it directly.
                        brandPopwindow();
                        tipDialog.dismiss();
                    }
                });
    }

    /**
     * Same request as getbrand plus a brand_chnname filter. It replaces the adapter on the
     * already-open popup's list instead of opening a new popup.
     */
    private void searchbrand(String name) {
        tipDialog.show();
        OkGo.<String>get(Api.BRAND_API)
                .params("brand_type", kind)
                .params("brand_chnname", name).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                brandModel = gson.fromJson(response.body(), BrandModel.class);
                tipDialog.dismiss();
                // A new adapter and layout manager replace the old ones, so the list shows only
                // the filtered rows.
                brandadpter = new brandRecyclerAdpter(brandModel.getRows());
                rc_search.setAdapter(brandadpter);
                brandgridLayoutManager = new GridLayoutManager(NewShop_phoneActivity.this, 1);
                rc_search.setLayoutManager(brandgridLayoutManager);
            }
        });
    }

    /**
     * Loads the child regions of parentid into the open region popup's list, replacing whatever
     * level was shown.
     */
    private void getdizhi(String parentid) {

        OkGo.<String>post(Api.REGION_API)
                .params("parentid", parentid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        // The parsed model and adapter replace the previous ones; regionAdapter
                        // being non-null is what dizhiPopwindow checks on reopen.
                        regionModel = gson.fromJson(response.body(), RegionModel.class);
                        regionAdapter = new regionRecyclerAdpter(regionModel.getRows());
                        rc_dizhi.setAdapter(regionAdapter);
                        regiongridLayoutManager = new GridLayoutManager(NewShop_phoneActivity.this, 1);
                        rc_dizhi.setLayoutManager(regiongridLayoutManager);

                    }
                });
    }

    private void new_shop() {
        // Submits the shop in one POST. Free-text and name fields go through
        // CharToolsUtil.Utf8URLencode, while phone, stored password, times and coordinates are
        // sent as they are. prv_code is the first two characters of the chosen province id, and
        // xxdz is the text shown in tv_region.
        OkGo.<String>post(Api.NEW_SHOP_API)
                .params("action", "call")
                .params("lxfs", tv_phone.getText().toString())    //联系电话
                .params("yhxm", CharToolsUtil.Utf8URLencode(et_user_name.getText().toString().trim()))    //联系人
                .params("prv_code", regionid2.substring(0, 2))    //省份编码
                .params("ppbm", CharToolsUtil.Utf8URLencode(brand))    //品牌名称
                .params("mdmc", CharToolsUtil.Utf8URLencode(et_shop_name.getText().toString().trim()))    //门店名称
                .params("xxdz", CharToolsUtil.Utf8URLencode(tv_region.getText().toString().trim()))    //地址
                .params("prov", CharToolsUtil.Utf8URLencode(region_name))    //省
                .params("city", CharToolsUtil.Utf8URLencode(region_name2))    //市
                .params("dist", CharToolsUtil.Utf8URLencode(region_name3))    //区县
                .params("PASSWORD1", preUtils.getParam(this, "pwd", "").toString())    //密码
                .params("jylm", CharToolsUtil.Utf8URLencode(kind))    //经营类目
                .params("sb_time", tv_sb_time.getText().toString())
                .params("xb_time", tv_xb_time.getText().toString())
                .params("lon", lon)
                .params("lat", lat)
                .params("address", CharToolsUtil.Utf8URLencode(et_kaoqin_dizhi.getText().toString()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        mReturn = gson.fromJson(response.body(), Return.class);
                        // Only a result of "ok" moves to step 4; any other result shows a failure
                        // toast and leaves the wizard on step 3.
                        if (mReturn.getResult().equals("ok")) {
                            //创建成功,显示界面
                            number++;
                            // Step 4 hides both previous and next buttons, so the wizard cannot be
                            // left through them after success.
                            tob_left.setVisibility(View.GONE);
                            menu_txt.setVisibility(View.GONE);
                            ll_three.setVisibility(View.GONE);
                            ll_four.setVisibility(View.VISIBLE);
                            tv_line3.setBackgroundResource(R.color.toobar);
                            tv_txt4.setBackgroundResource(R.drawable.txt_bg_circle);
                            tv_txt4name.setTextColor(getResources().getColor(R.color.toobar));
                        } else {
                            Toast.makeText(NewShop_phoneActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus that initViews registered with, so onEvent is not delivered to
        // a destroyed activity.
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Logs out of the chat client and opens LoginActivity whether the logout succeeds or fails;
     * progress updates are ignored.
     */
    public void logOut() {
        EMClient.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Runs from the logout callback, which may arrive after processClick has already
                // called finish().
                openActivity(LoginActivity.class);
            }

            @Override
            public void onError(int i, String s) {
                openActivity(LoginActivity.class);
            }

            @Override
            public void onProgress(int i, String s) {

            }

        });

    }

}
