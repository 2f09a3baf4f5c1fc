/*
 * Signs a user in with phone and password or with a WeChat openid, stores the returned session
 * through PreUtils, then routes by shop and subscription state. Both login paths post to the
 * server and share LoginCallback. A success with a DWDM goes on to checkPay, whose remaining-day
 * count opens either PayActivity (7 days or fewer) or MainActivity. The loading dialog built in
 * initData spans the whole chain and is dismissed at each end point. The activity stays registered
 * on EventBus from initViews to onDestroy so that PayActivity can finish the flow with
 * "pay_login".
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.MainActivity;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.CheckPayModel;
import com.example.thecloudmanagement.model.LoginModel;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.WxShareAndLoginUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {

    private EditText et_phone;
    private EditText et_pwd;
    private Button btn_login;
    private TextView tv_enroll;
    private TextView tv_forget;
    private ImageView img_wx;
    private QMUITipDialog tipDialog;
    /**
     * One Gson instance serves every callback in the class.
     */
    private Gson gson = new Gson();
    /**
     * Holds the last parsed login response and is replaced on every LoginCallback success.
     */
    private LoginModel loginModel;
    private CheckPayModel checkPayModel;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_login);
        // 和onDestroy中的unregister成对出现，PayActivity的"继续"通过"pay_login"回到这里
        EventBus.getDefault().register(this);
        et_phone = findView(R.id.et_phone);
        et_pwd = findView(R.id.et_pwd);
        btn_login = findView(R.id.btn_login);
        tv_enroll = findView(R.id.tv_enroll);
        tv_forget = findView(R.id.tv_forget);
        img_wx = findView(R.id.img_wx);
    }

    @Override
    public void initData() {
        // Built once and reused: login and wxLogin show it, and every success and error branch of
        // the callbacks dismisses it.
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在登录...")
                .create();
        // An intent carrying "openid" comes from the WeChat flow, so the server login starts at
        // once with no input on this screen.
        if (getIntent().hasExtra("openid")) {
            wxLogin(getIntent());
        }
    }

    @Override
    public void initListener() {
        setOnclick(btn_login);
        setOnclick(tv_enroll);
        setOnclick(tv_forget);
        setOnclick(img_wx);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Only the length of the trimmed phone is checked, so " 13800000000 " passes with
                // 11 characters; the password is not trimmed, so a field of spaces counts as
                // filled.
                if (et_phone.getText().toString().trim().length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (et_pwd.getText().toString().isEmpty()) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
                break;
            case R.id.tv_enroll:
                openActivity(EnrollActivity.class);
                break;
            case R.id.tv_forget:
                openActivity(ForgetPwdActivity.class);
                break;
            case R.id.img_wx:
                // The WeChat answer returns as an intent with "openid". initData takes it up on a
                // fresh start, and onNewIntent takes it up when this activity already exists.
                WxShareAndLoginUtils.WxLogin(this);
                break;
        }
    }

    private void login() {
        tipDialog.show();
        // The password is read once here so that the callback saves exactly the value that was
        // sent.
        final String pwd = et_pwd.getText().toString();
        OkGo.<String>post(Api.LOGIN_API)
                .params("username", et_phone.getText().toString().trim())
                .params("password", pwd)
                .execute(new LoginCallback(pwd));
    }

    /**
     * 微信登录: WXEntryActivity 带回 openid, img, nick; 没绑定手机的微信号去 RegisterActivity 绑定
     */
    private void wxLogin(final Intent data) {
        tipDialog.show();
        OkGo.<String>post(Api.LOGIN_WX_API)
                .params("v_openid", data.getStringExtra("openid"))
                .params("wx_headimage", data.getStringExtra("img"))
                .params("wx_nick", data.getStringExtra("nick"))
                .execute(new LoginCallback("") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only the exact result "false" leads to binding; any other result that is
                        // not "true" falls through to LoginCallback, which shows the
                        // wrong-credentials toast.
                        if (gson.fromJson(response.body(), LoginModel.class).getResult().equals("false")) {
                            tipDialog.dismiss();
                            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                            // All extras, including openid, img and nick, are forwarded so
                            // RegisterActivity works on the same WeChat account.
                            intent.putExtras(data.getExtras());
                            startActivity(intent);
                        } else {
                            super.onSuccess(response);
                        }
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This is the same check as initData, for a WeChat answer delivered to the running
        // activity.
        if (intent.hasExtra("openid")) {
            wxLogin(intent);
        }
    }

    /**
     * 登录的回答: 保存会话, 再按店铺和有效期分流
     */
    private class LoginCallback extends StringCallback {
        private final String pwd;

        LoginCallback(String pwd) {
            this.pwd = pwd;
        }

        @Override
        public void onSuccess(Response<String> response) {
            loginModel = gson.fromJson(response.body(), LoginModel.class);
            // Anything other than the exact string "true" counts as a failed login, and nothing is
            // stored.
            if (!loginModel.getResult().equals("true")) {
                tipDialog.dismiss();
                Toast.makeText(LoginActivity.this, "手机号或密码错误", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the first session entry is read.
            LoginModel.Session s = loginModel.getSession().get(0);
            // Stored values are cleared before the new session is written; menu_show is added
            // afterwards by checkPay.
            PreUtils.clearUserInfomation(LoginActivity.this);
            PreUtils.setParam(LoginActivity.this, "name", s.getXM());
            PreUtils.setParam(LoginActivity.this, "phone", s.getSJ());
            PreUtils.setParam(LoginActivity.this, "ZFB_EWM", s.getZFB_EWM());
            PreUtils.setParam(LoginActivity.this, "agent", s.getAGENT());
            PreUtils.setParam(LoginActivity.this, "wx_head_portrait", s.getWX_HEADIMAGE());
            PreUtils.setParam(LoginActivity.this, "shopid", s.getDWDM());
            PreUtils.setParam(LoginActivity.this, "qxdj", s.getQXDJ());
            PreUtils.setParam(LoginActivity.this, "yhjb", s.getYHJB());
            PreUtils.setParam(LoginActivity.this, "qxck", s.getQXCK());
            // This is the constructor value: the typed password, or "" after a WeChat login.
            PreUtils.setParam(LoginActivity.this, "pwd", pwd);
            PreUtils.setParam(LoginActivity.this, "BRAND_NAME", s.getBRAND_NAME());
            PreUtils.setParam(LoginActivity.this, "ADH_AGENTCODE", s.getADH_AGENTCODE());
            PreUtils.setParam(LoginActivity.this, "MAX_HSTS", s.getMAX_HSTS());
            PreUtils.setParam(LoginActivity.this, "MAX_GDS", s.getMAX_GDS());
            PreUtils.setParam(LoginActivity.this, "IS_SHARE", s.getIS_SHARE());
            PreUtils.setParam(LoginActivity.this, "GXF_TYPE", s.getGXF_TYPE());
            PreUtils.setParam(LoginActivity.this, "GXF", s.getGXF());
            PreUtils.setParam(LoginActivity.this, "AGENT_HEADIMAGE", s.getAGENT_HEADIMAGE());
            // A null or empty DWDM means the account has no shop. Calling finish keeps the back
            // button from returning to this screen.
            if (s.getDWDM() == null || s.getDWDM().isEmpty()) {
                tipDialog.dismiss();
                openActivity(No_ShopActivity.class);
                finish();
            } else {
                // The dialog stays showing; checkPay sends SJ as lxfs and DWDM as agent_code.
                checkPay(s.getSJ(), s.getDWDM());
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // A failed request only closes the dialog and shows a toast, because no preference has
            // been written at this point.
            tipDialog.dismiss();
            Toast.makeText(LoginActivity.this, "服务器请求失败。。。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 有效期检查：剩余天数不多时打开续费，到期(day<0)时续费页不显示"继续"
     */
    private void checkPay(final String phone, String shopid) {
        OkGo.<String>post(Api.CHECK_PAY)
                .params("lxfs", phone)
                .params("agent_code", shopid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog is dismissed first because both branches leave this screen.
                        tipDialog.dismiss();
                        checkPayModel = gson.fromJson(response.body(), CheckPayModel.class);
                        // Only the first row is read. menu_show is stored before the day check, so
                        // it is set on both routes.
                        CheckPayModel.Rows row = checkPayModel.getRows().get(0);
                        PreUtils.setParam(LoginActivity.this, "menu_show", row.getMenu_show());
                        // yxts gives the remaining days. For example, "5" gives 5 and opens
                        // PayActivity with day 5, while "30" goes straight to MainActivity.
                        int day = Integer.parseInt(row.getYxts());
                        if (day <= 7) {
                            Intent intent = new Intent(LoginActivity.this, PayActivity.class);
                            intent.putExtra("day", day);
                            intent.putExtra("phone", phone);
                            // This activity is not finished here; it stays subscribed so that
                            // PayActivity's "pay_login" can later call goMain.
                            startActivity(intent);
                        } else {
                            goMain();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(LoginActivity.this, "服务器请求失败。。。", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void goMain() {
        // goMain is the shared end point of both routes; finish drops the login screen from the
        // back stack.
        openActivity(MainActivity.class);
        finish();
    }

    @Subscribe
    public void onEvent(String event) {
        // Every String posted on the bus arrives here, but only "pay_login" acts.
        if (event.equals("pay_login")) {
            goMain();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering ends the subscription made in initViews.
        EventBus.getDefault().unregister(this);
    }
}
