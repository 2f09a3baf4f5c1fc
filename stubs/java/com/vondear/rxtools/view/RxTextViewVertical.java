// Stand-in for RxTools' vertical ticker, written for this app: a TextView that shows each text of its list in turn, sliding up.
package com.vondear.rxtools.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Here a plain TextView that swaps its own text and slides only the new line in from below, where
 * the RxTools view is a TextSwitcher with separate in and out animations.
 */
public class RxTextViewVertical extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> textList = new ArrayList<>();
    private long stillTime = 3000;
    private long animTime = 300;
    private int index = -1;
    private boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!textList.isEmpty()) {
                index = (index + 1) % textList.size();
                setText(textList.get(index));
                TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
                in.setDuration(animTime);
                startAnimation(in);
            }
            handler.postDelayed(this, stillTime + animTime);
        }
    };

    public RxTextViewVertical(Context context) {
        this(context, null);
    }

    public RxTextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setTextList(ArrayList<String> list) {
        textList = list != null ? list : new ArrayList<String>();
        index = -1;
    }

    public void setText(float textSize, int padding, int textColor) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        setPadding(padding, padding, padding, padding);
        setTextColor(textColor);
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long time) {
        animTime = time;
    }

    public void startAutoScroll() {
        handler.removeCallbacks(next);
        scrolling = true;
        handler.post(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
