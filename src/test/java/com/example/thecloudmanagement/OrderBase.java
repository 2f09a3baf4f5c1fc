package com.example.thecloudmanagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.thecloudmanagement.activity.OrderDetailsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the order jobs: open an order's details, reach rows, dialogs and popups by their texts. */
public abstract class OrderBase extends BaseJobTest {

    /** Logs in and opens the details of the order, waiting until all its parts are loaded. */
    static OrderDetailsActivity open(String phone, String code) throws Exception {
        login(phone);
        return details(code);
    }

    static OrderDetailsActivity details(String code) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("order_code", code);
        OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, i).setup().get();
        waitFor(() -> {
            for (String f : new String[]{"detailsModel", "gendanModel", "cailiaoModle", "huikuanModel", "cailiaoMoneyModel"})
                if (ReflectionHelpers.getField(d, f) == null) return false;
            return true;
        });
        return d;
    }

    static int count(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The i-th row of a list, laid out so it can be clicked. */
    static View row(View root, int id, int i) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        if (rv.findViewHolderForAdapterPosition(i) == null) { // beyond the end of a sideways list
            rv.scrollToPosition(i);
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        }
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static View row(Activity a, int id, int i) {
        return row(a.getWindow().getDecorView(), id, i);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the button, item or list entry showing the text in the latest dialog. */
    static void tap(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!tap(d.getWindow().getDecorView(), text)) throw new AssertionError("no " + text + " in dialog");
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean tap(View v, String text) {
        if (v instanceof ListView) {
            ListView l = (ListView) v;
            for (int i = 0; i < l.getAdapter().getCount(); i++)
                if (text.equals(String.valueOf(l.getAdapter().getItem(i)))) return l.performItemClick(null, i, i) || true;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick() || true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Types into the first text field of the latest dialog. */
    static void typeIn(String text) {
        edit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(text);
    }

    static android.widget.EditText edit(View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (edit(((ViewGroup) v).getChildAt(i)) != null) return edit(((ViewGroup) v).getChildAt(i));
        return null;
    }

    /** The message of the latest sure or sure-cancel dialog. */
    static String dialog() {
        return ((TextView) ReflectionHelpers.callInstanceMethod(ShadowDialog.getLatestDialog(), "getContentView")).getText().toString();
    }

    /** A small picture file, as the gallery hands one back. */
    static java.io.File photo() throws Exception {
        java.io.File f = java.io.File.createTempFile("photo", ".png");
        java.nio.file.Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return f;
    }

    /** The content of the latest popup window. */
    static View pop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Map<String, Object> order(String code) {
        return StubServer.find("orders", "order_code", code);
    }
}
