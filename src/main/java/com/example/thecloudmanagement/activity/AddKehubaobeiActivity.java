/*
 * Collects a new customer report in a form, validates it and posts it to the order API, in some
 * cases only after a lookup for an existing order with the same phone. Several rows open bottom
 * sheets or a date picker that write the chosen text into TextViews. The community field is filled
 * from an EventBus event that also carries coordinates. Picking one of the three referral sources
 * opens a popup of referrers fetched from the server. Those views plus the fields sex, lat, lon
 * and daidan_phone are the shared state that setOrder reads and sends. A window-dimming animation
 * runs when the referrer popup opens and again when it closes.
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
 * Launched with extras whose int "type" sets the mode. With 1, name and phone arrive prefilled and
 * locked, and submission skips the duplicate check. Any other value starts an empty form whose
 * phone is looked up before posting.
 */
public class AddKehubaobeiActivity extends BaseActivity {

    private ImageView back;
    private RelativeLayout rl_kehulaiyuan,rl_date_anzhuang,rl_xiaofei,rl_jieduan,rl_huxing,rl_xiaoqu;
    private TextView tv_kehulaiyuan,tv_date_anzhuang,tv_xiaofei,tv_jieduan,tv_huxing,tv_xiansheng,tv_nvshi;
    private TextView tob_title,menu_txt,tv_name;
    private EditText et_phone,et_name,et_beizhu,et_xiaoqu,et_menpai1,et_menpai2,et_menpai3,et_mianji;
    /**
     * Starts at the same value as the default highlight; processClick swaps it together with the
     * two label colors, and setOrder sends it URL-encoded as xb.
     */
    private String sex = "先生";
    /**
     * Year, month and day only; it is built in initData and shown by the install-date row.
     */
    private TimePickerView pvTime;
    private Intent intent;
    /**
     * Holds the launch extras; check() reads the "type" int from it again at submit time, not only
     * in initViews.
     */
    private Bundle bundle;
    private Return aReturn;
    private Gson gson;
    /**
     * Set only by onEvent; until a community event arrives both stay 0.0 and are posted as such.
     */
    private double lat,lon;
    /**
     * Kept after the duplicate lookup so the jump dialog's click handler can read the first row's
     * order_code later.
     */
    private CheckOrderModel checkOrderModel;
    private PreUtils preUtils;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_add_kehubaobei);   //绑定layout布局
        // Makes onEvent receive events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        rl_kehulaiyuan = findView(R.id.rl_kehulaiyuan);
        tv_kehulaiyuan = findView(R.id.tv_kehulaiyuan);
        tv_xiansheng = findView(R.id.tv_xiansheng);
        tv_nvshi = findView(R.id.tv_nvshi);
        rl_date_anzhuang = findView(R.id.rl_date_anzhuang);
        tv_date_anzhuang = findView(R.id.tv_date_anzhuang);
        rl_xiaofei = findView(R.id.rl_xiaofei);
        tv_xiaofei = findView(R.id.tv_xiaofei);
        rl_jieduan = findView(R.id.rl_jieduan);
        tv_jieduan = findView(R.id.tv_jieduan);
        rl_huxing = findView(R.id.rl_huxing);
        tv_huxing = findView(R.id.tv_huxing);
        tob_title = findView(R.id.tob_title);
        back = findView(R.id.go_back);
        tv_name = findView(R.id.tv_name);
        et_phone = findView(R.id.et_phone);
        et_name = findView(R.id.et_name);
        et_menpai1 = findView(R.id.et_menpai1);
        et_menpai2 = findView(R.id.et_menpai2);
        et_menpai3 = findView(R.id.et_menpai3);
        et_beizhu = findView(R.id.et_beizhu);
        et_xiaoqu = findView(R.id.et_xiaoqu);
        menu_txt = findView(R.id.menu_txt);
        et_mianji = findView(R.id.et_mianji);
        rl_xiaoqu = findView(R.id.rl_xiaoqu);

        // Shows the stored "agent" preference, defaulting to an empty string; the same key is sent
        // as agent_name when submitting.
        tv_name.setText(preUtils.getParam(AddKehubaobeiActivity.this,"agent","").toString());
        back.setVisibility(View.VISIBLE);
        tob_title.setText("客户报备");

        menu_txt.setText("提交");

        intent = getIntent();
        bundle = intent.getExtras();
        // Mode 1 carries a known customer. The name and phone are copied in, and dropping their
        // key listeners makes both fields read-only, so the values posted are the ones passed in.
        if(bundle.getInt("type") == 1){
            et_name.setText(bundle.getString("name"));
            et_phone.setText(bundle.getString("phone"));

            et_name.setKeyListener(null);
            et_phone.setKeyListener(null);
        }
    }

    @Override
    public void initData() {
        // One PopupWindow and one AnimUtil are created here and reused by every paidanPop and
        // phoneBright call, so this must run before those clicks can happen.
        paidanWindow = new PopupWindow(this);
        animUtil = new AnimUtil();
        //时间选择器
        pvTime = new TimePickerBuilder(AddKehubaobeiActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen date, formatted by TimeUtils.gettime, becomes the yqazsj value that
                // setOrder posts; the row stays empty if nothing is picked, which check() allows.
                tv_date_anzhuang.setText(TimeUtils.gettime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .build();
    }

    @Override
    public void initListener() {
        // Every selectable row, the back arrow, the submit label and both sex labels route to
        // processClick.
        setOnclick(rl_kehulaiyuan);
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
        // Dispatches on view id. The community row only starts LocationXiaoquActivity; nothing is
        // read back here, and the field is filled by onEvent when a xiaoquEvent is posted.
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.menu_txt:
                check();
                break;
            case R.id.rl_date_anzhuang:
                pvTime.show();
                break;
            case R.id.rl_huxing:
                show_huxingDialog();
                break;
            case R.id.rl_jieduan:
                show_jieduanDialog();
                break;
            case R.id.rl_kehulaiyuan:
                show_kehulaiyuanDialog();
                break;
            case R.id.rl_xiaofei:
                show_xiaofeiDialog();
                break;
            case R.id.rl_xiaoqu:
                openActivity(LocationXiaoquActivity.class);
                break;
            case R.id.tv_nvshi:
                // Each sex label recolors both labels, so only the chosen one uses the toolbar
                // color and the other turns black.
                sex = "女士";
                tv_nvshi.setTextColor(getResources().getColor(R.color.toobar));
                tv_xiansheng.setTextColor(Color.BLACK);
                break;
            case R.id.tv_xiansheng:
                sex = "先生";
                tv_xiansheng.setTextColor(getResources().getColor(R.color.toobar));
                tv_nvshi.setTextColor(Color.BLACK);
                break;
        }
    }

    @Subscribe
    public void onEvent(xiaoquEvent event){//event参数是自定义事件携带的"包裹"
        et_xiaoqu.setText(event.getDizhi());
        lat = event.getLat();
        lon = event.getLon();
    }

    /**
     * Checks fields in a fixed order and shows a single-button dialog for the first failure only:
     * name, phone, community, door number, then customer source. Only when all pass does the
     * confirmation dialog appear, and only its confirm button sends a request.
     */
    private void check() {
        if(et_name.getText().toString().trim().equals("")){
            final RxDialogSure rxDialogSure = new RxDialogSure(AddKehubaobeiActivity.this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请输入业主姓名！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        }else if(et_phone.getText().toString().trim().equals("") || et_phone.getText().toString().trim().length() != 11){
            final RxDialogSure rxDialogSure = new RxDialogSure(AddKehubaobeiActivity.this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请输入正确的手机号码！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        }else if(et_xiaoqu.getText().toString().trim().equals("")){
            final RxDialogSure rxDialogSure = new RxDialogSure(AddKehubaobeiActivity.this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请填写小区名称！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        }else if(et_menpai1.getText().toString().trim().equals("") && et_menpai2.getText().toString().trim().equals("") && et_menpai3.getText().toString().trim().equals("")){
            final RxDialogSure rxDialogSure = new RxDialogSure(AddKehubaobeiActivity.this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请填写门牌号！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        }else if(tv_kehulaiyuan.getText().toString().trim().equals("")){
            final RxDialogSure rxDialogSure = new RxDialogSure(AddKehubaobeiActivity.this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请选择客户来源！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        }else {
            final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(AddKehubaobeiActivity.this);
            rxDialogSureCancel.getTitleView().setText("提示");
            rxDialogSureCancel.getContentView().setText("提交之后[电话]、[地址]和[定金]将不能修改,请确认无误");
            rxDialogSureCancel.getCancelView().setText("取消");
            rxDialogSureCancel.getSureView().setText("确定");
            rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any mode other than 1 first looks the phone up with checkorder, while mode 1
                    // posts straight away.
                    if(bundle.getInt("type") != 1){
                        checkorder();
                    }else{
                        setOrder();
                    }
                    // The dialog closes right after the request starts; the outcome arrives later
                    // in the request callback.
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
     * Posts the report. Most text values go through CharToolsUtil.Utf8URLencode, while phone,
     * area, date, agent_code and the coordinates are sent as they are. Deposit and order amount
     * are fixed at 0, and ddy_tel carries daidan_phone, which is empty unless a referrer was
     * confirmed in the popup.
     */
    private void setOrder() {
        List<String> menpai = new ArrayList<String>();
        StringBuffer mp = new StringBuffer();
        menpai.add(et_menpai1.getText().toString().trim());
        menpai.add(et_menpai2.getText().toString().trim());
        menpai.add(et_menpai3.getText().toString().trim());
        for (int i = 0;i<menpai.size();i++){
            if(!menpai.get(i).equals("")){
                mp.append(menpai.get(i));
                mp.append("-");
            }
        }
        // Non-empty door-number parts were joined with a trailing '-', which is cut here. For
        // example, "3", "" and "502" give "3-502-" and then "3-502". check() ensures at least one
        // part is non-empty, so the buffer is never empty at this point.
        String m = mp.substring(0,mp.length()-1);

        //提交服务器
        OkGo.<String>post(Api.ADD_ORDER_API)
                .params("action","call")
                .params("agent_code",preUtils.getParam(AddKehubaobeiActivity.this,"shopid","").toString())
                .params("agent_name", CharToolsUtil.Utf8URLencode(preUtils.getParam(AddKehubaobeiActivity.this,"agent","").toString()))
                .params("arr_address",CharToolsUtil.Utf8URLencode(et_xiaoqu.getText().toString()))
                .params("arr_address_city",CharToolsUtil.Utf8URLencode(" "))
                .params("arr_address_detail",CharToolsUtil.Utf8URLencode(m))
                .params("arr_man",CharToolsUtil.Utf8URLencode(et_name.getText().toString()))
                .params("arr_tel",et_phone.getText().toString().trim())
                .params("demo","")
                .params("djje",0)
                .params("fph","")
                .params("ddy_tel",daidan_phone)
                .params("groom_memo",CharToolsUtil.Utf8URLencode(et_beizhu.getText().toString()))
                .params("housearea",et_mianji.getText().toString())
                .params("housetype",CharToolsUtil.Utf8URLencode(tv_huxing.getText().toString()))
                .params("lat",lat)
                .params("lon",lon)
                .params("order_amount",0)
                .params("order_date","")
                .params("order_src", CharToolsUtil.Utf8URLencode(tv_kehulaiyuan.getText().toString()))
                .params("username",CharToolsUtil.Utf8URLencode(preUtils.getParam(AddKehubaobeiActivity.this,"name","").toString()))
                .params("xb",CharToolsUtil.Utf8URLencode(sex))
                .params("xfjb",CharToolsUtil.Utf8URLencode(tv_xiaofei.getText().toString()))
                .params("yqazsj",tv_date_anzhuang.getText().toString())
                .params("ywy_tel",CharToolsUtil.Utf8URLencode(preUtils.getParam(AddKehubaobeiActivity.this,"phone","").toString()))
                .params("zxjd",CharToolsUtil.Utf8URLencode(tv_jieduan.getText().toString()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only onSuccess is handled. The body is parsed into Return, and its
                        // result is compared with "ok".
                        gson = new Gson();
                        aReturn = gson.fromJson(response.body(),Return.class);
                        if(aReturn.getResult().equals("ok")){
                            // Posts the plain string "add_kehu" on EventBus so String subscribers
                            // can refresh before this screen closes.
                            EventBus.getDefault().post("add_kehu");
                            finish();
                            Toast.makeText(AddKehubaobeiActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(AddKehubaobeiActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Asks the server for existing orders with this phone under the stored shopid. No rows means
     * the phone is new, and the report is posted. Otherwise the first row's address is shown with
     * an offer to open that order, and neither button of that dialog submits the report.
     */
    private void checkorder() {
        OkGo.<String>post(Api.CHECK_SETORDER_API)
                .params("arr_tel",et_phone.getText().toString().trim())
                .params("agent_code",preUtils.getParam(AddKehubaobeiActivity.this,"shopid","").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        checkOrderModel = gson.fromJson(response.body(),CheckOrderModel.class);
                        if(checkOrderModel.getRows().size() == 0){
                            setOrder();
                        }else {
                            final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(AddKehubaobeiActivity.this);
                            rxDialogSureCancel.getTitleView().setText("提示");
                            rxDialogSureCancel.getContentView().setText("该手机已存在如下地址：\n"+checkOrderModel.getRows().get(0).getArr_address()+" "+checkOrderModel.getRows().get(0).getArr_address_detail()+"\n\n是否需要跳转到该订单?");
                            rxDialogSureCancel.getCancelView().setText("取消");
                            rxDialogSureCancel.getSureView().setText("确定");
                            rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens OrderDetailsActivity with the first row's order_code.
                                    // This screen is not finished, so it stays behind the new one
                                    // with its form intact.
                                    intent = new Intent();
                                    intent.setClass(AddKehubaobeiActivity.this,OrderDetailsActivity.class);
                                    bundle = new Bundle();
                                    bundle.putString("order_code",checkOrderModel.getRows().get(0).getOrder_code());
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
     * Each position writes the text of the item added at that index. That text is what check()
     * requires and what setOrder sends as order_src. Positions 2 to 4 also open the referrer
     * popup.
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
                        daidan_phone = "";
                        switch (position){
                            case 0:
                                tv_kehulaiyuan.setText("到店");
                                break;
                            case 1:
                                tv_kehulaiyuan.setText("电销");
                                break;
                            case 2:
                                tv_kehulaiyuan.setText("异业带单");
                                // Only the three referral sources open the referrer picker and dim
                                // the window. Any earlier referrer phone is cleared before the switch.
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
                        // Dismissed for every position, including the ones that just opened the
                        // referrer popup.
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Writes the picked item's text into tv_xiaofei, sent URL-encoded as xfjb; check() does not
     * require it.
     */
    private void show_xiaofeiDialog() {
        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .addItem("低挡消费")
                .addItem("中档消费")
                .addItem("高档消费")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        switch (position){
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
     * Writes the picked item's text into tv_jieduan, sent URL-encoded as zxjd; check() does not
     * require it.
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
                        switch (position){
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
     * Writes the picked item's text into tv_huxing, sent URL-encoded as housetype; it stays empty
     * if never picked, which check() allows.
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
                        switch (position){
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
     * Inflates a fresh layout into the reused window on every call, so the list, buttons and
     * selection start over each time. The window is focusable and outside-touchable, so a tap
     * outside also dismisses it. Every dismissal, from either button or from outside, runs
     * phoneBright once and undoes the dimming started right after this call in the source sheet.
     */
    private void paidanPop() {
        paidanWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_yuangong, null));
        paidanWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        paidanWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        paidanWindow.setBackgroundDrawable(new ColorDrawable(0));       //实例化一个ColorDrawable颜色为透明
        paidanWindow.setAnimationStyle(R.style.pop_add);   //设置动画
        paidanWindow.setFocusable(true);
        paidanWindow.setTouchable(true);            //设置PopupWindow可触摸
        paidanWindow.setOutsideTouchable(true);     //设置非PopupWindow区域可触摸
        paidanWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        paidanWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                phoneBright();
            }
        });
        // Looked up from the new content each time; the getdaidan callback fills whichever
        // recycler this field points to when the response arrives.
        rc_paidan = paidanWindow.getContentView().findViewById(R.id.rc_paidan);

        // Cleared before the list loads, so only a tap inside this popup can set it.
        selectphone = "";
        getdaidan();

        final TextView tv_ok = paidanWindow.getContentView().findViewById(R.id.tv_ok);
        final TextView tv_no = paidanWindow.getContentView().findViewById(R.id.tv_no);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no name in this popup was tapped, selectphone is still the empty value set
                // when it opened, so no referrer is stored.
                daidan_phone = selectphone;
                // Dismissing runs the onDismiss listener above, which restores the window
                // brightness.
                paidanWindow.dismiss();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first triggers the brightening; the referrer is then cleared, so no
                // ddy_tel is sent for this source.
                paidanWindow.dismiss();
                daidan_phone = "";
            }
        });
    }

    /**
     * Fetches referrers using three stored preference values, then binds the rows to a
     * three-column grid. Only onSuccess is handled, so on failure the popup stays open with an
     * empty list.
     */
    private void getdaidan() {
        OkGo.<String>post(Api.SELETC_DAIDAN_API)
                .params("qx_mob_dp",preUtils.getParam(AddKehubaobeiActivity.this,"qxck","").toString())
                .params("qxdj",preUtils.getParam(AddKehubaobeiActivity.this,"qxdj","").toString())
                .params("qx_mob_sj",preUtils.getParam(AddKehubaobeiActivity.this,"phone","").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        phoneModel = gson.fromJson(response.body(), PhoneModel.class);
                        newsadpter = new newsRecyclerAdpter(phoneModel.getRows());
                        rc_paidan.setAdapter(newsadpter);
                        // A new adapter and layout manager are created for each response and
                        // replace any earlier ones on this recycler.
                        newsGridLayoutManager = new GridLayoutManager(AddKehubaobeiActivity.this, 3);
                        rc_paidan.setLayoutManager(newsGridLayoutManager);
                    }
                });

    }

    /**
     * State of the referrer popup. daidan_phone is what setOrder sends as ddy_tel, with "" meaning
     * none. selectphone holds the tapped row's phone until OK copies it over.
     */
    PopupWindow paidanWindow;
    RecyclerView rc_paidan;
    newsRecyclerAdpter newsadpter;
    GridLayoutManager newsGridLayoutManager;
    private PhoneModel phoneModel;
    private String daidan_phone = "";
    private String selectphone;

    /**
     * Binds one referrer row. setItem stores the row and refreshView shows its getYhxm text, so
     * callers must call them in that order.
     */
    class newsViewHolder extends RecyclerView.ViewHolder {
        private PhoneModel.Rows mModel;
        private TextView tv_name;
        public newsViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
        void setItem(PhoneModel.Rows item){
            mModel = item;
        }
        void refreshView(){
            tv_name.setText(mModel.getYhxm());
        }
    }
    public class newsRecyclerAdpter extends RecyclerView.Adapter<newsViewHolder> {
        private List<PhoneModel.Rows> mlist;
        /**
         * -1 means no row is highlighted, which is the state of each new adapter.
         */
        private int selPosition = -1;
        public newsRecyclerAdpter(List<PhoneModel.Rows> mlist){
            this.mlist=mlist;
        }
        @Override
        public newsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new newsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_window_guiji, null));
        }

        @Override
        public void onBindViewHolder(final newsViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setItemSel(position);
                    selectphone = mlist.get(position).getLxfs();
                }
            });

            // Both branches set the color and the background because recycled holders keep the
            // look of whatever row they last showed.
            if(selPosition == position){
                holder.tv_name.setBackgroundResource(R.color.toobar);
                holder.tv_name.setTextColor(Color.WHITE);
            }else{
                holder.tv_name.setTextColor(Color.BLACK);
                holder.tv_name.setBackgroundResource(R.drawable.btn_gui_bk);
            }
        }
        @Override
        public int getItemCount() {
            // The count comes straight from the rows returned by the server.
            return mlist.size();
        }
        public void setItemSel(int selPosition){
            this.selPosition = selPosition;
            notifyDataSetChanged();
        }
    }

    private AnimUtil animUtil;
    /**
     * Window alpha moves between 0.7, which is dimmed, and 1, which is normal, over 200 ms.
     */
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;
    private static final long DURATION = 200;
    private float bgAlpha = END_ALPHA;
    /**
     * False means the next phoneBright call dims and true means it brightens; it is flipped at the
     * end of each animation.
     */
    private boolean bright = false;

    /**
     * Animates the window alpha in the direction set by bright. When bright is false, each
     * progress p becomes 1.7 - p, so p = 0.7 gives 1.0 and p = 1.0 gives 0.7, which dims. When it
     * is true, the alpha is p itself. The end listener flips bright, so calls must come in pairs,
     * one to dim and one to restore, as the source sheet and the popup's dismiss listener provide.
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
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    /**
     * Applies the alpha to the whole activity window and sets FLAG_DIM_BEHIND. The PopupWindow has
     * its own window, so it is not faded with the activity.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops EventBus from holding this activity and calling onEvent after it is
        // gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
