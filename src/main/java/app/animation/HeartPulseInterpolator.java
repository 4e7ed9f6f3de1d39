package app.animation;

import android.animation.TimeInterpolator;

import com.elletor.quickforce.boostermodule.views.LottieHeartBeatView;

public final class HeartPulseInterpolator implements TimeInterpolator {
    // Rises over the first third of the input, then eases back down to zero.
    @Override
    public final float getInterpolation(float f) {
        int i = LottieHeartBeatView.DEFAULT_STATE;
        // Scaling by 6 maps f 0–1 onto 0–6. Input 0 gives 0, 1/3 gives the peak 1, 2/3 gives 0.25
        // and 1 gives 0.
        float f2 = f * 6.0f;
        if (f2 >= 0.0f && f2 < 2.0000002f) {
            return (float) (Math.sin(((f2 - 1.0f) - 0.0f) * 1.5708f) * 0.5d + 0.5d);
        }
        // Squaring the eased sine keeps the fall within 0–1. Input below 0 or at least 1 returns
        // 0.
        return (f2 < 2.0000002f || f2 >= 6.0f) ? 0.0f : (float) Math.pow((Math.sin(((f2 - 8.0f) - 0.0f) * 0.7854f) * 0.5d) + 0.5d, 2.0d);
    }
}
