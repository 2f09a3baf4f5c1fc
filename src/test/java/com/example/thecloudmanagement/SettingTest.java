/*
 * Tests the settings screens reached from the mine tab: the nickname and avatar, changing the
 * password then logging out, and the shop settings with the shop image. Each change is checked on
 * screen, in the StubServer row, and where it applies in the PreUtils preferences. pickImage
 * serves both image flows: it chooses the gallery item of the latest list dialog and returns a
 * small temporary file as the result.
 */
package com.example.thecloudmanagement;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.example.thecloudmanagement.activity.AmendPwdActivity;
import com.example.thecloudmanagement.activity.LoginActivity;
import com.example.thecloudmanagement.activity.SettingActivity;
import com.example.thecloudmanagement.activity.ShopSettingActivity;
import com.example.thecloudmanagement.utils.PreUtils;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends BaseJobTest {

    static SettingActivity settings() throws Exception {
        MainActivity m = login("13800000000");
        // Goes from the mine tab to the settings row; next() returns the SettingActivity that was
        // started.
        click(m, R.id.tv_mine);
        click(m, R.id.ll_mine_setting);
        return next(SettingActivity.class);
    }

    /** Picks "从相册选取" in the choice dialog and answers the gallery with a small image. */
    static void pickImage(Activity a) throws Exception {
        // Item 1 of the dialog's ListView is chosen, with 1 as both position and id.
        ListView l = PayTest.list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        l.performItemClick(null, 1, 1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // A four-byte temp file, returned as the result's data URI rather than as clip data.
        File f = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void changeAvatarAndNickname() throws Exception {
        SettingActivity s = settings();
        assertEquals("张老板", ShopTest.text(s, R.id.tv_name));
        click(s, R.id.ll_name);
        RxDialogEditSureCancel d = (RxDialogEditSureCancel) ShadowDialog.getLatestDialog();
        d.getEditText().setText("张总");
        // Taps the sure button directly; the new name is saved on the user row found by phone.
        d.getSureView().performClick();
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("张总", ShopTest.text(s, R.id.tv_name));
        assertEquals("张总", StubServer.find("users", "lxfs", "13800000000").get("yhxm"));
        click(s, R.id.rl_imgicon);
        pickImage(s);
        Map<String, Object> u = StubServer.find("users", "lxfs", "13800000000");
        // The upload replaces the seeded wx_headimage path, so the wait ends once the path
        // changes.
        waitFor(() -> !"/files/avatar.png".equals(u.get("wx_headimage")));
        // The regex drops everything up to "/files/", so ".../files/x.png" becomes "files/x.png",
        // and the preference must end with it.
        waitFor(() -> PreUtils.getParam(s, "wx_head_portrait", "").toString().endsWith(StubServer.str(u.get("wx_headimage")).replaceAll(".*/files/", "files/")));
    }

    @Test
    public void changePasswordThenLogOut() throws Exception {
        SettingActivity s = settings();
        click(s, R.id.rl_pwd);
        AmendPwdActivity a = next(AmendPwdActivity.class);
        click(a, R.id.tv_ok);
        // Empty fields are refused first, then a mismatched confirmation; only matching values are
        // saved.
        assertEquals("密码不能未空", toast());
        type(a, R.id.et_newpwd, "777777");
        type(a, R.id.et_pwds, "777778");
        click(a, R.id.tv_ok);
        assertEquals("两次密码输入不一致", toast());
        type(a, R.id.et_pwds, "777777");
        click(a, R.id.tv_ok);
        waitFor(() -> "密码修改成功".equals(toast()));
        assertTrue(a.isFinishing());
        assertEquals("777777", StubServer.find("users", "lxfs", "13800000000").get("password"));
        click(s, R.id.tv_setting_exit);
        next(LoginActivity.class);
        // Logging out opens the login screen and resets phone and shopid to empty.
        assertEquals("", PreUtils.getParam(s, "phone", ""));
        assertEquals("", PreUtils.getParam(s, "shopid", ""));
    }

    @Test
    public void editShopSettingsAndImage() throws Exception {
        SettingActivity s = settings();
        click(s, R.id.rl_shop_setting);
        ShopSettingActivity a = next(ShopSettingActivity.class);
        assertEquals("云木家居天河店", ShopTest.text(a, R.id.et_name));
        click(a, R.id.rl_shopimg);
        pickImage(a);
        Map<String, Object> shop = StubServer.find("shops", "agent_code", "S0001");
        waitFor(() -> !"/files/logo.png".equals(shop.get("agent_headimage")));
        type(a, R.id.et_name, "云木家居天河旗舰店");
        type(a, R.id.et_hs, "5");
        click(a, R.id.img_gongxiang);
        click(a, R.id.tv_bili);
        type(a, R.id.et_count, "3");
        click(a, R.id.menu_txt);
        ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        waitFor(() -> "修改成功".equals(toast()));
        // Checks five fields of the shop row joined by single spaces in one assertion.
        assertEquals("云木家居天河旗舰店 5 不共享 按比例 3", shop.get("agent_name") + " " + shop.get("max_hsts") + " " + shop.get("is_share") + " "
                + shop.get("gxf_type") + " " + shop.get("gxf"));
        // The new name is also written to the agent preference.
        assertEquals("云木家居天河旗舰店", PreUtils.getParam(a, "agent", ""));
    }
}
