/*
 * Tests the material lines of an order: adding products from the picker, editing and deleting a
 * line, and changing the order's price or discount. It also checks that lines are locked once an
 * order has gone to the warehouse. Totals are read from the summary row and compared with prices
 * and amounts kept by the stub server.
 */
package com.example.thecloudmanagement;

import android.widget.TextView;

import com.example.thecloudmanagement.activity.AddCailiaoActivity;
import com.example.thecloudmanagement.activity.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;

public class OrderMaterialsTest extends OrderBase {

    /**
     * Reads the summed price, looking tv_xianjia_heji up inside ll_heji.
     */
    static String total(OrderDetailsActivity d) {
        return ((TextView) d.findViewById(R.id.ll_heji).findViewById(R.id.tv_xianjia_heji)).getText().toString();
    }

    @Test
    public void addMaterialsToAnOrder() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1002");
        click(d, R.id.ll_addcailiao);
        AddCailiaoActivity a = next(AddCailiaoActivity.class);
        waitFor(() -> count(a, R.id.rc_cailiao) > 0);
        // Clicking a product asks for a quantity, which typeIn fills with 3 before 确定 puts it in
        // the basket.
        row(a, R.id.rc_cailiao, 0).performClick();
        String name = ((TextView) row(a, R.id.rc_cailiao, 0).findViewById(R.id.tv_name)).getText().toString();
        typeIn("3");
        tap("确定");
        // tv_count is read by its field name through reflection, and it shows 1 once one line is
        // in the basket.
        waitFor(() -> "1".equals(((TextView) ReflectionHelpers.getField(a, "tv_count")).getText().toString())); // the basket badge
        assertEquals("添加成功", toast());
        // rl_addcailiao submits the basket to the order, and the order then lists one material.
        click(a, R.id.rl_addcailiao);
        waitFor(() -> count(d, R.id.rc_cailiao) == 1);
        Map<String, Object> l = StubServer.find("lines", "order_code", "DD1002");
        assertEquals(name, l.get("product_name"));
        assertEquals(3L, l.get("product_num"));
        // The summary must equal 3 times the stored price, formatted with two decimals.
        waitFor(() -> total(d).equals(String.format("%.2f", 3 * StubServer.num(l.get("product_price")))));
    }

    @Test
    public void editAndDeleteAMaterialLine() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1003");
        row(d, R.id.rc_cailiao, 1).performClick(); // 平开门衣柜 6 × 1280
        type(pop(), R.id.et_count, "5");
        type(pop(), R.id.et_money, "1200");
        type(pop(), R.id.et_beizhu, "客户自提");
        // The popup is fetched afresh for each field, and tv_ok saves the quantity, price and memo
        // to line id 2.
        click(pop().findViewById(R.id.tv_ok));
        waitFor(() -> total(d).equals("9980.00")); // 3980 + 5 × 1200, summed from the server's line amounts
        Map<String, Object> l = StubServer.find("lines", "id", "2");
        assertEquals(5L, l.get("product_num"));
        assertEquals("客户自提", l.get("back_memo"));
        // A long press on row 0 offers 删除, which removes line id 1.
        row(d, R.id.rc_cailiao, 0).performLongClick();
        tap("删除");
        waitFor(() -> count(d, R.id.rc_cailiao) == 1);
        assertEquals("删除成功", toast());
        assertEquals(null, StubServer.find("lines", "id", "1"));
        // Only the edited line remains: 5 × 1200 = 6000.00.
        assertEquals("6000.00", total(d));
    }

    @Test
    public void changeThePriceOrTheDiscount() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1003");
        click(d, R.id.ll_jiage);
        // The price popup opens prefilled with the current total, 11660.00.
        assertEquals("11660.00", ((TextView) pop().findViewById(R.id.et_zhekou)).getText().toString());
        type(pop(), R.id.et_zhekou, "");
        click(pop().findViewById(R.id.tv_ok)); // a cleared price is refused and the popup stays
        assertEquals("请输入正确的价格", toast());
        type(pop(), R.id.et_zhekou, "10494");
        click(pop().findViewById(R.id.tv_ok));
        waitFor(() -> text(d, R.id.tv_zhekou).equals("9.00折优惠")); // 10494 / 11660 × 10
        assertEquals("修改成功", toast());
        assertEquals(9.0, StubServer.num(order("DD1003").get("discount")), 0.001);
        waitFor(() -> total(d).equals("10494.00"));
        // Clicking tv_zhekou opens the same popup, this time for a discount instead of a price.
        click(d, R.id.tv_zhekou);
        type(pop(), R.id.et_zhekou, "8");
        click(pop().findViewById(R.id.tv_ok));
        waitFor(() -> text(d, R.id.tv_zhekou).equals("8.00折优惠"));
        // Line id 2 goes from 1280 to 1024, which is 1280 × 8 / 10. The new discount therefore
        // applies to 1280, not to the 1152 left by the discount of 9.
        assertEquals(1024.0, StubServer.num(StubServer.find("lines", "id", "2").get("product_price")), 0.001);
    }

    @Test
    public void linesOfAnOrderSentToTheWarehouseCannotChange() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1004"); // 待送货
        row(d, R.id.rc_cailiao, 0).performClick();
        assertEquals("已处理的订单不能修改", toast());
        // The long press and the ll_jiage click carry no assertions of their own. The toast
        // checked next follows the tv_zhekou click.
        row(d, R.id.rc_cailiao, 0).performLongClick();
        click(d, R.id.ll_jiage);
        click(d, R.id.tv_zhekou);
        assertEquals("已处理的订单不能修改", toast());
        click(d, R.id.ll_addcailiao);
        // Adding materials is refused through an RxDialogSure dialog rather than a toast, and the
        // order keeps its single line.
        assertEquals("该订单已提交到仓库，无法更改!", ((com.vondear.rxtools.view.dialog.RxDialogSure) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals(1, StubServer.table("lines").stream().filter(l -> "DD1004".equals(l.get("order_code"))).count());
    }
}
