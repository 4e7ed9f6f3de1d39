/*
 * Starts the looping dot pulses once the guide card has shrunk back to normal size. After a 200 ms
 * pause it starts seven dots: three with no delay and four delayed 800 ms, which is half of the
 * 1600 ms cycle, so the two rows stay out of step. Finishing is checked both before posting and
 * inside the post.
 */
package com.elletor.quickforce.notifierorganizermodule;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class CountEndListener extends AnimatorListenerAdapter {
    private final NotificationGuideActivity activity;

    public CountEndListener(NotificationGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!activity.isFinishing()) {
            NotificationGuideActivity.mainHandler.postDelayed(() -> {
                if (!activity.isFinishing()) {
                    activity.createLoopAnimator(activity.iv_start_0_0, 0).start();
                    activity.createLoopAnimator(activity.iv_start_0_1, 0).start();
                    activity.createLoopAnimator(activity.iv_start_0_2, 0).start();
                    activity.createLoopAnimator(activity.iv_start_1_0, 800).start();
                    activity.createLoopAnimator(activity.iv_start_1_1, 800).start();
                    activity.createLoopAnimator(activity.iv_start_1_2, 800).start();
                    activity.createLoopAnimator(activity.iv_start_1_3, 800).start();
                }
            }, 200);
        }
    }
}
