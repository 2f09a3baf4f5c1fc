package com.example.thecloudmanagement;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.thecloudmanagement.activity.KuaisuBbActivity;

import com.example.thecloudmanagement.utils.UserMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UserMenuTest extends BaseJobTest {

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeGridTapOpensTheFunctionsScreen() throws Exception {
        MainActivity m = login("13800000000");
        RecyclerView grid = m.findViewById(R.id.rc_home_function);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        while (started() != null) ;
        assertEquals("快速报备", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_function_name)).getText().toString());
        grid.getChildAt(0).performClick();
        assertEquals(KuaisuBbActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void everySeededFunctionOpensItsOwnScreen() throws Exception {
        Activity a = login("13800000000");
        Set<String> screens = new HashSet<>();
        for (Map<String, Object> menu : StubServer.table("menus")) {
            UserMenu.getMenuName(StubServer.str(menu.get("gnid")), a);
            Intent i = started();
            assertNotNull(menu.get("gnmc").toString(), i);
            screens.add(i.getComponent().getClassName());
        }
        assertEquals(StubServer.table("menus").size(), screens.size());
        UserMenu.getMenuName("999", a);
        assertNull(started());
        assertEquals("暂未开放", toast());
    }
}
