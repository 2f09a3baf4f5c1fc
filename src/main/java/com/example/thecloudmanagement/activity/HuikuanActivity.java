/*
 * Lets the user record a payment or a refund against an order, chosen by the integer "type" extra:
 * 0 and 2 collect money with a category picked from a bottom sheet, while 1 refunds and hides the
 * category row. initViews reads the extras, initData relabels the screen from type, and the
 * confirm click checks the input and calls KSCJ. KSCJ posts the order code, signed amount,
 * category and salesperson details to Api.KSCJ_API. On an "ok" result the screen closes and an
 * OrderEvent is posted on EventBus, plus an "add_kehu" string event when type is 2.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.event.OrderEvent;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import org.greenrobot.eventbus.EventBus;

public class HuikuanActivity extends BaseActivity {


    private ImageView back;
    private TextView tob_title;
    private TextView tv_moneytxt;
    private EditText et_money;
    private Button btn_moneyok;
    private Intent intent;
    private Bundle bundle;
    /**
     * 0 means collect, 1 means refund, and any other value (2 in the shown code) means collect
     * without showing the already-collected total.
     */
    private int type;
    private PreUtils preUtils;
    private Gson gson;
    private Return aReturn;
    private RelativeLayout rl_type;
    private TextView tv_type;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_huikuan);
        back = (ImageView) findView(R.id.go_back);
        tob_title = (TextView) findView(R.id.tob_title);
        tv_moneytxt = (TextView) findView(R.id.tv_moneytxt);
        et_money = (EditText) findView(R.id.et_money);
        btn_moneyok = (Button)findView(R.id.btn_moneyok);
        rl_type = (RelativeLayout)findView(R.id.rl_type);
        tv_type = (TextView)findView(R.id.tv_type);
        intent = getIntent();
        bundle = intent.getExtras();
        // getInt yields 0 when the key is missing, so an absent type falls into the collect
        // branch; the Bundle itself must be present or this line throws.
        type = bundle.getInt("type");
        // Shows the running total passed by the caller; a missing "money" extra is concatenated as
        // the text null.
        tv_moneytxt.setText("已收款"+bundle.getString("money")+"元");

        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // Must run after initViews, because type is only set there.
        if (type==0){
            tob_title.setText("收款");
            btn_moneyok.setText("确认收款");
        }else if (type==1){
            rl_type.setVisibility(View.GONE);
            tob_title.setText("退款");
            btn_moneyok.setText("确认退款");
        }else {
            tob_title.setText("收款");
            btn_moneyok.setText("确认收款");
            // For type 2 the collected-total line is hidden, but the category row stays visible,
            // so a category is still required.
            tv_moneytxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(btn_moneyok);
        setOnclick(rl_type);

    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.btn_moneyok:
                if (et_money.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入金额",Toast.LENGTH_SHORT).show();
                }else {
                    // Collections need a category because it is sent as col_memo; refunds skip
                    // this check and send whatever tv_type holds.
                    if (type==0||type==2){
                        if (tv_type.getText().toString().equals("")){
                            Toast.makeText(this,"请选择收款类型",Toast.LENGTH_SHORT).show();
                        }else {
                            KSCJ(et_money.getText().toString());
                        }

                    }else {
                        // Refunds use the same endpoint with the amount negated by a leading minus
                        // sign, e.g. input 50 is sent as -50.
                        KSCJ("-"+et_money.getText().toString());
                    }
                }
                break;
            case R.id.rl_type:
                showDialog();
                break;
        }
    }
    /**
     * Builds one POST from three sources: the order code from the launching extras, the shop id,
     * name and phone from PreUtils with empty-string defaults, and the on-screen amount and
     * category; CharToolsUtil URL-encodes the name and category as UTF-8 before sending.
     */
    private void KSCJ(String money) {
        PostRequest request = OkGo.post(Api.KSCJ_API)
                .params("ordercode", bundle.getString("order_code"))
                .params("action", "call")
                .params("agent_code", preUtils.getParam(HuikuanActivity.this, "shopid", "").toString())
                .params("col_amount", money)
                .params("col_man", CharToolsUtil.Utf8URLencode(preUtils.getParam(HuikuanActivity.this, "name", "").toString()))
                .params("col_memo", CharToolsUtil.Utf8URLencode(tv_type.getText().toString()))
                .params("ywy_tel", preUtils.getParam(HuikuanActivity.this, "phone", "").toString());
        request .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                aReturn = gson.fromJson(response.body(), Return.class);
                // Only the literal result ok counts as success; any other value shows the failure
                // toast and leaves the screen open for another try.
                if (aReturn.getResult().equals("ok")) {
                    // finish() is called before the events are posted, so listeners get the
                    // OrderEvent while this screen is already closing.
                    finish();
                    EventBus.getDefault().post(new OrderEvent("huikuan"));
                    if (type==2){
                        EventBus.getDefault().post("add_kehu");
                    }
                    Toast.makeText(HuikuanActivity.this,"汇款成功",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(HuikuanActivity.this,"汇款失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(HuikuanActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each tapped position maps to the label added at the same index, and the chosen label goes
     * into tv_type, where KSCJ later reads it as the memo.
     */
    private void showDialog() {

        // 底部列表对话框
        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .addItem("定金")
                .addItem("货款")
                .addItem("尾款")
                .addItem("设计费")
                .addItem("全款")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        switch (position){
                            case 0:
                                tv_type.setText("定金");
                                break;
                            case 1:
                                tv_type.setText("货款");
                                break;
                            case 2:
                                tv_type.setText("尾款");
                                break;
                            case 3:
                                tv_type.setText("设计费");
                                break;
                            case 4:
                                tv_type.setText("全款");
                                break;
                        }
                            // Dismisses on every tap; a position outside 0–4 leaves tv_type
                            // unchanged.
                            dialog.dismiss();
                    }
                })
                .build()
                .show();
    }
}
