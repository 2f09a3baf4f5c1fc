/*
 * Robolectric tests of the shop setup screens for a user who logs in without a shop: one test
 * joins an existing shop found by a phone number, the other builds a shop through the four-step
 * wizard and logs out. The static helpers log in, lay out RecyclerViews at a fixed 1080x1920 so
 * view holders exist, find and click rows by their tv_name text, read the latest popup and set
 * times on time pickers. Each test ends by checking both the saved preferences and the records
 * StubServer holds, so the assertions cover what the screens sent.
 */
package com.example.thecloudmanagement;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.thecloudmanagement.activity.JoinShopActivity;
import com.example.thecloudmanagement.activity.JoinShop_OkActivity;
import com.example.thecloudmanagement.activity.LoginActivity;
import com.example.thecloudmanagement.activity.NewShop_phoneActivity;
import com.example.thecloudmanagement.activity.No_ShopActivity;
import com.example.thecloudmanagement.activity.SalarySettingActivity;
import com.example.thecloudmanagement.utils.PreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends BaseJobTest {

    /** The device's geocoder (behind the POI search stand-in) knows one place. */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Answers any name containing 天河路 with one address at fixed coordinates and every other
         * name with an empty list, so the search list in the wizard test has exactly one row to
         * pick; its latitude 23.1357 is what the saved shop's lat is checked against.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener l) {
            Address a = new Address(Locale.CHINA);
            a.setFeatureName("天河路1号");
            a.setAddressLine(0, "广州市天河区天河路1号");
            a.setLatitude(23.1357);
            a.setLongitude(113.3306);
            l.onGeocode(name.contains("天河路") ? Collections.singletonList(a) : new ArrayList<Address>());
        }
    }

    /**
     * Logs in with a fixed phone and password and returns the No_ShopActivity that login leads to;
     * both tests start from this screen.
     */
    static No_ShopActivity loginWithoutShop() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_phone, "13800000008");
        type(a, R.id.et_pwd, "123456");
        click(a, R.id.btn_login);
        return next(No_ShopActivity.class);
    }

    /**
     * Returns 0 while no adapter is set, so waitFor conditions can poll before a screen's data
     * arrives without a NullPointerException.
     */
    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static void layout(RecyclerView rv) {
        // A RecyclerView only creates view holders during layout; measuring with EXACTLY specs and
        // laying out at 1080x1920 fills that area with rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    /** Lays the list out and clicks the row (id 0) or a view in it. */
    static void clickRow(RecyclerView rv, int pos, int id) {
        layout(rv);
        // The holder is null for a position that did not fit in the laid-out area, which makes
        // this line throw.
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        // Idles the main looper so work posted by the click (toasts, started screens, dismissals)
        // has run before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first position whose tv_name equals the text, or -1; positions without a
     * laid-out holder give null and are skipped rather than failing.
     */
    static int row(RecyclerView rv, String text) {
        layout(rv);
        for (int i = 0; i < count(rv); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && text.equals(((TextView) h.itemView.findViewById(R.id.tv_name)).getText().toString())) return i;
        }
        return -1;
    }

    /** Waits until the list shows the text, then clicks that row. */
    static void pick(RecyclerView rv, String text) throws Exception {
        waitFor(() -> row(rv, text) >= 0);
        // row is evaluated again here, so the click goes to the position found after the wait.
        clickRow(rv, row(rv, text), 0);
    }

    static View popup() {
        // Every popup in the wizard (kind, brand, region, place search) is read this way, so the
        // one wanted must be the last one shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void setTime(android.app.Activity a, int id, int h, int m) {
        // The click on the view opens the picker; the hour and minute are set on the latest dialog
        // and confirmed with its positive button.
        click(a, id);
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(h, m);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void userWithoutShopJoinsABossShopAndIsLoggedInAgain() throws Exception {
        No_ShopActivity no = loginWithoutShop();
        // A first back press only shows the exit hint; the screen must stay open.
        no.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", toast());
        assertFalse(no.isFinishing());
        click(no, R.id.rl_joinshop);
        JoinShopActivity j = next(JoinShopActivity.class);
        type(j, R.id.et_phone, "1380000");
        click(j, R.id.menu_txt);
        assertEquals("请输入正确的手机号码", toast());
        type(j, R.id.et_phone, "13800000001");
        click(j, R.id.menu_txt);
        // This answer comes from the server later, hence the wait instead of a direct assertion.
        waitFor(() -> "该老板名下还没有店铺".equals(toast()));
        type(j, R.id.et_phone, "13800000000");
        click(j, R.id.menu_txt);
        JoinShop_OkActivity ok = next(JoinShop_OkActivity.class);
        RecyclerView rv = ok.findViewById(R.id.rc_joinshop);
        waitFor(() -> count(rv) == 2);
        click(ok, R.id.menu_txt);
        assertEquals("请选择一个店铺加入", toast());
        // Selects position 1 through its rl_select view; the assertions below show this joins
        // S0002 and changes the user's agent_code and yhjb on the server.
        clickRow(rv, 1, R.id.rl_select);
        click(ok, R.id.menu_txt);
        MainActivity m = next(MainActivity.class);
        assertEquals("S0002", PreUtils.getParam(m, "shopid", ""));
        assertEquals("S0002", StubServer.find("users", "lxfs", "13800000008").get("agent_code"));
        assertEquals("导购", StubServer.find("users", "lxfs", "13800000008").get("yhjb"));
    }

    @Test
    @Config(shadows = Geo.class)
    public void createShopInFourStepsWithAttendancePlaceThenLogOut() throws Exception {
        click(loginWithoutShop(), R.id.rl_newshop);
        NewShop_phoneActivity w = next(NewShop_phoneActivity.class);
        assertEquals("13800000008", text(w, R.id.tv_phone));
        click(w, R.id.menu_txt);
        click(w, R.id.menu_txt);
        assertEquals("请选择一经营类目", toast());
        click(w, R.id.rl_brand);
        assertEquals("请先选择一个经营类目", toast());
        // The kind popup needs the private kindModel loaded from the server, so the test waits on
        // that field by reflection before opening it.
        waitFor(() -> ReflectionHelpers.getField(w, "kindModel") != null);
        click(w, R.id.rl_kind);
        pick(popup().findViewById(R.id.rc_kind), "全屋定制");
        click(w, R.id.rl_region);
        assertEquals("请选择一个品牌", toast());
        click(w, R.id.rl_brand);
        waitFor(() -> popup().findViewById(R.id.rc_search) != null);
        pick(popup().findViewById(R.id.rc_search), "云木家居");
        assertEquals("云木家居", text(w, R.id.tv_brand));
        click(w, R.id.rl_region);
        View p = popup();
        RecyclerView rd = p.findViewById(R.id.rc_dizhi);
        // Province, city and district are picked in turn in the same list, which reloads after
        // each pick; confirming after the city alone brings the address prompt.
        pick(rd, "广东省");
        pick(rd, "广州市");
        p.findViewById(R.id.tv_region_ok).performClick();
        assertEquals("请选择地址", toast());
        pick(rd, "天河区");
        p.findViewById(R.id.tv_region_ok).performClick();
        // The shop name is filled from the picked brand and district.
        assertEquals("YM天河区专卖店", text(w, R.id.et_shop_name));
        click(w, R.id.menu_txt);
        assertEquals("请输入您的真实姓名", toast());
        type(w, R.id.et_user_name, "周老板");
        click(w, R.id.menu_txt);
        click(w, R.id.menu_txt);
        assertEquals("请设置上下班时间", toast());
        // 9:00 and 18:30 are later checked as "09:00" and "18:30" in the shop record.
        setTime(w, R.id.img_shangban_time, 9, 0);
        setTime(w, R.id.img_xiaban_time, 18, 30);
        click(w, R.id.menu_txt);
        assertEquals("请设置考勤地点", toast());
        click(w, R.id.ll_salary_dizhi);
        SalarySettingActivity s = next(SalarySettingActivity.class);
        click(s, R.id.ll_search);
        View sp = popup();
        ((EditText) sp.findViewById(R.id.et_search)).setText("天河路");
        // The search goes through the Geo geocoder above, so 天河路 yields the one result.
        sp.findViewById(R.id.img_search).performClick();
        RecyclerView res = sp.findViewById(R.id.rc_search);
        pick(res, "天河路1号");
        click(s, R.id.dizhi_ok);
        assertEquals("广州市天河区天河路1号", text(w, R.id.et_kaoqin_dizhi));
        click(w, R.id.menu_txt);
        // The fourth step shows only after the server has accepted the shop, hence the wait before
        // reading StubServer.
        waitFor(() -> w.findViewById(R.id.ll_four).getVisibility() == View.VISIBLE);
        Map<String, Object> shop = StubServer.find("shops", "agent_tel", "13800000008");
        assertEquals("YM天河区专卖店", shop.get("agent_name"));
        assertEquals("09:00 18:30 23.1357", shop.get("sb_time") + " " + shop.get("xb_time") + " " + shop.get("lat"));
        // The owner's user record now carries the new shop's agent_code.
        assertEquals(shop.get("agent_code"), StubServer.find("users", "lxfs", "13800000008").get("agent_code"));
        click(w, R.id.tv_login);
        next(LoginActivity.class);
        // Logging out clears the saved phone, so the default "" comes back.
        assertEquals("", PreUtils.getParam(w, "phone", ""));
    }
}
