/*
 * Robolectric tests that sign in with a given phone, drive the home screen's tabbed function grid,
 * menus, shop switcher, training videos and help page, then check which screen was started, which
 * dialog or toast appeared and what the stub server stored. Each test first edits the StubServer
 * tables it depends on, then acts through the static helpers: shown lays the window out so lists
 * bind their rows, withText finds a view by exact text, tap climbs to a clickable ancestor and
 * clicks it, and started reads the next launched screen. The helpers that click idle the main
 * looper afterwards so the app's posted work has run before the next assertion.
 */
package com.example.thecloudmanagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.thecloudmanagement.activity.KccoPerationActivity;
import com.example.thecloudmanagement.activity.MenuAllActivity;
import com.example.thecloudmanagement.activity.SettingMenuActivity;
import com.example.thecloudmanagement.activity.WebActivity;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.utils.PreUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, its function grid and menus. */
public class HomeMenuTest extends BaseJobTest {

    /** Lays the screen out tall enough that every list binds all its rows. */
    static View shown(Activity a) {
        View v = a.getWindow().getDecorView();
        // Exact specs of 480 by 6000 pixels: the tall height makes each RecyclerView lay out, and
        // so bind, rows that a phone-sized window would leave off screen, which withText can then
        // find.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 6000);
        return v;
    }

    static TextView withText(View v, String text) {
        // Depth-first and pre-order: the view itself is checked before its children, and children
        // in index order, so the first match in layout order wins; null when nothing in the tree
        // shows exactly this text.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the view showing the text (or the nearest ancestor that takes clicks). */
    static void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Runs what the click posted to the main thread, such as a started screen or a shown
        // dialog, before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, String text) {
        tap(shown(a), text);
    }

    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless a dialog has been shown and is still open, so callers never read a
        // dismissed dialog's views.
        assertTrue(d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** Picks an item of the latest list dialog. */
    static void pick(int index) {
        ListView l = find(dialog(), ListView.class);
        // The item view is null and both position and id are index, so the list's listener sees,
        // for example, position 1 and id 1 for the second entry.
        l.performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** Class name of the next screen the app starts, or null. */
    static String started() {
        // Taking the next started intent consumes it, so a second call with no new start returns
        // null, which the staff check relies on.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The greedy pattern removes everything up to the last dot, so a component such as
        // .activity.SalaryActivity comes back as SalaryActivity.
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static int count(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Zero while the list or its adapter does not exist yet, so waiting conditions can call
        // this before the data arrives.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static MainActivity home(String phone) throws Exception {
        MainActivity m = login(phone);
        // The home screen counts as ready once the tab bar holds at least one group tab.
        waitFor(() -> ((TabLayout) m.findViewById(R.id.tab_bar)).getTabCount() > 0);
        return m;
    }

    /** Shows a group of the home grid. */
    static void tab(MainActivity m, String group) {
        TabLayout tabs = m.findViewById(R.id.tab_bar);
        // Every tab whose text equals the group is selected; with no match the current selection
        // stays.
        for (int i = 0; i < tabs.getTabCount(); i++) if (group.equals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
    }

    @Test
    public void homeShowsBannersAndTodaysDeals() throws Exception {
        // Puts today's date in ht_date of order DD1003 so the ticker has a deal from today to
        // show.
        StubServer.find("orders", "order_code", "DD1003").put("ht_date", StubServer.today());
        MainActivity m = login("13800000000");
        android.support.v4.view.ViewPager banner = m.findViewById(R.id.banner_home);
        waitFor(() -> banner.getAdapter() != null);
        // One banner page per row of the banners table.
        assertEquals(StubServer.table("banners").size(), banner.getAdapter().getCount());
        TextView ticker = m.findViewById(R.id.home_cjsb);
        waitFor(() -> ticker.getText().length() > 0);
        assertEquals("李导购 签单 王建国 12800元", ticker.getText().toString());
    }

    @Test
    public void homeOpensWithNoTrainingVideos() throws Exception {
        // With the videos table empty the home screen must still build its banner.
        StubServer.table("videos").clear();
        MainActivity m = home("13800000000");
        android.support.v4.view.ViewPager banner = m.findViewById(R.id.banner_home);
        waitFor(() -> banner.getAdapter() != null);
        // The request library keeps one static HTTP client; it is read by reflection so the test
        // can see when its dispatcher has no calls left.
        okhttp3.OkHttpClient http = ReflectionHelpers.getStaticField(Class.forName("com.lzy.okgo.request.BaseRequest"), "CLIENT");
        waitFor(() -> http.dispatcher().runningCallsCount() == 0); // the video list's answer has come too
        shadowOf(Looper.getMainLooper()).idle(); // and has been handled
        // The empty video answer leaves the banner page count unchanged.
        assertEquals(StubServer.table("banners").size(), banner.getAdapter().getCount());
    }

    @Test
    public void gridOpensFunctionsByRoleAndPayment() throws Exception {
        // the shop's 查询分析 group is not paid for: the boss is sent to buy it
        StubServer.table("shopgn").removeIf(g -> "S0001".equals(g.get("agent_code")) && "查询分析".equals(g.get("sjmc")));
        MainActivity m = home("13800000000");
        tab(m, "日常事务");
        tap(m, "考勤打卡");
        assertEquals("SalaryActivity", started());
        tab(m, "查询分析");
        tap(m, "查收款");
        // The unpaid group leads to a screen whose intent carries the group name under type.
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("查询分析", pay.getStringExtra("type"));

        // staff open only what they were granted
        MainActivity s = home("13800000002");
        tab(s, "日常事务");
        tap(s, "考勤打卡");
        assertEquals("SalaryActivity", started());
        tap(s, "外勤轨迹");
        // A function the staff account was not granted starts nothing and shows a dialog instead.
        assertNull(started());
        assertEquals("请联系老板开通此权限！", withText(dialog(), "请联系老板开通此权限！").getText().toString());
    }

    @Test
    public void switchingShopRestartsHomeInTheOtherShop() throws Exception {
        MainActivity m = home("13800000000");
        waitFor(() -> {
            // The click is made again on each check of the condition until some dialog exists.
            m.findViewById(R.id.tob_left).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        // The second shop in the list is chosen; its code S0002 is saved as shopid and a new home
        // screen follows.
        pick(1);
        assertEquals("S0002", PreUtils.getParam(m, "shopid", ""));
        MainActivity again = next(MainActivity.class);
        assertEquals("云木家居番禺店", ((TextView) again.findViewById(R.id.tob_left)).getText().toString());
        click(again, R.id.tv_phonebook);
        waitFor(() -> count(again, R.id.rc_phone) > 0);
        // The phone book row joins name and phone with three spaces.
        assertNotNull(withText(shown(again), "陈店长   13800000004"));
    }

    @Test
    public void trainingVideosAndHelpArticles() throws Exception {
        MainActivity m = home("13800000000");
        click(m, R.id.tv_videoall);
        KccoPerationActivity k = next(KccoPerationActivity.class);
        waitFor(() -> count(k, R.id.rc_video) > 0);
        assertEquals(StubServer.table("videos").size(), count(k, R.id.rc_video));
        // Row 1 of the videos table, the second video; tapping its title makes it the selected
        // one.
        String second = StubServer.str(StubServer.table("videos").get(1).get("train_name"));
        tap(k, second);
        assertEquals(second, ((TextView) k.findViewById(R.id.tv_name_select)).getText().toString());

        // m is still the home screen behind the video screen, so its help entry can be tapped
        // directly.
        tap(m, "客串串操作手册");
        WebActivity w = next(WebActivity.class);
        assertEquals("客串串操作手册", ((TextView) w.findViewById(R.id.tob_title)).getText().toString());
        // The web view must load exactly the address held in Api.WEB_CAOZUO.
        assertEquals(Api.WEB_CAOZUO, shadowOf((android.webkit.WebView) w.findViewById(R.id.web_userweb)).getLastLoadedUrl());
    }

    @Test
    public void allMenusOpenFunctionsAndSettingSavesMyCommonOnes() throws Exception {
        MainActivity m = home("13800000000");
        click(m, R.id.menu_txt);
        MenuAllActivity all = next(MenuAllActivity.class);
        waitFor(() -> count(all, R.id.rc_menu_all) > 0);
        tap(all, "查查欠款");
        assertEquals("LookqiankuanActivity", started());

        // The same menu_txt id on the all-menus screen opens the common-function settings.
        click(all, R.id.menu_txt);
        SettingMenuActivity set = next(SettingMenuActivity.class);
        waitFor(() -> count(set, R.id.rc_setting_menu) > 0);
        // Laid out before saving so its rows exist; saving with nothing chosen is refused with a
        // toast.
        shown(set);
        click(set, R.id.menu_txt);
        assertEquals("请设置至少一个常用功能", toast());
        // Two functions are ticked in this order and saved to the user's cy_gnid as a quoted,
        // comma-separated id list, here '110','101'.
        tap(set, "考勤打卡");
        tap(set, "快速报备");
        click(set, R.id.menu_txt);
        MainActivity again = next(MainActivity.class);
        assertEquals("'110','101'", StubServer.find("users", "lxfs", "13800000000").get("cy_gnid"));
        TabLayout tabs = again.findViewById(R.id.tab_bar);
        waitFor(() -> tabs.getTabCount() > 0);
        // After the restart the home tab bar shows two groups and the function grid holds one
        // item.
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, count(again, R.id.rc_home_function));
        assertNotNull(withText(shown(again), "快速报备"));
    }

    @Test
    public void savingCommonFunctionsKeepsThoseNotScrolledTo() throws Exception {
        // Two common functions are preset; saving without scrolling the settings list must keep
        // both ids as they were.
        StubServer.find("users", "lxfs", "13800000000").put("cy_gnid", "'110','115'");
        MainActivity m = home("13800000000");
        click(m, R.id.menu_txt);
        click(next(MenuAllActivity.class), R.id.menu_txt);
        SettingMenuActivity set = next(SettingMenuActivity.class);
        waitFor(() -> count(set, R.id.rc_setting_menu) > 0);
        click(set, R.id.menu_txt);
        next(MainActivity.class);
        assertEquals("'110','115'", StubServer.find("users", "lxfs", "13800000000").get("cy_gnid"));
    }
}
