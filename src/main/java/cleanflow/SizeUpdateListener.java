package cleanflow;

import android.animation.ValueAnimator;

import app.format.FileSizeFormatter;
import com.elletor.quickforce.cleanmodule.activity.CleanResultActivity;

/**
 * Shows the size counted so far.
 */
public final class SizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CleanResultActivity activity;

    public SizeUpdateListener(CleanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        FileSizeFormatter.FormattedSize size = FileSizeFormatter.formatSize((Long) animation.getAnimatedValue());
        activity.sizeDisplay.setText(size.value);
        activity.unitDisplay.setText(size.unit);
    }
}
