/*
 * Second step of registration: it takes the phone number from the "phone" extra, checks the two
 * password fields, and posts the number and password to Api.ZHUCE_API. An "ok" reply moves to
 * LoginActivity through RxActivityTool. Any other reply, or a request error, shows a failure
 * toast.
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
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.vondear.rxtools.RxActivityTool;

/**
 * 设置密码
 */
public class EnrollPwdActivity extends BaseActivity {

    private ImageView back;
    private TextView tob_title,tv_ok;
    private EditText et_pwd,et_pwdok;

    private Intent intent;
    /**
     * Read from the launching Intent in initViews; zhuce() needs its "phone" extra.
     */
    private Bundle bundle;

    private Gson gson;
    private Return mReturn;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_enroll_pwd);
        back = (ImageView) findView(R.id.go_back);
        tob_title = (TextView) findView(R.id.tob_title);
        tv_ok = (TextView) findView(R.id.tv_ok);
        et_pwd = (EditText) findView(R.id.et_pwd);
        et_pwdok = (EditText) findView(R.id.et_pwdok);

        tob_title.setText("设置密码");
        back.setVisibility(View.VISIBLE);
        intent = getIntent();
        bundle = intent.getExtras();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(tv_ok);
    }

    @Override
    public void processClick(View view) {

        switch (view.getId()){
            case R.id.go_back:
                finish();
                break;

            case R.id.tv_ok:
                // Checks run in order and the first failure wins: empty, then mismatch, then
                // length. All of them compare trimmed text, so " abc123 " and "abc123" count as
                // equal. Only a minimum of 6 is enforced: "abc" typed twice passes the first two
                // checks and stops at the length check.
                if (et_pwd.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
                }else if (!et_pwdok.getText().toString().trim().equals(et_pwd.getText().toString().trim())){
                    Toast.makeText(this,"两次密码输入不一致",Toast.LENGTH_SHORT).show();
                }else if (et_pwd.getText().toString().trim().length() < 6 ) {
                    Toast.makeText(this,"请输入6~20位密码",Toast.LENGTH_SHORT).show();
                }else{
                    zhuce();
                }
                break;
        }
    }

    /**
     * 注册
     */
    private void zhuce(){
        // v_openid, wx_headimage and wx_nick are sent empty. The confirm field is sent as
        // PASSWORD1, and after the checks above it equals the first field.
        PostRequest postRequest = OkGo.post(Api.ZHUCE_API)
                .params("action","call")
                .params("v_openid","")
                .params("wx_headimage","")
                .params("wx_nick","")
                .params("PASSWORD1",et_pwdok.getText().toString().trim())
                .params("lxfs",bundle.getString("phone"));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                mReturn = gson.fromJson(response.body(),Return.class);
                // Only a result of exactly "ok" counts as success.
                if (mReturn.getResult().equals("ok")){

                    RxActivityTool.skipActivityAndFinishAll(EnrollPwdActivity.this, LoginActivity.class);

                }else{
                    Toast.makeText(EnrollPwdActivity.this,"注册失败",Toast.LENGTH_SHORT).show();
                }
            }

            // Covers request failures, so the user sees the same toast as for a result other than
            // "ok".
            @Override
            public void onError(Response<String> response) {
                Toast.makeText(EnrollPwdActivity.this,"注册失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
