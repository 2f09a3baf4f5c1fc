/*
 * Binds a phone number to the openid, img and nick passed in the extras. The verification code is
 * generated on the device by suiji, sent to the number through VERIFY_API, and checked locally
 * against both the typed code and the number it was sent to. When they match, zhuce registers the
 * phone with that identity. On "ok", wixin logs in, stores the first session record's fields
 * through PreUtils and opens MainActivity.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.MainActivity;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.LoginModel;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.CountDownTimerUtils;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RegisterActivity extends BaseActivity {
    private EditText et_phone;
    private EditText et_number;
    private TextView tv_get;
    private ImageView back;
    private TextView tv_register;
    private TextView tob_title;
    private Intent intent;
    private Bundle bundle;
    private String openid;
    private String img;
    private String nick;
    private PreUtils preUtils;
    private ImageView img_icon;
    private Gson gson;
    /**
     * Last generated code; null until the first request, a case the register check rejects.
     */
    private String num;
    private String hm;    //验证码发往的手机号
    private Return mReturn;
    private LoginModel loginModel;
    /**
     * Counts down 60 seconds in 1-second ticks on the tv_get button.
     */
    private CountDownTimerUtils mCountDownTimerUtils ;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_register);
        et_phone =findView(R.id.et_phone);
        et_number=findView(R.id.et_number);
        tob_title=findView(R.id.tob_title);
        tv_get=findView(R.id.tv_get);
        back=findView(R.id.go_back);
        tv_register=findView(R.id.tv_register);
        img_icon=findView(R.id.img_icon);
        intent=getIntent();
        bundle=intent.getExtras();
        openid=bundle.getString("openid");
        img=bundle.getString("img");
        nick=bundle.getString("nick");
        mCountDownTimerUtils = new CountDownTimerUtils(tv_get, 60000L, 1000L);
    }

    @Override
    public void initData() {
        tob_title.setText("绑定手机号码");
        Glide.with(this).load(img).into(img_icon);
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        setOnclick(tv_get);
        setOnclick(back);
        setOnclick(tv_register);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_get:
                // Only the length is checked: exactly 11 characters.
                if ( et_phone.getText().length()!=11){
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Code and number are recorded before sending, so the later check ties the typed
                // code to the number it went to.
                num=suiji();
                hm=et_phone.getText().toString();
                get();
                mCountDownTimerUtils.start();
                break;
            case R.id.tv_register:
                if (et_number.getText().toString().trim().equals("")){
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    break;
                }
               // Rejects when no code was requested, the typed code differs, or the phone field
               // changed after sending; e.g. a code sent to number A fails once the field holds
               // number B.
               if (num == null || !num.equals(et_number.getText().toString()) || !et_phone.getText().toString().equals(hm)){
                    Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                    break;
                }
                zhuce();
                break;
                default:
                    break;
        }
    }

    /**
     * Sends lxfs from the current field, which the check above has already matched to hm. A
     * non-"ok" result and a network error both show the same failure toast.
     */
    private void zhuce(){
        OkGo.<String>post(Api.ZHUCE_API)
                .params("action","call")
                .params("v_openid",openid)
                .params("wx_headimage",img)
                .params("wx_nick",nick)
                .params("lxfs",et_phone.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        mReturn=gson.fromJson(response.body(),Return.class);
                        if (mReturn.getResult().equals("ok")){
                            wixin();
                        }else {
                            Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Sends the generated code as dxmb to the typed number. Only a received response is handled: a
     * non-"ok" result shows a toast.
     */
    private void get(){
        OkGo.<String>post(Api.VERIFY_API)
                .params("dxmb",num)
                .params("hm",et_phone.getText().toString())
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 gson=new Gson();
                                 mReturn=gson.fromJson(response.body(),Return.class);
                                 if (mReturn.getResult().equals("ok")){
                                     Toast.makeText(RegisterActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                                 }else {
                                     Toast.makeText(RegisterActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                                 }
                             }
                         });
    }
    /**
     * A result of "false" just closes the screen without storing anything; any other result parses
     * the same body again as a LoginModel.
     */
    private void wixin(){
        OkGo.<String>post(Api.LOGIN_WX_API)
                .params("v_openid",openid)
                .params("wx_headimage",img)
                .params("wx_nick",nick)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson =new Gson();
                        mReturn=gson.fromJson(response.body(),Return.class);
                        if (mReturn.getResult().equals("false")){
                            finish();
                        }else {
                            loginModel=gson.fromJson(response.body(),LoginModel.class);
                            preUtils.clearUserInfomation(RegisterActivity.this);
                            // Every stored value comes from element 0 of the session list, so an
                            // empty list would throw here.
                            preUtils.setParam(RegisterActivity.this,"name",loginModel.getSession().get(0).getXM());
                            preUtils.setParam(RegisterActivity.this,"phone",loginModel.getSession().get(0).getSJ());
                            preUtils.setParam(RegisterActivity.this,"ZFB_EWM", loginModel.getSession().get(0).getZFB_EWM());
                            preUtils.setParam(RegisterActivity.this,"agent", loginModel.getSession().get(0).getAGENT());
                            preUtils.setParam(RegisterActivity.this,"wx_head_portrait",loginModel.getSession().get(0).getWX_HEADIMAGE());
                            preUtils.setParam(RegisterActivity.this,"shopid",loginModel.getSession().get(0).getDWDM());
                            preUtils.setParam(RegisterActivity.this,"qxdj",loginModel.getSession().get(0).getQXDJ());
                            preUtils.setParam(RegisterActivity.this,"yhjb",loginModel.getSession().get(0).getYHJB());
                            preUtils.setParam(RegisterActivity.this,"qxck",loginModel.getSession().get(0).getQXCK());
                            preUtils.setParam(RegisterActivity.this,"BRAND_NAME",loginModel.getSession().get(0).getBRAND_NAME());
                            preUtils.setParam(RegisterActivity.this,"ADH_AGENTCODE",loginModel.getSession().get(0).getADH_AGENTCODE());
                            preUtils.setParam(RegisterActivity.this,"MAX_HSTS",loginModel.getSession().get(0).getMAX_HSTS());
                            preUtils.setParam(RegisterActivity.this,"MAX_GDS",loginModel.getSession().get(0).getMAX_GDS());
                            preUtils.setParam(RegisterActivity.this,"IS_SHARE",loginModel.getSession().get(0).getIS_SHARE());
                            preUtils.setParam(RegisterActivity.this,"GXF_TYPE",loginModel.getSession().get(0).getGXF_TYPE());
                            preUtils.setParam(RegisterActivity.this,"GXF",loginModel.getSession().get(0).getGXF());
                            preUtils.setParam(RegisterActivity.this,"AGENT_HEADIMAGE",loginModel.getSession().get(0).getAGENT_HEADIMAGE());
                            startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                });
    }
    /**
     * Builds four independent digits 0–9 from SecureRandom. Repeats are allowed, and a leading
     * zero is kept because the result is a string; e.g. digits [0,7,7,3] give "0773".
     */
    private String suiji(){
        Random random=new SecureRandom();
        List<Integer> digits=new ArrayList<>();
        while (digits.size()<4){
            int randomInt=random.nextInt(10);
            digits.add(randomInt);
    }
        StringBuffer sb=new StringBuffer();
        for (Integer i:digits){
            sb.append(""+i);
        }
        return sb+"";
    }
}
