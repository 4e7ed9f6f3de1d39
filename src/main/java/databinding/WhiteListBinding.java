package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Views of layout activity_white_list. */
public final class WhiteListBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final FrameLayout layoutAds;
    public final TextView noContent;
    public final ProgressBar prLoading;
    public final RecyclerView rcv;
    public final Toolbar toolbar;

    public WhiteListBinding(ConstraintLayout rootView, FrameLayout layoutAds, TextView noContent,
            ProgressBar prLoading, RecyclerView rcv, Toolbar toolbar) {
        this.rootView = rootView;
        this.layoutAds = layoutAds;
        this.noContent = noContent;
        this.prLoading = prLoading;
        this.rcv = rcv;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
