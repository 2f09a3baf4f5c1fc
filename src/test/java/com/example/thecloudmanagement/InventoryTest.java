/*
 * Robolectric tests of the product stock list reached from the home grid: switching between the
 * all-products and common-products tabs, filtering through the series and spec popup, searching by
 * keyword, loading further pages as the list is scrolled to its end, and opening a product's
 * detail. The list, row and popup helpers are those of MoneyTest, and the StubServer tables are
 * edited before the screen opens. The static Tex_chuandi.kucun_search keyword outlives each
 * screen, so the filter test clears it both before and after use.
 */
package com.example.thecloudmanagement;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.thecloudmanagement.activity.InventoryActivity;
import com.example.thecloudmanagement.activity.KucunXQActivity;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.utils.Tex_chuandi;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import server.StubServer;

import static com.example.thecloudmanagement.MoneyTest.count;
import static com.example.thecloudmanagement.MoneyTest.pick;
import static com.example.thecloudmanagement.MoneyTest.popup;
import static com.example.thecloudmanagement.MoneyTest.row;
import static com.example.thecloudmanagement.MoneyTest.text;
import static org.junit.Assert.assertEquals;

public class InventoryTest extends BaseJobTest {

    /**
     * Text of the tv_name view in row i of the list.
     */
    static String name(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void stockFiltersBySeriesSpecCommonProductsAndKeyword() throws Exception {
        Tex_chuandi.kucun_search = "";
        openFromHome("13800000000", "CRM", "产品库存");
        InventoryActivity a = next(InventoryActivity.class);
        RecyclerView rv = a.findViewById(R.id.rc_kucun);
        waitFor(() -> count(rv) == 12); // the shop's twelve products, not the other shop's
        assertEquals("北欧实木床", name(rv, 0));
        assertEquals("库存:(12)", ((TextView) row(rv, 0).findViewById(R.id.tv_count)).getText().toString());
        ((TabLayout) a.findViewById(R.id.tab_bar)).getTabAt(1).select();
        waitFor(() -> count(rv) == 6); // 常卖产品
        click(a, R.id.ll_menu);
        View p = popup().getContentView();
        pick((RecyclerView) p.findViewById(R.id.rc_left), "卧室系列");
        pick((RecyclerView) p.findViewById(R.id.rc_right), "床头柜");
        // Confirming with one series and one spec picked leaves a single product.
        p.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> count(rv) == 1 && name(rv, 0).equals("实木床头柜"));
        click(a, R.id.ll_menu);
        p = popup().getContentView();
        // tv_no clears the picks and tv_ok applies the empty filter, so the keyword searches below
        // run over the whole list.
        p.findViewById(R.id.tv_no).performClick();
        p.findViewById(R.id.tv_ok).performClick();
        ((TabLayout) a.findViewById(R.id.tab_bar)).getTabAt(0).select();
        MoneyTest.search(a, "岩板");
        // The keyword matches two products; the unknown code next leaves the list empty and shows
        // the empty-state view.
        waitFor(() -> count(rv) == 2 && name(rv, 1).equals("岩板茶几"));
        MoneyTest.search(a, "YM-X");
        waitFor(() -> count(rv) == 0 && a.findViewById(R.id.rl_order_null).getVisibility() == View.VISIBLE);
        Tex_chuandi.kucun_search = "";
    }

    @Test
    public void stockPagesOnScrollAndARowOpensItsDetail() throws Exception {
        // Ten copies of product 8 with ids 20 to 29 join the twelve seeded products: 22 rows, two
        // more than the 20 the first page brings.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> r = new HashMap<>(StubServer.find("products", "id", "8"));
            r.put("id", String.valueOf(20 + i));
            StubServer.table("products").add(r);
        }
        login("13800000000");
        InventoryActivity a = Robolectric.buildActivity(InventoryActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rc_kucun);
        waitFor(() -> count(rv) == 20);
        // A 400 by 400 list is shorter than its rows, so scrolling by a large amount reaches the
        // end and asks for the next page.
        int h = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        rv.measure(h, h);
        rv.layout(0, 0, 400, 400);
        String api = Api.ADD_CAILIAO_API;
        try {
            Api.ADD_CAILIAO_API = api.replace("JJ0212", "JJ0000"); // the next page fails to come
            rv.scrollBy(0, 100000);
            waitFor(() -> "服务器连接失败".equals(toast()));
        } finally {
            // Restored in finally so a failed wait does not leave the altered address for later
            // tests.
            Api.ADD_CAILIAO_API = api;
        }
        // After the failed page, the list is scrolled back a little and to the end again, and this
        // time the two extra rows arrive.
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100000); // to the end of the list: the next page is appended
        waitFor(() -> count(rv) == 22);
        click(a, R.id.ll_menu); // the filter's menus load and the list keeps its page
        waitFor(() -> count((RecyclerView) popup().getContentView().findViewById(R.id.rc_right)) > 0);
        popup().dismiss();
        // Laid out again after the popup is gone, before scrolling once more.
        rv.measure(h, h);
        rv.layout(0, 0, 400, 400);
        rv.scrollBy(0, 100000);
        waitFor(() -> "没有更多了".equals(toast()));
        // With nothing left to load the list keeps its 22 rows.
        assertEquals(22, count(rv));
        rv.scrollToPosition(0);
        // Row 4 from the top is the product whose detail the assertions below read.
        row(rv, 4).performClick();
        KucunXQActivity d = next(KucunXQActivity.class);
        waitFor(() -> text(d, R.id.tv_name).equals("真皮三人沙发"));
        assertEquals("YM-S01 2400*950*850 ￥8600.00 4 套", text(d, R.id.tv_code) + " " + text(d, R.id.tv_size) + " "
                + text(d, R.id.tv_money) + " " + text(d, R.id.tv_count) + " " + text(d, R.id.tv_unit));
    }
}
