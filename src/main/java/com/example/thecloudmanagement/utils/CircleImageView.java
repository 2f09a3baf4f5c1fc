/*
 * Overrides draw so the whole ImageView, background and picture, is painted through a circular
 * clip centred in the view, with a radius of half the shorter side. The Path field is reset and
 * reused on every draw.
 */
package com.example.thecloudmanagement.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: the picture and the background are both clipped to the inscribed circle.
 */
public class CircleImageView extends ImageView {

    private final Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Before layout the view has no size, so it is drawn unclipped.
        if (w == 0 || h == 0) {
            super.draw(canvas);
            return;
        }
        path.reset();
        // A 200x100 view gets a circle centred at (100, 50) with radius 50, and the side strips
        // stay blank.
        path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // Saving and restoring to this count keeps the clip from affecting anything drawn on the
        // canvas afterwards.
        int save = canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
