// Stand-in for RxTools, written for this app: bitmap and size helpers.
package com.vondear.rxtools;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class RxImageTool {
    // The bitmap re-decoded from a JPEG of the given quality (0-100).
    public static Bitmap compressByQuality(Bitmap src, int quality) {
        if (src == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static int dp2px(float dp) {
        Resources res = RxTool.getContext() != null ? RxTool.getContext().getResources() : Resources.getSystem();
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
