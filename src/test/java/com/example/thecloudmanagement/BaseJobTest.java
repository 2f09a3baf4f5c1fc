package com.example.thecloudmanagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.thecloudmanagement.activity.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each job against a freshly seeded stub server, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseJobTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        // Screens of earlier tests are never destroyed: drop them from the bus so only this test's screens hear events.
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object o : new ArrayList<>(subscribers.keySet())) EventBus.getDefault().unregister(o);
    }

    /** Idles the main looper until the condition holds (server answers arrive on it), at most 30 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits for the next activity the app starts and brings it up with its intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> cls) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(cls.getName())) started[0] = i;
            return started[0] != null;
        });
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first view of that class in the tree, or null. */
    protected static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), cls);
                if (t != null) return t;
            }
        return null;
    }

    /** Logs in, selects the group's tab of the home grid and taps the function of that name. */
    protected static MainActivity openFromHome(String phone, String group, String name) throws Exception {
        MainActivity m = login(phone);
        TabLayout tabs = m.findViewById(R.id.tab_bar);
        waitFor(() -> tabs.getTabCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) if (group.equals(tabs.getTabAt(i).getText().toString())) tabs.getTabAt(i).select();
        RecyclerView grid = m.findViewById(R.id.rc_home_function);
        View[] cell = new View[1];
        waitFor(() -> {
            grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 480, 4000);
            for (int i = 0; i < grid.getChildCount(); i++)
                if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_function_name)).getText().toString())) cell[0] = grid.getChildAt(i);
            return cell[0] != null;
        });
        cell[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return m;
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    protected static MainActivity login(String phone) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_pwd, "123456");
        click(a, R.id.btn_login);
        return next(MainActivity.class);
    }
}
