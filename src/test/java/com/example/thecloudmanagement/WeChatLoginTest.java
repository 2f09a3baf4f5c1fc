/*
 * Plays the WeChat sign-in round trip without the WeChat app. It sends a SendAuth response through
 * the SDK's channel to this package. This opens WXEntryActivity and then LoginActivity, which
 * presents the code to the stub server. A code the server knows for a bound account logs straight
 * in. A new account must first bind a phone by SMS code in RegisterActivity. An unknown code ends
 * in a failure toast.
 */
package com.example.thecloudmanagement;

import android.content.Context;
import android.os.Bundle;

import com.example.thecloudmanagement.activity.LoginActivity;
import com.example.thecloudmanagement.activity.RegisterActivity;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;

public class WeChatLoginTest extends BaseJobTest {

    /** Clicks WeChat sign-in, then plays the absent WeChat app: it answers the app's WXEntryActivity with a code through the SDK's channel. */
    static void weChatAnswers(String code) {
        // The login screen is built and its WeChat button clicked before the answer is sent.
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.img_wx);
        Context app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wx_login";
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The answer is addressed to this app's own package.
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = b;
        MMessageActV2.send(app, args);
    }

    static LoginActivity signInWithWeChat(String code) throws Exception {
        weChatAnswers(code);
        // The entry activity starts first and then hands over to the login screen; both are taken
        // in that order.
        next(WXEntryActivity.class);
        return next(LoginActivity.class);
    }

    @Test
    public void boundWeChatAccountLogsIn() throws Exception {
        signInWithWeChat("wx-code-boss");
        MainActivity m = next(MainActivity.class);
        // A successful login leaves the phone in the saved preferences.
        assertEquals("13800000000", PreUtils.getParam(m, "phone", ""));
        assertEquals("老张", StubServer.find("users", "lxfs", "13800000000").get("wx_nick"));
    }

    @Test
    public void unboundWeChatAccountBindsAPhoneThenLogsIn() throws Exception {
        signInWithWeChat("wx-code-new");
        RegisterActivity r = next(RegisterActivity.class);
        assertEquals("wx-openid-new", r.getIntent().getStringExtra("openid"));
        // A number that is too short is refused before any code is sent.
        type(r, R.id.et_phone, "1380000");
        click(r, R.id.tv_get);
        assertEquals("请输入正确的手机号码", toast());
        // Obtains a real code for 13800000001 through the same flow AccountTest uses.
        String code = AccountTest.smsCode(r, R.id.et_phone, R.id.tv_get, "13800000001");
        type(r, R.id.et_number, code);
        // The code belongs to the phone it was sent to, so changing the phone makes it wrong.
        type(r, R.id.et_phone, "13800000002"); // not the phone the code went to
        click(r, R.id.tv_register);
        assertEquals("验证码错误", toast());
        type(r, R.id.et_phone, "13800000001");
        // Chooses a code sure to differ from the real one: 4321 if the real code is 1234,
        // otherwise 1234.
        type(r, R.id.et_number, code.equals("1234") ? "4321" : "1234");
        click(r, R.id.tv_register);
        assertEquals("验证码错误", toast());
        type(r, R.id.et_number, code);
        click(r, R.id.tv_register);
        MainActivity m = next(MainActivity.class);
        assertEquals("13800000001", PreUtils.getParam(m, "phone", ""));
        // Binding stores the openid and the WeChat nickname on the row of the chosen phone.
        assertEquals("wx-openid-new", StubServer.find("users", "lxfs", "13800000001").get("wx_openid"));
        assertEquals("微信新人", StubServer.find("users", "lxfs", "13800000001").get("wx_nick"));
    }

    @Test
    public void unknownCodeIsRefusedBySignInService() throws Exception {
        weChatAnswers("forged");
        next(WXEntryActivity.class);
        waitFor(() -> "微信登录失败".equals(toast()));
    }
}
