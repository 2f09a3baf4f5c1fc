/*
 * Robolectric tests drive LoginActivity through its phone field, password field and login button,
 * then check the result against StubServer's data and the stored preferences. A refused password
 * starts no activity and saves no shopid. A good login stores the session values and shows tabs
 * that match the menu groups. Two other accounts are routed to PayActivity or No_ShopActivity.
 */
package com.example.thecloudmanagement;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.example.thecloudmanagement.activity.LoginActivity;
import com.example.thecloudmanagement.activity.No_ShopActivity;
import com.example.thecloudmanagement.activity.PayActivity;
import com.example.thecloudmanagement.utils.PreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends BaseJobTest {

    /**
     * setup() takes the activity through its whole start-up before the fields are filled. The
     * method returns right after the click, so each caller must wait for the server's answer
     * itself.
     */
    private static LoginActivity submit(String phone, String pwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_pwd, pwd);
        click(a, R.id.btn_login);
        return a;
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() throws Exception {
        LoginActivity a = submit("13800000000", "654321");
        waitFor(() -> "手机号或密码错误".equals(toast()));
        // A null next started activity means the refused login navigated nowhere.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The "" default comes back only when no shopid was saved.
        assertEquals("", PreUtils.getParam(a, "shopid", ""));
    }

    @Test
    public void goodLoginStoresSessionAndShowsServerMenuGroups() throws Exception {
        MainActivity m = login("13800000000");
        assertEquals("S0001", PreUtils.getParam(m, "shopid", ""));
        assertEquals("老板", PreUtils.getParam(m, "yhjb", ""));
        assertEquals("123456", PreUtils.getParam(m, "pwd", ""));
        assertEquals("T", PreUtils.getParam(m, "menu_show", ""));
        TabLayout tabs = m.findViewById(R.id.tab_bar);
        waitFor(() -> tabs.getTabCount() > 0);
        // A LinkedHashSet keeps each sjmc group once, in the order it first appears. For example,
        // rows with sjmc A, A, B expect exactly the tabs [A, B].
        LinkedHashSet<String> groups = new LinkedHashSet<>();
        for (Map<String, Object> row : StubServer.table("menus")) groups.add(StubServer.str(row.get("sjmc")));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) shown.add(tabs.getTabAt(i).getText().toString());
        // Comparing lists checks the order of the tabs as well as their count and names.
        assertEquals(new ArrayList<>(groups), shown);
    }

    @Test
    public void expiredShopOpensRenewalWithoutContinue() throws Exception {
        submit("13800000009", "123456");
        PayActivity pay = next(PayActivity.class);
        // A negative day extra is the expired case the renewal screen is opened with.
        assertTrue(pay.getIntent().getIntExtra("day", 0) < 0);
        assertEquals(View.GONE, pay.findViewById(R.id.tv_jixu).getVisibility());
    }

    @Test
    public void userWithoutShopIsSentToChooseOne() throws Exception {
        submit("13800000008", "123456");
        // next(No_ShopActivity.class) is the whole check here.
        next(No_ShopActivity.class);
    }
}
