/*
 * Launches the system camera for a photo or a video, hands the resulting file path to EventBus
 * listeners, then closes. processClick builds the capture intent, and start refuses to launch when
 * no app can handle it. onActivityResult turns the result into a VideoEvent. The photo path is
 * fixed before launch and kept in imagePath, because the camera writes to that file. The video
 * path comes from the returned Uri through getPath.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.event.VideoEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 录像: the system camera app takes the photo or records a clip of at most 15 s. The file
 * goes back to PostedImagActivity as a VideoEvent (type 1 photo, type 0 video).
 */
public class ShootActivity extends BaseActivity {

    /**
     * These request codes let onActivityResult tell the two captures apart.
     */
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;

    private ImageView back;
    private TextView tob_title;
    private TextView tv_photo;
    private TextView tv_video;
    /**
     * Set just before the photo intent starts, and read when its result arrives.
     */
    private String imagePath = "";

    @Override
    public void initViews() {
        setContentView(R.layout.activity_shoot);
        back = findView(R.id.go_back);
        tob_title = findView(R.id.tob_title);
        tv_photo = findView(R.id.tv_photo);
        tv_video = findView(R.id.tv_video);
        tob_title.setText("拍摄");
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(tv_photo);
        setOnclick(tv_video);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_photo:
                // The file is named by the current time in milliseconds and placed in the
                // app-specific external pictures folder.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                imagePath = file.getAbsolutePath();
                Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes the photo through the app's FileProvider (xml/file_paths).
                photo.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
                // Without this grant the camera app could not write to the provider Uri.
                photo.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                start(photo, REQUEST_PHOTO);
                break;
            case R.id.tv_video:
                Intent video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // The limit is in seconds, so recording stops at 15.
                video.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
                start(video, REQUEST_VIDEO);
                break;
        }
    }

    private void start(Intent intent, int requestCode) {
        // When no app can handle the intent, a toast appears and nothing launches, so no result
        // comes back.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PHOTO) {
                // With EXTRA_OUTPUT set, the photo is in the prepared file, so the stored path is
                // posted instead of anything read from data.
                EventBus.getDefault().post(new VideoEvent(1, imagePath));
            } else if (requestCode == REQUEST_VIDEO && data != null && data.getData() != null) {
                String videoPath = getPath(data.getData());
                if (videoPath != null) {
                    EventBus.getDefault().post(new VideoEvent(0, videoPath));
                } else {
                    Toast.makeText(this, "视频读取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // finish runs for every result, including a cancelled capture, so the screen never stays
        // open after the camera returns.
        finish();
    }

    // A file Uri is used as it is; a content Uri is copied into the app's files dir.
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A content Uri has no usable file path, so its bytes are copied into an .mp4 in
        // getFilesDir, named by the current time.
        File file = new File(getFilesDir(), System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which stops the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
