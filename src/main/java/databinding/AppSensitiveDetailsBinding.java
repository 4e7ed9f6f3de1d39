package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.phone.manager.clean.security.R;

/** Views of layout app_sensitive_details. */
public final class AppSensitiveDetailsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final ImageView imgAppIcon;
    public final TextView tvSensitiveAppName;
    public final TextView tvNormalCount;
    public final TextView tvViewDetails;
    public final TextView tvSensitiveDetail;
    public final RecyclerView rvSensitiveDetail;

    private AppSensitiveDetailsBinding(View root) {
        rootView = (LinearLayout) root;
        toolbar = root.findViewById(R.id.toolbar);
        imgAppIcon = root.findViewById(R.id.img_app_icon);
        tvSensitiveAppName = root.findViewById(R.id.tv_sensitive_app_name);
        tvNormalCount = root.findViewById(R.id.tv_normal_count);
        tvViewDetails = root.findViewById(R.id.tv_view_details);
        tvSensitiveDetail = root.findViewById(R.id.tv_sensitive_detail);
        rvSensitiveDetail = root.findViewById(R.id.rv_sensitive_detail);
    }

    public static AppSensitiveDetailsBinding inflate(LayoutInflater inflater) {
        return new AppSensitiveDetailsBinding(inflater.inflate(R.layout.app_sensitive_details, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
