package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.phone.manager.clean.security.R;

/** Views of layout activity_app_manager. */
public final class ActivityAppManagerBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final FrameLayout layoutAds;
    public final TextView noContent;
    public final ProgressBar prLoading;
    public final RecyclerView rcv;
    public final Toolbar toolbar;
    public final TextView tvUninstall;

    private ActivityAppManagerBinding(View root) {
        rootView = (RelativeLayout) root;
        layoutAds = root.findViewById(R.id.layout_ads);
        noContent = root.findViewById(R.id.noContent);
        prLoading = root.findViewById(R.id.pr_loading);
        rcv = root.findViewById(R.id.rcv);
        toolbar = root.findViewById(R.id.toolbar);
        tvUninstall = root.findViewById(R.id.tv_uninstall);
    }

    public static ActivityAppManagerBinding inflate(LayoutInflater inflater) {
        return new ActivityAppManagerBinding(inflater.inflate(R.layout.activity_app_manager, null, false));
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
