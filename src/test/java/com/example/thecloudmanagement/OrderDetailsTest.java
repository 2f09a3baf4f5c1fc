/*
 * Drives the order details screen in Robolectric against the stub server. Each test logs in as a
 * staff phone and opens an order. It then acts on the screen or on the screens it starts, and
 * checks both the widgets and the rows the stub server holds. Values that appear only after
 * loading are awaited with waitFor before they are asserted. The tests cover reading an order,
 * following it, rights checks, shop visits, calls and texts, follow-up notes, payments and
 * refunds, and turning a lead into a deal.
 */
package com.example.thecloudmanagement;

import android.content.Intent;
import android.widget.TextView;

import com.example.thecloudmanagement.activity.GendanTxtActivity;
import com.example.thecloudmanagement.activity.HuikuanActivity;
import com.example.thecloudmanagement.activity.KehubaobeiActivity;
import com.example.thecloudmanagement.activity.OrderActivity;
import com.example.thecloudmanagement.activity.OrderDetailsActivity;
import com.example.thecloudmanagement.activity.PictureParticularsActivity;
import com.example.thecloudmanagement.utils.UserMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailsTest extends OrderBase {

    @Test
    public void seeAnOrderFromTheOrderList() throws Exception {
        MainActivity m = login("13800000000");
        UserMenu.getMenuName("103", m);
        OrderActivity o = next(OrderActivity.class);
        // Menu code 103 leads to the order list, and its first row is clicked only once the list
        // holds at least one order.
        waitFor(() -> count(o, R.id.rc_order) > 0);
        row(o, R.id.rc_order, 0).performClick();
        OrderDetailsActivity d = next(OrderDetailsActivity.class);
        // The assertions below need both lists filled, the trail empty, the name set and tv_zhekou
        // no longer showing the placeholder 折扣, so all five conditions are awaited together.
        waitFor(() -> count(d, R.id.rc_cailiao) == 2 && count(d, R.id.rc_money) == 2 && count(d, R.id.rc_gendan) == 0 && !text(d, R.id.tv_name).isEmpty() && !text(d, R.id.tv_zhekou).equals("折扣"));
        assertEquals("王建国的家", text(d, R.id.tv_name));
        assertEquals("12800.00", text(d, R.id.tv_hetong_money));
        assertEquals("5000.00", text(d, R.id.tv_money)); // 2000 + 3000 received
        assertEquals("11660.00", ((TextView) d.findViewById(R.id.ll_heji).findViewById(R.id.tv_xianjia_heji)).getText().toString()); // 3980 + 6 × 1280
        assertEquals("10.00折优惠", text(d, R.id.tv_zhekou));
        // Row 1 of rc_yuangong is the 测量人 slot of the staff strip.
        assertEquals("王安装", ((TextView) row(d, R.id.rc_yuangong, 1).findViewById(R.id.tv_user)).getText().toString());
        OrderDetailsActivity s = details("DD1004"); // its contract photo on the trail
        // Clicks the first image inside the first trail entry, and the picture viewer receives the
        // image urls in its img_url extra.
        row(row(s, R.id.rc_gendan, 0), R.id.rc_img, 0).performClick();
        assertTrue(next(PictureParticularsActivity.class).getIntent().getStringArrayExtra("img_url")[0].endsWith("/files/photo.png"));
    }

    @Test
    public void followAndUnfollow() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1002");
        click(d, R.id.ll_guanzhu);
        // Following sets the order's isattent to 1 and unfollowing clears it to an empty string.
        // Each label is checked only after the stub server row has changed.
        waitFor(() -> "1".equals(order("DD1002").get("isattent")));
        assertEquals("已关注", text(d, R.id.tv_guanzhu));
        click(d, R.id.ll_guanzhu);
        waitFor(() -> "".equals(order("DD1002").get("isattent")));
        assertEquals("关注", text(d, R.id.tv_guanzhu));
    }

    @Test
    public void onlyTheFollowerOrTheBossActsOnAnOrder() throws Exception {
        OrderDetailsActivity d = open("13800000001", "DD1002"); // 导购, the order is the boss's
        for (int id : new int[]{R.id.ll_guanzhu, R.id.ll_goshop, R.id.ll_shoukuan, R.id.ll_gendan, R.id.ll_addcailiao}) {
            click(d, id);
            assertEquals("你没有权限操作该订单", toast());
        }
        // getNextStartedActivity returns null, so none of the five refused clicks started a
        // screen, and the refused follow left isattent empty.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", order("DD1002").get("isattent"));
    }

    @Test
    public void recordAShopVisit() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1002");
        click(d, R.id.ll_goshop);
        // Confirming the visit adds an entry to the trail and raises both tv_goshop_count and the
        // order's jdcs to 1.
        tap("确定");
        waitFor(() -> count(d, R.id.rc_gendan) == 2);
        assertEquals("1", text(d, R.id.tv_goshop_count));
        assertEquals("1", order("DD1002").get("jdcs"));
    }

    @Test
    public void callOrTextTheCustomer() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1002");
        // The phone icon opens a popup that offers a call or a text, each carrying the customer's
        // number 13911110002. The call option uses ACTION_DIAL, which opens the dialer rather than
        // placing the call.
        click(d, R.id.img_phone);
        click(pop().findViewById(R.id.ll_phone));
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:13911110002", i.getDataString());
        // The popup is fetched again for the text option, which uses an smsto: uri with the same
        // number.
        click(pop().findViewById(R.id.ll_duanxin));
        assertEquals("smsto:13911110002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void writeAFollowUpNote() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1002");
        click(d, R.id.ll_gendan);
        GendanTxtActivity g = next(GendanTxtActivity.class);
        type(g, R.id.et_neirong, "客户确认了颜色");
        click(g, R.id.menu_txt);
        waitFor(() -> count(d, R.id.rc_gendan) == 2);
        assertEquals("提交成功", toast());
        assertTrue(g.isFinishing());
        // The newest follows row is the last one in the table, so it holds the note just
        // submitted.
        Map<String, Object> f = StubServer.table("follows").get(StubServer.table("follows").size() - 1);
        assertEquals("客户确认了颜色", f.get("track_content"));
        // The order's yjlxsj must equal the date shown on the note screen.
        assertEquals(text(g, R.id.tv_date), order("DD1002").get("yjlxsj"));
    }

    @Test
    public void recordAPaymentAndARefund() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1004");
        click(d, R.id.ll_shoukuan);
        HuikuanActivity h = next(HuikuanActivity.class);
        type(h, R.id.et_money, "1600");
        click(h, R.id.btn_moneyok);
        // An amount alone is not enough: the payment type has to be chosen before the payment is
        // accepted.
        assertEquals("请选择收款类型", toast());
        click(h, R.id.rl_type);
        tap("尾款");
        click(h, R.id.btn_moneyok);
        // Before this payment DD1004 showed 6000.00 received, since 7600.00 − 1600 = 6000.00.
        waitFor(() -> "7600.00".equals(text(d, R.id.tv_money)));
        assertEquals("汇款成功", toast());
        assertEquals("7600.00", text(details("DD1004"), R.id.tv_yifu_money)); // 已付: all payments, not the deposit
        // ll_tuikuan opens the same HuikuanActivity for a refund, headed with the amount received
        // so far.
        click(d, R.id.ll_tuikuan);
        HuikuanActivity t = next(HuikuanActivity.class);
        assertEquals("已收款7600.00元", text(t, R.id.tv_moneytxt));
        click(t, R.id.btn_moneyok);
        assertEquals("请输入金额", toast());
        type(t, R.id.et_money, "600");
        click(t, R.id.btn_moneyok);
        // Refunding 600 lowers the received total from 7600.00 to 7000.00 and adds a fourth row to
        // rc_money.
        waitFor(() -> "7000.00".equals(text(d, R.id.tv_money)));
        assertEquals(4, count(d, R.id.rc_money));
        double sum = 0;
        // The stub server's DD1004 payments also sum to 7000, so the refund row takes 600 off the
        // 7600 paid before it.
        for (Map<String, Object> p : StubServer.table("payments")) if ("DD1004".equals(p.get("ordercode"))) sum += StubServer.num(p.get("col_amount"));
        assertEquals(7000, sum, 0.001);
    }

    @Test
    public void aPaymentOnALeadMakesItADeal() throws Exception {
        MainActivity m = login("13800000001");
        UserMenu.getMenuName("102", m);
        KehubaobeiActivity k = next(KehubaobeiActivity.class);
        waitFor(() -> count(k, R.id.rc_order) > 0);
        // Menu 102 lists leads, and the deal icon on the first lead opens the payment screen with
        // that lead's order_code.
        row(k, R.id.rc_order, 0).findViewById(R.id.img_chengjiao).performClick();
        HuikuanActivity h = next(HuikuanActivity.class);
        String code = h.getIntent().getStringExtra("order_code");
        type(h, R.id.et_money, "500");
        click(h, R.id.rl_type);
        tap("定金");
        click(h, R.id.btn_moneyok);
        waitFor(() -> "汇款成功".equals(toast()));
        // A 500 deposit moves the lead's stage to 成交, after which it drops out of the lead list
        // and the list ends empty.
        assertEquals("成交", order(code).get("stage"));
        waitFor(() -> count(k, R.id.rc_order) == 0);
    }
}
