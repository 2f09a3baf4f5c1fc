/*
 * Publishes posts from PostedImagActivity and checks what the stub server stores and serves. Files
 * from PostsBase.file reach the activity as a picker result through gallery; a video first passes
 * through MusecVideoActivity, and recording goes through ShootActivity with camera intents
 * registered in the package manager. The tests cover the six-item limit, the one-video limit,
 * background music and recording. The count under the grid is read through counter, and the newest
 * stored post through newest.
 */
package com.example.thecloudmanagement;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.example.thecloudmanagement.activity.MusecVideoActivity;
import com.example.thecloudmanagement.activity.PostedImagActivity;
import com.example.thecloudmanagement.activity.ShootActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a post with photos or one video, with music, or recorded. */
public class PublishTest extends PostsBase {

    private static String counter(PostedImagActivity a) {
        // Lays out the grid when it has items before the counter text is read; returns text such
        // as "2 / 6".
        if (count(a.getWindow().getDecorView(), R.id.rc_postedimg) > 0) row(a.getWindow().getDecorView(), R.id.rc_postedimg, 0);
        return text(a.getWindow().getDecorView(), R.id.tv_imgcount);
    }

    private static void gallery(PostedImagActivity a, File... files) {
        // Opens the add menu, picks list item 2 and answers the picker with all files as one
        // batch.
        click(a, R.id.img_add);
        pickItem(2); // 相册
        picked(a, files);
    }

    private static Map<String, Object> newest() {
        // Assumes pic_id equals the table size for the newest row: four seeded posts plus two new
        // ones give "6".
        return stored("posts", "pic_id", String.valueOf(StubServer.table("posts").size()));
    }

    @Test
    public void publishPhotos() throws Exception {
        MainActivity m = login("13800000000");
        View tab = videoTab(m);
        waitFor(() -> count(tab, R.id.rc_picture_sell) == 4);
        tap(tab.findViewById(R.id.tob_menu));
        PostedImagActivity a = next(PostedImagActivity.class);
        gallery(a, file("a.jpg", "photo A"), file("b.jpg", "photo B"));
        assertEquals("2 / 6", counter(a));
        type(a, R.id.et_miaoshu, "新品沙发");
        click(a, R.id.menu_txt);
        waitFor(() -> "上传成功".equals(toast()));
        // Each photo becomes its own post row carrying the same description.
        assertEquals(2, rows("posts", "pic_name", "新品沙发"));
        // The newest row holds the second file's content, so the uploads follow the pick order.
        assertEquals("photo B", served(StubServer.str(newest().get("full_path"))));
        // Publishing also adds one row with proname OP0001 to the messages table.
        assertEquals(1, rows("messages", "proname", "OP0001"));
        assertTrue(a.isFinishing());
        waitFor(() -> count(tab, R.id.rc_picture_sell) == 6); // reloaded on "posted_ok"
    }

    @Test
    public void publishRules() throws Exception {
        login("13800000000");
        PostedImagActivity a = Robolectric.buildActivity(PostedImagActivity.class).setup().get();
        click(a, R.id.menu_txt);
        // With nothing picked, publishing only shows the toast.
        assertEquals("请添加至少一个图片或视频", toast());
        gallery(a, file("1.jpg", "1"), file("2.jpg", "2"), file("3.jpg", "3"), file("4.jpg", "4"));
        assertEquals("4 / 6", counter(a));
        gallery(a, file("5.jpg", "5"), file("6.jpg", "6"), file("7.jpg", "7"));
        // 4 already picked plus 3 more would be 7, but the count stops at 6.
        assertEquals("6 / 6", counter(a)); // the picker takes no more than six in all
        // At the limit the add button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.img_add).getVisibility());

        PostedImagActivity b = Robolectric.buildActivity(PostedImagActivity.class).setup().get();
        gallery(b, file("v1.mp4", "video 1"));
        // A picked video opens the music screen before it joins the grid.
        MusecVideoActivity music = next(MusecVideoActivity.class);
        click(music, R.id.menu_txt); // 跳过: the video as it is
        assertEquals("1 / 6", counter(b));
        gallery(b, file("v2.mp4", "video 2"));
        // A second video is refused with the toast, and the count stays at 1.
        assertEquals("只能添加一个视频", toast());
        assertEquals("1 / 6", counter(b));
        gallery(b, file("8.jpg", "8"), file("9.jpg", "9"), file("10.jpg", "10"), file("11.jpg", "11"), file("12.jpg", "12"), file("13.jpg", "13"));
        // 1 video plus 6 photos would be 7; the count stops at 6.
        assertEquals("6 / 6", counter(b)); // the video counts against the six

        PostedImagActivity c = Robolectric.buildActivity(PostedImagActivity.class).setup().get();
        // Clears earlier toasts so that toast() reads this batch's message.
        ShadowToast.reset();
        gallery(c, file("v3.mp4", "video 3"), file("v4.mp4", "video 4"));
        assertEquals("只能添加一个视频", toast()); // one video a batch too
        click(next(MusecVideoActivity.class), R.id.menu_txt);
        // Only one of the two videos reaches the grid.
        assertEquals("1 / 6", counter(c));
    }

    @Test
    public void addBackgroundMusic() throws Exception {
        login("13800000000");
        PostedImagActivity a = Robolectric.buildActivity(PostedImagActivity.class).setup().get();
        gallery(a, file("p1.jpg", "1"), file("p2.jpg", "2"));
        gallery(a, file("v.mp4", "the video"));
        MusecVideoActivity music = next(MusecVideoActivity.class);
        // Waits for one row per seeded music row.
        waitFor(() -> count(music.getWindow().getDecorView(), R.id.rc_music) == StubServer.table("music").size());
        // Choosing the first track closes the music screen and adds the video after the two
        // photos.
        tap(row(music.getWindow().getDecorView(), R.id.rc_music, 0).findViewById(R.id.ll_select));
        waitFor(() -> "3 / 6".equals(counter(a))); // the earlier photos stay
        assertTrue(music.isFinishing());
        click(a, R.id.menu_txt);
        waitFor(() -> "上传成功".equals(toast()));
        // The video is the newest post, stored as mp4 with the picked file's content.
        assertEquals("mp4", newest().get("ext_name"));
        assertEquals("the video", served(StubServer.str(newest().get("full_path"))));
    }

    @Test
    public void recordVideoAndPhoto() throws Exception {
        login("13800000000");
        // Registers a camera activity for both capture actions so that these intents resolve in
        // Robolectric's package manager.
        for (String action : new String[]{MediaStore.ACTION_VIDEO_CAPTURE, MediaStore.ACTION_IMAGE_CAPTURE}) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = "camera";
            ri.activityInfo.name = "camera.Camera";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(action), ri);
        }
        PostedImagActivity a = Robolectric.buildActivity(PostedImagActivity.class).setup().get();
        click(a, R.id.img_add);
        // Item 1 of the add menu opens ShootActivity.
        pickItem(1); // 短视频
        ShootActivity s = next(ShootActivity.class);
        click(s, R.id.tv_video);
        ShadowActivity.IntentForResult rec = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(15, rec.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        // The recording comes back as the result's data URI; ShootActivity then finishes and the
        // grid holds 1.
        shadowOf(s).receiveResult(rec.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("rec.mp4", "recorded"))));
        assertEquals("1 / 6", counter(a));
        assertTrue(s.isFinishing());

        click(a, R.id.img_add);
        pickItem(1);
        ShootActivity p = next(ShootActivity.class);
        click(p, R.id.tv_photo);
        ShadowActivity.IntentForResult shot = shadowOf(p).getNextStartedActivityForResult();
        // For a photo the app passes an output URI instead.
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme()); // through the FileProvider
        // The test writes the file that URI names in the external pictures directory and then
        // returns RESULT_OK with null data.
        try (FileOutputStream o = new FileOutputStream(new File(p.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()))) {
            o.write("shot".getBytes());
        }
        shadowOf(p).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals("2 / 6", counter(a));
        click(a, R.id.menu_txt);
        waitFor(() -> "上传成功".equals(toast()));
        assertEquals(2, rows("posts", "ext_name", "mp4")); // one seeded
        assertEquals("recorded", served(StubServer.str(newest().get("full_path")))); // the video goes last
    }
}
