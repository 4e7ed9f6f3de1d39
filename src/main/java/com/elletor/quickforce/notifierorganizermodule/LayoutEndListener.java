/*
 * Hands the end of the card-grow animation to the first collapse step, animateItem(0, iv_item_1),
 * unless the activity is finishing or that item view was not found.
 */
package com.elletor.quickforce.notifierorganizermodule;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class LayoutEndListener extends AnimatorListenerAdapter {
    private final NotificationGuideActivity activity;

    public LayoutEndListener(NotificationGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        NotificationGuideActivity activity = this.activity;
        if (!activity.isFinishing() && activity.iv_item_1 != null) {
            activity.animateItem(0, activity.iv_item_1);
        }
    }

}
