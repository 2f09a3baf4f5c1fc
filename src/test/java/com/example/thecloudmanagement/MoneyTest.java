/*
 * Tests of the payment screens. They cover the pending and confirmed lists of payment
 * confirmation, confirming a payment split by method, a refund and a confirmation the server
 * refuses, and the collections and arrears queries filtered by date, keyword and staff. The static
 * helpers reach list rows, popups and dialogs by laying out views and idling the main looper. pick
 * and search are reused by the tests, and split expects the method popup to be open already.
 */
package com.example.thecloudmanagement;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.thecloudmanagement.activity.LookqiankuanActivity;
import com.example.thecloudmanagement.activity.LookshoukuanActivity;
import com.example.thecloudmanagement.activity.ShoukuanVerifyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MoneyTest extends BaseJobTest {

    /**
     * Returns -1 before any adapter is set, so a wait can tell a list that has not loaded yet from
     * one that is empty (0).
     */
    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the layout in a 1000 by 3000 box creates child
     * views. The child at i matches adapter position i only while the list is scrolled to its top.
     */
    static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        return rv.getChildAt(i);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks the view showing that text under root (the latest dialog's buttons). */
    static void clickText(View root, String t) {
        // Walks depth first and clicks every TextView whose text matches, not only the first one
        // found. The looper is idled at each level of the recursion.
        if (root instanceof TextView && t.equals(((TextView) root).getText().toString())) root.performClick();
        else if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) clickText(((android.view.ViewGroup) root).getChildAt(i), t);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the popup's six method fields in order (cash … other) and presses its 确定. */
    static void split(String... v) {
        // Values past the end of v clear the remaining fields to "". For example, split("1000",
        // "1500") fills cash and WeChat and empties the other four fields.
        View p = popup().getContentView();
        int[] ids = {R.id.et_xianjin, R.id.et_weixin, R.id.et_zhifubao, R.id.et_shuaka, R.id.et_zhuanzhang, R.id.et_qita};
        for (int i = 0; i < ids.length; i++) ((TextView) p.findViewById(ids[i])).setText(i < v.length ? v[i] : "");
        // Presses the popup's own tv_ok, then idles the looper so that the check it triggers has
        // run before the caller reads the toast.
        p.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void verifyListsShowStoredPaymentsWithTotals() throws Exception {
        openFromHome("13800000000", "CRM", "收款确认");
        ShoukuanVerifyActivity a = next(ShoukuanVerifyActivity.class);
        RecyclerView no = a.findViewById(R.id.rc_verify), ok = a.findViewById(R.id.rc_verify_ok);
        // Each list's count is at least 0 only once its adapter exists. The pending total label is
        // also awaited before any of the figures are read.
        waitFor(() -> count(no) >= 0 && count(ok) >= 0 && text(a, R.id.tv_no_heji).startsWith("共计"));
        // The stored data should give 2 pending payments totalling 4000.00 and 4 confirmed
        // payments totalling 13600.00.
        assertEquals(2, count(no));
        assertEquals(4, count(ok));
        assertEquals("2笔", text(a, R.id.tv_no_count));
        assertEquals("共计4000.00元", text(a, R.id.tv_no_heji));
        assertEquals("4", text(a, R.id.tv_ok_count));
        assertEquals("共计13600.00元", text(a, R.id.tv_ok_heji));
        // The keyword is expected to narrow the pending list to one row showing that customer's
        // name and phone.
        search(a, "吴芳");
        waitFor(() -> count(no) == 1);
        assertEquals("吴芳  13911110006", ((TextView) row(no, 0).findViewById(R.id.tv_name_phone)).getText().toString());
        // The confirmed tab is opened before the second search, so this search is checked on the
        // confirmed list.
        click(a, R.id.ll_verify_ok);
        search(a, "赵丽华");
        waitFor(() -> count(ok) == 2);
        row(ok, 0).performClick();
        // Clicking a confirmed row opens the method popup filled from the stored split, here 5000
        // in the WeChat field.
        assertEquals("5000", ((TextView) popup().getContentView().findViewById(R.id.et_weixin)).getText().toString());
    }

    @Test
    public void confirmingSplitsThePaymentByMethodAndMovesIt() throws Exception {
        login("13800000000");
        // The activity is built directly after login instead of being reached through the home
        // menu.
        ShoukuanVerifyActivity a = org.robolectric.Robolectric.buildActivity(ShoukuanVerifyActivity.class).setup().get();
        RecyclerView no = a.findViewById(R.id.rc_verify), ok = a.findViewById(R.id.rc_verify_ok);
        waitFor(() -> count(no) == 2 && count(ok) == 4);
        View r = row(no, 0);
        assertEquals("￥ 3000.00", ((TextView) r.findViewById(R.id.tv_money)).getText().toString());
        r.findViewById(R.id.tv_ok).performClick();
        // 1000 + 1500 = 2500 is short of the row's 3000, so the popup refuses and its toast names
        // the required total. 1000 + 2000 = 3000 is then accepted and leads on to the confirmation
        // dialog.
        split("1000", "1500");
        assertEquals("输入的合计必须为3000.0元", toast());
        split("1000", "2000");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // One payment moves across: pending goes from 2 to 1, confirmed from 4 to 5, and the
        // pending total from 4000 to 1000.
        waitFor(() -> count(no) == 1 && count(ok) == 5 && text(a, R.id.tv_no_heji).equals("共计1000.00元"));
        Map<String, Object> p = StubServer.find("payments", "col_id", "2");
        assertEquals("已入账", p.get("col_sts"));
        // The split is stored per method column: cash 1000, WeChat 2000, the other three 0, with
        // opr_type 收.
        assertEquals("1000 2000 0 0 0 收", p.get("cash") + " " + p.get("weixin") + " " + p.get("alipay") + " " + p.get("s_card") + " " + p.get("trans") + " " + p.get("opr_type"));
    }

    /** Clicks the row of the list showing that name in its tv_name. */
    static void pick(RecyclerView rv, String name) throws Exception {
        // The one-slot array lets the lambda hand the match back out. If several rows match, the
        // last one found is clicked.
        View[] hit = new View[1];
        waitFor(() -> {
            for (int i = 0; i < count(rv); i++)
                if (name.equals(((TextView) row(rv, i).findViewById(R.id.tv_name)).getText().toString())) hit[0] = row(rv, i);
            return hit[0] != null;
        });
        hit[0].performClick();
    }

    /** Sets the date picker the date field opens to today minus that many days. */
    static void pickDate(View field, int daysAgo) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.time.LocalDate d = java.time.LocalDate.now().minusDays(daysAgo);
        android.app.DatePickerDialog p = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are passed minus one because DatePickerDialog counts them from zero.
        p.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        p.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Searches the keyword through the toolbar's search screen. */
    static void search(Activity a, String word) throws Exception {
        // The toolbar menu opens OrderSearchActivity. The word typed there is expected to filter
        // the screen that opened it.
        click(a, R.id.tob_menu);
        Activity s = next(com.example.thecloudmanagement.activity.OrderSearchActivity.class);
        type(s, R.id.et_search, word);
        click(s, R.id.tv_search);
    }

    @Test
    public void collectionsFilterByDatesKeywordAndStaffWithTotals() throws Exception {
        openFromHome("13800000000", "查询分析", "查收款");
        LookshoukuanActivity a = next(LookshoukuanActivity.class);
        RecyclerView rv = a.findViewById(R.id.rc_shoukuan);
        // A count of 0 or more means the adapter exists, so the unfiltered list has loaded.
        waitFor(() -> count(rv) >= 0);
        click(a, R.id.ll_menu);
        // Sets the start date to seven days ago, which keeps the 8-day-old payment out.
        pickDate(popup().getContentView().findViewById(R.id.tv_date1), 7);
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        // DD1003 took 2000 + 3000 and DD1004 5000 within the week; DD1004's 1000 of 8 days ago is out
        waitFor(() -> text(a, R.id.tv_count).equals("共计2家,总收款10000.00元"));
        View r = row(rv, 0);
        assertEquals("王建国  13911110003", ((TextView) r.findViewById(R.id.tv_name_phone)).getText().toString());
        assertEquals("￥ 5000.00", ((TextView) r.findViewById(R.id.tv_money)).getText().toString());
        // The keyword leaves a single customer with 5000.
        search(a, "赵丽华");
        waitFor(() -> text(a, R.id.tv_count).equals("共计1家,总收款5000.00元"));
        click(a, R.id.ll_menu);
        // The staff filter is added on top of the keyword, and the same single row with the same
        // total is expected.
        pick((RecyclerView) popup().getContentView().findViewById(R.id.rc_yixiang), "李导购");
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> text(a, R.id.tv_count).equals("共计1家,总收款5000.00元") && count(rv) == 1
                && ((TextView) row(rv, 0).findViewById(R.id.tv_name_phone)).getText().toString().startsWith("王建国"));
    }

    @Test
    public void arrearsListOrdersStillOwingWithTotals() throws Exception {
        openFromHome("13800000000", "查询分析", "查查欠款");
        LookqiankuanActivity a = next(LookqiankuanActivity.class);
        RecyclerView rv = a.findViewById(R.id.rc_shoukuan);
        // owed in the boss's two shops: DD1003 12800-5000, DD1004 8600-6000, DD1006 3200-1000, DD1007 4500-1500; DD1005 is paid
        waitFor(() -> text(a, R.id.tv_count).equals("共计4家,总欠款15600.00元") && count(rv) == 4);
        click(a, R.id.ll_menu);
        pick((RecyclerView) popup().getContentView().findViewById(R.id.rc_yixiang), "李导购");
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        // Only DD1003's balance of 12800 - 5000 = 7800 is left under this staff member.
        waitFor(() -> text(a, R.id.tv_count).equals("共计1家,总欠款7800.00元"));
        TextView owed = row(rv, 0).findViewById(R.id.tv_money2);
        // isShown checks that the owed amount is actually visible on the row, not just set.
        assertEquals("￥ 7800.00 true", owed.getText() + " " + owed.isShown());
        click(a, R.id.ll_menu);
        // Confirming the menu again without picking anyone is expected to drop the staff filter
        // and bring back all four orders.
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> text(a, R.id.tv_count).equals("共计4家,总欠款15600.00元"));
        search(a, "吴芳");
        // 3200 - 1000 = 2200, DD1006's balance under this keyword.
        waitFor(() -> text(a, R.id.tv_count).equals("共计1家,总欠款2200.00元"));
    }

    @Test
    public void refundIsConfirmedAsRefundAndAStaleConfirmationIsRefused() throws Exception {
        login("13800000000");
        // Copies payment 6 into a new HashMap, so the stored row 6 is left unchanged. The copy
        // gets col_id 8, an amount of -500 and the current time.
        Map<String, Object> refund = new java.util.HashMap<>(StubServer.find("payments", "col_id", "6"));
        refund.put("col_id", "8");
        refund.put("col_amount", -500);
        refund.put("col_date", StubServer.now());
        // The copy is added to the table as this very map object. The server's updates can
        // therefore be read back from refund below, and the pending list grows to 3.
        StubServer.table("payments").add(refund);
        ShoukuanVerifyActivity a = org.robolectric.Robolectric.buildActivity(ShoukuanVerifyActivity.class).setup().get();
        RecyclerView no = a.findViewById(R.id.rc_verify);
        waitFor(() -> count(no) == 3);
        TextView b = row(no, 0).findViewById(R.id.tv_ok);
        // A negative amount changes the row's button label to the refund confirmation.
        assertEquals("退款确认", b.getText().toString());
        b.performClick();
        // 500 goes in the fifth field, transfer, which matches the size of the -500 refund.
        split("", "", "", "", "500");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> count(no) == 2);
        assertEquals("已入账 500 退", refund.get("col_sts") + " " + refund.get("trans") + " " + refund.get("opr_type"));
        // confirmed elsewhere while the form is open: the server refuses the second confirmation
        row(no, 0).findViewById(R.id.tv_ok).performClick();
        split("3000");
        // The payment is marked as already booked after the form is filled but before it is
        // confirmed. The server then refuses, and the screen shows its error toast.
        StubServer.find("payments", "col_id", "2").put("col_sts", "已入账");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> "操作发生异常".equals(toast()));
    }
}
