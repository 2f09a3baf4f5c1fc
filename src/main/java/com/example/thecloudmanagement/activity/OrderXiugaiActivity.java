/*
 * Loads one existing order from the server by the order_code extra, fills an edit form with its
 * fields, and submits the edited form back to the order API. getDingdan parses the details
 * response into detailsModel and calls setview to populate the widgets. The user then changes
 * values through text fields, a date picker, bottom-sheet choice lists and a location event from
 * EventBus. Tapping submit runs check, which validates required fields and shows a confirmation
 * dialog. Confirming calls setOrder, which posts every field and, on an "ok" result, broadcasts an
 * OrderEvent and closes the screen.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.event.OrderEvent;
import com.example.thecloudmanagement.event.xiaoquEvent;
import com.example.thecloudmanagement.model.OrderDetailsModel;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.vondear.rxtools.view.dialog.RxDialogSure;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Edit screen for a single order; every value sent by setOrder is read back from the widgets, so
 * the widgets are the only editable state apart from sex, lat and lon.
 */
public class OrderXiugaiActivity extends BaseActivity {
    private RelativeLayout rl_kehulaiyuan, rl_date_chengjiao, rl_date_anzhuang, rl_xiaofei, rl_jieduan, rl_huxing,rl_xiaoqu;
    private TextView tv_kehulaiyuan,tv_xiansheng, tv_phone, tv_dingjin, tv_nvshi, tv_date_chengjiao, tv_date_anzhuang, tv_xiaofei, tv_jieduan, tv_huxing;
    private TextView menu_txt,tv_name;
    private EditText et_yugu,et_name,et_menpai1,et_menpai2,et_menpai3,et_beizhu,et_money_hetong,et_mianji,et_xiaoqu;
    private ImageView back;
    private TextView tob_title;
    private TimePickerView pvTime;
    /**
     * Chooses which label the shared date picker writes to: 0 means the deal date, and any nonzero
     * value means the install date.
     */
    private int istime = 0;
    private Intent intent;
    private Bundle bundle;
    private Gson gson;
    /**
     * First row of the details response; null until getDingdan succeeds, so setview must only run
     * from that callback.
     */
    private OrderDetailsModel.Rows detailsModel;
    /**
     * Last parsed reply from the submit call; only its result string is read.
     */
    private Return aReturn;
    /**
     * Holds either 先生 or 女士, is sent as the xb parameter, and is kept in step with the two gender
     * labels' colours by processClick and setview.
     */
    private String hetong,yugu,sex="先生";
    /**
     * Coordinates taken from the last xiaoquEvent; setview never sets them, so if no location is
     * picked they are still 0.0 when sent.
     */
    private double lat,lon;
    private PreUtils preUtils;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_order_xiugai);
        // Registration is needed so onEvent receives xiaoquEvent; onDestroy unregisters it to keep
        // the bus from holding a finished activity.
        EventBus.getDefault().register(this);
        rl_kehulaiyuan = (RelativeLayout) findView(R.id.rl_kehulaiyuan);
        tv_kehulaiyuan=(TextView) findView(R.id.tv_kehulaiyuan);
        tv_xiansheng= (TextView) findView(R.id.tv_xiansheng);
        tv_phone= (TextView) findView(R.id.tv_phone);
        et_yugu= (EditText) findView(R.id.et_yugu);
        tv_dingjin= (TextView) findView(R.id.tv_dingjin);
        tv_nvshi= (TextView) findView(R.id.tv_nvshi);
        rl_date_chengjiao = (RelativeLayout) findView(R.id.rl_date_chengjiao);
        tv_date_chengjiao = (TextView) findView(R.id.tv_date_chengjiao);
        rl_date_anzhuang = (RelativeLayout) findView(R.id.rl_date_anzhuang);
        tv_date_anzhuang = (TextView) findView(R.id.tv_date_anzhuang);
        rl_xiaofei = (RelativeLayout) findView(R.id.rl_xiaofei);
        tv_xiaofei = (TextView) findView(R.id.tv_xiaofei);
        rl_jieduan = (RelativeLayout) findView(R.id.rl_jieduan);
        tv_jieduan= (TextView) findView(R.id.tv_jieduan);
        rl_huxing= (RelativeLayout) findView(R.id.rl_huxing);
        tv_huxing = (TextView) findView(R.id.tv_huxing);
        tob_title = (TextView) findView(R.id.tob_title);
        back = (ImageView) findView(R.id.go_back);
        tv_name = (TextView) findView(R.id.tv_name);
        et_name=(EditText) findView(R.id.et_name);
        et_menpai1=(EditText) findView(R.id.et_menpai1);
        et_menpai2=(EditText) findView(R.id.et_menpai2);
        et_menpai3=(EditText) findView(R.id.et_menpai3);
        et_beizhu=(EditText) findView(R.id.et_beizhu);
        et_money_hetong=(EditText) findView(R.id.et_money_hetong);
        menu_txt= (TextView) findView(R.id.menu_txt);
        et_mianji= (EditText) findView(R.id.et_mianji);
        rl_xiaoqu= (RelativeLayout) findView(R.id.rl_xiaoqu);
        et_xiaoqu= (EditText) findView(R.id.et_xiaoqu);
        // Shows the stored "agent" parameter, or an empty label when none is stored.
        tv_name.setText(preUtils.getParam(this, "agent", "").toString());
        back.setVisibility(View.VISIBLE);
        tob_title.setText("修改订单");
        menu_txt.setText("提交");
        // Placeholder deal date; setview replaces it with the order's own date once the details
        // arrive.
        tv_date_chengjiao.setText(TimeUtils.getNowTime());

        intent= getIntent();
        // getDingdan and setOrder both read order_code from this bundle, so the launching intent
        // must carry that extra, and bundle has to be set here before initData sends the request.
        bundle=intent.getExtras();
    }

    @Override
    public void initData() {
        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (istime == 0) {
                    tv_date_chengjiao.setText(TimeUtils.gettime(date));
                } else {
                    tv_date_anzhuang.setText(TimeUtils.gettime(date));
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false).build();

        // Fetches the order straight away; the form shows its defaults until the async reply fills
        // it.
        getDingdan();
    }

    @Override
    public void initListener() {
        // Every row and label wired here is sent to processClick, which switches on the view id.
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
            case R.id.go_back:
                finish();
                break;
            case R.id.rl_kehulaiyuan:
                show_kehulaiyuanDialog();
                break;
            case R.id.rl_date_chengjiao:
                // Reset so the next selection lands in the deal-date label.
                istime = 0;
                pvTime.show();
                break;
            case R.id.rl_date_anzhuang:
                // Incrementing instead of setting 1 still works, because the picker callback
                // treats any nonzero value as the install date; tapping this row three times
                // leaves istime at 3.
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
            case R.id.menu_txt:
                check();
                break;
            // The gender labels act as a two-way toggle: the chosen one gets the toolbar colour,
            // the other turns black, and sex records the choice for submission.
            case R.id.tv_xiansheng:
                sex="先生";
                tv_xiansheng.setTextColor(getResources().getColor(R.color.toobar));
                tv_nvshi.setTextColor(Color.BLACK);
                break;
            case R.id.tv_nvshi:
                sex="女士";
                tv_nvshi.setTextColor(getResources().getColor(R.color.toobar));
                tv_xiansheng.setTextColor(Color.BLACK);
                break;
            case R.id.rl_xiaoqu:
                // The location screen is opened without expecting a result; the chosen place comes
                // back through onEvent.
                openActivity(LocationXiaoquActivity.class);
                break;
        }
    }

    /**
     * Fills the community field and stores the coordinates that setOrder will send; this runs
     * whenever a xiaoquEvent is posted while the screen is registered.
     */
    @Subscribe
    public void onEvent(xiaoquEvent event){
        et_xiaoqu.setText(event.getDizhi());
        lat=event.getLat();
        lon=event.getLon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Checks the required fields in a fixed order: owner name, community, at least one door-number
     * part, then customer source. Only the first missing one is reported, and nothing is submitted
     * when any check fails. All checks trim the text, so input made only of spaces counts as
     * empty.
     */
    private void check(){
        if (et_name.getText().toString().trim().equals("")){
            final RxDialogSure rxDialogSure=new RxDialogSure(this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请输入业主姓名！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        }else if (et_xiaoqu.getText().toString().trim().equals("")){
            final RxDialogSure rxDialogSure=new RxDialogSure(this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请填写小区名称！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        }else if (et_menpai1.getText().toString().trim().equals("")&&et_menpai2.getText().toString().trim().equals("")
                 &&et_menpai3.getText().toString().trim().equals("")){
            final RxDialogSure rxDialogSure=new RxDialogSure(this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请填写门牌号！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        }else if (tv_kehulaiyuan.getText().toString().trim().equals("")){
            final RxDialogSure rxDialogSure=new RxDialogSure(this);
            rxDialogSure.getTitleView().setText("提示");
            rxDialogSure.getContentView().setText("请选择客户来源！");
            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogSure.cancel();
                }
            });
            rxDialogSure.show();
        }else {
            // Blank amounts are sent as "0" instead of an empty string; non-blank input is sent as
            // typed, without numeric parsing.
            if (et_money_hetong.getText().toString().trim().equals("")){
                hetong="0";
            }else {
                hetong=et_money_hetong.getText().toString().trim();
            }
            if (et_yugu.getText().toString().trim().equals("")){
                yugu="0";
            }else {
                yugu=et_yugu.getText().toString().trim();
            }

            // Submission runs only from this dialog's confirm button, so hetong and yugu are
            // always set by the branch above before setOrder reads them.
            final RxDialogSureCancel rxDialogSureCancel=new RxDialogSureCancel(this);
            rxDialogSureCancel.getTitleView().setText("提示");
            rxDialogSureCancel.getContentView().setText("提交之后[电话]、[地址]和[定金]将不能修改,请确认无误");
            rxDialogSureCancel.getCancelView().setText("取消");
            rxDialogSureCancel.getSureView().setText("确定");
            rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOrder is asynchronous; the dialog closes at once, whatever the server
                    // later answers.
                    setOrder();
                    rxDialogSureCancel.cancel();
                }
            });
            rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogSureCancel.cancel();
                }
            });
            rxDialogSureCancel.show();
        }

    }

    /*获取订单详情*/
    private void getDingdan(){
        // Requests the details for the order_code passed in the launching intent.
        OkGo.<String>post(Api.DINGDAN_DETAILS_API)
                .params("order_code",bundle.getString("order_code"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        // Only the first row is used, so the reply must contain at least one row,
                        // or get(0) throws before the form is filled.
                        detailsModel=gson.fromJson(response.body(), OrderDetailsModel.class).getRows().get(0);
                        // The widgets are filled only after a successful parse; on error the form
                        // keeps its defaults and a toast reports the failure.
                        setview();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(OrderXiugaiActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /*设置内容填充*/
    private void setview(){
        et_name.setText(detailsModel.getArr_man());
        tv_phone.setText(detailsModel.getArr_tel());
        // Anything other than 先生 is shown as 女士, but sex below keeps the raw server value, so that
        // value is what gets sent if the user does not tap a gender label.
        if (detailsModel.getSex().equals("先生")) {
            tv_xiansheng.setTextColor(getResources().getColor(R.color.toobar));
            tv_nvshi.setTextColor(Color.BLACK);
        } else {
            tv_nvshi.setTextColor(getResources().getColor(R.color.toobar));
            tv_xiansheng.setTextColor(Color.BLACK);
        }
        sex=detailsModel.getSex();
        // The community name goes into et_xiaoqu, but lat and lon are not restored here.
        et_xiaoqu.setText(detailsModel.getArr_address());
        // Splits the stored door number on "-": "3-2-501" gives ["3","2","501"] and fills all
        // three fields in order. "3-501" fills only the first two and leaves the third unchanged.
        // Any part after the third takes the last branch, which just writes mp[2] to the third
        // field again.
        String mp[]=detailsModel.getArr_address_detail().split("-");
        for (int i=0;i<mp.length;i++){
            if (i==0){
                et_menpai1.setText(mp[0]);
            }else if (i==1){
                et_menpai2.setText(mp[1]);
            }else {
                et_menpai3.setText(mp[2]);
            }

        }
        tv_huxing.setText(detailsModel.getHousetype());
        et_mianji.setText(detailsModel.getHousearea());
        tv_kehulaiyuan.setText(detailsModel.getOrder_src());
        tv_date_chengjiao.setText(detailsModel.getOrder_date());
        tv_date_anzhuang.setText(detailsModel.getYqazsj());
        // A zero deposit is shown as an empty label instead of "0".
        if (detailsModel.getDjje().doubleValue()==0.0){
            tv_dingjin.setText("");
        }else {
            tv_dingjin.setText(""+detailsModel.getDjje());
        }
        // A zero contract amount is left blank, so check turns it back into "0" on submit.
        if (detailsModel.getOrder_amount().doubleValue()==0.0){
            et_money_hetong.setText("");
        }else {
            et_money_hetong.setText(""+detailsModel.getOrder_amount());
        }
        tv_xiaofei.setText(detailsModel.getXfjb());
        tv_jieduan.setText(detailsModel.getZxjd());
        et_beizhu.setText(detailsModel.getGroom_memo());


    }
    /*修改订单的接口*/
    private void setOrder(){
        List<String> menpai=new ArrayList<>();
        StringBuffer mp=new StringBuffer();
        menpai.add(et_menpai1.getText().toString().trim());
        menpai.add(et_menpai2.getText().toString().trim());
        menpai.add(et_menpai3.getText().toString().trim());
        // Joins the non-blank parts with "-": ["3","","501"] becomes "3-501-", and the blank
        // middle part is dropped.
        for (int i=0;i<menpai.size();i++){
            if (!menpai.get(i).equals("")){
                mp.append(menpai.get(i));
                mp.append("-");
            }
        }
        // Removes the trailing dash, turning "3-501-" into "3-501"; check guarantees one part is
        // non-blank, so the buffer is never empty here.
        String m=mp.substring(0,mp.length()-1);
        // Posts every edited field under the same order_code; demo and fph are always sent empty,
        // and the phone number is taken from the read-only label, not from an edit field.
        OkGo.<String>post(Api.ADD_ORDER_API)
                .params("action","delete")
                .params("order_code",bundle.getString("order_code"))
                .params("arr_address_detail",CharToolsUtil.Utf8URLencode(m))
                .params("arr_man",CharToolsUtil.Utf8URLencode(et_name.getText().toString()))
                .params("arr_tel",tv_phone.getText().toString())
                .params("demo","")
                .params("pre_order_amount",yugu)
                .params("fph","")
                .params("arr_address",CharToolsUtil.Utf8URLencode(et_xiaoqu.getText().toString()))
                .params("lat",lat)
                .params("lon",lon)
                .params("groom_memo",CharToolsUtil.Utf8URLencode(et_beizhu.getText().toString()))
                .params("housearea",et_mianji.getText().toString())
                .params("housetype",CharToolsUtil.Utf8URLencode(tv_huxing.getText().toString()))
                .params("order_amount",hetong)
                .params("order_date",tv_date_chengjiao.getText().toString())
                .params("order_src",CharToolsUtil.Utf8URLencode(tv_kehulaiyuan.getText().toString()))
                .params("xb",CharToolsUtil.Utf8URLencode(sex))
                .params("xfjb",CharToolsUtil.Utf8URLencode(tv_xiaofei.getText().toString()))
                .params("yqazsj",tv_date_anzhuang.getText().toString())
                .params("zxjd",CharToolsUtil.Utf8URLencode(tv_jieduan.getText().toString()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        aReturn=gson.fromJson(response.body(),Return.class);
                        // Any result other than "ok" only shows a toast, and the screen stays open
                        // with the user's edits.
                        if (aReturn.getResult().equals("ok")){
                            // Listeners of OrderEvent receive the "xiugai" tag so they can react
                            // to the edit before this screen closes.
                            EventBus.getDefault().post(new OrderEvent("xiugai"));
                            finish();
                            // The toast uses the activity context after finish(), which is allowed
                            // because finishing does not destroy the activity at once.
                            Toast.makeText(OrderXiugaiActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(OrderXiugaiActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /*客户来源弹出对话框*/
    private void show_kehulaiyuanDialog() {
        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .addItem("到店")
                .addItem("电销")
                .addItem("异业带单")
                .addItem("家装公司带单")
                .addItem("老客户介绍")
                .addItem("扫楼")
                .addItem("拦截")
                .addItem("朋友介绍")
                .addItem("其他")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        switch (position) {
                            case 0:
                                tv_kehulaiyuan.setText("到店");
                                break;
                            case 1:
                                tv_kehulaiyuan.setText("电销");
                                break;
                            case 2:
                                tv_kehulaiyuan.setText("异业带单");
                                break;
                            case 3:
                                tv_kehulaiyuan.setText("家装公司带单");
                                break;
                            case 4:
                                tv_kehulaiyuan.setText("老客户介绍");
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
                        // The sheet is dismissed after any tap, including a position that matches
                        // no case.
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /*客户消费能力弹出对话框*/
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

    /*执行阶段的对话框*/
    private void show_jieduanDialog() {
        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .addItem("水电阶段")
                .addItem("瓦工（泥水")
                .addItem("木工阶段")
                .addItem("油漆阶段）")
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

    /*户型的弹出对话框*/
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
                        // The sheet closes after each tap, so the user picks one house type per
                        // opening.
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }
}
