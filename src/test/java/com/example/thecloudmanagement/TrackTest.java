/*
 * Tests the field track screen: the boss querying one staff member's check-ins for a day, a staff
 * check-in with a photo, and the marker for staff without an avatar. Check-ins are seeded straight
 * into the server's tracks table with place. The device position is set before the screen opens.
 * The map's overlays, its marker click listener and the activity's popup are reached by reflection
 * on their private fields.
 */
package com.example.thecloudmanagement;

import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.example.thecloudmanagement.activity.SignInActivity;
import com.example.thecloudmanagement.activity.StaffTrackActivity;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TrackTest extends StaffJobTest {

    /**
     * The position is set first so that the screen opens at a known place. The wait on the adapter
     * marks the end of the first load.
     */
    static StaffTrackActivity openTrack(String phone) throws Exception {
        fix(23.1357, 113.3306, "天河路");
        openFromHome(phone, "日常事务", "外勤轨迹");
        StaffTrackActivity t = next(StaffTrackActivity.class);
        waitFor(() -> ((RecyclerView) t.findViewById(R.id.rc_qiandao)).getAdapter() != null);
        return t;
    }

    /**
     * Assumes the adapter is set, which openTrack waits for.
     */
    static int count(StaffTrackActivity t) {
        return ((RecyclerView) t.findViewById(R.id.rc_qiandao)).getAdapter().getItemCount();
    }

    /**
     * Reads the map's private overlays list, which includes markers and any other overlay drawn.
     */
    static List<?> overlays(StaffTrackActivity t) {
        BaiduMap map = ((MapView) t.findViewById(R.id.mapView)).getMap();
        return ReflectionHelpers.getField(map, "overlays");
    }

    /**
     * The track_id is "9" followed by the time, so each seeded time gives its own id. The latitude
     * also becomes the address, for example 23.0 gives "番禺区23.0". Map.of is immutable, so it is
     * copied into a HashMap to leave the row changeable.
     */
    static void place(String tel, String man, String time, double lat, String images) {
        StubServer.table("tracks").add(new HashMap<>(Map.of("track_id", "9" + time, "agent_code", "S0001", "track_type", "签到", "track_tel", tel,
                "track_man", man, "track_address", "番禺区" + lat, "track_date", time, "lat", lat, "lon", 113.3, "max_imagepaths", images)));
    }

    @Test
    public void bossSeesAStaffMembersTrackOfADay() throws Exception {
        String day = LocalDate.now().minusDays(1).toString();
        place("13800000002", "王安装", day + " 10:00:00", 23.0, StubServer.base() + "/files/avatar.png");
        place("13800000002", "王安装", day + " 14:00:00", 23.1, "");
        StaffTrackActivity t = openTrack("13800000000");
        // Both check-ins are dated yesterday, so the default day shows none.
        assertEquals(0, count(t));
        click(t, R.id.menu_txt);
        assertEquals(View.VISIBLE, t.findViewById(R.id.rl_chaxun).getVisibility());
        // Chooses the staff member in the query panel.
        clickRow(t.findViewById(R.id.rc_chaxun), R.id.tv_name, "王安装");
        click(t, R.id.tv_date);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate y = LocalDate.now().minusDays(1);
        // The date is set by calling the dialog's listener through reflection. DatePicker months
        // are 0-based while Joda's are 1-based, so March, month 3, is passed as 2.
        DatePickerDialog.OnDateSetListener set = ReflectionHelpers.getField(d, "mDateSetListener");
        set.onDateSet(d.getDatePicker(), y.getYear(), y.getMonthOfYear() - 1, y.getDayOfMonth());
        assertEquals(day, text(t, R.id.tv_date));
        click(t, R.id.tv_ok);
        waitFor(() -> count(t) == 2);
        waitFor(() -> overlays(t).size() == 3);
        BaiduMap.OnMarkerClickListener tap = ReflectionHelpers.getField(((MapView) t.findViewById(R.id.mapView)).getMap(), "markerClickListener");
        // Taps every marker among the overlays; the popup must then be showing the staff member's
        // name.
        for (Object o : overlays(t)) if (o instanceof Marker) tap.onMarkerClick((Marker) o);
        PopupWindow pop = ReflectionHelpers.getField(t, "popWindow");
        assertTrue(pop.isShowing());
        assertEquals("王安装", ((TextView) pop.getContentView().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void checkInWithAPhoto() throws Exception {
        StaffTrackActivity t = openTrack("13800000001");
        click(t, R.id.ll_qiandao);
        click(t, R.id.img_qd);
        SignInActivity s = next(SignInActivity.class);
        // The address shown comes from the position fixed in openTrack.
        waitFor(() -> text(s, R.id.tv_dizhi).equals("广州市天河区天河路1号"));
        type(s, R.id.et_content, "拜访客户");
        pickPhoto(s, R.id.img_select);
        click(s, R.id.menu_txt);
        // The screen finishes after saving. The stored row's image path starts with http, meaning
        // the photo was uploaded and replaced by a link.
        waitFor(s::isFinishing);
        Map<String, Object> r = lastTrack();
        assertEquals("签到", r.get("track_type"));
        assertEquals("拜访客户", r.get("track_content"));
        assertTrue(r.get("max_imagepaths").toString().startsWith("http"));
        // Back on the track screen, the new check-in appears as the only row.
        waitFor(() -> count(t) == 1);
    }

    @Test
    public void aSignInOfStaffWithoutAvatarIsMarked() throws Exception {
        // Blanks the avatar and seeds one check-in for today. One overlay must still be drawn for
        // it.
        StubServer.find("users", "lxfs", "13800000001").put("wx_headimage", "");
        place("13800000001", "李导购", LocalDate.now() + " 10:00:00", 23.0, "");
        StaffTrackActivity t = openTrack("13800000001");
        waitFor(() -> count(t) == 1);
        waitFor(() -> overlays(t).size() == 1);
    }
}
