package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

/** Views of layout activity_guide_accessibility. */
public final class ActivityGuideAccessibilityBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatTextView actionNext;
    public final AppCompatTextView applyPermissionTitle;
    public final ConstraintLayout autoStartLayout;
    public final LinearLayout bgContent;
    public final ImageView ivClose;
    public final AppCompatTextView tvGuideDes;
    public final ViewPager viewPager;

    public ActivityGuideAccessibilityBinding(ConstraintLayout rootView, AppCompatTextView actionNext,
            AppCompatTextView applyPermissionTitle, ConstraintLayout autoStartLayout, LinearLayout bgContent,
            ImageView ivClose, AppCompatTextView tvGuideDes, ViewPager viewPager) {
        this.rootView = rootView;
        this.actionNext = actionNext;
        this.applyPermissionTitle = applyPermissionTitle;
        this.autoStartLayout = autoStartLayout;
        this.bgContent = bgContent;
        this.ivClose = ivClose;
        this.tvGuideDes = tvGuideDes;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
