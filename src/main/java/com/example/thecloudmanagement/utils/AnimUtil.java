/*
 * Wraps one float ValueAnimator whose internal listeners pass each frame value and the end event
 * to whichever UpdateListener and EndListener the fields hold when they fire. setValueAnimator
 * must run before startAnimator, and the listeners can be set before or after it.
 */
package com.example.thecloudmanagement.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * 弹窗背景变暗/变亮的动画. The instance is reused: each add replaces the listener set before, so a run
 * calls back exactly one update and one end listener.
 */
public class AnimUtil {

    private ValueAnimator valueAnimator;
    private UpdateListener updateListener;
    private EndListener endListener;

    public AnimUtil() {
    }

    /**
     * Each call builds a new animator and overwrites the field; an earlier animator is not
     * touched.
     */
    public void setValueAnimator(float start, float end, long duration) {
        valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The field is read on every frame, so with a null listener frames are dropped,
                // and a new listener takes over from the next frame.
                if (updateListener != null) {
                    // The cast holds because ofFloat animates Float values.
                    updateListener.progress((Float) animation.getAnimatedValue());
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after cancel, so the end listener fires
                // in that case too.
                if (endListener != null) {
                    endListener.endUpdate(animation);
                }
            }
        });
    }

    public void addUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void addEndListner(EndListener endListener) {
        this.endListener = endListener;
    }

    public void startAnimator() {
        // Without setValueAnimator there is nothing to start, and the call does nothing.
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }
}
