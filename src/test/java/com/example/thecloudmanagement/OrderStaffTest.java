/*
 * Tests the staff strip on the order details screen: picking a referrer, guide or designer from a
 * popup, moving the order's follower to another user, and dispatching measure and install tasks.
 * Small helpers read a slot's name, pick a person by name and count the rows of a RecyclerView
 * under a View. Each test checks the strip first, then the order or task row in the stub server.
 */
package com.example.thecloudmanagement;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.thecloudmanagement.activity.CeliangActivity;
import com.example.thecloudmanagement.activity.Celiang_lookActivity;
import com.example.thecloudmanagement.activity.Celiang_okActivity;
import com.example.thecloudmanagement.activity.OrderDetailsActivity;
import com.example.thecloudmanagement.activity.ZhuanyiActivity;

import org.junit.Test;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderStaffTest extends OrderBase {

    /** The person shown on the staff strip at the slot (0 带单人, 1 测量人, 2 跟单人, 3 导购员, 4 设计师, 7 安装工). */
    static String staff(OrderDetailsActivity d, int slot) {
        return ((TextView) row(d, R.id.rc_yuangong, slot).findViewById(R.id.tv_user)).getText().toString();
    }

    /** Opens the slot's picker, picks the person by name and confirms. */
    static void pick(OrderDetailsActivity d, int slot, String name) throws Exception {
        // Clicking the slot opens a popup whose list fills in later, so the loop below waits for
        // it to have rows.
        row(d, R.id.rc_yuangong, slot).performClick();
        View p = pop();
        waitFor(() -> count(p, R.id.rc_paidan) > 0);
        RecyclerView rv = p.findViewById(R.id.rc_paidan);
        // Every row whose tv_name equals the name is clicked, not only the first. When none match,
        // nothing is ticked and tv_ok is refused with 请选择员工.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(p, R.id.rc_paidan, i);
            if (name.equals(((TextView) r.findViewById(R.id.tv_name)).getText().toString())) r.performClick();
        }
        click(p.findViewById(R.id.tv_ok));
    }

    /**
     * Counts the items of a RecyclerView found under a View such as a popup. It returns 0 while no
     * adapter is set, so waitFor can poll before the data arrives. The id must be present under
     * root, or findViewById returns null.
     */
    static int count(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void changeTheReferrerGuideAndDesigner() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1002");
        assertEquals("刘设计", staff(d, 0));
        pick(d, 0, "李导购");
        // Slot 0 changes from 刘设计 to 李导购, and opr_tel takes 李导购's phone 13800000001.
        waitFor(() -> "李导购".equals(staff(d, 0)));
        assertEquals("修改成功", toast());
        assertEquals("13800000001", order("DD1002").get("opr_tel"));
        row(d, R.id.rc_yuangong, 3).performClick();
        waitFor(() -> count(pop(), R.id.rc_paidan) > 0);
        click(pop().findViewById(R.id.tv_ok)); // nobody ticked: nobody is assigned
        assertEquals("请选择员工", toast());
        // tv_no closes the refused popup so that pick can open a fresh one.
        click(pop().findViewById(R.id.tv_no));
        pick(d, 3, "赵文员");
        waitFor(() -> "赵文员".equals(staff(d, 3)));
        assertEquals("13800000003", order("DD1002").get("dgy_tel"));
        pick(d, 4, "张老板");
        waitFor(() -> "张老板".equals(staff(d, 4)));
        // The designer slot accepts 张老板, whose phone becomes sjs_tel.
        assertEquals("13800000000", order("DD1002").get("sjs_tel"));
    }

    @Test
    public void reassignTheFollower() throws Exception {
        OrderDetailsActivity d = open("13800000001", "DD1002"); // 导购 on the boss's order
        row(d, R.id.rc_yuangong, 2).performClick();
        // The 导购 may not reassign the follower, while the 文员 login below is shown a confirmation
        // and then ZhuanyiActivity.
        assertEquals("你没有权限指派跟单员", toast());
        d = open("13800000003", "DD1002"); // 文员 may
        row(d, R.id.rc_yuangong, 2).performClick();
        tap("确定");
        ZhuanyiActivity z = next(ZhuanyiActivity.class);
        waitFor(() -> count(z, R.id.rc_phone) > 0);
        RecyclerView rv = z.findViewById(R.id.rc_phone);
        // Scans the rows until one shows 13800000001. The loop has no bound, so that phone must be
        // in the list.
        int i = 0;
        while (!((TextView) row(z, R.id.rc_phone, i).findViewById(R.id.tv_name_phone)).getText().toString().contains("13800000001")) i++;
        row(z, R.id.rc_phone, i).performClick();
        tap("确定");
        waitFor(z::isFinishing);
        assertEquals("转移成功", toast());
        // A successful move also finishes the details screen, and the order's ywy and ywy_tel now
        // name the new follower.
        assertTrue(d.isFinishing());
        assertEquals("13800000001", order("DD1002").get("ywy_tel"));
        assertEquals("李导购", order("DD1002").get("ywy"));
    }

    @Test
    public void dispatchAMeasurerAndSeeTheTask() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1002");
        row(d, R.id.rc_yuangong, 1).performClick();
        CeliangActivity c = next(CeliangActivity.class);
        waitFor(() -> count(c, R.id.rc_celiang) > 0);
        // Confirming with nobody ticked is refused.
        click(c, R.id.tv_ok);
        assertEquals("请选择员工", toast());
        // tv_mingtian sets the task date, and the date it shows is later compared with the stored
        // srv_yjdate.
        click(c, R.id.tv_mingtian);
        String day = text(c, R.id.tv_date);
        // Finds 王安装 by name, which must be in the list because the loop has no bound.
        int i = 0;
        while (!"王安装".equals(((TextView) row(c, R.id.rc_celiang, i).findViewById(R.id.tv_name)).getText().toString())) i++;
        assertEquals("1", ((TextView) row(c, R.id.rc_celiang, i).findViewById(R.id.tv_count)).getText().toString()); // today's DD1003 measure
        // 王安装 is ticked, and Celiang_okActivity then takes a memo and creates the task.
        row(c, R.id.rc_celiang, i).performClick();
        click(c, R.id.tv_ok);
        Celiang_okActivity ok = next(Celiang_okActivity.class);
        type(ok, R.id.et_beizhu, "带卷尺");
        click(ok, R.id.tv_ok);
        waitFor(() -> "王安装".equals(staff(d, 1)));
        // Confirming closes both task screens and puts 王安装 in slot 1.
        assertTrue(ok.isFinishing() && c.isFinishing());
        Map<String, Object> t = StubServer.find("tasks", "order_code", "DD1002");
        assertEquals("测量", t.get("srv_type"));
        assertEquals(day, t.get("srv_yjdate"));
        assertEquals("带卷尺", t.get("srv_memo"));
        // With a measurer set, slot 1 opens the task view instead of the picker, and its menu_txt
        // reopens the picker with type celiang.
        row(d, R.id.rc_yuangong, 1).performClick();
        Celiang_lookActivity l = next(Celiang_lookActivity.class);
        assertEquals("王安装", text(l, R.id.tv_name));
        assertEquals(day, text(l, R.id.tv_date));
        click(l, R.id.menu_txt);
        assertEquals("celiang", next(CeliangActivity.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void dispatchAnInstaller() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1002");
        // Slot 7 uses the same CeliangActivity picker, and its confirm screen is titled 安装单.
        row(d, R.id.rc_yuangong, 7).performClick();
        CeliangActivity c = next(CeliangActivity.class);
        waitFor(() -> count(c, R.id.rc_celiang) > 0);
        row(c, R.id.rc_celiang, 0).performClick();
        click(c, R.id.tv_ok);
        Celiang_okActivity ok = next(Celiang_okActivity.class);
        assertEquals("安装单", text(ok, R.id.tob_title));
        click(ok, R.id.tv_ok);
        // Slot 7 shows 无 until an installer is set, and the name shown afterwards must equal the
        // order's az_man.
        waitFor(() -> !"无".equals(staff(d, 7)));
        assertEquals(order("DD1002").get("az_man"), staff(d, 7));
        assertEquals("安装", StubServer.find("tasks", "order_code", "DD1002").get("srv_type"));
    }
}
