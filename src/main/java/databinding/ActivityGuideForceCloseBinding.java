package databinding;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of layout activity_guide_force_close that the screen uses. */
public final class ActivityGuideForceCloseBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatTextView actionNext;
    public final ImageView ivClose;

    public ActivityGuideForceCloseBinding(ConstraintLayout rootView, AppCompatTextView actionNext, ImageView ivClose) {
        this.rootView = rootView;
        this.actionNext = actionNext;
        this.ivClose = ivClose;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
