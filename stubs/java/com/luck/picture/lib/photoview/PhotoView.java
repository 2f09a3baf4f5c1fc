// Stand-in for PictureSelector's PhotoView written for this app: a fitted image that reports taps.
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Unlike PhotoView, this has no zoom or pan, and tap fractions are of the whole view, not of the
 * drawn image.
 */
public class PhotoView extends ImageView {
    private float tapX = 0.5f, tapY = 0.5f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0 && getHeight() > 0) {
            tapX = event.getX() / getWidth();
            tapY = event.getY() / getHeight();
        }
        return super.onTouchEvent(event);
    }

    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoTap(PhotoView.this, tapX, tapY);
            }
        });
    }
}
