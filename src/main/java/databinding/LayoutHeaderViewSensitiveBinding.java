package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.phone.manager.clean.security.R;

/** Views of layout layout_header_view_sensitive. */
public final class LayoutHeaderViewSensitiveBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvSenstiveCount;

    private LayoutHeaderViewSensitiveBinding(View root) {
        rootView = (LinearLayout) root;
        tvSenstiveCount = root.findViewById(R.id.tv_senstive_count);
    }

    public static LayoutHeaderViewSensitiveBinding bind(View root) {
        return new LayoutHeaderViewSensitiveBinding(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
