/*
 * Lets a user write a follow-up note for a customer order, pick a next-contact date, and post both
 * with customer and user details on 保存. The customer's phone, name and order code come from the
 * launching intent's extras, and the user's own name and phone come from PreUtils. On an "ok"
 * result the screen closes, posts OrderEvent "gendan" over EventBus and shows a toast. Any other
 * result, or a network error, only shows a toast and keeps the screen open.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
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
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.vondear.rxtools.RxKeyboardTool;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class GendanTxtActivity extends BaseActivity {

    private TextView menu_txt;
    private TextView tob_title;
    private ImageView back;
    private RelativeLayout rl_select_date;
    private TextView tv_date;
    private EditText et_neirong;
    private TimePickerView pvTime;

    private Intent intent;
    private Bundle bundle;
    private Gson gson;
    private Return aReturn;

    private PreUtils preUtils;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_gendan_txt);

        tob_title = (TextView) findView(R.id.tob_title);
        menu_txt = (TextView) findView(R.id.menu_txt);
        back = (ImageView) findView(R.id.go_back);
        rl_select_date = (RelativeLayout)findView(R.id.rl_select_date);
        tv_date = (TextView)findView(R.id.tv_date);
        et_neirong = (EditText)findView(R.id.et_neirong);


        intent = getIntent();
        // gendan reads phone, name and order_code from these extras when saving.
        bundle = intent.getExtras();

        tob_title.setText("写跟单");
        menu_txt.setText("保存");


        back.setVisibility(View.VISIBLE);

    }

    @Override
    public void initData() {

        // Pre-fills the date from TimeUtils.getDateAfter(3); this text is sent unchanged as yjlxsj
        // unless the picker replaces it.
        tv_date.setText(TimeUtils.getDateAfter(3));
    }

    @Override
    public void initListener() {

        setOnclick(back);
        setOnclick(rl_select_date);
        setOnclick(menu_txt);

    }

    @Override
    public void processClick(View v) {

        switch (v.getId()) {

            case R.id.go_back:
                finish();
                break;

            case R.id.menu_txt:

                //跟单提交接口
                gendan();
                break;

            case R.id.rl_select_date:
                // Hides the keyboard first so it does not cover the picker.
                RxKeyboardTool.hideSoftInput(this);
                initTimePicker();
                break;
        }


    }

    private void gendan() {

        // The note text and the user's name go through CharToolsUtil.Utf8URLencode before sending,
        // while the phone numbers, order code and date are sent as they are.
        PostRequest request = OkGo.post(Api.GENDAN_TXT_API)
                .params("cust_tel",bundle.getString("phone"))
                .params("custname",bundle.getString("name"))
                .params("ordercode",bundle.getString("order_code"))
                .params("track_content", CharToolsUtil.Utf8URLencode(et_neirong.getText().toString()))
                .params("track_man", CharToolsUtil.Utf8URLencode(preUtils.getParam(GendanTxtActivity.this, "name", "").toString()))
                .params("track_tel",preUtils.getParam(GendanTxtActivity.this, "phone", "").toString())
                .params("yjlxsj",tv_date.getText().toString());

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                gson = new Gson();
                aReturn = gson.fromJson(response.body(),Return.class);

                // Only a result of exactly "ok" counts as success.
                if (aReturn.getResult().equals("ok")) {

                    // finish only schedules the close, so the event post and the toast below still
                    // run; any OrderEvent subscriber receives "gendan".
                    finish();
                    //发送全局事件
                    EventBus.getDefault().post(new OrderEvent("gendan"));
                    Toast.makeText(GendanTxtActivity.this, "提交成功", Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(GendanTxtActivity.this, "提交失败", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(GendanTxtActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();

            }
        });


    }

    private void initTimePicker() {

        // A new picker is built on every tap. The chosen date is formatted by TimeUtils.gettime
        // into the same field that gendan sends.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                tv_date.setText(TimeUtils.gettime(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .build();

        pvTime.show();

    }

}
