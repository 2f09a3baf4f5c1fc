/*
 * Tests the worker's job screen ShigongActivity. It has three tabs, for jobs waiting to be
 * accepted, being handled and done, each with its own RecyclerView and a count in its title. The
 * tests accept a job through a confirm dialog, complete it in Shigong_XQActivity with a text and a
 * photo, and check the tasks table and the linked orders, repairs, follows and wangong rows in
 * StubServer. Row, count and text helpers come from ShouhouTest. Two tests change server rows
 * after the screen has loaded, and the stale accept or complete must fail.
 */
package com.example.thecloudmanagement;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.thecloudmanagement.activity.CeliangActivity;
import com.example.thecloudmanagement.activity.Celiang_okActivity;
import com.example.thecloudmanagement.activity.FuwuXqActivity;
import com.example.thecloudmanagement.activity.PictureParticularsActivity;
import com.example.thecloudmanagement.activity.ShigongActivity;
import com.example.thecloudmanagement.activity.Shigong_XQActivity;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static com.example.thecloudmanagement.ShouhouTest.count;
import static com.example.thecloudmanagement.ShouhouTest.row;
import static com.example.thecloudmanagement.ShouhouTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShigongTest extends BaseJobTest {

    private static String tabs(ShigongActivity s) {
        TabLayout t = s.findViewById(R.id.tab_bar);
        // Joins the three tab titles with single spaces, e.g. "待接单(0) 待处理(1) 已处理(2)".
        return t.getTabAt(0).getText() + " " + t.getTabAt(1).getText() + " " + t.getTabAt(2).getText();
    }

    /** The worker's jobs of a state in the store. */
    private static List<Map<String, Object>> jobs(String phone, String sts) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> t : StubServer.table("tasks"))
            if (phone.equals(t.get("srv_mantel")) && sts.equals(t.get("srv_sts"))) l.add(t);
        return l;
    }

    private static String nameOf(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.tv_name_phone)).getText().toString();
    }

    private static int indexOf(RecyclerView rv, String customer) {
        // A row's text starts with the customer name, followed by the phone; fails the test when
        // no row matches.
        for (int i = 0; i < count(rv); i++) if (nameOf(rv, i).startsWith(customer)) return i;
        throw new AssertionError("no row of " + customer);
    }

    /** Accepts row i of the 待接单 list through its button and the confirm dialog. */
    private static void accept(ShigongActivity s, int i) {
        row(s.findViewById(R.id.rc_order), i).findViewById(R.id.tv_btn_type).performClick();
        // The dialog must be showing by the time the click returns so that getLatestDialog finds
        // it.
        RxDialogSureCancel d = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("是否确认接单？", d.getContentView().getText().toString());
        d.getSureView().performClick();
    }

    /** Opens row i of the 待处理 list, writes the result, adds a photo and confirms. */
    private static void complete(ShigongActivity s, int i, String result) throws Exception {
        row(s.findViewById(R.id.rc_order2), i).findViewById(R.id.tv_btn_type).performClick();
        Shigong_XQActivity xq = next(Shigong_XQActivity.class);
        type(xq, R.id.et_miaoshu, result);
        ShouhouTest.pickPhoto(xq, R.id.img_select);
        click(xq, R.id.tv_ok);
        // The detail screen finishing is the sign that completing the job succeeded.
        waitFor(xq::isFinishing);
    }

    private static ShigongActivity open() throws Exception {
        ShigongActivity s = Robolectric.buildActivity(ShigongActivity.class).setup().get();
        waitFor(() -> count(s.findViewById(R.id.rc_order3)) >= 0 && count(s.findViewById(R.id.rc_order)) >= 0 && count(s.findViewById(R.id.rc_order2)) >= 0);
        return s;
    }

    @Test
    public void myJobsByTabWithCounts() throws Exception {
        openFromHome("13800000002", "售后施工", "施工任务");
        ShigongActivity s = next(ShigongActivity.class);
        waitFor(() -> count(s.findViewById(R.id.rc_order3)) >= 0 && count(s.findViewById(R.id.rc_order)) >= 0 && count(s.findViewById(R.id.rc_order2)) >= 0);
        String me = "13800000002";
        // Expected counts are computed from the store for this worker, so they follow the seeded
        // data.
        assertEquals("待接单(" + jobs(me, "0").size() + ") 待处理(" + jobs(me, "1").size() + ") 已处理(" + jobs(me, "2").size() + ")", tabs(s));
        assertEquals("赵丽华  13911110004", nameOf(s.findViewById(R.id.rc_order), 0));
        assertEquals("王建国  13911110003", nameOf(s.findViewById(R.id.rc_order2), 0));
        assertEquals("周海涛  13911110005", nameOf(s.findViewById(R.id.rc_order3), 0));
        assertEquals("测量", ((TextView) row(s.findViewById(R.id.rc_order2), 0).findViewById(R.id.tv_btn_type)).getText().toString());
    }

    @Test
    public void acceptThenCompleteAnInstallation() throws Exception {
        login("13800000002");
        ShigongActivity s = open();
        // Accepting the first waiting job, task 2, gives 待接单(0) 待处理(2).
        accept(s, 0);
        waitFor(() -> "接单成功".equals(toast()));
        waitFor(() -> tabs(s).startsWith("待接单(0) 待处理(2)"));
        assertEquals("1", StubServer.find("tasks", "id", "2").get("srv_sts"));
        complete(s, indexOf(s.findViewById(R.id.rc_order2), "赵丽华"), "沙发安装完毕");
        // Completing it moves it to done. The order's dh_sts is updated and a wangong row for
        // DD1004 is added.
        waitFor(() -> tabs(s).equals("待接单(0) 待处理(1) 已处理(2)"));
        Map<String, Object> t = StubServer.find("tasks", "id", "2");
        assertEquals("2", t.get("srv_sts"));
        assertEquals("沙发安装完毕", t.get("srv_result"));
        assertEquals("已安装", StubServer.find("orders", "order_code", "DD1004").get("dh_sts"));
        assertTrue(StubServer.find("wangong", "ordercode", "DD1004") != null);
    }

    @Test
    public void jobsChangedMeanwhileAreRefused() throws Exception {
        login("13800000002");
        ShigongActivity s = open();
        // Task 2 is marked done in the store after the list loaded. The accept still offered by
        // the UI fails and leaves the store unchanged.
        StubServer.find("tasks", "id", "2").put("srv_sts", "2");
        accept(s, 0);
        waitFor(() -> "接单失败".equals(toast()));
        assertEquals("2", StubServer.find("tasks", "id", "2").get("srv_sts"));
        // a job no longer waiting for this worker cannot be completed
        StubServer.find("tasks", "id", "1").put("srv_mantel", "13800000003");
        // Task 1 now belongs to another worker, so confirming it fails.
        row(s.findViewById(R.id.rc_order2), 0).findViewById(R.id.tv_btn_type).performClick();
        Shigong_XQActivity xq = next(Shigong_XQActivity.class);
        click(xq, R.id.tv_ok);
        waitFor(() -> "请求失败".equals(toast()));
        assertEquals("1", StubServer.find("tasks", "id", "1").get("srv_sts"));
        assertTrue(!xq.isFinishing());
        // The detail screen stays open and its tipDialog, read by reflection, is no longer
        // showing.
        assertTrue(!((android.app.Dialog) ReflectionHelpers.getField(xq, "tipDialog")).isShowing());
    }

    @Test
    public void completeAMeasureWithItsPhoto() throws Exception {
        login("13800000002");
        ShigongActivity s = open();
        // Completing task 1 adds a follows row of kind 测量 for DD1003 with an uploaded path. It
        // also sets the order's cl_sjdate to today.
        complete(s, 0, "主卧2.4米");
        waitFor(() -> tabs(s).endsWith("待处理(0) 已处理(2)"));
        assertEquals("2", StubServer.find("tasks", "id", "1").get("srv_sts"));
        Map<String, Object> f = StubServer.find("follows", "kind", "测量");
        assertEquals("DD1003", f.get("ordercode"));
        assertTrue(StubServer.str(f.get("max_imagepaths")).contains("/files/"));
        assertEquals(StubServer.today(), StubServer.find("orders", "order_code", "DD1003").get("cl_sjdate"));
    }

    @Test
    public void removeAPhotoOfTheSecondPick() throws Exception {
        login("13800000002");
        ShigongActivity s = open();
        row(s.findViewById(R.id.rc_order2), 0).findViewById(R.id.tv_btn_type).performClick();
        Shigong_XQActivity xq = next(Shigong_XQActivity.class);
        type(xq, R.id.et_miaoshu, "主卧2.4米");
        ShouhouTest.pickPhoto(xq, R.id.img_select);
        ShouhouTest.pickPhoto(xq, R.id.img_select);
        RecyclerView imgs = xq.findViewById(R.id.rc_img);
        assertEquals(2, count(imgs));
        // Deleting the second of two photos leaves one.
        row(imgs, 1).findViewById(R.id.img_delete).performClick();
        assertEquals(1, count(imgs));
        click(xq, R.id.tv_ok);
        waitFor(xq::isFinishing);
        // Paths are joined with "|", so a single stored path has no separator.
        assertEquals(1, StubServer.str(StubServer.find("follows", "kind", "测量").get("max_imagepaths")).split("\\|").length);
    }

    @Test
    public void repairDispatchedAcceptedAndDone() throws Exception {
        login("13800000000");
        // Each pair is a dispatch type and an order code. The row whose phone matches the worker
        // is selected, then the dispatch is confirmed twice.
        for (String[] d : new String[][]{{"weixiu", "BX1001"}, {"celiang", "DD1002"}}) {
            CeliangActivity c = Robolectric.buildActivity(CeliangActivity.class, new Intent().putExtra("type", d[0]).putExtra("order_code", d[1])).setup().get();
            RecyclerView workers = c.findViewById(R.id.rc_celiang);
            waitFor(() -> count(workers) > 0);
            for (int i = 0; i < count(workers); i++)
                if (((TextView) row(workers, i).findViewById(R.id.tv_phone)).getText().toString().equals("13800000002")) row(workers, i).performClick();
            click(c, R.id.tv_ok);
            Celiang_okActivity ok = next(Celiang_okActivity.class);
            click(ok, R.id.tv_ok);
            waitFor(ok::isFinishing);
        }
        login("13800000002");
        ShigongActivity s = open();
        // The two dispatches bring the waiting tab to 3.
        waitFor(() -> tabs(s).startsWith("待接单(3)"));
        accept(s, indexOf(s.findViewById(R.id.rc_order), "周海涛"));
        waitFor(() -> tabs(s).startsWith("待接单(2) 待处理(2)"));
        // Accepting sets the repair row to 维修中; completing sets it to 已完工 and stores the result.
        assertEquals("维修中", StubServer.find("repairs", "track_id", "BX1001").get("srv_sts"));
        complete(s, indexOf(s.findViewById(R.id.rc_order2), "周海涛"), "更换滑轨");
        waitFor(() -> tabs(s).endsWith("已处理(2)"));
        Map<String, Object> rp = StubServer.find("repairs", "track_id", "BX1001");
        assertEquals("已完工", rp.get("srv_sts"));
        assertEquals("更换滑轨", rp.get("srv_result"));
        // the repair's details show the result and its photo
        FuwuXqActivity xq = Robolectric.buildActivity(FuwuXqActivity.class, new Intent().putExtra("track_id", "BX1001")).setup().get();
        // The repair's detail screen, opened by track_id, shows the result and one photo.
        waitFor(() -> text(xq, R.id.tv_type).equals("已完工"));
        assertEquals("更换滑轨", text(xq, R.id.tv_wenti_ok));
        assertEquals(1, count(xq.findViewById(R.id.rc_wenti_ok)));
    }

    @Test
    public void finishedJobShowsItsPhotos() throws Exception {
        login("13800000002");
        ShigongActivity s = open();
        row(s.findViewById(R.id.rc_order3), 0).performClick();
        Shigong_XQActivity xq = next(Shigong_XQActivity.class);
        assertEquals("安装任务", text(xq, R.id.tob_title));
        RecyclerView imgs = xq.findViewById(R.id.rc_img);
        // The done job's photos are one per wangong row.
        waitFor(() -> count(imgs) == 1);
        assertEquals(StubServer.table("wangong").size(), count(imgs));
        row(imgs, 0).performClick();
        PictureParticularsActivity p = next(PictureParticularsActivity.class);
        // Tapping the only photo opens the viewer at 1/1.
        assertEquals("1/1", text(p, R.id.tv_index));
    }
}
