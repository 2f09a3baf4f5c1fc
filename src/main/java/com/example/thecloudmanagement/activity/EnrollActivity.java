/*
 * First step of registration: it checks for an 11-character phone number, makes a four-digit code
 * on the device, posts the code with the number to Api.VERIFY_API, and starts a countdown on the
 * get button. On confirm, the typed code is compared with the locally kept num, and the phone
 * field must still equal hm, the number the code was sent to. A match opens EnrollPwdActivity with
 * the number in the "phone" extra.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.CountDownTimerUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 绑定手机
 */
public class EnrollActivity extends BaseActivity {

    private ImageView back;
    private TextView tob_title,tv_ok,tv_get;
    private EditText et_phone,et_number;

    /**
     * Last code made by suiji(). It stays null until a code is requested, which makes every
     * confirm fail until then.
     */
    private String num;
    private String hm;    //验证码发往的手机号
    private Gson gson;
    private Return mReturn;

    private Intent intent;
    private Bundle bundle;

    private CountDownTimerUtils mCountDownTimerUtils;//倒计时
    @Override
    public void initViews() {
        setContentView(R.layout.activity_enroll);
        back = (ImageView) findView(R.id.go_back);
        tob_title = (TextView) findView(R.id.tob_title);
        tv_ok = (TextView) findView(R.id.tv_ok);
        et_phone = (EditText) findView(R.id.et_phone);
        et_number = (EditText) findView(R.id.et_number);
        tv_get = (TextView) findView(R.id.tv_get);
        tob_title.setText("绑定手机号");
        back.setVisibility(View.VISIBLE);
        // Bound to tv_get with 60000 and 1000; it is started only after a valid number requests a
        // code.
        mCountDownTimerUtils = new CountDownTimerUtils(tv_get, 60000, 1000);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(tv_ok);
        setOnclick(tv_get);
    }

    @Override
    public void processClick(View view) {

        switch (view.getId()){
            case R.id.go_back:
                finish();
                break;

            case R.id.tv_get:
                // Only the length is checked, so any 11 characters pass. Each valid press replaces
                // num and hm with a new code and number.
                if (et_phone.getText().length()!=11){
                    Toast.makeText(this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                }else {
                    num = suiji();
                    hm = et_phone.getText().toString();
                    get();
                    mCountDownTimerUtils.start();
                }
                break;

            case R.id.tv_ok:

                if (et_number.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else {
                    // The code is compared untrimmed, so a trailing space fails. Editing the phone
                    // field after requesting makes it differ from hm and gives the same error as a
                    // wrong code.
                    if (num != null && num.equals(et_number.getText().toString()) && et_phone.getText().toString().equals(hm)){
                        intent = new Intent();
                        intent.setClass(this,EnrollPwdActivity.class);
                        bundle = new Bundle();
                        bundle.putString("phone",et_phone.getText().toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else {
                        Toast.makeText(this,"验证码错误",Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

    /**
     * 验证码接口
     */
    private void get(){
        // Sends num as dxmb and the number as hm. The reply only chooses the toast and does not
        // touch num.
        PostRequest postRequest = OkGo.post(Api.VERIFY_API)
                .params("dxmb",num)
                .params("hm",et_phone.getText().toString());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                mReturn = gson.fromJson(response.body(),Return.class);
                if (mReturn.getResult().equals("ok")){
                    Toast.makeText(EnrollActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(EnrollActivity.this,"验证码错误",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a four-digit string from four SecureRandom draws of 0 to 9. Leading zeros and repeats
     * are kept, so draws 0, 7, 7, 3 give "0773"; the result is always four characters.
     */
    private String suiji(){
        Random random = new SecureRandom();
        List<Integer> digits = new ArrayList<>();
        while (digits.size() < 4) {
            int m = random.nextInt(10); // 变量m存储产生的随机数
            digits.add(m); // 把m放入列表中
        }
        StringBuffer sb = new StringBuffer();
        // 列表中存储的数，将其取出并连接起来组成一个字符串
        for (Integer i : digits) {
            sb.append(i + "");
        }
        return sb + "";
    }
}
