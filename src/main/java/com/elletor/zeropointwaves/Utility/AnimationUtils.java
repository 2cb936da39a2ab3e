/*
 * Shows and hides a view by running a 300 ms integer animation on its layout height. expand starts
 * from zero and ends at a given height, and collapse starts from the current height and ends at
 * zero, then removes the view from layout. Both share one helper that writes each frame's value
 * into the layout params.
 */
package com.elletor.zeropointwaves.Utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Opens and closes a container by animating its height.
 */
public class AnimationUtils {
    private static final long DURATION = 300;

    public static void expand(final View v, float height) {
        // Height is zeroed before the view becomes visible so it is not laid out at its old size
        // before the first frame.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        // The float target is truncated by the cast, e.g. 120.7 becomes 120 pixels.
        animateHeight(v, 0, (int) height).start();
    }

    public static void collapse(final View v) {
        // Starts from the measured height, so a view not yet laid out starts from 0.
        ValueAnimator animator = animateHeight(v, v.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only once the animation ends, so the shrink stays visible and the
                // view then takes no space.
                v.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private static ValueAnimator animateHeight(final View v, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                // Changing the params alone does not remeasure the view; requestLayout makes each
                // frame's height take effect.
                v.requestLayout();
            }
        });
        return animator;
    }
}
