/*
 * Tests the list of mini-program clients with its filter popup, the chat screen with a client, and
 * the list of partners with their referrals and deals. The row, popup and grid helpers come from
 * LeadsTest by static import. Every expected count follows from the rows seeded into the stub
 * server, and some tests first edit those rows so the screens must show the change.
 */
package com.example.thecloudmanagement;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.thecloudmanagement.activity.Chat2Activity;
import com.example.thecloudmanagement.activity.ClientActivity;
import com.example.thecloudmanagement.activity.YiyeguanliActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import server.StubServer;

import static com.example.thecloudmanagement.LeadsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class ClientsTest extends BaseJobTest {

    /** Applies the filter popup after tapping the given chips (and staff row, if any). */
    static void filter(ClientActivity a, String staff, int... chips) throws Exception {
        // Opens the popup, taps each chip in the order given, optionally picks a staff row, then
        // applies. It does not wait for the reload; callers wait on the count text.
        click(a, R.id.ll_menu);
        for (int id : chips) popup(id).performClick();
        if (staff != null) tapRow((RecyclerView) popup(R.id.rc_yixiang), staff);
        popup(R.id.tv_ok).performClick();
    }

    @Test
    public void clientsAreFilteredByIntentPeriodAndStaff() throws Exception {
        MainActivity m = login("13800000000");
        TabLayout groups = m.findViewById(R.id.tab_bar);
        waitFor(() -> groups.getTabCount() > 0);
        // The function grid shows one group at a time, so the group's tab is selected before the
        // cell is looked up.
        for (int i = 0; i < groups.getTabCount(); i++) if ("视频营销".equals(groups.getTabAt(i).getText().toString())) groups.getTabAt(i).select();
        ClientActivity a = fromGrid(m, "小程序客户", ClientActivity.class);
        RecyclerView rc = a.findViewById(R.id.rc_client);
        // 4 clients before any filter is applied.
        waitFor(() -> text(a, R.id.tv_count).equals("已累计客户4人"));
        // The intent chip narrows the list to a single client; each later filter call reopens the
        // popup for a new choice.
        filter(a, null, R.id.tv_yixiang2);
        waitFor(() -> text(a, R.id.tv_count).equals("已累计客户1人") && withText(rc, "小林") != null);
        filter(a, null, R.id.tv_date2);
        waitFor(() -> text(a, R.id.tv_count).equals("已累计客户1人") && withText(rc, "阿强") != null);
        filter(a, null, R.id.tv_date3);
        // This period chip matches two clients, against one for the previous period.
        waitFor(() -> text(a, R.id.tv_count).equals("已累计客户2人"));
        // A staff row and a period chip are combined in one apply, leaving one client.
        filter(a, "张老板", R.id.tv_date5);
        waitFor(() -> text(a, R.id.tv_count).equals("已累计客户1人") && withText(rc, "王女士") != null);
        filter(a, null, R.id.tv_date6);
        waitFor(() -> text(a, R.id.tv_count).equals("已累计客户1人") && withText(rc, "访客1024") != null);
    }

    @Test
    public void chatWithClientSendsNoticeAndSetsIntent() throws Exception {
        login("13800000000");
        // Login only sets up the session; the list is then built directly instead of through the
        // home grid.
        ClientActivity list = Robolectric.buildActivity(ClientActivity.class).setup().get();
        RecyclerView rc = list.findViewById(R.id.rc_client);
        tapRow(rc, "访客1024");
        // Tapping a client that no longer exists shows a toast and opens no chat.
        assertEquals("该小程序客户已不存在", toast());
        tapRow(rc, "小林");
        Chat2Activity c = next(Chat2Activity.class);
        // The chat receives the client's open id as userId and the client's name as its title.
        assertEquals("kcc_k001", c.getIntent().getStringExtra("userId"));
        assertEquals("小林", text(c, R.id.tob_title));
        // another client's chat is opened while this one stays open; this one still sets 小林's intent level
        tapRow(rc, "阿强");
        // The second chat is started but not kept; c still refers to the first one.
        next(Chat2Activity.class);
        type(c, R.id.et_message, "您好，周末有活动");
        click(c, R.id.tv_send);
        // The sent message shows in the chat list at once, and the server row arrives later, hence
        // the wait.
        assertNotNull(withText(c.findViewById(R.id.rc_chat), "您好，周末有活动"));
        waitFor(() -> StubServer.find("messages", "content", "您好，周末有活动") != null);
        Map<String, Object> msg = StubServer.find("messages", "content", "您好，周末有活动");
        // The stored message carries the shop code and the first client's open id.
        assertEquals("OP0002", msg.get("proname"));
        assertEquals("kcc_k001", msg.get("open_id"));
        click(c, R.id.tv_yixiang);
        pick("已进店");
        waitFor(() -> "设置成功".equals(toast()));
        assertEquals("已进店", text(c, R.id.tv_yixiang));
        // Only client 1 gets the new level and client 2 keeps its own, so the second open chat did
        // not take over the first.
        assertEquals("已进店", StubServer.find("clients", "id", "1").get("order_desc"));
        assertEquals("轻微意向", StubServer.find("clients", "id", "2").get("order_desc"));
        // the list reloads on the chat's "client_shuaxin"
        waitFor(() -> withText(rc, "已进店") != null);
    }

    @Test
    public void partnersShowTheirReferralsAndDeals() throws Exception {
        Map<String, Object> deal = StubServer.find("orders", "order_code", "DD1003"); // 刘设计 also brought the lead DD1002
        // Giving the deal the partner's phone and today's contract date makes it count as that
        // partner's completed deal.
        deal.put("opr_tel", "13700000001");
        deal.put("ht_date", StubServer.today());
        YiyeguanliActivity a = fromGrid(login("13800000000"), "带单管理", YiyeguanliActivity.class);
        RecyclerView rc = a.findViewById(R.id.rc_yiye);
        // The row text is the partner's name and phone separated by two spaces.
        waitFor(() -> withText(rc, "刘设计  13700000001") != null);
        View liu = withText(rc, "刘设计  13700000001"), huang = withText(rc, "黄工长  13700000002");
        while (liu.getParent() != rc) liu = (View) liu.getParent();
        while (huang.getParent() != rc) huang = (View) huang.getParent();
        // Each found text view is climbed up to its row in the RecyclerView, so findViewById
        // searches only that partner's row.
        assertEquals("共为我店推荐2单,成交1单", ((android.widget.TextView) liu.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("所属业务员:李导购", ((android.widget.TextView) liu.findViewById(R.id.tv_ywy)).getText().toString());
        assertEquals("共为我店推荐0单,成交0单", ((android.widget.TextView) huang.findViewById(R.id.tv_count)).getText().toString());
        // A partner with no birthday shows dashes in its place.
        assertEquals("生日:----", ((android.widget.TextView) huang.findViewById(R.id.tv_shengri)).getText().toString());
    }
}
