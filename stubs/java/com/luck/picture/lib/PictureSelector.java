// Stand-in for PictureSelector written for this app: hands picking to the system and reads the result back.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * obtainMultipleResult here reads the uris the system returned and copies them, where
 * PictureSelector reads back the LocalMedia list its own activity put in the result intent.
 */
public final class PictureSelector {
    static Context appContext;
    /** Where the pending camera shot is written, or null after a gallery request. */
    static Uri cameraUri;
    static int maxNum = Integer.MAX_VALUE;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    /** The picked items in order, each copied to a readable file; images get a compressPath, videos none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (cameraUri != null) {
            uris.add(cameraUri);
        }
        cameraUri = null;
        List<LocalMedia> list = new ArrayList<>();
        for (Uri uri : uris) {
            if (uri == null || list.size() >= maxNum) continue;
            String type = mimeType(uri);
            boolean video = type != null && type.startsWith("video/");
            String path = toFile(uri, video ? ".mp4" : ".jpg", list.size());
            // An image's compressPath is the same uncompressed copy as its path, while the library
            // fills compressPath only after compressing and leaves it null otherwise.
            list.add(new LocalMedia(path, video ? null : path));
        }
        return list;
    }

    private static String mimeType(Uri uri) {
        String type = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            type = appContext.getContentResolver().getType(uri);
        }
        return type != null ? type : URLConnection.guessContentTypeFromName(String.valueOf(uri.getLastPathSegment()));
    }

    /** A file uri gives its path; anything else is copied into the picker's cache. */
    private static String toFile(Uri uri, String ext, int index) {
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File out = new File(PictureFileUtils.getCacheDir(appContext), System.currentTimeMillis() + "_" + index + ext);
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
            return out.getPath();
        } catch (Exception e) {
            return uri.toString();
        }
    }
}
