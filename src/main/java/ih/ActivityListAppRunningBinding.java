package ih;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Views of layout activity_list_app_running. */
public final class ActivityListAppRunningBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final CheckBox cbSelectAll;
    public final FrameLayout layoutAds;
    public final TextView noContent;
    public final ProgressBar prLoading;
    public final RecyclerView rcv;
    public final Toolbar toolbar;
    public final TextView tvBoost;
    public final TextView tvDes;
    public final TextView tvNumApp;

    public ActivityListAppRunningBinding(RelativeLayout rootView, CheckBox cbSelectAll, FrameLayout layoutAds,
            TextView noContent, ProgressBar prLoading, RecyclerView rcv, Toolbar toolbar, TextView tvBoost,
            TextView tvDes, TextView tvNumApp) {
        this.rootView = rootView;
        this.cbSelectAll = cbSelectAll;
        this.layoutAds = layoutAds;
        this.noContent = noContent;
        this.prLoading = prLoading;
        this.rcv = rcv;
        this.toolbar = toolbar;
        this.tvBoost = tvBoost;
        this.tvDes = tvDes;
        this.tvNumApp = tvNumApp;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
