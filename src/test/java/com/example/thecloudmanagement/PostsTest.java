/*
 * Drives the media-post screens against the stub server: the video list, its filter popup, a
 * full-screen list with paging and refresh, editing, deleting, and single-post and photo viewers.
 * Each test waits with waitFor until a list count matches the server rows or a fixed number, then
 * checks the description of specific rows, so the expectations depend on the order the server
 * returns. Filter tests reopen the popup between picks. On the main tab earlier picks survive a
 * reopening, and on PictureSellActivity they do not. Some tests seed or change server rows through
 * StubServer before the UI runs.
 */
package com.example.thecloudmanagement;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.PopupWindow;

import com.example.thecloudmanagement.activity.ImaVIdeo_listActivity;
import com.example.thecloudmanagement.activity.Img_VideoActivity;
import com.example.thecloudmanagement.activity.PictureParticularsActivity;
import com.example.thecloudmanagement.activity.PictureSellActivity;
import com.example.thecloudmanagement.activity.PostedTextActivity;
import com.example.thecloudmanagement.utils.UserMenu;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Browse, filter, view, edit and delete media posts. */
public class PostsTest extends PostsBase {

    private static MainActivity postsShown() throws Exception {
        MainActivity m = login("13800000000");
        click(m, R.id.tv_video);
        // Waits until there is one row per post with brand_code YM; later tests index rows against
        // this full list.
        waitFor(() -> count(m.getWindow().getDecorView(), R.id.rc_picture_sell) == rows("posts", "brand_code", "YM"));
        return m;
    }

    private static View list(android.app.Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View filters(android.app.Activity a) {
        click(a, R.id.ll_menu);
        // The popup is taken from the latest one the application shadow recorded, so the menu
        // click must show it right away.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }

    @Test
    public void browseAndFilterPosts() throws Exception {
        MainActivity m = postsShown();
        assertEquals("别墅厨房实拍视频", text(row(list(m), R.id.rc_picture_sell, 0), R.id.tv_miaoshu)); // newest first
        View pop = filters(m);
        tap(pop.findViewById(R.id.tv_huxing3));
        tap(pop.findViewById(R.id.tv_ok));
        // Confirming rebuilds the list from the server, and the wait ends once only the one
        // matching post is shown.
        waitFor(() -> count(list(m), R.id.rc_picture_sell) == 1);
        assertEquals("三居室客厅整体柜", text(row(list(m), R.id.rc_picture_sell, 0), R.id.tv_miaoshu));
    }

    @Test
    public void filterByShop() throws Exception {
        MainActivity m = postsShown();
        View pop = filters(m);
        tap(pop.findViewById(R.id.tv_code2)); // 本店
        tap(pop.findViewById(R.id.tv_ok));
        // Of the four posts, three belong to this shop and one to another store.
        waitFor(() -> count(list(m), R.id.rc_picture_sell) == 3);
        pop = filters(m);
        tap(pop.findViewById(R.id.tv_code3)); // 其他门店
        tap(pop.findViewById(R.id.tv_ok));
        waitFor(() -> count(list(m), R.id.rc_picture_sell) == 1);
        assertEquals("复式卫浴柜", text(row(list(m), R.id.rc_picture_sell, 0), R.id.tv_miaoshu));
    }

    @Test
    public void dayPickReplacesAnEarlierMonthPick() throws Exception {
        MainActivity m = postsShown();
        View pop = filters(m);
        tap(pop.findViewById(R.id.tv_date1));
        tap(pop.findViewById(R.id.tv_ok));
        waitFor(() -> count(list(m), R.id.rc_picture_sell) == 2);
        pop = filters(m); // the tab keeps the earlier picks
        tap(pop.findViewById(R.id.tv_date0));
        tap(pop.findViewById(R.id.tv_ok));
        // After the second confirm the date filter is tv_date0's, which leaves a single post.
        waitFor(() -> count(list(m), R.id.rc_picture_sell) == 1);
        assertEquals("别墅厨房实拍视频", text(row(list(m), R.id.rc_picture_sell, 0), R.id.tv_miaoshu));
    }

    @Test
    public void serverFiltersByDatePriceAndArea() throws Exception {
        MainActivity m = login("13800000000");
        // The menu code starts PictureSellActivity, which next() then fetches.
        UserMenu.getMenuName("113", m); // 视频营销
        PictureSellActivity a = next(PictureSellActivity.class);
        waitFor(() -> count(list(a), R.id.rc_picture_sell) == 4);
        View pop = filters(a);
        tap(pop.findViewById(R.id.tv_date6));
        tap(pop.findViewById(R.id.tv_date3)); // the last pick of the row counts
        tap(pop.findViewById(R.id.tv_ok));
        waitFor(() -> count(list(a), R.id.rc_picture_sell) == 2); // posted today and 2 days ago
        pop = filters(a); // each opening clears the earlier picks
        ((android.widget.EditText) pop.findViewById(R.id.et_mianji)).setText("120");
        tap(pop.findViewById(R.id.tv_ok));
        // An area of 120 on its own leaves one post.
        waitFor(() -> count(list(a), R.id.rc_picture_sell) == 1);
        assertEquals("三居室客厅整体柜", text(row(list(a), R.id.rc_picture_sell, 0), R.id.tv_miaoshu));
        pop = filters(a);
        tap(pop.findViewById(R.id.tv_jiawei3));
        tap(pop.findViewById(R.id.tv_huxing1));
        tap(pop.findViewById(R.id.tv_ok));
        // A price option combined with a housetype option matches no post, so the empty view must
        // show.
        waitFor(() -> count(list(a), R.id.rc_picture_sell) == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_sell_null).getVisibility());
        tap(filters(a).findViewById(R.id.tv_no)); // cancelling leaves no filter, and the list shows all again
        waitFor(() -> count(list(a), R.id.rc_picture_sell) == 4);
    }

    @Test
    public void viewPostsFullScreen() throws Exception {
        MainActivity m = postsShown();
        // Taps the second row; the full-screen list loads the same four posts.
        tap(row(list(m), R.id.rc_picture_sell, 1));
        ImaVIdeo_listActivity a = next(ImaVIdeo_listActivity.class);
        waitFor(() -> count(list(a), R.id.rc_picture_sell) == 4);
        View page = row(list(a), R.id.rc_picture_sell, 1); // the clicked post fills the list
        assertEquals("简约卧室衣柜", text(page, R.id.tv_miaoshu));
        // Each page is as tall as the 1920-pixel layout, so one post fills the view.
        assertEquals(1920, page.getHeight());
        ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.rc_picture_sell)).scrollToPosition(0);
        assertEquals(View.VISIBLE, row(list(a), R.id.rc_picture_sell, 0).findViewById(R.id.nice_video_player).getVisibility());
        // a pull-down reloads the list
        android.support.v7.widget.RecyclerView rv = a.findViewById(R.id.rc_picture_sell);
        // A refresh is detected by the adapter being replaced, because the count stays at four.
        android.support.v7.widget.RecyclerView.Adapter before = rv.getAdapter();
        // coming to rest on the same page again leaves its player as it is
        android.support.v7.widget.RecyclerView.OnScrollListener settle = ReflectionHelpers.getField(rv, "mScrollListener");
        settle.onScrollStateChanged(rv, android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE);
        // Captures the controller after the first idle event; the second idle event must leave the
        // same instance.
        Object player = ReflectionHelpers.getField(row(list(a), R.id.rc_picture_sell, 0).findViewById(R.id.nice_video_player), "mController");
        settle.onScrollStateChanged(rv, android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE);
        assertSame(player, ReflectionHelpers.getField(row(list(a), R.id.rc_picture_sell, 0).findViewById(R.id.nice_video_player), "mController"));
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(a.findViewById(R.id.refresh), "mListener")).onRefresh();
        waitFor(() -> rv.getAdapter() != before);
        assertEquals("别墅厨房实拍视频", text(row(list(a), R.id.rc_picture_sell, 0), R.id.tv_miaoshu));
    }

    @Test
    public void openAPostOfTheSecondPage() throws Exception {
        // Adds 21 copies of post 1 with ids 100 to 120 and an old add_time. With the four seeded
        // posts that makes 25, one page of 20 plus 5.
        for (int i = 0; i < 21; i++) {
            Map<String, Object> p = new HashMap<>(stored("posts", "pic_id", "1"));
            p.put("pic_id", String.valueOf(100 + i));
            p.put("pic_name", "旧作" + i);
            p.put("add_time", "2000-01-01 10:00:00");
            StubServer.table("posts").add(p);
        }
        MainActivity m = login("13800000000");
        click(m, R.id.tv_video);
        android.support.v7.widget.RecyclerView rv = list(m).findViewById(R.id.rc_picture_sell);
        waitFor(() -> count(list(m), R.id.rc_picture_sell) == 20);
        // One layout gives the list measured children, which scrollBy needs.
        row(list(m), R.id.rc_picture_sell, 0);
        rv.scrollBy(0, 1000000); // to the end of the list: the next page is appended
        waitFor(() -> count(list(m), R.id.rc_picture_sell) == 25);
        // Row 22 is brought into view first because row() only finds rows that are laid out.
        rv.scrollToPosition(22);
        tap(row(list(m), R.id.rc_picture_sell, 22));
        ImaVIdeo_listActivity a = next(ImaVIdeo_listActivity.class);
        // The full-screen list holds only the tapped post's page: 5 rows, with overall position 22
        // at row 2 (22 minus 20).
        waitFor(() -> count(list(a), R.id.rc_picture_sell) == 5);
        assertEquals("旧作2", text(row(list(a), R.id.rc_picture_sell, 2), R.id.tv_miaoshu));
    }

    @Test
    public void editDescriptionAndTags() throws Exception {
        MainActivity m = postsShown();
        View r = row(list(m), R.id.rc_picture_sell, 1);
        // The edit button is looked up on a freshly laid-out row after the menu tap.
        tap(r.findViewById(R.id.img_menu));
        tap(row(list(m), R.id.rc_picture_sell, 1).findViewById(R.id.img_redact));
        PostedTextActivity a = next(PostedTextActivity.class);
        waitFor(() -> text(list(a), R.id.et_miaoshu).equals("简约卧室衣柜"));
        assertEquals("二居", text(list(a), R.id.tv_huxing));
        type(a, R.id.et_miaoshu, "北欧卧室衣柜");
        click(a, R.id.rl_huxing);
        // The housetype dialog's option is found by its text.
        tapText(dialogView(), "三居");
        click(a, R.id.menu_txt);
        waitFor(() -> "保存成功".equals(toast()));
        // Row 1 is post 2, so the edit is checked on that server row.
        assertEquals("北欧卧室衣柜", stored("posts", "pic_id", "2").get("pic_name"));
        assertEquals("三居", stored("posts", "pic_id", "2").get("housetype"));
        waitFor(() -> text(row(list(m), R.id.rc_picture_sell, 1), R.id.tv_miaoshu).equals("北欧卧室衣柜")); // reloaded on "posted_ok"
    }

    @Test
    public void deletePost() throws Exception {
        MainActivity m = postsShown();
        // The menu must be opened before its delete button can be tapped.
        tap(row(list(m), R.id.rc_picture_sell, 0).findViewById(R.id.img_menu));
        tap(row(list(m), R.id.rc_picture_sell, 0).findViewById(R.id.img_delete));
        RxDialogSureCancel d = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除吗?", d.getContentView().getText().toString());
        tap(d.getCancelView()); // reads "确定"
        waitFor(() -> count(list(m), R.id.rc_picture_sell) == 3);
        // Row 0 was post 3, the newest, and its server row is gone.
        assertNull(stored("posts", "pic_id", "3"));
        assertEquals("三居室客厅整体柜", text(row(list(m), R.id.rc_picture_sell, 1), R.id.tv_miaoshu));
    }

    @Test
    public void viewOnePostById() throws Exception {
        // Built directly with an imgid extra. Post 2 is shown in the photo view with the player
        // gone; for post 3 it is the reverse.
        Img_VideoActivity a = Robolectric.buildActivity(Img_VideoActivity.class, new Intent().putExtra("imgid", "2")).setup().get();
        waitFor(() -> a.findViewById(R.id.photoview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.nice_video_player).getVisibility());
        Img_VideoActivity v = Robolectric.buildActivity(Img_VideoActivity.class, new Intent().putExtra("imgid", "3")).setup().get();
        waitFor(() -> v.findViewById(R.id.nice_video_player).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.photoview).getVisibility());
        // Holding the DB lock keeps the server from answering while the activity is created and
        // destroyed, so its reply arrives after destruction.
        synchronized (StubServer.DB) { // left before the post arrives: its late reply is dropped
            Robolectric.buildActivity(Img_VideoActivity.class, new Intent().putExtra("imgid", "2")).create().destroy();
        }
        long left = System.currentTimeMillis();
        // Waits over a second so that the late reply is handled within this test.
        waitFor(() -> System.currentTimeMillis() - left > 1000);
    }

    @Test
    public void photoViewer() throws Exception {
        String[] urls = {"/files/post-1.png", "/files/post-2.png", "/files/photo.png"};
        PictureParticularsActivity a = Robolectric.buildActivity(PictureParticularsActivity.class,
                new Intent().putExtra("img_url", urls).putExtra("index", 1)).setup().get();
        // The counter is the index plus one over the URL count: index 1 of 3 gives 2/3, and moving
        // to item 2 gives 3/3.
        assertEquals("2/3", text(list(a), R.id.tv_index));
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_picture)).setCurrentItem(2);
        assertEquals("3/3", text(list(a), R.id.tv_index));
    }
}
