// Stand-in for QMUI's top bar, written for this app: a bar that takes image buttons on its left and right.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Lays out image buttons in two rows, one at the start and one at the end of a frame; unlike
 * QMUI's top bar, which also shows a centred title, this one has no title view.
 */
public class QMUITopBar extends FrameLayout {
    private final LinearLayout left;
    private final LinearLayout right;

    public QMUITopBar(Context context) {
        this(context, null);
    }

    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        left = new LinearLayout(context);
        right = new LinearLayout(context);
        addView(left, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(right, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void removeAllLeftViews() {
        left.removeAllViews();
    }

    public View addLeftImageButton(int drawableRes, int viewId) {
        return addButton(left, drawableRes, viewId);
    }

    public View addRightImageButton(int drawableRes, int viewId) {
        return addButton(right, drawableRes, viewId);
    }

    private View addButton(LinearLayout side, int drawableRes, int viewId) {
        ImageButton button = new ImageButton(getContext());
        button.setId(viewId);
        button.setImageResource(drawableRes);
        button.setBackgroundColor(0);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        side.addView(button, new LinearLayout.LayoutParams(size, size));
        return button;
    }
}
