// Stand-in for PictureSelector written for this app: which media the picker offers.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String PNG = ".png";

    /** Images and videos. */
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }
}
