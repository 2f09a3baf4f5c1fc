/*
 * Supplies static helpers for the media-post tests: finding the video tab and list rows, clicking
 * and then running the main looper's posted work, reading and tapping dialogs, writing files into
 * the app cache and returning them as a picker result, and checking what the stub server stored or
 * serves. UI helpers that click end by idling the main Looper, so the next assertion sees the
 * click's effects. Counting and lookup helpers read StubServer tables directly, and tests also
 * change those tables.
 */
package com.example.thecloudmanagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.thecloudmanagement.fragment.VideoFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the media-post tests: list rows, dialogs, picked files. */
public abstract class PostsBase extends BaseJobTest {

    /** Opens the video tab and returns its view. */
    static View videoTab(MainActivity m) {
        // The click has to come first so that the fragment is attached; the manager's fragment
        // list is then scanned for a VideoFragment.
        click(m, R.id.tv_video);
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (f instanceof VideoFragment) return f.getView();
        // Fails here with a clear message rather than with a null view later.
        throw new AssertionError("no video tab");
    }

    /**
     * Returns 0 when the view is absent or has no adapter yet, so waitFor conditions can poll
     * before the list is built.
     */
    static int count(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The view of row pos, laid out on a phone-sized screen. */
    static View row(View root, int id, int pos) {
        RecyclerView rv = root.findViewById(id);
        // Measuring and laying out at 1080 by 1920 is what binds the view holders. Rows outside
        // that screen have no holder, and the next line would throw, so callers scroll to far rows
        // first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View root, int id) {
        // Throws if the id is missing under root or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tap(View v) {
        v.performClick();
        // Idling runs whatever the click posted to the main thread, so callers can assert straight
        // after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the first view under root whose text is the given one. */
    static boolean tapText(View root, String s) {
        // Searches depth first in child order; the first match is clicked and the search stops.
        if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) {
            tap(root);
            return true;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (tapText(((ViewGroup) root).getChildAt(i), s)) return true;
        return false;
    }

    static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Uses the dialog Robolectric recorded as shown last, so the dialog must already be open.
        return d.getWindow().getDecorView();
    }

    /** Picks item i of the latest list dialog. */
    static void pickItem(int i) {
        ListView lv = find(dialogView(), ListView.class);
        // With a null view, i is passed as both the position and the id.
        lv.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }


    static File file(String name, String content) throws Exception {
        // Writes into the app cache directory as UTF-8, replacing any file that has the same name.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(content.getBytes("UTF-8"));
        }
        return f;
    }

    /** Answers the picker the activity opened last with the given files. */
    static void picked(Activity a, File... files) {
        ShadowActivity s = shadowOf(a);
        // The result is delivered with the recorded request's intent, so the activity gets the
        // request code it asked with.
        ShadowActivity.IntentForResult sent = s.getNextStartedActivityForResult();
        Intent data = new Intent();
        // The first file creates the ClipData with an empty label and the rest are added as items;
        // at least one file is required. The files arrive as clip data, not through setData.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        data.setClipData(clip);
        s.receiveResult(sent.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bytes the server serves at url, as text. */
    static String served(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            // Reads over a real URL connection. The \A delimiter makes the whole stream one token;
            // an empty body throws NoSuchElementException.
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static int rows(String table, String key, String value) {
        int n = 0;
        // Compares through StubServer.str, so non-string cells match their string form; value must
        // not be null.
        for (Map<String, Object> r : StubServer.table(table)) if (value.equals(StubServer.str(r.get(key)))) n++;
        return n;
    }

    static Map<String, Object> stored(String table, String key, String value) {
        // Tests expect null when no row matches, as deletePost does.
        return StubServer.find(table, key, value);
    }
}
