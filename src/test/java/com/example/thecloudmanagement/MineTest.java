/*
 * Covers the mine tab's screens. The first test checks the month's performance cards against
 * StubServer's orders and re-checks them after another month is chosen in the date picker. The
 * second checks the QR code screen's shop name, share dialog and save to the DCIM directory, and a
 * save that fails once the QR API path is changed. The third checks the about screen's fields and
 * clicks the invitation screen's WeChat entry. Gallery shadows MediaStore's insertImage so that
 * saving to the gallery can run without a content provider.
 */
package com.example.thecloudmanagement;

import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.thecloudmanagement.activity.InvitationActivity;
import com.example.thecloudmanagement.activity.KccIntroduceActivity;
import com.example.thecloudmanagement.activity.LookyejiActivity;
import com.example.thecloudmanagement.activity.QRcodeActivity;
import com.example.thecloudmanagement.apiservice.Api;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalDate;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MineTest extends BaseJobTest {

    /**
     * The list is laid out first because RecyclerView gives a view holder only for positions that
     * are bound. Without the layout, findViewHolderForAdapterPosition would return null.
     */
    static String card(RecyclerView rv, int i) {
        ShopTest.layout(rv);
        return ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_value)).getText().toString();
    }

    @Test
    public void myPerformanceForAMonth() throws Exception {
        MainActivity m = login("13800000000");
        click(m, R.id.tv_mine);
        click(m, R.id.ll_yeji);
        LookyejiActivity y = next(LookyejiActivity.class);
        RecyclerView rv = y.findViewById(R.id.rc_yeji);
        // The performance list is expected to hold seven cards once loaded.
        waitFor(() -> ShopTest.count(rv) == 7);
        assertEquals("张老板(老板)", ShopTest.text(y, R.id.tv_mvalue));
        int n = 0;
        // LocalDate prints as yyyy-MM-dd, so the first seven characters are the year and month
        // that groom_date must start with.
        String month = LocalDate.now().toString().substring(0, 7);
        // Counts the orders whose ywy_tel is the logged-in phone, whose agent_code is shop S0001
        // and whose groom_date falls in the current month. The first card must show that count.
        for (Map<String, Object> o : StubServer.table("orders"))
            if ("13800000000".equals(o.get("ywy_tel")) && "S0001".equals(o.get("agent_code")) && StubServer.str(o.get("groom_date")).startsWith(month)) n++;
        assertEquals(String.valueOf(n), card(rv, 0));
        // The screen is expected to install a new adapter after reloading. A change in adapter
        // identity is what the wait below detects.
        RecyclerView.Adapter<?> old = rv.getAdapter();
        click(y, R.id.rl_rili);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 here is the first month of the year. The test
        // expects no orders in that month, so the first card reads "0".
        d.updateDate(2020, 0, 1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rv.getAdapter() != old);
        assertEquals("0", card(rv, 0));
    }

    /** The test device's gallery: it takes in the image file at that path. */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            // Hands back the image path it was given, so the caller gets a non-null result.
            return imagePath;
        }
    }

    @Test
    @Config(shadows = Gallery.class)
    public void shopQrCodeShownSharedAndSaved() throws Exception {
        MainActivity m = login("13800000000");
        click(m, R.id.tv_mine);
        click(m, R.id.ll_QRcode);
        QRcodeActivity q = next(QRcodeActivity.class);
        // Waits first for the qrcodes row of shop S0001, then for the activity's returnData field
        // to be filled.
        waitFor(() -> StubServer.find("qrcodes", "agent_code", "S0001") != null);
        waitFor(() -> ReflectionHelpers.getField(q, "returnData") != null);
        assertEquals("云木家居天河店", ShopTest.text(q, R.id.tv_name));
        click(q, R.id.ll_fenxiang);
        // The share dialog's option carrying tag 1 is clicked.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(1).performClick();
        assertEquals("分享到朋友圈", toast());
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/QR.JPEG");
        // The parent directory is created up front so that the save can write DCIM/QR.JPEG.
        saved.getParentFile().mkdirs();
        click(q, R.id.ll_save);
        waitFor(() -> "图片已保存至相册".equals(toast()));
        assertTrue(saved.exists());
        String api = Api.GETQR_API;
        // GETQR_API is a static field, so the finally block restores it for the tests that run
        // afterwards.
        try {
            Api.GETQR_API = api.replace("EW0001", "EW0000"); // the code never comes
            // A fresh activity is built after the change, so it fetches through the altered URL.
            click(Robolectric.buildActivity(QRcodeActivity.class).setup().get(), R.id.ll_save);
            waitFor(() -> "保存失败".equals(toast()));
        } finally {
            Api.GETQR_API = api;
        }
    }

    @Test
    public void aboutAndInviteStaff() throws Exception {
        MainActivity m = login("13800000000");
        click(m, R.id.tv_mine);
        click(m, R.id.ll_guanyu);
        KccIntroduceActivity k = next(KccIntroduceActivity.class);
        assertEquals("1.0", ShopTest.text(k, R.id.tv_code));
        assertEquals("http://www.app-vendor.example", ShopTest.text(k, R.id.tv_url));
        // the link goes to the served WeChat SDK; the WeChat app is absent, so nothing answers
        InvitationActivity i = Robolectric.buildActivity(InvitationActivity.class, new Intent()).setup().get();
        click(i, R.id.ll_weixin);
    }
}
