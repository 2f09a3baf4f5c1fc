/*
 * Robolectric tests of staff daily logs: a staff member writes a log with a photo and the current
 * address, an empty log is refused while a typed draft survives the screen being destroyed, and
 * the boss reads logs by day and by staff member and sees who has not logged. openLogs turns
 * location on with a set position, opens the log list from the home grid and waits for its
 * counters before returning. Logs are rows of the StubServer tracks table, which log seeds
 * directly.
 */
package com.example.thecloudmanagement;

import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import com.example.thecloudmanagement.activity.JournalActivity;
import com.example.thecloudmanagement.activity.JournalAllActivity;
import com.example.thecloudmanagement.activity.Rizhi_selectActivity;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JournalTest extends StaffJobTest {

    static JournalAllActivity openLogs(String phone) throws Exception {
        // High-accuracy location mode makes the system report location as switched on.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        fix(23.1357, 113.3306, "天河路");
        openFromHome(phone, "日常事务", "员工日志");
        JournalAllActivity all = next(JournalAllActivity.class);
        // A non-empty logged counter shows that the day's counts have loaded.
        waitFor(() -> !text(all, R.id.tv_ok_num).isEmpty());
        return all;
    }

    @Test
    public void writeADailyLogWithPhotoAndPlace() throws Exception {
        JournalAllActivity all = openLogs("13800000001");
        assertEquals("0", text(all, R.id.tv_ok_num));
        click(all, R.id.tob_menu);
        JournalActivity j = next(JournalActivity.class);
        // The form is ready once it shows the street address of the set position.
        waitFor(() -> text(j, R.id.tv_dizhi).equals("广州市天河区天河路"));
        type(j, R.id.et_model1_1, "量尺两户");
        pickPhoto(j, R.id.img_select);
        assertEquals(1, ((RecyclerView) j.findViewById(R.id.rc_journal)).getAdapter().getItemCount());
        click(j, R.id.menu_txt);
        waitFor(j::isFinishing);
        // The saved log is the newest track row, typed as a work log, with the content under its
        // report heading, the address and an uploaded image URL.
        Map<String, Object> t = lastTrack();
        assertEquals("工作日志", t.get("track_type"));
        assertTrue(t.get("track_content").toString().startsWith("【今日工作汇报】：\n量尺两户"));
        assertEquals("广州市天河区天河路", t.get("track_address"));
        assertTrue(t.get("max_imagepaths").toString().startsWith("http"));
        waitFor(() -> text(all, R.id.tv_ok_num).equals("1"));
    }

    @Test
    public void emptyLogIsRefusedAndDraftsAreKept() throws Exception {
        openLogs("13800000001");
        ActivityController<JournalActivity> c = Robolectric.buildActivity(JournalActivity.class).setup();
        click(c.get(), R.id.menu_txt);
        assertEquals("日志内容为空", toast());
        type(c.get(), R.id.et_model1_3, "回访客户");
        // The screen is destroyed without submitting; a new one must show the draft text again,
        // and no track is stored.
        c.pause().stop().destroy();
        JournalActivity again = Robolectric.buildActivity(JournalActivity.class).setup().get();
        assertEquals("回访客户", text(again, R.id.et_model1_3));
        assertEquals(0, StubServer.table("tracks").size());
    }

    static void log(String tel, String man, String day) {
        // The id joins 9, the phone and the day, so one seeded log per person and day; Map.of
        // gives an unmodifiable map, so it is copied into a HashMap the server can change.
        StubServer.table("tracks").add(new java.util.HashMap<>(Map.of("track_id", "9" + tel + day, "agent_code", "S0001", "track_type", "工作日志",
                "track_tel", tel, "track_man", man, "track_content", "日报", "track_date", day + " 10:00:00")));
    }

    @Test
    public void readLogsByDateAndStaffAndWhoHasNotLogged() throws Exception {
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
        log("13800000001", "李导购", today.toString());
        log("13800000003", "赵文员", yesterday.toString());
        JournalAllActivity all = openLogs("13800000000");
        // Only the log dated today counts for today.
        assertEquals("1", text(all, R.id.tv_ok_num));
        pickDay(all.findViewById(R.id.monthcalendar), yesterday);
        // For yesterday three staff have no log.
        waitFor(() -> text(all, R.id.tv_no_num).equals("3"));
        clickRow(all.findViewById(R.id.rc_journalall_no), R.id.tv_name, "李导购");
        assertEquals("1", text(all, R.id.tv_ok_num));
        // The staff picker narrows the list: yesterday has no log from 李导购 and one from 赵文员.
        click(all, R.id.tv_select);
        Rizhi_selectActivity sel = next(Rizhi_selectActivity.class);
        clickRow(sel.findViewById(R.id.rc_select), R.id.tv_name, "李导购");
        click(sel, R.id.menu_txt);
        waitFor(() -> text(all, R.id.tv_ok_num).equals("0"));
        click(all, R.id.tv_select);
        sel = next(Rizhi_selectActivity.class);
        clickRow(sel.findViewById(R.id.rc_select), R.id.tv_name, "赵文员");
        click(sel, R.id.menu_txt);
        waitFor(() -> text(all, R.id.tv_ok_num).equals("1"));
        RecyclerView list = all.findViewById(R.id.rc_journalall);
        clickRow(list, R.id.tv_name, "赵文员");
    }
}
