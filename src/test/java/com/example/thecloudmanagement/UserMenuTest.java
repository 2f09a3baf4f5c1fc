/*
 * Opens every function in the server's menus table from the boss's home grid, using its section
 * (sjmc) and name (gnmc). It checks that each one starts an activity of the app's own activity
 * package. The count of distinct classes must equal the number of menu rows, so no two functions
 * share a screen. An unknown function code starts nothing and shows a toast.
 */
package com.example.thecloudmanagement;

import android.app.Activity;
import android.content.Intent;

import com.example.thecloudmanagement.activity.KuaisuBbActivity;

import com.example.thecloudmanagement.utils.UserMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UserMenuTest extends BaseJobTest {

    /**
     * Robolectric removes each intent it returns, and returns null once none are queued.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeGridTapOnEachSeededFunctionOpensItsOwnScreen() throws Exception {
        Set<String> screens = new HashSet<>();
        for (Map<String, Object> menu : StubServer.table("menus")) {
            openFromHome("13800000000", StubServer.str(menu.get("sjmc")), StubServer.str(menu.get("gnmc")));
            Intent i = null;
            // Drains the queue, keeping only the last intent; earlier ones come from login and the
            // home screen.
            for (Intent next; (next = started()) != null; ) i = next; // the last one started: the function's screen
            assertTrue(menu.get("gnmc").toString(), i.getComponent().getClassName().startsWith("com.example.thecloudmanagement.activity."));
            screens.add(i.getComponent().getClassName());
        }
        assertTrue(screens.contains(KuaisuBbActivity.class.getName()));
        assertEquals(StubServer.table("menus").size(), screens.size());
    }

    @Test
    public void unknownFunctionIsNotOpened() throws Exception {
        Activity a = login("13800000000");
        UserMenu.getMenuName("999", a);
        assertNull(started());
        assertEquals("暂未开放", toast());
    }
}
