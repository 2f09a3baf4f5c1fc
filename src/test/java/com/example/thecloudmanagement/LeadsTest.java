/*
 * Robolectric tests of customer leads: the quick report and full lead forms, their validation
 * messages and refusal of known phones, the community picker, and the lead list filtered by dates,
 * staff and keyword. Screens are reached from the home grid or built directly after login, forms
 * are filled by typing and by picking entries in dialogs and popups, and results are read back as
 * rows of the StubServer orders table found by customer phone. The helpers find views by exact
 * text, scroll a list until a row appears before tapping it, and set a date picker relative to
 * today.
 */
package com.example.thecloudmanagement;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.poi.PoiSearch;
import com.example.thecloudmanagement.activity.AddKehubaobeiActivity;
import com.example.thecloudmanagement.activity.KehubaobeiActivity;
import com.example.thecloudmanagement.activity.LocationXiaoquActivity;
import com.example.thecloudmanagement.activity.OrderDetailsActivity;
import com.example.thecloudmanagement.activity.KuaisuBbActivity;
import com.example.thecloudmanagement.activity.OrderSearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeadsTest extends BaseJobTest {

    /** The first view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        // Pre-order search: the root is checked before its children, children in index order, and
        // the matching view itself is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** Taps the item of that text in the dialog last shown (bottom sheets, confirmations). */
    static void pick(String text) {
        // Assumes a dialog has been shown and holds the text; idling the main looper afterwards
        // lets the click's effects run.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Whether the dialog last shown holds that text. */
    static boolean dialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // False when no dialog was shown, it has been dismissed, or none of its views shows the
        // text.
        return d != null && d.isShowing() && withText(d.getWindow().getDecorView(), text) != null;
    }

    /** Opens a screen from the home grid of the main screen by its label. */
    static <T extends Activity> T fromGrid(MainActivity m, String label, Class<T> cls) throws Exception {
        // The label is searched in the grid list, scrolling as needed, before the started screen
        // is taken.
        tapRow(m.findViewById(R.id.rc_home_function), label);
        return next(cls);
    }

    /** Waits for the row of a list showing that text and taps the row. */
    static void tapRow(RecyclerView list, String text) throws Exception {
        waitFor(() -> {
            // Within each check, rows are scrolled to one by one until the text shows or the
            // adapter runs out; a list without an adapter is not scrolled at all.
            for (int i = 0; withText(list, text) == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i); // rows below the screen are laid out once scrolled to
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            return withText(list, text) != null;
        });
        View row = withText(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static Map<String, Object> order(String tel) {
        // The first order with this customer phone, or null while none exists, which the waits
        // below rely on.
        return StubServer.find("orders", "arr_tel", tel);
    }

    @Test
    public void quickReportStoresLeadWithReferrer() throws Exception {
        KuaisuBbActivity a = fromGrid(login("13800000000"), "快速报备", KuaisuBbActivity.class);
        type(a, R.id.et_name, "钱多多");
        type(a, R.id.et_phone, "13911112222");
        click(a, R.id.rl_kehulaiyuan);
        pick("异业带单");
        // Choosing that source opens a popup listing possible referrers.
        RecyclerView rc = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rc_paidan);
        tapRow(rc, "刘设计");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        click(a, R.id.tv_ok);
        waitFor(() -> "提交成功".equals(toast()));
        assertTrue(dialogSays("添加成功!"));
        // After success the form is emptied for the next report.
        assertEquals("", ((TextView) a.findViewById(R.id.et_name)).getText().toString());
        Map<String, Object> o = order("13911112222");
        assertEquals("钱多多", o.get("arr_man"));
        assertEquals("报备", o.get("stage"));
        // The referrer's phone lands in opr_tel and the logged-in user's name in ywy.
        assertEquals("13700000001", o.get("opr_tel"));
        assertEquals("张老板", o.get("ywy"));
        type(a, R.id.et_name, "孙多多");
        type(a, R.id.et_phone, "13911113333");
        click(a, R.id.rl_kehulaiyuan);
        pick("到店"); // a source without referrer drops the referrer of the last report
        click(a, R.id.tv_ok);
        waitFor(() -> order("13911113333") != null);
        assertEquals("", order("13911113333").get("opr_tel"));
    }

    @Test
    public void quickReportRefusesBadFormsAndKnownPhones() throws Exception {
        login("13800000000");
        KuaisuBbActivity a = org.robolectric.Robolectric.buildActivity(KuaisuBbActivity.class).setup().get();
        // Checks run in order: name, phone format, then source; each message is seen before the
        // next field is filled.
        click(a, R.id.tv_ok);
        assertTrue(dialogSays("请输入用户姓名！"));
        type(a, R.id.et_name, "钱多多");
        // A seven-digit number is refused as a phone.
        type(a, R.id.et_phone, "1391111");
        click(a, R.id.tv_ok);
        assertTrue(dialogSays("请输入正确的手机号码！"));
        type(a, R.id.et_phone, "13911110001");
        click(a, R.id.tv_ok);
        assertTrue(dialogSays("请选择客户来源！"));
        click(a, R.id.rl_kehulaiyuan);
        pick("到店");
        int before = StubServer.table("orders").size();
        click(a, R.id.tv_ok);
        // The known phone is refused with its reporter and the first ten characters of groom_date,
        // the date part of a date-time value.
        waitFor(() -> dialogSays("该客户(13911110001)已由李导购于" + StubServer.str(order("13911110001").get("groom_date")).substring(0, 10) + "报备,不能重复报备"));
        // The refused report adds no order row.
        assertEquals(before, StubServer.table("orders").size());
    }

    /** Sets the date in the date picker dialog last shown to today plus days and confirms it. */
    static void pickDate(int days) {
        java.time.LocalDate d = java.time.LocalDate.now().plusDays(days);
        android.app.DatePickerDialog dlg = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from zero, so March, month 3, is passed as 2.
        dlg.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        dlg.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void leadsAreFilteredByDatesStaffAndKeyword() throws Exception {
        KehubaobeiActivity a = fromGrid(login("13800000000"), "客户报备", KehubaobeiActivity.class);
        // Dates are stored as text; for year-month-day text, string order equals date order, so
        // compareTo keeps leads from the first of January on.
        String year = java.time.LocalDate.now().getYear() + "-01-01";
        long leads = StubServer.table("orders").stream().filter(r -> "S0001".equals(r.get("agent_code")) && "报备".equals(r.get("stage"))
                && StubServer.str(r.get("groom_date")).compareTo(year) >= 0).count();
        // The default list shows this shop's leads at the report stage from this year.
        waitFor(() -> text(a, R.id.tv_heji).equals("共计" + leads + "单"));
        RecyclerView rc = a.findViewById(R.id.rc_order);
        click(a, R.id.ll_menu);
        popup(R.id.tv_date1).performClick();
        // Three days back as start date leaves one lead.
        pickDate(-3);
        popup(R.id.tv_ok).performClick();
        waitFor(() -> text(a, R.id.tv_heji).equals("共计1单") && withText(rc, "陈志强") != null);
        tapRow(rc, "陈志强");
        assertEquals("DD1001", next(OrderDetailsActivity.class).getIntent().getStringExtra("order_code"));
        click(a, R.id.ll_menu);
        popup(R.id.tv_date1).performClick();
        pickDate(-7);
        // A staff filter on top of the wider start date again leaves one lead.
        tapRow((RecyclerView) popup(R.id.rc_yixiang), "张老板");
        popup(R.id.tv_ok).performClick();
        waitFor(() -> text(a, R.id.tv_heji).equals("共计1单") && withText(rc, "林晓燕") != null);
        // keyword: the search screen hands it to the list, which reloads once with it
        click(a, R.id.tob_menu);
        OrderSearchActivity s = next(OrderSearchActivity.class);
        click(s, R.id.tv_search);
        assertEquals("请输入搜索类容", toast());
        type(s, R.id.et_search, "滨江");
        click(s, R.id.tv_search);
        // The search screen closes itself once a keyword is given.
        assertTrue(s.isFinishing());
        waitFor(() -> text(a, R.id.tv_heji).equals("共计1单") && withText(rc, "滨江一号") != null);
        // The finished search screen is used again to send a second keyword that matches nothing.
        type(s, R.id.et_search, "翠湖");
        click(s, R.id.tv_search);
        waitFor(() -> text(a, R.id.tv_heji).equals("共计0单"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_order_null).getVisibility());
    }

    static android.location.Address place(String name, double lat, double lon) {
        // The first address line is the road plus the name, and the coordinates are what the lead
        // must store.
        android.location.Address a = new android.location.Address(java.util.Locale.CHINA);
        a.setFeatureName(name);
        a.setAddressLine(0, "天河路" + name);
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    @Test
    public void leadWithPickedCommunityIsStoredAndListed() throws Exception {
        login("13800000000");
        KehubaobeiActivity list = org.robolectric.Robolectric.buildActivity(KehubaobeiActivity.class).setup().get();
        click(list, R.id.tv_add);
        AddKehubaobeiActivity a = next(AddKehubaobeiActivity.class);
        type(a, R.id.et_name, "孙小美");
        type(a, R.id.et_phone, "13922223333");
        // the community picker searches the places and hands the tapped one back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        click(a, R.id.rl_xiaoqu);
        LocationXiaoquActivity x = next(LocationXiaoquActivity.class);
        type(x, R.id.et_search, "花园");
        click(x, R.id.tv_search);
        // The first search finds no places.
        waitFor(() -> "没有搜索结果".equals(toast()));
        // The geocoder behind PoiSearch.geocoder() is then given two places for the next search.
        shadowOf(PoiSearch.geocoder()).setFromLocation(java.util.Arrays.asList(place("珠江花园", 23.12, 113.32), place("丽江花园", 23.01, 113.40)));
        click(x, R.id.tv_search);
        RecyclerView rc = x.findViewById(R.id.rc_xiaoqu);
        tapRow(rc, "丽江花园");
        assertTrue(x.isFinishing());
        assertEquals("丽江花园", text(a, R.id.et_xiaoqu));
        type(a, R.id.et_menpai1, "3");
        type(a, R.id.et_menpai3, "502");
        click(a, R.id.rl_kehulaiyuan);
        pick("异业带单");
        tapRow((RecyclerView) popup(R.id.rc_paidan), "刘设计");
        popup(R.id.tv_ok).performClick();
        click(a, R.id.rl_kehulaiyuan);
        pick("扫楼"); // drops the referrer picked with the source before
        click(a, R.id.rl_huxing);
        pick("三居");
        click(a, R.id.menu_txt);
        pick("确定");
        waitFor(() -> "提交成功".equals(toast()) && a.isFinishing());
        Map<String, Object> o = order("13922223333");
        assertEquals("丽江花园", o.get("arr_address"));
        // The door number joins the filled fields with a dash: 3 and 502 give 3-502, the empty
        // middle field adding no part.
        assertEquals("3-502", o.get("arr_address_detail"));
        assertEquals(23.01, StubServer.num(o.get("lat")), 1e-6);
        assertEquals(113.40, StubServer.num(o.get("lon")), 1e-6);
        assertEquals("扫楼", o.get("order_src"));
        // A source without referrer leaves opr_tel empty.
        assertEquals("", o.get("opr_tel"));
        assertEquals("三居", o.get("housetype"));
        assertEquals("报备", o.get("stage"));
        waitFor(() -> withText(list.findViewById(R.id.rc_order), "孙小美") != null);
    }

    @Test
    public void leadFormRefusesMissingFieldsAndOffersTheKnownOrder() throws Exception {
        login("13800000000");
        AddKehubaobeiActivity a = org.robolectric.Robolectric.buildActivity(AddKehubaobeiActivity.class,
                new android.content.Intent().putExtra("type", 0)).setup().get();
        // Each step types field=value (nothing for the empty first entry), submits, and expects
        // the message naming the next missing or wrong field.
        String[][] steps = {{"", "请输入业主姓名！"}, {"et_name=周到", "请输入正确的手机号码！"}, {"et_phone=1391111000", "请输入正确的手机号码！"},
                {"et_phone=13911110006", "请填写小区名称！"}, {"et_xiaoqu=金桥公寓", "请填写门牌号！"}, {"et_menpai2=8", "请选择客户来源！"}};
        for (String[] s : steps) {
            // The part before = names the view id, resolved through the resources; the part after
            // is the text typed.
            if (!s[0].isEmpty()) type(a, a.getResources().getIdentifier(s[0].split("=")[0], "id", a.getPackageName()), s[0].split("=")[1]);
            click(a, R.id.menu_txt);
            assertTrue(s[1], dialogSays(s[1]));
        }
        click(a, R.id.rl_kehulaiyuan);
        pick("到店");
        int before = StubServer.table("orders").size();
        click(a, R.id.menu_txt);
        pick("确定");
        // The phone already belongs to an order; confirming opens that order instead of adding
        // one.
        waitFor(() -> dialogSays("该手机已存在如下地址：\n金桥公寓 12-405\n\n是否需要跳转到该订单?"));
        pick("确定");
        // Order DD1006 opens and the orders table keeps its size.
        assertEquals("DD1006", next(OrderDetailsActivity.class).getIntent().getStringExtra("order_code"));
        assertEquals(before, StubServer.table("orders").size());
    }
}
