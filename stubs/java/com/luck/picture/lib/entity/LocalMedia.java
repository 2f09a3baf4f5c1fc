// Stand-in for PictureSelector written for this app: one picked item.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    /** The image file to upload; null for a video. */
    public String getCompressPath() {
        return compressPath;
    }
}
