/*
 * Tests the top-right menu of the order details screen: editing an order, appending another order
 * for the same customer and deleting an order. It also tests the order photo screen with its
 * category tabs. Each test checks the dialogs and toasts first, then the rows left in the stub
 * server.
 */
package com.example.thecloudmanagement;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;

import com.example.thecloudmanagement.activity.AddKehubaobeiActivity;
import com.example.thecloudmanagement.activity.OrderDetailsActivity;
import com.example.thecloudmanagement.activity.OrderImaActivity;
import com.example.thecloudmanagement.activity.OrderXiugaiActivity;
import com.example.thecloudmanagement.activity.PictureParticularsActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderEditTest extends OrderBase {

    /**
     * Opens the top-right menu on the details screen and taps the item with the given text. Every
     * test here uses it to reach 修改订单, 追加订单 or 删除订单.
     */
    static void menu(OrderDetailsActivity d, String item) {
        click(d, R.id.topbar_right_change_button);
        tap(item);
    }

    @Test
    public void editAnOrder() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1002");
        menu(d, "修改订单");
        OrderXiugaiActivity x = next(OrderXiugaiActivity.class);
        // Typing starts only once the form shows the stored name 林晓燕 and phone.
        waitFor(() -> "林晓燕".equals(text(x, R.id.et_name)));
        assertEquals("13911110002", text(x, R.id.tv_phone));
        type(x, R.id.et_name, "");
        click(x, R.id.menu_txt);
        // A blank owner name is refused with a dialog, and the order is not saved.
        assertEquals("请输入业主姓名！", dialog());
        type(x, R.id.et_name, "林晓燕女士");
        type(x, R.id.et_xiaoqu, "滨江二号");
        type(x, R.id.et_money_hetong, "");
        click(x, R.id.menu_txt);
        // Saving asks for confirmation, and after 确定 the details screen shows the new name
        // followed by 的家.
        tap("确定");
        waitFor(() -> "林晓燕女士的家".equals(text(d, R.id.tv_name)));
        assertEquals("提交成功", toast());
        assertTrue(x.isFinishing());
        Map<String, Object> o = order("DD1002");
        assertEquals("滨江二号", o.get("arr_address"));
        // The door fields were not edited, so arr_address_detail keeps 8-1201.
        assertEquals("8-1201", o.get("arr_address_detail"));
        assertEquals(0.0, StubServer.num(o.get("order_amount")), 0.001); // a blank amount is sent as 0
    }

    @Test
    public void appendAnOrderForTheSameCustomer() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1002");
        menu(d, "追加订单");
        AddKehubaobeiActivity a = next(AddKehubaobeiActivity.class);
        // The appended order starts from the current customer's phone and name, so only the
        // address fields and the source are filled here.
        assertEquals("13911110002", text(a, R.id.et_phone));
        assertEquals(null, ((android.widget.EditText) a.findViewById(R.id.et_name)).getKeyListener()); // locked
        type(a, R.id.et_xiaoqu, "滨江一号");
        type(a, R.id.et_menpai1, "9");
        type(a, R.id.et_menpai3, "301");
        click(a, R.id.menu_txt);
        // The first submit is refused until a customer source is chosen.
        assertEquals("请选择客户来源！", dialog());
        click(a, R.id.rl_kehulaiyuan);
        tap("到店");
        click(a, R.id.menu_txt);
        tap("确定");
        waitFor(a::isFinishing);
        assertEquals("提交成功", toast());
        // Both orders with the customer's phone are gathered, and in table order the appended one
        // comes second.
        List<Map<String, Object>> mine = StubServer.table("orders").stream().filter(o -> "13911110002".equals(o.get("arr_tel"))).collect(Collectors.toList());
        assertEquals(2, mine.size());
        // The door number joins et_menpai1 and et_menpai3 with a dash, giving 9-301 while
        // et_menpai2 is left blank.
        assertEquals("9-301", mine.get(1).get("arr_address_detail"));
        assertEquals("林晓燕", mine.get(1).get("arr_man"));
    }

    @Test
    public void deleteAnOrder() throws Exception {
        OrderDetailsActivity d = open("13800000001", "DD1002"); // 导购 on the boss's order
        menu(d, "删除订单");
        // The 导购 is refused before any confirmation appears, while the 文员 login below is shown the
        // 删除 confirmation.
        assertEquals("你没有权限删除该订单", toast());
        d = open("13800000003", "DD1003"); // 文员 may
        menu(d, "删除订单");
        tap("删除");
        waitFor(d::isFinishing);
        assertEquals("删除成功", toast());
        assertEquals(null, order("DD1003"));
        // Deleting DD1003 also removes its material lines and payments, and DD1002 is left in
        // place.
        assertTrue(StubServer.table("lines").stream().noneMatch(l -> "DD1003".equals(l.get("order_code"))));
        assertTrue(StubServer.table("payments").stream().noneMatch(p -> "DD1003".equals(p.get("ordercode"))));
        assertTrue(order("DD1002") != null);
    }

    @Test
    public void viewAndUploadOrderPhotosByCategory() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1003");
        click(d, R.id.img_order_bg);
        OrderImaActivity m = next(OrderImaActivity.class);
        // DD1003 starts with one photo under the first tab.
        waitFor(() -> count(m, R.id.rc_img) == 1);
        click(m, R.id.tob_menu);
        // rl_celiang in the menu popup picks the category, and the gallery option then starts an
        // activity for a result.
        click(pop().findViewById(R.id.rl_celiang));
        tap("从相册选取");
        // Two file uris in one ClipData stand for a multi-select from the gallery.
        ClipData two = ClipData.newRawUri("", Uri.fromFile(photo()));
        two.addItem(new ClipData.Item(Uri.fromFile(photo())));
        Intent data = new Intent();
        data.setClipData(two);
        // The result goes back to the request the photo screen started, as a successful pick
        // carrying both files.
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        waitFor(() -> count(m, R.id.rc_img) == 3);
        assertEquals("上传成功", toast());
        // Both uploads are stored as 测量图 rows for DD1003.
        assertEquals(2, StubServer.table("order_images").stream().filter(i -> "测量图".equals(i.get("image_type")) && "DD1003".equals(i.get("order_code"))).count());
        TabLayout tabs = m.findViewById(R.id.tab_bar);
        tabs.getTabAt(1).select(); // 效果图
        waitFor(() -> count(m, R.id.rc_img) == 1);
        tabs.getTabAt(2).select(); // 测量图
        waitFor(() -> count(m, R.id.rc_img) == 2);
        tabs.getTabAt(4).select(); // 其他
        waitFor(() -> count(m, R.id.rc_img) == 0);
        // Tab 0 lists every category, so it shows the earlier photo plus the two uploads.
        tabs.getTabAt(0).select();
        waitFor(() -> count(m, R.id.rc_img) == 3);
        row(m, R.id.rc_img, 2).performClick();
        PictureParticularsActivity p = next(PictureParticularsActivity.class);
        assertEquals(3, p.getIntent().getStringArrayExtra("img_url").length);
        // The viewer receives all three urls and opens at the clicked row's index, 2.
        assertEquals(2, p.getIntent().getIntExtra("index", 0));
    }
}
