/*
 * Drives registration, password recovery and login end to end through the app's real screens
 * against the stub server. SMS codes are never hard-coded: after the app asks for one, smsCode
 * reads it back from the server's "sms" table. Each test checks both the toasts the screens show
 * and the user rows the server stores, so a passing test shows both the client-side checks and the
 * server-side effect.
 */
package com.example.thecloudmanagement;

import android.app.Activity;

import com.example.thecloudmanagement.activity.EnrollActivity;
import com.example.thecloudmanagement.activity.EnrollPwdActivity;
import com.example.thecloudmanagement.activity.ForgetPwdActivity;
import com.example.thecloudmanagement.activity.LoginActivity;
import com.example.thecloudmanagement.activity.NewPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountTest extends BaseJobTest {

    /** The SMS code the app made for the phone, read from the server's outbox. */
    static String smsCode(Activity a, int phoneId, int getId, String phone) throws Exception {
        // Fills the phone, taps the send button, waits for the "code sent" toast, then reads the
        // newest row of the sms table: its hm column must be this phone and its dxmb column is
        // returned as the code. Taking the last row relies on the server appending rows in send
        // order.
        type(a, phoneId, phone);
        click(a, getId);
        waitFor(() -> "验证码已发送".equals(toast()));
        List<Map<String, Object>> sms = StubServer.table("sms");
        assertEquals(phone, sms.get(sms.size() - 1).get("hm"));
        return (String) sms.get(sms.size() - 1).get("dxmb");
    }

    static LoginActivity start() {
        // setup() takes the login screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void registerPhoneSetPasswordThenLogIn() throws Exception {
        click(start(), R.id.tv_enroll);
        EnrollActivity e = next(EnrollActivity.class);
        // A fresh phone, not among the seeded users, so registration can succeed.
        String code = smsCode(e, R.id.et_phone, R.id.tv_get, "13900000001");
        type(e, R.id.et_number, code);
        click(e, R.id.tv_ok);
        EnrollPwdActivity p = next(EnrollPwdActivity.class);
        type(p, R.id.et_pwd, "abcdef");
        type(p, R.id.et_pwdok, "abcdef");
        click(p, R.id.tv_ok);
        // After the password is set the app goes back to the login screen, and the server row
        // holds the password exactly as typed.
        next(LoginActivity.class);
        assertEquals("abcdef", StubServer.find("users", "lxfs", "13900000001").get("password"));
        // A new login screen is built instead of reusing the one next() returned.
        LoginActivity a = start();
        type(a, R.id.et_phone, "13900000001");
        type(a, R.id.et_pwd, "abcdef");
        click(a, R.id.btn_login);
        // The new account has no shop yet, so login lands on No_ShopActivity rather than
        // MainActivity.
        next(com.example.thecloudmanagement.activity.No_ShopActivity.class);
    }

    @Test
    public void registerFormsRefuseBadInput() throws Exception {
        EnrollActivity e = Robolectric.buildActivity(EnrollActivity.class).setup().get();
        // A seven-digit number is rejected locally before any request; tapping confirm with no
        // code is then refused with its own toast.
        type(e, R.id.et_phone, "1390000");
        click(e, R.id.tv_get);
        assertEquals("请输入正确的手机号码", toast());
        click(e, R.id.tv_ok);
        assertEquals("请输入验证码", toast());
        String code = smsCode(e, R.id.et_phone, R.id.tv_get, "13900000002");
        type(e, R.id.et_number, code);
        // The code is valid but the phone is changed, so the check must tie the code to the phone
        // it was sent to.
        type(e, R.id.et_phone, "13900000003"); // not the phone the code went to
        click(e, R.id.tv_ok);
        assertEquals("验证码错误", toast());
        type(e, R.id.et_phone, "13900000002");
        // Chooses a wrong code that always differs from the real one: if the real code is "1234"
        // it types "4321", otherwise "1234".
        type(e, R.id.et_number, code.equals("1234") ? "4321" : "1234");
        click(e, R.id.tv_ok);
        assertEquals("验证码错误", toast());
        android.content.Intent i = new android.content.Intent().putExtra("phone", "13800000001");
        // Opened directly with the phone of an already seeded account, so the form checks can be
        // run and the final save must fail.
        EnrollPwdActivity p = Robolectric.buildActivity(EnrollPwdActivity.class, i).setup().get();
        click(p, R.id.tv_ok);
        assertEquals("请输入密码", toast());
        type(p, R.id.et_pwd, "abcdef");
        type(p, R.id.et_pwdok, "abcdeg");
        click(p, R.id.tv_ok);
        assertEquals("两次密码输入不一致", toast());
        type(p, R.id.et_pwd, "abc");
        type(p, R.id.et_pwdok, "abc");
        click(p, R.id.tv_ok);
        // Both boxes match here, so the length rule is what rejects "abc": 3 characters is outside
        // 6 to 20.
        assertEquals("请输入6~20位密码", toast());
        type(p, R.id.et_pwd, "abcdef");
        type(p, R.id.et_pwdok, "abcdef");
        click(p, R.id.tv_ok);
        waitFor(() -> "注册失败".equals(toast())); // the phone is already registered
        // The refused registration leaves the seeded password unchanged.
        assertEquals("123456", StubServer.find("users", "lxfs", "13800000001").get("password"));
    }

    @Test
    public void recoverPasswordByPhoneOldOneStopsWorking() throws Exception {
        click(start(), R.id.tv_forget);
        ForgetPwdActivity f = next(ForgetPwdActivity.class);
        String code = smsCode(f, R.id.et_phone, R.id.tv_get, "13800000001");
        type(f, R.id.et_number, code);
        type(f, R.id.et_phone, "13800000002"); // not the phone the code went to
        click(f, R.id.menu_txt);
        assertEquals("验证码错误", toast());
        type(f, R.id.et_phone, "13800000001");
        click(f, R.id.menu_txt);
        // With the right phone and code, the recovery screen closes itself and opens the
        // new-password screen.
        assertTrue(f.isFinishing());
        NewPwdActivity n = next(NewPwdActivity.class);
        click(n, R.id.menu_txt);
        assertEquals("密码不能为空", toast());
        type(n, R.id.et_pwd, "654321");
        click(n, R.id.menu_txt);
        waitFor(() -> "密码修改成功".equals(toast()));
        assertTrue(n.isFinishing());
        assertEquals("654321", StubServer.find("users", "lxfs", "13800000001").get("password"));
        LoginActivity a = start();
        type(a, R.id.et_phone, "13800000001");
        type(a, R.id.et_pwd, "123456");
        click(a, R.id.btn_login);
        // After the change the old password 123456 no longer logs in.
        waitFor(() -> "手机号或密码错误".equals(toast()));
    }
}
