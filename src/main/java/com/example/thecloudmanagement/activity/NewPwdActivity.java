/*
 * Sets a new password for the account whose phone number arrives in the "phone" extra. The
 * top-right "完成" button checks that the field is not blank, then posts the phone, the new password
 * and action "update" to the password endpoint. The JSON reply's result decides whether the screen
 * closes with a success toast or stays open with a failure toast.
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

public class NewPwdActivity extends BaseActivity {

    private TextView tob_title;
    private TextView menu_txt;
    private ImageView back;
    private EditText et_pwd;
    private Gson gson;
    private Return mReturn;
    private Intent intent;
    private Bundle bundle;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_new_pwd);
        et_pwd = (EditText) findView(R.id.et_pwd);
        back = (ImageView) findView(R.id.go_back);
        tob_title = (TextView) findView(R.id.tob_title);
        menu_txt = (TextView) findView(R.id.menu_txt);
        menu_txt.setText("完成");
        tob_title.setText("新密码");
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        intent=getIntent();
        // Stored so newpwd can read "phone" later. The starting intent must carry extras
        // containing it.
        bundle=intent.getExtras();
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(menu_txt);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.menu_txt:
                // Only the trimmed text is tested for emptiness. The untrimmed text is what gets
                // sent, so leading and trailing spaces stay part of the password.
                if (!et_pwd.getText().toString().trim().equals("")) {
                    newpwd();
                } else
                    Toast.makeText(NewPwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void newpwd() {
        // The phone goes as lxfs and the raw field text as PASSWORD1. Both are read at click time,
        // not when the screen opened.
        OkGo.<String>post(Api.WANGJIPWD_API)
                .params("lxfs",bundle.getString("phone"))
                .params("PASSWORD1",et_pwd.getText().toString())
                .params("action","update")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        mReturn = gson.fromJson(response.body(), Return.class);
                        // Only the exact string "ok" counts as success. Any other result shows the
                        // failure toast and leaves the screen open for another try.
                        if (mReturn.getResult().equals("ok")) {
                            finish();
                            Toast.makeText(NewPwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewPwdActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
