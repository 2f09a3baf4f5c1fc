/*
 * Tests of two order-detail actions, signing the contract and notifying delivery, checked against
 * the orders and follows tables in StubServer. Each check reopens the details screen through
 * details(), because the screen reads the order when it loads. The contract screen checks the
 * amount first and then the photo, and on success it updates the details screen and finishes.
 * Delivery notification passes through a series of dialogs, depending on the order's delivery
 * status, its printed state and its amount.
 */
package com.example.thecloudmanagement;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.example.thecloudmanagement.activity.OrderDetailsActivity;
import com.example.thecloudmanagement.activity.QianHtActivity;

import org.junit.Test;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderContractTest extends OrderBase {

    /** Picks a photo file in answer to the gallery intent the activity started. */
    static void pickPhoto(Activity a) throws Exception {
        // Answers the gallery intent that was started for a result with RESULT_OK and a file Uri
        // of photo(). receiveResult delivers this to the activity's onActivityResult.
        tap("从相册选取");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
    }

    @Test
    public void signTheContractWithAmountAndPhotos() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1002");
        click(d, R.id.tv_qianhetong);
        QianHtActivity q = next(QianHtActivity.class);
        // The amount is checked before the photo: an empty form toasts about the amount, and only
        // after an amount is typed does it ask for a photo.
        click(q, R.id.tv_ok);
        assertEquals("请输入合同金额", toast());
        type(q, R.id.et_money, "9000");
        click(q, R.id.tv_ok);
        assertEquals("请选择合同照片", toast());
        row(q, R.id.rc_hetong, 0).performClick();
        pickPhoto(q);
        click(q, R.id.tv_ok);
        // Success shows up on the details screen as 9000.00, and QianHtActivity finishes.
        waitFor(() -> "9000.00".equals(text(d, R.id.tv_hetong_money)));
        assertTrue(q.isFinishing());
        Map<String, Object> o = order("DD1002");
        assertEquals(9000.0, StubServer.num(o.get("order_amount")), 0.001);
        assertEquals("成交", o.get("stage"));
        // The last follows row is the one the signing added.
        Map<String, Object> f = StubServer.table("follows").get(StubServer.table("follows").size() - 1);
        assertEquals("DD1002", f.get("ordercode"));
        assertEquals("合同", f.get("kind"));
        // The stored image paths contain /files/, which the test takes as proof the photo was
        // uploaded.
        assertTrue(StubServer.str(f.get("max_imagepaths")).contains("/files/"));
    }

    @Test
    public void notifyDeliveryAfterItsChecks() throws Exception {
        OrderDetailsActivity d = open("13800000000", "DD1004"); // already 待送货
        click(d, R.id.ll_songhuo);
        // An order already waiting for delivery gets the dialog telling the user to withdraw it
        // from the desktop side.
        assertEquals("请通知仓库登录电脑端撤单!", dialog());
        d = details("DD1003"); // materials, contract unprinted
        click(d, R.id.ll_songhuo);
        assertEquals("纸质的销售合同未签订，为了保证店里的合法权益，请到电脑端打印！！", dialog());
        // printhits 1 gets past the unprinted-contract check, and order_amount 0 then triggers the
        // sign-first check.
        order("DD1003").put("printhits", 1);
        order("DD1003").put("order_amount", 0);
        d = details("DD1003");
        click(d, R.id.ll_songhuo);
        assertEquals("请先签订合同", dialog());
        // Confirming opens QianHtActivity for the same order code.
        tap("确定");
        assertEquals("DD1003", next(QianHtActivity.class).getIntent().getStringExtra("order_code"));
        // With the amount restored, every check passes, and confirming sets dh_sts and finishes
        // the screen.
        order("DD1003").put("order_amount", 12800);
        OrderDetailsActivity s = details("DD1003");
        click(s, R.id.ll_songhuo);
        assertEquals("确定要通知送货吗？", dialog());
        tap("确定");
        waitFor(s::isFinishing);
        assertEquals("待送货", order("DD1003").get("dh_sts"));
        // An order with no materials is sent without any dialog.
        OrderDetailsActivity n = details("DD1002"); // no materials: sent at once
        click(n, R.id.ll_songhuo);
        waitFor(n::isFinishing);
        assertEquals("待送货", order("DD1002").get("dh_sts"));
    }
}
