/*
 * Robolectric tests of the after-sales screens: ShouhouActivity's installed-order list and
 * repair-record tab with their date, staff and keyword filters, filing a repair with a photo, and
 * a repair's detail screen where parts are added and a worker is dispatched. Tests change
 * StubServer rows before opening screens and check them afterwards, polling with waitFor because
 * answers arrive over HTTP. row() binds a row into a new holder straight through the adapter, so
 * any position can be read without layout; count() returns -1 when no adapter is set, so count(rc)
 * > 0 also waits for the adapter.
 */
package com.example.thecloudmanagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.thecloudmanagement.activity.AddCailiaoActivity;
import com.example.thecloudmanagement.activity.CeliangActivity;
import com.example.thecloudmanagement.activity.Celiang_okActivity;
import com.example.thecloudmanagement.activity.FuwuXqActivity;
import com.example.thecloudmanagement.activity.OrderSearchActivity;
import com.example.thecloudmanagement.activity.ShenqingBXActivity;
import com.example.thecloudmanagement.activity.ShouhouActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.StubServer;

import static com.example.thecloudmanagement.LeadsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShouhouTest extends BaseJobTest {

    /** Binds row i of the list into a fresh holder and returns its view. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter a = rv.getAdapter();
        // The holder is created and bound outside the RecyclerView's layout; clicks on its views
        // reach whatever listeners the adapter set while binding, which the
        // row(...).performClick() calls below rely on.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    private static String name(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.tv_name)).getText().toString();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of a screen's TextView field (its list rows may hold views of the same id). */
    static String field(Activity a, String name) {
        // The field is read by reflection because findViewById would return the first view with
        // that id, which may sit in a list row.
        return ((TextView) ReflectionHelpers.getField(a, name)).getText().toString();
    }

    /** Picks one photo from the gallery through the screen's add button and its 拍照/相册 dialog. */
    static void pickPhoto(Activity a, int addButton) throws Exception {
        click(a, addButton);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = (ListView) findView(d.getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, 1, 1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The temp file's Uri is handed back through receiveResult as the gallery's result, as if
        // the user had picked it.
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void afterSalesAndRepairListsFilterByDateStaffAndKeyword() throws Exception {
        Map<String, Object> o = StubServer.find("orders", "order_code", "DD1004");
        // DD1004 is installed today and DD1006 35 days ago, so only the first falls in the list's
        // default window.
        o.put("dh_sts", "已安装");
        o.put("az_sjdate", StubServer.today());
        o = StubServer.find("orders", "order_code", "DD1006");
        o.put("dh_sts", "已安装");
        o.put("az_sjdate", java.time.LocalDate.now().minusDays(35).toString());
        openFromHome("13800000000", "售后维修", "售后登记");
        ShouhouActivity s = next(ShouhouActivity.class);
        RecyclerView rc = s.findViewById(R.id.rc_order);
        waitFor(() -> count(rc) == 2); // the last 30 days: DD1006 is older
        assertEquals("共计2单", text(s, R.id.tv_heji));
        assertEquals("赵丽华", name(rc, 0));
        // The second row shows how many repairs that order already has.
        assertEquals("已报修1次", ((TextView) row(rc, 1).findViewById(R.id.tv_anzhuang)).getText().toString());
        // a keyword from the search screen, then the repair records tab
        click(s, R.id.tob_menu);
        OrderSearchActivity search = next(OrderSearchActivity.class);
        type(search, R.id.et_search, "周海涛");
        click(search, R.id.tv_search);
        // The same list reloads with only the keyword's order.
        waitFor(() -> count(rc) == 1);
        assertEquals("共计1单", text(s, R.id.tv_heji));
        TabLayout tabs = s.findViewById(R.id.tab_bar);
        tabs.getTabAt(1).select();
        RecyclerView wx = s.findViewById(R.id.rc_weixiu);
        waitFor(() -> count(wx) == 1);
        assertEquals("问题:床头柜抽屉滑轨损坏，抽屉推不动", ((TextView) row(wx, 0).findViewById(R.id.tv_wenti)).getText().toString());
        // Back to the order tab so the filter below applies to rc_order.
        tabs.getTabAt(0).select();
        // the filter popup: start 40 days back, salesperson 张老板
        click(s, R.id.ll_menu);
        View pop = ((PopupWindow) ReflectionHelpers.getField(s, "popWindow")).getContentView();
        pop.findViewById(R.id.tv_date1).performClick();
        android.app.DatePickerDialog dp = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        java.time.LocalDate from = java.time.LocalDate.now().minusDays(40);
        // DatePickerDialog months are zero-based, hence getMonthValue() - 1; a date in March is
        // passed as 2.
        dp.updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        dp.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(from.toString(), ((TextView) pop.findViewById(R.id.tv_date1)).getText().toString());
        tapRow(pop.findViewById(R.id.rc_yixiang), "张老板");
        pop.findViewById(R.id.tv_ok).performClick();
        // With the start 40 days back DD1006 returns, so the list again has two rows, the second
        // being 吴芳.
        waitFor(() -> count(rc) == 2 && name(rc, 1).equals("吴芳"));
        assertEquals("赵丽华", name(rc, 0));
    }

    /**
     * Builds the screen directly, selects the tab and waits until that tab's list has at least one
     * row; the caller logs in first.
     */
    private static ShouhouActivity shouhou(int tab) throws Exception {
        ShouhouActivity s = org.robolectric.Robolectric.buildActivity(ShouhouActivity.class).setup().get();
        ((TabLayout) s.findViewById(R.id.tab_bar)).getTabAt(tab).select();
        RecyclerView rc = s.findViewById(tab == 0 ? R.id.rc_order : R.id.rc_weixiu);
        waitFor(() -> count(rc) > 0);
        return s;
    }

    @Test
    public void repairRecordsFilterByStaff() throws Exception {
        login("13800000000");
        ShouhouActivity s = shouhou(1);
        RecyclerView wx = s.findViewById(R.id.rc_weixiu);
        assertEquals(1, count(wx)); // reported by 李导购
        click(s, R.id.ll_menu);
        View pop = ((PopupWindow) ReflectionHelpers.getField(s, "popWindow")).getContentView();
        tapRow(pop.findViewById(R.id.rc_yixiang), "张老板");
        pop.findViewById(R.id.tv_ok).performClick();
        // Filtering to 张老板 empties the list and the total drops to 共计0单.
        waitFor(() -> count(wx) == 0);
        assertEquals("共计0单", text(s, R.id.tv_heji));
    }

    @Test
    public void fileARepairWithAPhoto() throws Exception {
        login("13800000001");
        ShouhouActivity s = shouhou(0);
        RecyclerView rc = s.findViewById(R.id.rc_order);
        // The repair button of row 0 opens the form for that order, DD1005 per the record checked
        // below.
        row(rc, 0).findViewById(R.id.tv_baoxiu).performClick();
        ShenqingBXActivity bx = next(ShenqingBXActivity.class);
        type(bx, R.id.et_neirong, "柜门合页松动");
        pickPhoto(bx, R.id.add_img);
        assertEquals(1, count(bx.findViewById(R.id.rc_img)));
        click(bx, R.id.menu_txt);
        // The form finishes once the submission has gone through.
        waitFor(bx::isFinishing);
        Map<String, Object> r = StubServer.find("repairs", "srv_memo", "柜门合页松动");
        assertEquals("DD1005", r.get("order_code"));
        assertEquals("李导购", r.get("track_man"));
        assertEquals("未安排", r.get("srv_sts"));
        assertTrue(StubServer.str(r.get("max_imagepaths")).contains("/files/"));
        // The order list reloads and row 0's repair count rises from 1 to 2.
        waitFor(() -> ((TextView) row(rc, 0).findViewById(R.id.tv_anzhuang)).getText().toString().equals("已报修2次"));
    }

    @Test
    public void repairDetailsDispatchAndParts() throws Exception {
        login("13800000000");
        ShouhouActivity s = shouhou(1);
        row(s.findViewById(R.id.rc_weixiu), 0).performClick();
        FuwuXqActivity xq = next(FuwuXqActivity.class);
        waitFor(() -> text(xq, R.id.tv_wenti).equals("床头柜抽屉滑轨损坏，抽屉推不动"));
        assertEquals("维修派单", text(xq, R.id.tv_type));
        assertEquals(1, count(xq.findViewById(R.id.rc_wenti)));
        // Before any parts are added, the count reads 0.
        waitFor(() -> field(xq, "tv_count").equals("共计0件,合计:￥"));
        // parts: pick a product, give a quantity; the repair's part list reloads
        click(xq, R.id.ll_add);
        AddCailiaoActivity add = next(AddCailiaoActivity.class);
        RecyclerView products = add.findViewById(R.id.rc_cailiao);
        waitFor(() -> count(products) > 0);
        // The product's name is kept to compare with the part line the server stores.
        String name = ((TextView) row(products, 0).findViewById(R.id.tv_name)).getText().toString();
        click(add, R.id.tob_menu); // the search screen opens and is left again; the parts mode stays
        row(products, 0).performClick();
        // Tapping a product opens a quantity dialog; its EditText gets 2 and the positive button
        // submits it.
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) findView(d.getWindow().getDecorView(), android.widget.EditText.class)).setText("2");
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "添加成功".equals(toast()));
        add.findViewById(R.id.rl_addcailiao).performClick(); // 完成 while the add's reload is on its way: two reloads overlap
        // OkGo's static OkHttpClient is read by reflection so the test can wait until its
        // dispatcher has no running calls.
        okhttp3.OkHttpClient http = ReflectionHelpers.getStaticField(Class.forName("com.lzy.okgo.request.BaseRequest"), "CLIENT");
        waitFor(() -> http.dispatcher().runningCallsCount() == 0); // both answers are in
        Map<String, Object> line = StubServer.find("lines", "order_code", "BX1001");
        assertEquals(name, line.get("product_name"));
        assertEquals(2.0, StubServer.num(line.get("product_num")), 0);
        waitFor(() -> field(xq, "tv_count").equals("共计1件,合计:￥"));
        assertEquals(1, count(xq.findViewById(R.id.rc_cailiao)));
        // The total is quantity times the unit price type_sales, with two decimals; a price of
        // 99.5 gives "199.00".
        assertEquals(String.format("%.2f", 2 * StubServer.num(line.get("type_sales"))), field(xq, "tv_heji"));
        // dispatch to a worker (type weixiu): the repair turns 已派单 and a job waits for the worker
        click(xq, R.id.ll_weixiu);
        CeliangActivity c = next(CeliangActivity.class);
        RecyclerView workers = c.findViewById(R.id.rc_celiang);
        waitFor(() -> count(workers) > 0);
        // Every row is bound and the one showing phone 13800000002 is clicked to choose that
        // worker.
        for (int i = 0; i < count(workers); i++) {
            View v = row(workers, i);
            if (((TextView) v.findViewById(R.id.tv_phone)).getText().toString().equals("13800000002")) v.performClick();
        }
        click(c, R.id.tv_ok);
        Celiang_okActivity ok = next(Celiang_okActivity.class);
        click(ok, R.id.tv_ok);
        waitFor(ok::isFinishing);
        Map<String, Object> rp = StubServer.find("repairs", "track_id", "BX1001");
        assertEquals("已派单", rp.get("srv_sts"));
        assertEquals("13800000002", rp.get("srv_tel"));
        Map<String, Object> t = StubServer.find("tasks", "order_code", "BX1001");
        assertEquals("维修", t.get("srv_type"));
        // The new task for the worker starts with srv_sts "0".
        assertEquals("0", t.get("srv_sts"));
    }

    static View findView(View v, Class<?> cls) {
        // Depth-first search that can return v itself; it returns the first view of the class in
        // child order, or null when there is none.
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findView(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        return null;
    }
}
