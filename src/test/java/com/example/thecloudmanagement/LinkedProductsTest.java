/*
 * Robolectric tests of products linked to a post image: the product list with the shop's address,
 * hours and distance, linking products from stock through a series and spec filter, the stock
 * detail, and adding, editing, deleting and re-photographing a linked product. linkBed writes a
 * link row for post 1 straight into the StubServer links table, and linked logs in as the boss,
 * adds that row and opens the link screen for post 1 once its one row shows. Results are checked
 * both on screen and as stored rows.
 */
package com.example.thecloudmanagement;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.example.thecloudmanagement.activity.GuanlianActivity;
import com.example.thecloudmanagement.activity.ImgRelevancyActivity;
import com.example.thecloudmanagement.activity.KucunXQActivity;
import com.example.thecloudmanagement.utils.DistanceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Products linked to a post, the stock they come from. */
public class LinkedProductsTest extends PostsBase {

    private static View screen(android.app.Activity a) {
        // Root view under which count, row and text look.
        return a.getWindow().getDecorView();
    }

    /** A product linked to post 1 in the store, as the link call stores it. */
    private static void linkBed() {
        Map<String, Object> k = new LinkedHashMap<>();
        // Pairs of column and value copied into an insertion-ordered map; pic_id 1 ties the
        // product to post 1.
        String[][] kv = {{"sale_id", "1"}, {"pic_id", "1"}, {"product_id", "P001"}, {"product_name", "北欧实木床"}, {"product_code", "YM-C01"},
                {"product_size", "1800*2000"}, {"sale_price", "3980"}, {"product_image", "/files/prod-bed.png"}};
        for (String[] e : kv) k.put(e[0], e[1]);
        StubServer.table("links").add(k);
    }

    private static ImgRelevancyActivity linked() throws Exception {
        login("13800000000");
        linkBed();
        // imgid 1 selects the post that linkBed linked to.
        ImgRelevancyActivity r = Robolectric.buildActivity(ImgRelevancyActivity.class, new Intent().putExtra("imgid", "1")).setup().get();
        waitFor(() -> count(screen(r), R.id.rc_guanlian) == 1);
        return r;
    }

    @Test
    public void productsOfAPostWithShopHoursAndDistance() throws Exception {
        // The device stands at the shop's latitude, 0.01 degree of longitude east of it.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.1357);
        here.setLongitude(113.3406);
        here.setTime(System.currentTimeMillis());
        // Permissions and the simulated position are set before the screen that measures distance
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        linkBed();
        MainActivity m = login("13800000001"); // 导购: may look, not edit
        View list = videoTab(m);
        waitFor(() -> count(list, R.id.rc_picture_sell) == 4);
        tap(row(list, R.id.rc_picture_sell, 2).findViewById(R.id.img_gouwu)); // post 1, the oldest
        ImgRelevancyActivity r = next(ImgRelevancyActivity.class);
        waitFor(() -> count(screen(r), R.id.rc_guanlian) == 1 && text(screen(r), R.id.tv_juli).endsWith("Km"));
        assertEquals("北欧实木床", text(row(screen(r), R.id.rc_guanlian, 0), R.id.tv_name));
        assertEquals("广州市天河区天河路1号", text(screen(r), R.id.tv_dizhi));
        assertEquals("09:00 - 18:00", text(screen(r), R.id.tv_time));
        // The expected distance comes from DistanceUtil with the shop's longitude and latitude
        // first and the device's second, shown with Km appended.
        assertEquals(DistanceUtil.getDistance(113.3306, 23.1357, 113.3406, 23.1357) + "Km", text(screen(r), R.id.tv_juli));
        // The menu that edits links is hidden for this account.
        assertEquals(View.GONE, r.findViewById(R.id.menu_txt).getVisibility());
    }

    @Test
    public void linkStockProducts() throws Exception {
        login("13800000000");
        ImgRelevancyActivity r = Robolectric.buildActivity(ImgRelevancyActivity.class, new Intent().putExtra("imgid", "3")).setup().get();
        // Post 3 has no links, so the empty view shows.
        waitFor(() -> r.findViewById(R.id.img_null).getVisibility() == View.VISIBLE);
        click(r, R.id.menu_txt);
        pickItem(0); // 选择已有产品
        GuanlianActivity g = next(GuanlianActivity.class);
        waitFor(() -> count(screen(g), R.id.rc_kucun) == 12);
        click(g, R.id.ll_menu);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Before any pick, three series and two specs are listed.
        waitFor(() -> count(pop, R.id.rc_left) == 3 && count(pop, R.id.rc_right) == 2);
        tap(row(pop, R.id.rc_left, 1)); // 客厅系列
        waitFor(() -> count(pop, R.id.rc_right) == 2 && text(row(pop, R.id.rc_right, 0), R.id.tv_name).equals("沙发"));
        tap(row(pop, R.id.rc_right, 0));
        tap(pop.findViewById(R.id.tv_ok));
        waitFor(() -> count(screen(g), R.id.rc_kucun) == 2);
        // The add button of row 1 links that product to post 3.
        tap(row(screen(g), R.id.rc_kucun, 1).findViewById(R.id.tv_add));
        waitFor(() -> "添加成功".equals(toast()));
        assertEquals("1", text(g.findViewById(R.id.rl_addcailiao), R.id.tv_count)); // badge
        assertEquals("布艺转角沙发", stored("links", "pic_id", "3").get("product_name"));
        waitFor(() -> count(screen(r), R.id.rc_guanlian) == 1); // reloaded on "add_guanlian"
    }

    @Test
    public void stockDetail() throws Exception {
        login("13800000000");
        GuanlianActivity g = Robolectric.buildActivity(GuanlianActivity.class, new Intent().putExtra("imgid", "3")).setup().get();
        waitFor(() -> count(screen(g), R.id.rc_kucun) == 12);
        tap(row(screen(g), R.id.rc_kucun, 0));
        KucunXQActivity d = next(KucunXQActivity.class);
        waitFor(() -> text(screen(d), R.id.tv_name).equals("北欧实木床"));
        // The detail shows stock 12 and the price with two decimals.
        assertEquals("12", text(screen(d), R.id.tv_count));
        assertEquals("￥3980.00", text(screen(d), R.id.tv_money));
    }

    @Test
    public void addNewProduct() throws Exception {
        ImgRelevancyActivity r = linked();
        click(r, R.id.menu_txt);
        pickItem(1); // 添加新产品
        // The add form is the latest popup; its four fields are filled before confirming.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_miaoshu)).setText("定制书柜");
        ((EditText) pop.findViewById(R.id.et_xinghao)).setText("SG-01");
        ((EditText) pop.findViewById(R.id.et_guige)).setText("1200*2400");
        ((EditText) pop.findViewById(R.id.et_jiage)).setText("2600");
        tap(pop.findViewById(R.id.tv_ok));
        // The screen reloads and lists the original product and the new one.
        waitFor(() -> "添加成功".equals(toast()) && count(screen(r), R.id.rc_guanlian) == 2);
        Map<String, Object> k = stored("links", "product_name", "定制书柜");
        assertEquals("SG-01", k.get("product_code"));
        assertEquals("2600", k.get("sale_price"));
    }

    @Test
    public void editLinkedProduct() throws Exception {
        ImgRelevancyActivity r = linked();
        tap(row(screen(r), R.id.rc_guanlian, 0));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("北欧实木床", text(pop, R.id.et_miaoshu));
        ((EditText) pop.findViewById(R.id.et_jiage)).setText("3580");
        tap(pop.findViewById(R.id.tv_ok));
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("3580", stored("links", "sale_id", "1").get("sale_price"));
        // The list shows the new price with the currency sign and no decimals, unlike the detail
        // screen.
        waitFor(() -> text(row(screen(r), R.id.rc_guanlian, 0), R.id.tv_jiage).equals("￥3580"));
    }

    @Test
    public void removeLinkedProduct() throws Exception {
        ImgRelevancyActivity r = linked();
        // A long press opens a dialog whose delete entry removes the link.
        row(screen(r), R.id.rc_guanlian, 0).performLongClick();
        assertEquals(true, tapText(dialogView(), "删除"));
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals(0, count(screen(r), R.id.rc_guanlian));
        assertNull(stored("links", "sale_id", "1"));
    }

    @Test
    public void linkedProductPhoto() throws Exception {
        ImgRelevancyActivity r = linked();
        tap(row(screen(r), R.id.rc_guanlian, 0).findViewById(R.id.img_icon));
        tapText(dialogView(), "从相册选择");
        picked(r, file("bed.jpg", "new bed photo"));
        // The chosen file's name appears in the stored image path, and the file served there holds
        // its content.
        waitFor(() -> StubServer.str(stored("links", "sale_id", "1").get("product_image")).contains("bed.jpg"));
        assertEquals("new bed photo", served(StubServer.str(stored("links", "sale_id", "1").get("product_image"))));
    }
}
