/*
 * Tests for the boss's staff directory and what can be done to one staff member, driven through
 * the screens against the StubServer's tables. Most tests log in, open the phone book, tap a row
 * labelled name, three spaces, then phone to reach UserActivity, and then drive one of its
 * screens. Each test checks both the toast shown and the row the server stored. The user and
 * granted helpers read that row back by its lxfs (phone) column.
 */
package com.example.thecloudmanagement;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.thecloudmanagement.activity.AllocationMenuActivity;
import com.example.thecloudmanagement.activity.ChatActivity;
import com.example.thecloudmanagement.activity.DepartureActivity;
import com.example.thecloudmanagement.activity.UserActivity;
import com.example.thecloudmanagement.activity.User_DPActivity;
import com.example.thecloudmanagement.activity.ZhuanyiActivity;
import com.example.thecloudmanagement.adapter.RecyclerViewAdapterWithHeader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import server.StubServer;

import static com.example.thecloudmanagement.HomeMenuTest.count;
import static com.example.thecloudmanagement.HomeMenuTest.dialog;
import static com.example.thecloudmanagement.HomeMenuTest.home;
import static com.example.thecloudmanagement.HomeMenuTest.pick;
import static com.example.thecloudmanagement.HomeMenuTest.shown;
import static com.example.thecloudmanagement.HomeMenuTest.started;
import static com.example.thecloudmanagement.HomeMenuTest.tab;
import static com.example.thecloudmanagement.HomeMenuTest.tap;
import static com.example.thecloudmanagement.HomeMenuTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The staff directory and what the boss does with a staff member. */
public class StaffTest extends BaseJobTest {

    /**
     * Waits until rc_phone holds at least one row, so that a later tap by row text has rows to
     * find.
     */
    static MainActivity phoneBook(String phone) throws Exception {
        MainActivity m = login(phone);
        click(m, R.id.tv_phonebook);
        waitFor(() -> count(m, R.id.rc_phone) > 0);
        return m;
    }

    /** The boss opens a staff member from the directory. */
    static UserActivity staff(String name, String phone) throws Exception {
        // Only 13800000000, the account whose agent_code is S0001, sees the whole directory here.
        // The label must match the row text exactly, including the three spaces.
        tap(phoneBook("13800000000"), name + "   " + phone);
        return next(UserActivity.class);
    }

    /**
     * Looks up the users row whose lxfs column equals the phone.
     */
    static Map<String, Object> user(String phone) {
        return StubServer.find("users", "lxfs", phone);
    }

    static Set<String> granted(String phone) {
        // qx_mob_cd is stored as a quoted, comma-separated list. For example "'110','115'" loses
        // its quotes and splits into {"110", "115"}. A set makes the comparison ignore order and
        // duplicates.
        return new HashSet<>(Arrays.asList(StubServer.str(user(phone).get("qx_mob_cd")).replace("'", "").split(",")));
    }

    @Test
    public void directoryIsGroupedByInitial() throws Exception {
        MainActivity m = phoneBook("13800000000");
        android.support.v7.widget.RecyclerView rv = m.findViewById(R.id.rc_phone);
        RecyclerViewAdapterWithHeader a = (RecyclerViewAdapterWithHeader) rv.getAdapter();
        // The adapter's item count must equal the number of users with the boss's agent code, so
        // section headers are not counted as items.
        long staff = StubServer.table("users").stream().filter(u -> "S0001".equals(u.get("agent_code"))).count();
        assertEquals(staff, a.getItemCount());
        // 李, 王, 张, 赵: the two Z names share one header
        View root = shown(m);
        assertNotNull(withText(root, "李导购   13800000001"));
        // Rows 2 and 3 are the two names with initial Z and share a header id. Row 1 (W) gets a
        // different one.
        assertEquals(a.getHeaderId(2), a.getHeaderId(3));
        assertNotEquals(a.getHeaderId(1), a.getHeaderId(2));
    }

    @Test
    public void changePosition() throws Exception {
        UserActivity u = staff("李导购", "13800000001");
        click(u, R.id.rl_zhiwei);
        // The entry at index 3 of the position picker is expected to store 店长 in yhjb.
        pick(3);
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("店长", user("13800000001").get("yhjb"));
        // After a change the app returns to the directory, where the row's second line shows the
        // shop name, three spaces, then the new position.
        MainActivity m = next(MainActivity.class);
        waitFor(() -> count(m, R.id.rc_phone) > 0);
        assertNotNull(withText(shown(m), "云木家居天河店   店长"));
    }

    @Test
    public void menuPermissionsAreSavedAndTheGridHonoursThem() throws Exception {
        UserActivity u = staff("李导购", "13800000001");
        click(u, R.id.rl_menu);
        AllocationMenuActivity a = next(AllocationMenuActivity.class);
        waitFor(() -> count(a, R.id.rc_setting_menu) > 0);
        // Each tap toggles a function. Afterwards after-sales registration is granted and field
        // track is not, as the grid checks below show.
        tap(a, "外勤轨迹");
        tap(a, "售后登记");
        click(a, R.id.menu_txt);
        waitFor(() -> "权限分配成功".equals(toast()));
        assertEquals(new HashSet<>(Arrays.asList("101", "102", "103", "104", "109", "110", "113", "117", "106")), granted("13800000001"));

        // Logs in as the staff member to see their own home grid.
        MainActivity s = home("13800000001");
        tab(s, "售后维修");
        tap(s, "售后登记");
        assertEquals("ShouhouActivity", started());
        tab(s, "日常事务");
        tap(s, "外勤轨迹");
        // A function that is not granted starts no screen and shows a dialog instead.
        assertNull(started());
        assertNotNull(withText(dialog(), "请联系老板开通此权限！"));
    }

    @Test
    public void savingKeepsPermissionsOfFunctionsNotScrolledTo() throws Exception {
        UserActivity u = staff("赵文员", "13800000003");
        click(u, R.id.rl_menu);
        AllocationMenuActivity a = next(AllocationMenuActivity.class);
        waitFor(() -> count(a, R.id.rc_setting_menu) > 0);
        // Captured after the list loads but before any tap. Saving unchanged must leave the same
        // set, including functions whose rows were never bound.
        Set<String> before = granted("13800000003");
        click(a, R.id.menu_txt);
        waitFor(() -> "权限分配成功".equals(toast()));
        assertEquals(before, granted("13800000003"));
    }

    @Test
    public void onlyTheBossSetsPermissions() throws Exception {
        // 13800000003 is not the boss. Both the menu entry and the order-visibility entry are
        // refused with a toast and start nothing.
        tap(phoneBook("13800000003"), "李导购   13800000001");
        UserActivity u = next(UserActivity.class);
        click(u, R.id.rl_menu);
        assertEquals("老板才有权限设置", toast());
        click(u, R.id.rl_user_dp);
        assertEquals("老板才有权限设置", toast());
        assertNull(started());
    }

    @Test
    public void menuPermissionsNeedOneFunction() throws Exception {
        UserActivity u = staff("王安装", "13800000002");
        click(u, R.id.rl_menu);
        AllocationMenuActivity a = next(AllocationMenuActivity.class);
        waitFor(() -> count(a, R.id.rc_setting_menu) > 0);
        // These were the only two granted functions, so untoggling both leaves none. The save is
        // refused and the stored value stays unchanged.
        tap(a, "考勤打卡");
        tap(a, "施工任务");
        click(a, R.id.menu_txt);
        assertEquals("请设置至少一个功能", toast());
        assertEquals("'110','115'", user("13800000002").get("qx_mob_cd"));
    }

    @Test
    public void whoseOrdersAStaffMemberSees() throws Exception {
        UserActivity u = staff("李导购", "13800000001");
        click(u, R.id.rl_user_dp);
        User_DPActivity d = next(User_DPActivity.class);
        waitFor(() -> count(d, R.id.rc_user_dp) > 0);
        // qx_mob_sj lists the phones whose orders this staff member sees. First unticking self
        // leaves none. Ticking only the other person is refused because self must be included.
        // Re-ticking self then saves.
        tap(d, "李导购");
        click(d, R.id.menu_txt);
        assertEquals("请设置至少一个", toast());
        tap(d, "王安装");
        click(d, R.id.menu_txt);
        assertEquals("必须勾选员工自己: 李导购", toast());
        tap(d, "李导购");
        click(d, R.id.menu_txt);
        waitFor(() -> "权限分配成功".equals(toast()));
        assertEquals("'13800000002','13800000001'", user("13800000001").get("qx_mob_sj"));
    }

    @Test
    public void uncheckedPersonStaysUncheckedWhenTheListIsRedrawn() throws Exception {
        UserActivity u = staff("赵文员", "13800000003");
        click(u, R.id.rl_user_dp);
        User_DPActivity d = next(User_DPActivity.class);
        waitFor(() -> count(d, R.id.rc_user_dp) > 0);
        // Unticks one person and forces the rows to bind again. The saved list must still lack
        // 13800000002, so the ticked state cannot live only in the row views.
        tap(d, "王安装");
        // rows are bound again, as when scrolled back into view
        ((android.support.v7.widget.RecyclerView) d.findViewById(R.id.rc_user_dp)).getAdapter().notifyDataSetChanged();
        shown(d);
        click(d, R.id.menu_txt);
        waitFor(() -> "权限分配成功".equals(toast()));
        assertEquals("'13800000001','13800000003'", user("13800000003").get("qx_mob_sj"));
    }

    @Test
    public void moveAllOfAStaffMembersDataToAnother() throws Exception {
        UserActivity u = staff("李导购", "13800000001");
        click(u, R.id.rl_zhuanyi_order);
        ZhuanyiActivity z = next(ZhuanyiActivity.class);
        waitFor(() -> count(z, R.id.rc_phone) > 0);
        // Chooses the receiving staff member and confirms. Afterwards DD1003 carries the
        // receiver's name and phone, and no order keeps the old phone.
        tap(z, "王安装   13800000002");
        tap(dialog(), "确定");
        waitFor(() -> "转移成功".equals(toast()));
        Map<String, Object> o = StubServer.find("orders", "order_code", "DD1003");
        assertEquals("13800000002", o.get("ywy_tel"));
        assertEquals("王安装", o.get("ywy"));
        assertNull(StubServer.find("orders", "ywy_tel", "13800000001"));
    }

    @Test
    public void chatKeepsTheConversation() throws Exception {
        UserActivity u = staff("王安装", "13800000002");
        click(u, R.id.tv_message);
        ChatActivity c = next(ChatActivity.class);
        // The chat title shows the other person's phone.
        assertEquals("13800000002", ((TextView) c.findViewById(R.id.tob_title)).getText().toString());
        click(c, R.id.tv_send);
        // Sending with an empty field is refused with a toast.
        assertEquals("请输入消息", toast());
        type(c, R.id.et_message, "明天九点到店");
        click(c, R.id.tv_send);
        assertEquals(1, count(c, R.id.rc_chat));
        // A new ChatActivity built from the same intent must still show the message, so the
        // conversation outlives the first instance.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, c.getIntent()).setup().get();
        assertNotNull(withText(shown(again), "明天九点到店"));
    }

    @Test
    public void markLeftAndDelete() throws Exception {
        UserActivity u = staff("李导购", "13800000001");
        click(u, R.id.tob_menu);
        DepartureActivity d = next(DepartureActivity.class);
        // The switch marks the person as left: sts becomes "1" and the app returns to the
        // directory.
        click(d, R.id.img_sts);
        MainActivity m = next(MainActivity.class);
        assertEquals("1", user("13800000001").get("sts"));
        waitFor(() -> count(m, R.id.rc_phone) > 0);
        tap(m, "李导购   13800000001");
        click(next(UserActivity.class), R.id.tob_menu);
        ImageView sts = next(DepartureActivity.class).findViewById(R.id.img_sts);
        // Reopening shows the switch_on image, so the switch is drawn from the stored sts.
        assertEquals(R.mipmap.switch_on, shadowOf(sts.getDrawable()).getCreatedFromResId());

        // the boss can't be deleted; a staff member can
        click(staff("张老板", "13800000000"), R.id.tob_menu);
        // Deleting the boss is refused and their agent_code stays S0001.
        click(next(DepartureActivity.class), R.id.tv_delete);
        assertEquals("老板不能删除", toast());
        assertEquals("S0001", user("13800000000").get("agent_code"));
        click(staff("王安装", "13800000002"), R.id.tob_menu);
        click(next(DepartureActivity.class), R.id.tv_delete);
        MainActivity again = next(MainActivity.class);
        assertEquals("该员工已删除", toast());
        // Deleting blanks agent_code instead of removing the row. Since the directory lists only
        // S0001 users, the person disappears from it.
        assertEquals("", user("13800000002").get("agent_code"));
        waitFor(() -> count(again, R.id.rc_phone) > 0);
        assertNull(withText(shown(again), "王安装   13800000002"));
    }
}
