/*
 * Provides a form screen for entering a customer order and submitting it to the server, in one of
 * two modes chosen by the "type" extra of the starting Intent: type 1 uses the installed-order
 * endpoint and also requires an install date and a contract amount. Pickers and bottom sheets
 * write their choices into TextViews, and the community name and coordinates arrive through a
 * xiaoquEvent on the EventBus; the form fields are the only state the submit path reads.
 * Submitting runs check(), then a confirm dialog, then checkorder(), which looks for an existing
 * order with the same phone, and only then setOrder(), which posts every field. Picking a
 * referral-type customer source opens a popup of referrers loaded from the server, and the chosen
 * referrer's contact goes into the order. While that popup is open the window is dimmed by an
 * alpha animation that toggles direction on each run.
 */
package com.example.thecloudmanagement.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.thecloudmanagement.event.xiaoquEvent;
import com.example.thecloudmanagement.model.CheckOrderModel;
import com.example.thecloudmanagement.model.PhoneModel;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.AnimUtil;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.vondear.rxtools.view.dialog.RxDialogSure;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The screen is built through BaseActivity's callbacks: initViews binds views and reads the mode,
 * initData creates the date picker and popup, initListener wires clicks, and processClick
 * dispatches them.
 */
public class AddOrderActivity extends BaseActivity {
    private ImageView back;
    /**
     * Each of these rows opens a picker, a bottom sheet or another screen; the chosen value is
     * shown in the matching tv_ field, and check() and setOrder() read it from there.
     */
    private RelativeLayout rl_kehulaiyuan, rl_date_chengjiao, rl_date_anzhuang, rl_xiaofei, rl_jieduan, rl_huxing, rl_xiaoqu;
    private TextView tv_xiansheng, tv_nvshi, tv_date_chengjiao, menu_txt, tv_date_anzhuang, tv_xiaofei, tv_jieduan, tv_huxing, tob_title, tv_name, tv_kehulaiyuan;
    private PreUtils preUtils;
    private EditText et_phone, et_name, et_menpai1, et_menpai2, et_menpai3, et_xiaoqu, et_beizhu, et_dingjin, et_money_hetong, et_mianji;
    /**
     * One picker serves both date rows; istime decides which TextView receives the picked date.
     */
    private TimePickerView pvTime;
    /**
     * A single PopupWindow, created in initData, is reused for every referrer list; paidanPop
     * inflates fresh content into it each time it opens.
     */
    private PopupWindow paidanWindow;
    private GridLayoutManager newsGridLayoutManager;
    private newsRecyclerAdpter newsadpter;
    private RecyclerView rc_paidan;
    private Gson gson;
    private PhoneModel phoneModel;
    /**
     * Defaults to the deal-order endpoint and is switched in initViews when the screen is opened
     * with type 1.
     */
    private String url = Api.ADD_ORDER_API;
    private CheckOrderModel checkOrderModel;
    private Return aReturn;
    private String selectphone;
    private AnimUtil animUtil;
    private Bundle bundle;
    private Intent intent;
    /**
     * Stay at 0.0 until a xiaoquEvent arrives, and are sent as they are in setOrder.
     */
    private double lat, lon;
    /**
     * Contract amount as sent to the server, filled in by check() just before the confirm dialog:
     * the trimmed input, or "0" when the field is empty.
     */
    private String hetong;
    private TextView tv_hetong_null, tv_anzhuang_null;
    /**
     * 0 routes the next picked date to the deal date; any other value routes it to the install
     * date.
     */
    private int istime = 0;
    /**
     * Sent as the xb parameter; it keeps this value unless the other option is tapped.
     */
    private String sex = "先生";
    private float bgAlpha = 1.0f;
    /**
     * Direction flag for phoneBright: false means the next run dims the window, true means it
     * restores it; each finished animation flips it.
     */
    private boolean bright = false;
    private static final long DURATION = 200;
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;
    /**
     * Referrer contact sent as ddy_tel. It is cleared whenever a customer source is picked and is
     * set only by the popup's confirm button.
     */
    private String daidan_phone = "";


    @Override
    public void initViews() {
        setContentView(R.layout.activity_add_order);

        // Registration here is paired with the unregister in onDestroy; onEvent can only receive
        // xiaoquEvent while the screen is registered.
        EventBus.getDefault().register(this);

        rl_kehulaiyuan = (RelativeLayout) findView(R.id.rl_kehulaiyuan);
        tv_kehulaiyuan = (TextView) findView(R.id.tv_kehulaiyuan);
        tv_xiansheng = (TextView) findView(R.id.tv_xiansheng);
        tv_nvshi = (TextView) findView(R.id.tv_nvshi);
        rl_date_chengjiao = (RelativeLayout) findView(R.id.rl_date_chengjiao);
        tv_date_chengjiao = (TextView) findView(R.id.tv_date_chengjiao);
        rl_date_anzhuang = (RelativeLayout) findView(R.id.rl_date_anzhuang);
        tv_date_anzhuang = (TextView) findView(R.id.tv_date_anzhuang);
        rl_xiaofei = (RelativeLayout) findView(R.id.rl_xiaofei);
        tv_xiaofei = (TextView) findView(R.id.tv_xiaofei);
        rl_jieduan = (RelativeLayout) findView(R.id.rl_jieduan);
        tv_jieduan = (TextView) findView(R.id.tv_jieduan);
        rl_huxing = (RelativeLayout) findView(R.id.rl_huxing);
        tv_huxing = (TextView) findView(R.id.tv_huxing);
        tob_title = (TextView) findView(R.id.tob_title);
        back = (ImageView) findView(R.id.go_back);
        tv_name = (TextView) findView(R.id.tv_name);
        et_phone = (EditText) findView(R.id.et_phone);
        et_name = (EditText) findView(R.id.et_name);
        et_menpai1 = (EditText) findView(R.id.et_menpai1);
        et_menpai2 = (EditText) findView(R.id.et_menpai2);
        et_menpai3 = (EditText) findView(R.id.et_menpai3);
        et_dingjin = (EditText) findView(R.id.et_dingjin);
        et_beizhu = (EditText) findView(R.id.et_beizhu);
        et_money_hetong = (EditText) findView(R.id.et_money_hetong);
        et_xiaoqu = (EditText) findView(R.id.et_xiaoqu);
        menu_txt = (TextView) findView(R.id.menu_txt);
        et_mianji = (EditText) findView(R.id.et_mianji);
        rl_xiaoqu = (RelativeLayout) findView(R.id.rl_xiaoqu);
        tv_hetong_null = (TextView) findView(R.id.tv_hetong_null);
        tv_anzhuang_null = (TextView) findView(R.id.tv_anzhuang_null);


        // Shows the agent name saved in preferences, falling back to an empty string when none is
        // stored.
        tv_name.setText(preUtils.getParam(AddOrderActivity.this, "agent", "").toString());
        back.setVisibility(View.VISIBLE);
        menu_txt.setText("提交");

        // The starting Intent must carry extras, because getExtras returns null when there are
        // none and bundle is dereferenced straight away.
        intent = getIntent();
        bundle = intent.getExtras();
        // Type 1 is the installed-order mode: it shows the two extra required markers, changes the
        // title and posts to a different endpoint. Any other value, including a missing key, which
        // reads as 0, keeps the deal-order setup.
        if (bundle.getInt("type") == 1) {
            tv_hetong_null.setVisibility(View.VISIBLE);
            tv_anzhuang_null.setVisibility(View.VISIBLE);
            tob_title.setText("添加已安装订单");
            url = Api.ADD_ORDER_ANZHUANG_API;
        } else {
            tob_title.setText("添加已成交订单");
        }


    }

    @Override
    public void initData() {
        // Created once here and reconfigured on every paidanPop call, so the dismiss listener and
        // content are always those of the latest opening.
        paidanWindow = new PopupWindow(AddOrderActivity.this);
        animUtil = new AnimUtil();
        // The same picker is shown for both date rows. The callback reads istime at selection time
        // to pick the target view, and TimeUtils.gettime formats the Date into the text that is
        // later sent as order_date or yqazsj.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {//时间选择器
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (istime == 0) {
                    tv_date_chengjiao.setText(TimeUtils.gettime(date));
                } else {
                    tv_date_anzhuang.setText(TimeUtils.gettime(date));
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .build();
    }

    @Override
    public void initListener() {
        // Every view registered here must have a matching case in processClick, or its clicks do
        // nothing.
        setOnclick(rl_kehulaiyuan);
        setOnclick(rl_date_chengjiao);
        setOnclick(rl_date_anzhuang);
        setOnclick(rl_xiaofei);
        setOnclick(rl_jieduan);
        setOnclick(rl_huxing);
        setOnclick(back);
        setOnclick(menu_txt);
        setOnclick(tv_xiansheng);
        setOnclick(tv_nvshi);
        setOnclick(rl_xiaoqu);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.rl_kehulaiyuan:
                show_kehulaiyuanDialog();
                break;
            // Resetting istime to 0 makes the picker's callback write the deal date.
            case R.id.rl_date_chengjiao:
                istime = 0;
                pvTime.show();
                break;
            // Incrementing leaves istime nonzero, so the callback writes the install date; after
            // two install-date taps istime is 2, which still routes there until the deal-date row
            // resets it.
            case R.id.rl_date_anzhuang:
                istime++;
                pvTime.show();
                break;
            case R.id.rl_xiaofei:
                show_xiaofeiDialog();
                break;
            case R.id.rl_jieduan:
                show_jieduanDialog();
                break;
            case R.id.rl_huxing:
                show_huxingDialog();
                break;
            case R.id.go_back:
                finish();
                break;
            // Tapping a title both stores the value sent as xb and highlights the tapped option,
            // turning the other black.
            case R.id.tv_xiansheng:
                sex = "先生";
                tv_xiansheng.setTextColor(getResources().getColor(R.color.toobar));
                tv_nvshi.setTextColor(Color.BLACK);
                break;
            case R.id.tv_nvshi:
                sex = "女士";
                tv_nvshi.setTextColor(getResources().getColor(R.color.toobar));
                tv_xiansheng.setTextColor(Color.BLACK);
                break;
            // Submit goes only through check(); nothing is sent unless every validation passes and
            // the user confirms.
            case R.id.menu_txt:
                check();

                break;
            // Opens the community-location screen; its result comes back through onEvent rather
            // than an activity result.
            case R.id.rl_xiaoqu:
                openActivity(LocationXiaoquActivity.class);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the community field and stores the coordinates that setOrder sends as lat and lon; a
     * later event overwrites both.
     */
    @Subscribe
    public void onEvent(xiaoquEvent event) {
        et_xiaoqu.setText(event.getDizhi());
        lat = event.getLat();
        lon = event.getLon();
    }

    /**
     * Validates the form in a fixed order and stops at the first failing rule, showing a
     * single-button dialog naming that field. Only when every rule passes does it set hetong and
     * ask for confirmation, so checkorder() and setOrder() can rely on these rules holding.
     */
    private void check() {
        // Name may not be blank after trimming.
        if (et_name.getText().toString().trim().equals("")) {
            final RxDialogSure rxDialogSure = new RxDialogSure(this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请输入业主姓名！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        } else if (et_phone.getText().toString().trim().equals("") || et_phone.getText().toString().trim().length() != 11) {
            // The phone rule needs exactly 11 characters after trimming; for example "138 0000
            // 0000" trims to 13 characters and is rejected.
            final RxDialogSure rxDialogSure = new RxDialogSure(this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请输入正确的手机号码！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        } else if (et_xiaoqu.getText().toString().trim().equals("")) {
            // Community name may not be blank, whether typed or filled by onEvent.
            final RxDialogSure rxDialogSure = new RxDialogSure(this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请填写小区名称！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        } else if (et_menpai1.getText().toString().trim().equals("") && et_menpai2.getText().toString().trim().equals("") && et_menpai3.getText().toString().trim().equals("")) {
            // Reached when all three door-number parts are blank; one non-blank part is enough to
            // pass, and setOrder relies on that.
            final RxDialogSure rxDialogSure = new RxDialogSure(this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请填写门牌号！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        } else if (tv_kehulaiyuan.getText().toString().trim().equals("")) {
            // Customer source is empty until a bottom-sheet choice is made.
            final RxDialogSure rxDialogSure = new RxDialogSure(this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请选择客户来源！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        } else if (tv_date_chengjiao.getText().toString().equals("")) {
            // The deal date is compared without trimming; it is only ever set by the date picker.
            final RxDialogSure rxDialogSure = new RxDialogSure(this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请选择成交日期！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        } else if (et_dingjin.getText().toString().trim().equals("")) {
            // A deposit is required in both modes, but only its presence is checked.
            final RxDialogSure rxDialogSure = new RxDialogSure(this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请输入定金金额！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        } else if (tv_date_anzhuang.getText().equals("") && bundle.getInt("type") == 1) {
            // The install date is required only in installed-order mode; in the other mode an
            // empty value passes through and is sent as an empty yqazsj.
            final RxDialogSure rxDialogSure = new RxDialogSure(this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请选择安装日期！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        } else if (et_money_hetong.getText().toString().trim().equals("") && bundle.getInt("type") == 1) {
            // The contract amount is required only in installed-order mode; elsewhere an empty
            // field becomes "0" just below.
            final RxDialogSure rxDialogSure = new RxDialogSure(this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请输入合同金额！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        } else {
            // hetong is computed here, before the confirm dialog, so setOrder reads an up-to-date
            // value when it runs later from a network callback.
            if (et_money_hetong.getText().toString().trim().equals("")) {
                hetong = "0";
            } else {
                hetong = et_money_hetong.getText().toString().trim();
            }

            // Last step before any network call; cancelling leaves the form untouched so it can be
            // edited and submitted again.
            final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(this);
            rxDialogSureCancel.getTitleView().setText("提示");
            rxDialogSureCancel.getContentView().setText("提交之后[电话]、[地址]和[定金]将不能修改,请确认无误");
            rxDialogSureCancel.getCancelView().setText("取消");
            rxDialogSureCancel.getSureView().setText("确定");
            rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming only starts the duplicate-phone lookup; the order itself is
                    // posted later, from checkorder's callback.
                    checkorder();
                    rxDialogSureCancel.cancel();
                }
            });
            rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSureCancel.cancel();
                }
            });
            rxDialogSureCancel.show();
        }
    }

    /**
     * Builds the door number and posts all form fields to url, the endpoint chosen in initViews.
     * It is called only from checkorder's success callback after the phone was found unused, so
     * check()'s rules still hold here.
     */
    private void setOrder() {
        // The three door-number parts are collected in display order so blank ones can be skipped
        // and the rest joined with dashes.
        List<String> menpai = new ArrayList<>();
        StringBuffer mp = new StringBuffer();
        menpai.add(et_menpai1.getText().toString().trim());
        menpai.add(et_menpai2.getText().toString().trim());
        menpai.add(et_menpai3.getText().toString().trim());

        // Each non-blank part is followed by a dash; for inputs "3", "" and "502" the buffer
        // becomes "3-502-".
        for (int i = 0; i < menpai.size(); i++) {
            if (!menpai.get(i).equals("")) {
                mp.append(menpai.get(i));
                mp.append("-");
            }
        }

        // Dropping the last character removes the trailing dash, giving "3-502" in the example
        // above. The buffer is never empty here because check() requires at least one non-blank
        // part.
        String m = mp.substring(0, mp.length() - 1);


        // Free-text and label fields go through CharToolsUtil.Utf8URLencode, while the phone,
        // amounts, area, dates and coordinates are sent as typed; the city value is a fixed
        // constant.
        OkGo.<String>post(url)
                .params("action", "call")
                .params("agent_code", preUtils.getParam(AddOrderActivity.this, "shopid", "").toString())
                .params("agent_name", CharToolsUtil.Utf8URLencode(preUtils.getParam(AddOrderActivity.this, "agent", "").toString()))
                .params("arr_address", CharToolsUtil.Utf8URLencode(et_xiaoqu.getText().toString()))
                .params("arr_address_city", CharToolsUtil.Utf8URLencode("上海市浦东新区"))
                .params("arr_address_detail", CharToolsUtil.Utf8URLencode(m))
                .params("arr_man", CharToolsUtil.Utf8URLencode(et_name.getText().toString()))
                .params("arr_tel", et_phone.getText().toString().trim())
                .params("demo", "")
                .params("djje", et_dingjin.getText().toString())
                .params("fph", "")
                .params("groom_memo", CharToolsUtil.Utf8URLencode(et_beizhu.getText().toString()))
                .params("housearea", et_mianji.getText().toString())
                .params("housetype", CharToolsUtil.Utf8URLencode(tv_huxing.getText().toString()))
                .params("lat", lat)
                .params("lon", lon)
                .params("ddy_tel", daidan_phone)
                .params("order_amount", hetong)
                .params("order_date", tv_date_chengjiao.getText().toString())
                .params("order_src", CharToolsUtil.Utf8URLencode(tv_kehulaiyuan.getText().toString()))
                .params("username", CharToolsUtil.Utf8URLencode(preUtils.getParam(AddOrderActivity.this, "name", "").toString()))
                .params("xb", CharToolsUtil.Utf8URLencode(sex))
                .params("xfjb", CharToolsUtil.Utf8URLencode(tv_xiaofei.getText().toString()))
                .params("yqazsj", tv_date_anzhuang.getText().toString())
                .params("ywy_tel", CharToolsUtil.Utf8URLencode(preUtils.getParam(AddOrderActivity.this, "phone", "").toString()))
                .params("zxjd", CharToolsUtil.Utf8URLencode(tv_jieduan.getText().toString()))
                .execute(new StringCallback() {
                    // Only an HTTP success reaches this handler, and no onError override is given
                    // here, so a failed request shows no message and leaves the form open for
                    // another try.
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        aReturn = gson.fromJson(response.body(), Return.class);
                        // A "result" equal to "ok" counts as success; any other value keeps the
                        // screen open with a failure toast.
                        if (aReturn.getResult().equals("ok")) {
                            // Broadcasts the plain string "add_order" on the default EventBus
                            // before closing, for any subscriber to a String event.
                            EventBus.getDefault().post("add_order");
                            finish();
                            Toast.makeText(AddOrderActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddOrderActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Queries existing orders for the entered phone within the current shop code. An empty row
     * list means the phone is unused and the order is submitted; otherwise the first match is
     * shown and no order is sent from here.
     */
    private void checkorder() {
        OkGo.<String>post(Api.CHECK_SETORDER_API)
                .params("arr_tel", et_phone.getText().toString().trim())
                .params("agent_code", preUtils.getParam(AddOrderActivity.this, "shopid", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        checkOrderModel = gson.fromJson(response.body(), CheckOrderModel.class);
                        // Zero rows is the only path to setOrder.
                        if (checkOrderModel.getRows().size() == 0) {
                            setOrder();
                        } else {
                            final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(AddOrderActivity.this);
                            rxDialogSureCancel.getTitleView().setText("提示");
                            // Only the first returned row is shown and used for navigation, even
                            // if several orders match.
                            rxDialogSureCancel.getContentView().setText("该手机已存在如下地址：\n" + checkOrderModel.getRows().get(0).getArr_address() + " " + checkOrderModel.getRows().get(0).getArr_address_detail() + "\n\n是否需要跳转到该订单?");
                            rxDialogSureCancel.getCancelView().setText("取消");
                            rxDialogSureCancel.getSureView().setText("确定");
                            rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the matching order's details, keyed by its order_code;
                                    // this screen stays open underneath.
                                    intent = new Intent();
                                    intent.setClass(AddOrderActivity.this, OrderDetailsActivity.class);
                                    bundle = new Bundle();
                                    bundle.putString("order_code", checkOrderModel.getRows().get(0).getOrder_code());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    rxDialogSureCancel.cancel();
                                }
                            });
                            rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    rxDialogSureCancel.cancel();
                                }
                            });
                            rxDialogSureCancel.show();
                        }
                    }
                });
    }

    /**
     * Offers the fixed customer-source list. The bottom-sheet position maps one to one onto the
     * addItem order, so adding or reordering items means updating the switch cases to match.
     */
    private void show_kehulaiyuanDialog() {
        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .addItem("到店")
                .addItem("电销")
                .addItem("异业带单")
                .addItem("家装公司带单")
                .addItem("老客户带单")
                .addItem("扫楼")
                .addItem("拦截")
                .addItem("朋友介绍")
                .addItem("其他")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        // Clearing first means a referrer chosen earlier never carries over to a
                        // new source; a referral source then needs a new pick in the popup.
                        daidan_phone = "";
                        switch (position) {
                            case 0:
                                tv_kehulaiyuan.setText("到店");
                                break;
                            case 1:
                                tv_kehulaiyuan.setText("电销");
                                break;
                            // Positions 2, 3 and 4 are the referral sources; each opens the
                            // referrer popup and dims the window. Every open must go with exactly
                            // one phoneBright call so the dismiss listener's call restores
                            // brightness.
                            case 2:
                                tv_kehulaiyuan.setText("异业带单");
                                paidanPop();
                                phoneBright();
                                break;
                            case 3:
                                tv_kehulaiyuan.setText("家装公司带单");
                                paidanPop();
                                phoneBright();
                                break;
                            case 4:
                                tv_kehulaiyuan.setText("老客户带单");
                                paidanPop();
                                phoneBright();
                                break;
                            case 5:
                                tv_kehulaiyuan.setText("扫楼");
                                break;
                            case 6:
                                tv_kehulaiyuan.setText("拦截");
                                break;
                            case 7:
                                tv_kehulaiyuan.setText("朋友介绍");
                                break;
                            case 8:
                                tv_kehulaiyuan.setText("其他");
                                break;
                        }

                        // The sheet is dismissed for every position, including ones no case
                        // handles.
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Consumption-level choices; the chosen text is sent as xfjb and stays empty if nothing is
     * picked.
     */
    private void show_xiaofeiDialog() {
        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .addItem("低挡消费")
                .addItem("中档消费")
                .addItem("高档消费")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        switch (position) {
                            case 0:
                                tv_xiaofei.setText("低挡消费");
                                break;
                            case 1:
                                tv_xiaofei.setText("中档消费");
                                break;
                            case 2:
                                tv_xiaofei.setText("高档消费");
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .build()
                .show();

    }

    /**
     * Renovation-stage choices. The text written into tv_jieduan, not the sheet label, is what
     * setOrder sends as zxjd.
     */
    private void show_jieduanDialog() {
        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .addItem("水电阶段")
                .addItem("瓦工（泥水)")
                .addItem("木工阶段")
                .addItem("油漆阶段")
                .addItem("安装阶段")
                .addItem("清洁阶段")
                .addItem("家电家私阶段")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        switch (position) {
                            case 0:
                                tv_jieduan.setText("水电阶段");
                                break;
                            case 1:
                                tv_jieduan.setText("瓦工（泥水）");
                                break;
                            case 2:
                                tv_jieduan.setText("木工阶段");
                                break;
                            case 3:
                                tv_jieduan.setText("油漆阶段");
                                break;
                            case 4:
                                tv_jieduan.setText("安装阶段");
                                break;
                            case 5:
                                tv_jieduan.setText("清洁阶段");
                                break;
                            case 6:
                                tv_jieduan.setText("家电家私阶段");
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .build()
                .show();

    }

    /**
     * House-type choices; positions follow the addItem order, and the chosen text is sent as
     * housetype.
     */
    private void show_huxingDialog() {
        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .addItem("一居")
                .addItem("二居")
                .addItem("三居")
                .addItem("四居")
                .addItem("小户型")
                .addItem("自建房")
                .addItem("公寓")
                .addItem("复式")
                .addItem("别墅")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        switch (position) {
                            case 0:
                                tv_huxing.setText("一居");
                                break;
                            case 1:
                                tv_huxing.setText("二居");
                                break;
                            case 2:
                                tv_huxing.setText("三居");
                                break;
                            case 3:
                                tv_huxing.setText("四居");
                                break;
                            case 4:
                                tv_huxing.setText("小户型");
                                break;
                            case 5:
                                tv_huxing.setText("自建房");
                                break;
                            case 6:
                                tv_huxing.setText("公寓");
                                break;
                            case 7:
                                tv_huxing.setText("复式");
                                break;
                            case 8:
                                tv_huxing.setText("别墅");
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Opens the referrer popup centred on the screen and starts loading its list. Confirm copies
     * the last tapped referrer into daidan_phone; cancel clears it. Dismissing by any route
     * restores brightness through the dismiss listener.
     */
    private void paidanPop() {
        // Fresh content is inflated on each opening, so the list, its selection and the button
        // listeners never carry over from an earlier popup.
        paidanWindow.setContentView(LayoutInflater.from(AddOrderActivity.this).inflate(R.layout.pop_yuangong, null));
        paidanWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        paidanWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background, together with the outside-touchable setting below, lets a
        // touch outside the popup dismiss it; that dismissal also goes through the dismiss
        // listener.
        paidanWindow.setBackgroundDrawable(new ColorDrawable(0));
        paidanWindow.setAnimationStyle(R.style.pop_add);
        paidanWindow.setFocusable(true);
        paidanWindow.setTouchable(true);
        paidanWindow.setOutsideTouchable(true);
        paidanWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Runs phoneBright a second time, so the dim started when the popup opened is reversed
        // whether the popup closes by confirm, cancel or an outside touch.
        paidanWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                phoneBright();
            }
        });

        // Must be looked up before getdaidan is called, because its callback sets the adapter on
        // whatever rc_paidan refers to when the response arrives.
        rc_paidan = (RecyclerView) paidanWindow.getContentView().findViewById(R.id.rc_paidan);
        // Reset so a confirm with no tap in this popup yields an empty referrer.
        selectphone = "";
        getdaidan();

        TextView tv_ok = (TextView) paidanWindow.getContentView().findViewById(R.id.tv_ok);
        TextView tv_no = (TextView) paidanWindow.getContentView().findViewById(R.id.tv_no);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes whichever item was last tapped. If nothing was tapped in this popup,
                // selectphone is still the empty value set when it opened.
                daidan_phone = selectphone;
                paidanWindow.dismiss();
            }
        });
        // Dismissing here also triggers the dismiss listener; clearing daidan_phone afterwards
        // still leaves it empty when the popup closes.
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paidanWindow.dismiss();
                daidan_phone = "";
            }
        });

    }

    /**
     * Fetches the referrer list with permission values read from preferences and shows it in a
     * three-column grid in the current popup.
     */
    private void getdaidan() {
        OkGo.<String>post(Api.SELETC_DAIDAN_API)
                .params("qx_mob_dp", preUtils.getParam(AddOrderActivity.this, "qxck", "").toString())
                .params("qxdj", preUtils.getParam(AddOrderActivity.this, "qxdj", "").toString())
                .params("qx_mob_sj", preUtils.getParam(AddOrderActivity.this, "phone", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        phoneModel = gson.fromJson(response.body(), PhoneModel.class);
                        // A new adapter is created for each response, so each load starts with no
                        // highlighted referrer.
                        newsadpter = new newsRecyclerAdpter(phoneModel.getRows());
                        rc_paidan.setAdapter(newsadpter);
                        newsGridLayoutManager = new GridLayoutManager(AddOrderActivity.this, 3);
                        rc_paidan.setLayoutManager(newsGridLayoutManager);
                    }
                });
    }

    /**
     * Shows referrer names and highlights at most one. A tap stores the referrer's lxfs value in
     * the activity's selectphone, which the popup's confirm button then copies.
     */
    public class newsRecyclerAdpter extends RecyclerView.Adapter<newsViewHolder> {
        private List<PhoneModel.Rows> mlist;
        /**
         * -1 means nothing is highlighted, which is the state each new list starts in.
         */
        private int selPosition = -1;

        public newsRecyclerAdpter(List<PhoneModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public newsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new newsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_window_guiji, null));
        }

        /**
         * Binding both sets the text and applies the highlight state, so a full rebind after a
         * selection redraws every row correctly.
         */
        @Override
        public void onBindViewHolder(final newsViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full rebind inside setItemSel makes the previously highlighted row
                    // revert, keeping a single highlight.
                    setItemSel(position);
                    selectphone = mlist.get(position).getLxfs();
                }
            });

            // The selected row gets the toolbar colour with white text; every other row is reset
            // to black on the default drawable, because rows are recycled and could otherwise keep
            // an old highlight.
            if (selPosition == position) {
                holder.tv_name.setBackgroundResource(R.color.toobar);
                holder.tv_name.setTextColor(Color.WHITE);
            } else {
                holder.tv_name.setTextColor(Color.BLACK);
                holder.tv_name.setBackgroundResource(R.drawable.btn_gui_bk);
            }
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * notifyDataSetChanged rebinds every row rather than just the old and new ones, which is
         * simple and enough for a short list.
         */
        public void setItemSel(int selPosition) {
            this.selPosition = selPosition;

            notifyDataSetChanged();
        }

    }

    /**
     * Holds one row's name view and its data; setItem must be called before refreshView, which
     * reads the stored row.
     */
    class newsViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private PhoneModel.Rows mModel;

        public newsViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }

        void setItem(PhoneModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            tv_name.setText(mModel.getYhxm());
        }
    }

    /**
     * Runs one alpha animation over the whole window and flips the bright flag when it ends, so
     * successive calls alternate between dimming and restoring. It depends on strict pairing:
     * paidanPop's caller dims, the dismiss listener restores.
     */
    private void phoneBright() {
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            // With bright false, bgAlpha is 1.7 minus progress, so progress 0.7 gives 1.0 and
            // progress 1.0 gives 0.7, a fade toward 0.7; with bright true the progress is used
            // directly and the window returns to full opacity.
            @Override
            public void progress(float progress) {
                //此处系统会根据上述三个值，计算每个时刻的透明度
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        // The flag flips only when the animation ends, so a second call before the first finishes
        // would still read the old direction.
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                //此处在动画结束时，改变标志位
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    /**
     * Applies the alpha to this activity's window attributes; the value is expected in the range
     * 0.0 to 1.0, and phoneBright keeps it between 0.7 and 1.0.
     */
    private void backgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = bgAlpha; //0.0-1.0

        getWindow().setAttributes(lp);

        // Sets the dim-behind flag on every update; setting a flag that is already set has no
        // further effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
