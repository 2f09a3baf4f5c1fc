package com.example.thecloudmanagement;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.thecloudmanagement.activity.LocationActivity;
import com.example.thecloudmanagement.activity.SalaryActivity;

import org.joda.time.LocalDate;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the attendance, log and track jobs: the home grid, a device fix, pickers. */
@Config(shadows = StaffJobTest.Places.class)
public abstract class StaffJobTest extends BaseJobTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lays the list out and taps the row whose text view shows the text, once the row is there. */
    static void clickRow(RecyclerView rv, int textId, String text) throws Exception {
        View[] row = new View[1];
        waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 4000);
            for (int i = 0; i < rv.getChildCount(); i++)
                if (text.equals(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString())) row[0] = rv.getChildAt(i);
            return row[0] != null;
        });
        row[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Grants the location permission and gives the device a fix with an address. */
    static void fix(double lat, double lon, String street) {
        Context c = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        Address a = new Address(Locale.CHINA);
        a.setLocality("广州市");
        a.setSubLocality("天河区");
        a.setThoroughfare(street);
        a.setSubThoroughfare("1号");
        Places.found = Collections.singletonList(a);
    }

    /** The framework geocoder of the test device: every place resolves to the address the test gave. */
    @Implements(Geocoder.class)
    public static class Places {
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            return found;
        }
    }

    /** Punches through the location screen and waits until the reloaded card shows the punch. */
    static void punch(SalaryActivity s, int button, int timeView, String note) throws Exception {
        click(s, button);
        LocationActivity l = next(LocationActivity.class);
        waitFor(() -> text(l, R.id.tv_dizhi).length() > 0);
        type(l, R.id.et_beizhu, note);
        click(l, R.id.dizhi_ok);
        assertTrue(l.isFinishing());
        waitFor(() -> !text(s, timeView).equals("今日未打卡") && !text(s, timeView).isEmpty());
    }

    /** Taps the add-photo view, chooses the gallery in the dialog and hands back one picked image. */
    static void pickPhoto(Activity a, int addId) throws Exception {
        click(a, addId);
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        items.performItemClick(items, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File f = File.createTempFile("photo", ".png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        shadowOf(Looper.getMainLooper()).idle();
    }


    static Map<String, Object> lastTrack() {
        return StubServer.table("tracks").get(StubServer.table("tracks").size() - 1);
    }

    static void pickTime(int h, int m) {
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(h, m);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a day on the month calendar (the framework calendar hands it to its date listener). */
    static void pickDay(CalendarView c, LocalDate d) {
        Object delegate = ReflectionHelpers.getField(c, "mDelegate");
        CalendarView.OnDateChangeListener l = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        l.onSelectedDayChange(c, d.getYear(), d.getMonthOfYear() - 1, d.getDayOfMonth());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
