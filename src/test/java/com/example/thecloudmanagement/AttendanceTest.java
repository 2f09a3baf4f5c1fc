/*
 * Tests the attendance screens: punching in and out on SalaryActivity, the shop's daily tally on
 * the calendar, the owner's settings for times and place, and that taps before the records load
 * start nothing. openSalary writes the shop's start and end times into the stub server's shop row
 * and sets a fixed location before opening the screen. Lateness and early leaving are therefore
 * decided from those times, and the place text comes from that location. Both are then read back
 * from the screen and from the newest track row.
 */
package com.example.thecloudmanagement;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.example.thecloudmanagement.activity.AlterSalaryActivity;
import com.example.thecloudmanagement.activity.SalaryActivity;
import com.example.thecloudmanagement.activity.SalarySettingActivity;

import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AttendanceTest extends StaffJobTest {

    static SalaryActivity openSalary(String phone, String sb, String xb) throws Exception {
        // Written before login so the screen reads these times when it loads.
        StubServer.find("shops", "agent_code", "S0001").put("sb_time", sb);
        StubServer.find("shops", "agent_code", "S0001").put("xb_time", xb);
        fix(23.1357, 113.3306, "天河路");
        openFromHome(phone, "日常事务", "考勤打卡");
        SalaryActivity s = next(SalaryActivity.class);
        // Waiting for the unpunched state and both counts ensures the records and tallies have
        // arrived before any tap.
        waitFor(() -> text(s, R.id.tv_sb_daka_time).equals("今日未打卡") && !text(s, R.id.tv_count).isEmpty() && !text(s, R.id.tv_count_no).isEmpty());
        assertEquals(sb, text(s, R.id.tv_salary_sbtime));
        return s;
    }

    @Test
    public void clockInAndOutWithPlace() throws Exception {
        // A 23:59 start and 00:00 end let the start punch fall before the start time and the end
        // punch after the end time, so neither lateness nor early-leave marks appear.
        SalaryActivity s = openSalary("13800000002", "23:59", "00:00");
        punch(s, R.id.img_sb, R.id.tv_sb_daka_time, "到店");
        assertEquals("已打卡", text(s, R.id.isdka_sb));
        // The address is derived from the location set in openSalary, not typed in.
        assertEquals("广州市天河区天河路1号", text(s, R.id.tv_salary_sdizhi));
        Map<String, Object> t = lastTrack();
        assertEquals("上班打卡", t.get("track_type"));
        assertEquals("到店", t.get("track_content"));
        assertEquals("13800000002", t.get("track_tel"));
        // The stored longitude equals the fixed location within 1e-6.
        assertEquals(113.3306, (Double) t.get("lon"), 1e-6);
        punch(s, R.id.img_xb, R.id.tv_xb_daka_time, "");
        assertEquals("下班打卡", lastTrack().get("track_type"));
        assertEquals("广州市天河区天河路1号", text(s, R.id.tv_salary_xdizhi));
        assertEquals(View.GONE, s.findViewById(R.id.tv_chidao).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.tv_zaotui).getVisibility());
    }

    @Test
    public void serverFlagsLateAndEarlyFromTheShopsTimes() throws Exception {
        // The reverse of the first test: a 00:00 start makes the start punch late, and a 23:59 end
        // makes the end punch early.
        SalaryActivity s = openSalary("13800000002", "00:00", "23:59");
        punch(s, R.id.img_sb, R.id.tv_sb_daka_time, "");
        assertEquals("迟到", lastTrack().get("iscd"));
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_chidao).getVisibility());
        punch(s, R.id.img_xb, R.id.tv_xb_daka_time, "");
        assertEquals("早退", lastTrack().get("iszt"));
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_zaotui).getVisibility());
    }

    @Test
    public void shopAttendanceOfADay() throws Exception {
        // The owner's phone; the times do not matter for the tally.
        SalaryActivity s = openSalary("13800000000", "09:00", "18:00");
        punch(s, R.id.img_sb, R.id.tv_sb_daka_time, "");
        click(s, R.id.ll_salary_tongji);
        waitFor(() -> text(s, R.id.tv_count).equals("已打卡1人"));
        // Picking a day reloads both counts; today 1 punched and 3 not means the seeded shop has 4
        // staff.
        pickDay(s.findViewById(R.id.monthcalendar), LocalDate.now());
        waitFor(() -> text(s, R.id.tv_count_no).equals("未打卡3人"));
        RecyclerView done = s.findViewById(R.id.rc_tongji);
        assertEquals(1, done.getAdapter().getItemCount());
        click(s, R.id.tv_count_no);
        assertEquals(View.VISIBLE, s.findViewById(R.id.rc_tongji_no).getVisibility());
        pickDay(s.findViewById(R.id.monthcalendar), LocalDate.now().minusDays(1));
        // The day before nobody punched, so all 4 are counted as not punched.
        waitFor(() -> text(s, R.id.tv_count).equals("已打卡0人") && text(s, R.id.tv_count_no).equals("未打卡4人"));
        // LocalDate.toString gives the ISO form yyyy-MM-dd, which the date label must match.
        assertEquals(LocalDate.now().minusDays(1).toString(), text(s, R.id.tv_date));
    }

    @Test
    public void bossSetsAttendanceTimesAndPlace() throws Exception {
        SalaryActivity s = openSalary("13800000000", "09:00", "18:00");
        click(s, R.id.menu_txt);
        AlterSalaryActivity a = next(AlterSalaryActivity.class);
        waitFor(() -> text(a, R.id.tv_sb_time).equals("09:00"));
        click(a, R.id.img_shangban_time);
        // Answers the time picker the previous tap opened; the same is done for the end time.
        pickTime(8, 30);
        click(a, R.id.img_xiaban_time);
        pickTime(17, 45);
        // A new location is set before the map screen opens, so the address it confirms comes from
        // that fix.
        fix(23.2, 113.4, "中山大道");
        click(a, R.id.ll_salary_dizhi);
        SalarySettingActivity p = next(SalarySettingActivity.class);
        MapView map = p.findViewById(R.id.mapView);
        // Confirming before the map has laid out its children could run before the position is
        // ready.
        waitFor(() -> map.getChildCount() > 0);
        click(p, R.id.dizhi_ok);
        assertEquals("广州市天河区中山大道1号", text(a, R.id.et_kaoqin_dizhi));
        click(a, R.id.menu_txt);
        Map<String, Object> shop = StubServer.find("shops", "agent_code", "S0001");
        // The save is asynchronous, so the test waits until the shop row holds both new times.
        waitFor(() -> "08:30".equals(shop.get("sb_time")) && "17:45".equals(shop.get("xb_time")));
        assertEquals("广州市天河区中山大道1号", shop.get("agent_address"));
        // The stored latitude comes from the new fix, 23.2.
        assertEquals(23.2, (Double) shop.get("lat"), 1e-6);
        assertEquals("08:30", text(a, R.id.tv_sb_time));
    }

    @Test
    public void tapsBeforeTheRecordsArriveOpenNothing() throws Exception {
        login("13800000000");
        // Only create() runs and nothing idles the looper, so no server answer is processed before
        // the taps.
        SalaryActivity s = Robolectric.buildActivity(SalaryActivity.class).create().get();
        s.findViewById(R.id.img_sb).performClick();
        s.findViewById(R.id.menu_txt).performClick();
        AlterSalaryActivity a = Robolectric.buildActivity(AlterSalaryActivity.class).create().get();
        a.findViewById(R.id.ll_salary_dizhi).performClick();
        // An empty queue of started activities shows that none of the three taps opened a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

}
