/*
 * Lets the user set a new password. It checks that the first field is not blank and that both
 * fields match exactly, then posts the new password to Api.NEWPWD_API with action "update" and the
 * phone number stored in preferences under "phone". The reply is parsed as a Return. The screen
 * closes only when its result is "ok"; otherwise a failure toast is shown and the typed text stays
 * in place.
 */
package com.example.thecloudmanagement.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class AmendPwdActivity extends BaseActivity {
    private EditText et_newpwd;
    private EditText et_pwds;
    private TextView tv_ok;
    private ImageView back;
    private TextView tob_title;
    private Return mReturn;
    private Gson gson;
    private PreUtils preUtils;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_amend);
        et_newpwd=findView(R.id.et_newpwd);
        et_pwds=findView(R.id.et_pwds);
        tv_ok=findView(R.id.tv_ok);

        tob_title=findView(R.id.tob_title);
        back=findView(R.id.go_back);
        tob_title.setText("修改密码");
        back.setVisibility(View.VISIBLE);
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
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_ok:
                // Only the first field is trimmed, and only for this blank check, so a password
                // made only of spaces is rejected. The match check below compares untrimmed text,
                // so "abc " and "abc" count as different.
                if(et_newpwd.getText().toString().trim().equals("")){
                    Toast.makeText(this,"密码不能未空",Toast.LENGTH_SHORT).show();
                }else {
                    // The comparison is exact and case-sensitive; the confirmation field is used
                    // only here and is never sent.
                    if(et_newpwd.getText().toString().equals(et_pwds.getText().toString())) {
                        pwd();
                    }else {
                        Toast.makeText(this,"两次密码输入不一致",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void pwd(){
        // The untrimmed first-field text is what goes to the server as PASSWORD.
        OkGo.<String>post(Api.NEWPWD_API)
                .params("lxfs",preUtils.getParam(AmendPwdActivity.this, "phone", "").toString())
                .params("PASSWORD",et_newpwd.getText().toString())
                .params("action","update")
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 gson=new Gson();
                                 mReturn=gson.fromJson(response.body(),Return.class);
                                 // Only the exact string "ok" counts as success; any other result,
                                 // including a differently cased one, takes the failure branch.
                                 if(mReturn.getResult().equals("ok")){
                                     finish();
                                     Toast.makeText(AmendPwdActivity.this,"密码修改成功",Toast.LENGTH_SHORT).show();
                                 }else {
                                     Toast.makeText(AmendPwdActivity.this,"密码修改失败",Toast.LENGTH_SHORT).show();
                                 }

                             }
                         }
                );
    }
}
