package com.example.thecloudmanagement;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.thecloudmanagement.activity.KehubaobeiActivity;
import com.example.thecloudmanagement.activity.KuaisuBbActivity;
import com.example.thecloudmanagement.activity.OrderSearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeadsTest extends BaseJobTest {

    /** The first view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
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
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Whether the dialog last shown holds that text. */
    static boolean dialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && withText(d.getWindow().getDecorView(), text) != null;
    }

    /** Opens a screen from the home grid of the main screen by its label. */
    static <T extends Activity> T fromGrid(MainActivity m, String label, Class<T> cls) throws Exception {
        tapRow(m.findViewById(R.id.rc_home_function), label);
        return next(cls);
    }

    /** Waits for the row of a list showing that text and taps the row. */
    static void tapRow(RecyclerView list, String text) throws Exception {
        waitFor(() -> withText(list, text) != null);
        View row = withText(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static Map<String, Object> order(String tel) {
        return StubServer.find("orders", "arr_tel", tel);
    }

    @Test
    public void quickReportStoresLeadWithReferrer() throws Exception {
        KuaisuBbActivity a = fromGrid(login("13800000000"), "快速报备", KuaisuBbActivity.class);
        type(a, R.id.et_name, "钱多多");
        type(a, R.id.et_phone, "13911112222");
        click(a, R.id.rl_kehulaiyuan);
        pick("异业带单");
        RecyclerView rc = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rc_paidan);
        tapRow(rc, "刘设计");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        click(a, R.id.tv_ok);
        waitFor(() -> "提交成功".equals(toast()));
        assertTrue(dialogSays("添加成功!"));
        assertEquals("", ((TextView) a.findViewById(R.id.et_name)).getText().toString());
        Map<String, Object> o = order("13911112222");
        assertEquals("钱多多", o.get("arr_man"));
        assertEquals("报备", o.get("stage"));
        assertEquals("13700000001", o.get("opr_tel"));
        assertEquals("张老板", o.get("ywy"));
    }

    @Test
    public void quickReportRefusesBadFormsAndKnownPhones() throws Exception {
        login("13800000000");
        KuaisuBbActivity a = org.robolectric.Robolectric.buildActivity(KuaisuBbActivity.class).setup().get();
        click(a, R.id.tv_ok);
        assertTrue(dialogSays("请输入用户姓名！"));
        type(a, R.id.et_name, "钱多多");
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
        waitFor(() -> dialogSays("该客户(13911110001)已由李导购于" + StubServer.str(order("13911110001").get("groom_date")).substring(0, 10) + "报备,不能重复报备"));
        assertEquals(before, StubServer.table("orders").size());
    }

    /** Sets the date in the date picker dialog last shown to today plus days and confirms it. */
    static void pickDate(int days) {
        java.time.LocalDate d = java.time.LocalDate.now().plusDays(days);
        android.app.DatePickerDialog dlg = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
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
        String year = java.time.LocalDate.now().getYear() + "-01-01";
        long leads = StubServer.table("orders").stream().filter(r -> "S0001".equals(r.get("agent_code")) && "报备".equals(r.get("stage"))
                && StubServer.str(r.get("groom_date")).compareTo(year) >= 0).count();
        waitFor(() -> text(a, R.id.tv_heji).equals("共计" + leads + "单"));
        RecyclerView rc = a.findViewById(R.id.rc_order);
        click(a, R.id.ll_menu);
        popup(R.id.tv_date1).performClick();
        pickDate(-3);
        popup(R.id.tv_ok).performClick();
        waitFor(() -> text(a, R.id.tv_heji).equals("共计1单") && withText(rc, "陈志强") != null);
        click(a, R.id.ll_menu);
        popup(R.id.tv_date1).performClick();
        pickDate(-7);
        tapRow((RecyclerView) popup(R.id.rc_yixiang), "张老板");
        popup(R.id.tv_ok).performClick();
        waitFor(() -> text(a, R.id.tv_heji).equals("共计1单") && withText(rc, "林晓燕") != null);
        // keyword (job 61): the search screen hands it to the list, which reloads once with it
        click(a, R.id.tob_menu);
        OrderSearchActivity s = next(OrderSearchActivity.class);
        click(s, R.id.tv_search);
        assertEquals("请输入搜索类容", toast());
        type(s, R.id.et_search, "滨江");
        click(s, R.id.tv_search);
        assertTrue(s.isFinishing());
        waitFor(() -> text(a, R.id.tv_heji).equals("共计1单") && withText(rc, "滨江一号") != null);
        type(s, R.id.et_search, "翠湖");
        click(s, R.id.tv_search);
        waitFor(() -> text(a, R.id.tv_heji).equals("共计0单"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_order_null).getVisibility());
    }
}
