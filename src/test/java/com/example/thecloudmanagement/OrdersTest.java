/*
 * Tests the deal order list and the forms that add orders from it. The list is checked for totals
 * per tab and for its date and staff filters. The 添加已安装订单 and 添加已成交订单 forms are checked for their
 * required fields. Expected totals are either summed from the stub server's orders or given as
 * fixed numbers, and new orders are looked up by phone afterwards.
 */
package com.example.thecloudmanagement;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.thecloudmanagement.activity.AddOrderActivity;
import com.example.thecloudmanagement.activity.OrderActivity;
import com.example.thecloudmanagement.activity.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import server.StubServer;

import static com.example.thecloudmanagement.LeadsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrdersTest extends BaseJobTest {

    @Test
    public void ordersAreCountedAndSummedByStatusDatesAndStaff() throws Exception {
        OrderActivity a = fromGrid(login("13800000000"), "成交订单", OrderActivity.class);
        String year = java.time.LocalDate.now().getYear() + "-01-01"; // the boss sees the deals of both his shops this year
        long n = 0;
        double sum = 0;
        for (Map<String, Object> r : StubServer.table("orders"))
            if ("成交".equals(r.get("stage")) && StubServer.str(r.get("order_date")).compareTo(year) >= 0) {
                n++;
                sum += StubServer.num(r.get("order_amount"));
            }
        // The header prints the count and the sum as 共计%d单，合计%.2f元, with the sum to two decimals.
        String all = String.format("共计%d单，合计%.2f元", n, sum);
        waitFor(() -> text(a, R.id.tv_heji).equals(all));
        RecyclerView rc = a.findViewById(R.id.rc_order);
        TabLayout tabs = a.findViewById(R.id.tab_bar);
        // Tab 2 holds only the 赵丽华 order of 8600.00, and tapping it opens the details for DD1004.
        tabs.getTabAt(2).select();
        waitFor(() -> text(a, R.id.tv_heji).equals("共计1单，合计8600.00元") && withText(rc, "赵丽华") != null);
        tapRow(rc, "赵丽华");
        assertEquals("DD1004", next(OrderDetailsActivity.class).getIntent().getStringExtra("order_code"));
        // Tab 5 has no orders, so the header shows zero and rl_order_null is visible.
        tabs.getTabAt(5).select();
        waitFor(() -> text(a, R.id.tv_heji).equals("共计0单，合计0.00元"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_order_null).getVisibility());
        tabs.getTabAt(0).select();
        // The filter popup sets a start date ten days back and the staff member 李导购. Together
        // these narrow tab 0 to a single 12800.00 order.
        click(a, R.id.ll_menu);
        popup(R.id.tv_date1).performClick();
        pickDate(-10);
        tapRow((RecyclerView) popup(R.id.rc_yixiang), "李导购");
        popup(R.id.tv_ok).performClick();
        waitFor(() -> text(a, R.id.tv_heji).equals("共计1单，合计12800.00元") && withText(rc, "王建国") != null);
    }

    @Test
    public void installedOrderIsAddedFromItsTab() throws Exception {
        login("13800000000");
        // The list activity is kept so it can be checked again after the form closes, and its tab
        // 4 opens the installed-order form.
        OrderActivity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ((TabLayout) list.findViewById(R.id.tab_bar)).getTabAt(4).select();
        click(list, R.id.tv_add);
        AddOrderActivity a = next(AddOrderActivity.class);
        assertEquals("添加已安装订单", text(a, R.id.tob_title));
        type(a, R.id.et_name, "马先生");
        type(a, R.id.et_phone, "13933334444");
        type(a, R.id.et_xiaoqu, "星河湾");
        type(a, R.id.et_menpai2, "7");
        click(a, R.id.rl_kehulaiyuan);
        pick("电销");
        // Each pair names the field to fill before the next submit and the dialog that submit must
        // show, and the first pair fills nothing. Each submit stops at the first required field
        // still missing, so the pairs follow that order.
        String[][] steps = {{"", "请选择成交日期！"}, {"rl_date_chengjiao", "请输入定金金额！"}, {"et_dingjin", "请选择安装日期！"},
                {"rl_date_anzhuang", "请输入合同金额！"}};
        for (String[] s : steps) {
            if (s[0].equals("rl_date_chengjiao")) {
                click(a, R.id.rl_date_chengjiao);
                pickDate(-5);
            } else if (s[0].equals("rl_date_anzhuang")) {
                click(a, R.id.rl_date_anzhuang);
                pickDate(-1);
            } else if (!s[0].isEmpty()) type(a, R.id.et_dingjin, "500");
            click(a, R.id.menu_txt);
            assertTrue(s[1], dialogSays(s[1]));
        }
        type(a, R.id.et_money_hetong, "9000");
        click(a, R.id.menu_txt);
        // Confirming saves the order, and its two dates must match the days picked above, 5 days
        // and 1 day back.
        pick("确定");
        waitFor(() -> "提交成功".equals(toast()) && a.isFinishing());
        Map<String, Object> o = order("13933334444");
        assertEquals("已安装", o.get("dh_sts"));
        assertEquals("成交", o.get("stage"));
        assertEquals(java.time.LocalDate.now().minusDays(5).toString(), o.get("order_date"));
        assertEquals(java.time.LocalDate.now().minusDays(1).toString(), o.get("yqazsj"));
        assertEquals(9000.0, StubServer.num(o.get("order_amount")), 0);
        // The deposit is stored as a 500 payment under the new order_code.
        assertEquals(500.0, StubServer.num(StubServer.find("payments", "ordercode", StubServer.str(o.get("order_code"))).get("col_amount")), 0);
        waitFor(() -> withText(list.findViewById(R.id.rc_order), "马先生") != null);
        // With two orders in the tab, the earlier one accounts for 14600 − 9000 = 5600.
        assertEquals("共计2单，合计14600.00元", text(list, R.id.tv_heji));
    }

    @Test
    public void closedOrderSendsEmptyContractAsZeroAndRefusesKnownPhone() throws Exception {
        login("13800000000");
        // An int extra type of 0 opens the 添加已成交订单 form.
        AddOrderActivity a = Robolectric.buildActivity(AddOrderActivity.class, new Intent().putExtra("type", 0)).setup().get();
        assertEquals("添加已成交订单", text(a, R.id.tob_title));
        type(a, R.id.et_name, "牛女士");
        type(a, R.id.et_phone, "13911110003");
        type(a, R.id.et_xiaoqu, "锦绣华庭");
        type(a, R.id.et_menpai1, "2");
        // A zero deposit passes, and the contract amount is left empty.
        type(a, R.id.et_dingjin, "0");
        click(a, R.id.rl_kehulaiyuan);
        pick("到店");
        click(a, R.id.rl_date_chengjiao);
        pickDate(0);
        click(a, R.id.menu_txt);
        pick("确定");
        // 13911110003 already belongs to an order, so saving offers to jump to it, and 取消 stays on
        // the form.
        waitFor(() -> dialogSays("该手机已存在如下地址：\n锦绣华庭 2-301\n\n是否需要跳转到该订单?"));
        pick("取消");
        type(a, R.id.et_phone, "13944445555");
        click(a, R.id.menu_txt);
        pick("确定");
        waitFor(() -> "提交成功".equals(toast()));
        // With a new phone the order saves as 未处理 with a zero amount, dated today by the offset 0
        // picked above.
        Map<String, Object> o = order("13944445555");
        assertEquals("未处理", o.get("dh_sts"));
        assertEquals(0.0, StubServer.num(o.get("order_amount")), 0);
        assertEquals(StubServer.today(), o.get("order_date"));
    }
}
