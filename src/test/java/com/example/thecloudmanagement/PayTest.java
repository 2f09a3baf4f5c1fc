/*
 * Tests paying for the service: renewing an expired shop at login, going on past the pay screen
 * while time remains, and buying a paid module. Each purchase is checked as a new payorders row
 * marked 未支付. The last test also checks the customer service dialog, which dials a support number.
 */
package com.example.thecloudmanagement;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.thecloudmanagement.activity.LoginActivity;
import com.example.thecloudmanagement.activity.PayActivity;
import com.example.thecloudmanagement.activity.PayMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends BaseJobTest {

    /**
     * Logs in through the login form with password 123456. The phone's shop must be one that leads
     * to PayActivity as the next started screen.
     */
    static PayActivity renewal(String phone) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_pwd, "123456");
        click(a, R.id.btn_login);
        return next(PayActivity.class);
    }

    /**
     * Searches a view tree depth-first, children in order, and returns the first ListView found,
     * or null when there is none.
     */
    static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    @Test
    public void expiredShopRenewsThroughWeChatPayAndStaysUnpaid() throws Exception {
        PayActivity p = renewal("13800000009");
        TextView money = p.findViewById(R.id.tv_money);
        assertEquals("2980.00", money.getText().toString());
        click(p, R.id.img_jian);
        click(p, R.id.img_jian);
        assertEquals("3000.00", money.getText().toString());
        click(p, R.id.tv_ok);
        List<Map<String, Object>> orders = StubServer.table("payorders");
        waitFor(() -> orders.size() == 1);
        // The fee is the shown amount times 100, so 3000.00 gives 300000, and lxfs holds the
        // logged-in phone.
        assertEquals("300000 13800000009 未支付", StubServer.str(orders.get(0).get("fee")) + " " + orders.get(0).get("lxfs") + " " + orders.get(0).get("sts"));
        // Runs pending main-thread work before checking that the shop's end date stays 2020-01-01
        // and tv_jixu stays hidden.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2020-01-01", StubServer.find("shops", "agent_code", "S0009").get("end_date"));
        assertEquals(View.GONE, p.findViewById(R.id.tv_jixu).getVisibility());
    }

    @Test
    public void shopNotYetExpiredMayContinue() throws Exception {
        StubServer.find("shops", "agent_code", "S0001").put("end_date", java.time.LocalDate.now().plusDays(3).toString());
        PayActivity p = renewal("13800000000");
        // An end date three days ahead reaches PayActivity as the day extra 3, and tv_jixu lets
        // the user go on to MainActivity.
        assertEquals(3, p.getIntent().getIntExtra("day", -1));
        click(p, R.id.tv_jixu);
        assertTrue(p.isFinishing());
        next(MainActivity.class);
    }

    @Test
    public void buyAPaidModuleAndCallService() throws Exception {
        login("13800000000");
        PayMenuActivity p = Robolectric.buildActivity(PayMenuActivity.class, new Intent().putExtra("type", "视频营销")).setup().get();
        // 视频营销 gives three menu entries, and three price plans once they load.
        assertEquals(3, ((RecyclerView) p.findViewById(R.id.rc_menu)).getAdapter().getItemCount());
        RecyclerView plans = p.findViewById(R.id.rc_shoufei);
        waitFor(() -> ShopTest.count(plans) == 3);
        click(p, R.id.btn_pay);
        assertEquals("请选择购买方案", toast());
        // Row 1 is the second plan, and its order records month 6 and product 视频营销半年.
        ShopTest.clickRow(plans, 1, R.id.rl_select);
        click(p, R.id.btn_pay);
        List<Map<String, Object>> orders = StubServer.table("payorders");
        waitFor(() -> orders.size() == 1);
        assertEquals("168000 6 视频营销半年 未支付", StubServer.str(orders.get(0).get("fee")) + " " + orders.get(0).get("month") + " "
                + orders.get(0).get("product") + " " + orders.get(0).get("sts"));
        click(p, R.id.btn_kefu);
        // The first item of the service dialog's list dials 02155501234.
        ListView l = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        l.performItemClick(null, 0, 0);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:02155501234", dial.getAction() + " " + dial.getData());
    }
}
