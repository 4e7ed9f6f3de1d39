package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Views of layout activity_app_permission. */
public final class ActivityAppPermissionBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final FrameLayout layoutAds;
    public final TextView noContent;
    public final ProgressBar prLoading;
    public final RecyclerView rcv;
    public final Toolbar toolbar;

    public ActivityAppPermissionBinding(RelativeLayout rootView, FrameLayout layoutAds, TextView noContent,
            ProgressBar prLoading, RecyclerView rcv, Toolbar toolbar) {
        this.rootView = rootView;
        this.layoutAds = layoutAds;
        this.noContent = noContent;
        this.prLoading = prLoading;
        this.rcv = rcv;
        this.toolbar = toolbar;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
