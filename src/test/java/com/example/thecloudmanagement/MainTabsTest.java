/*
 * Logs in as the boss account, clicks each bottom tab in turn, waits until that tab's list has
 * rows, and then reads the name shown on the mine tab.
 */
package com.example.thecloudmanagement;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainTabsTest extends BaseJobTest {

    /**
     * Returns 0 while the list is absent or has no adapter yet. Waiting on a count above 0
     * therefore keeps polling through the load instead of throwing.
     */
    private static int count(MainActivity m, int id) {
        RecyclerView rv = m.findViewById(id);
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void eachTabLoadsItsDataFromTheServer() throws Exception {
        MainActivity m = login("13800000000");
        waitFor(() -> count(m, R.id.rc_home_function) > 0);
        click(m, R.id.tv_phonebook);
        waitFor(() -> count(m, R.id.rc_phone) > 0);
        click(m, R.id.tv_video);
        waitFor(() -> count(m, R.id.rc_picture_sell) > 0);
        click(m, R.id.tv_mine);
        assertEquals("张老板", ((TextView) m.findViewById(R.id.tv_mine_name)).getText().toString());
    }
}
