// Stand-in for PictureSelector's PhotoView written for this app: a tap on the photo.
package com.luck.picture.lib.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are the tap's position as fractions of the view's width and height. */
    void onPhotoTap(ImageView view, float x, float y);
}
