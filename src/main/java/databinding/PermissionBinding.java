package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

/** Views of layout dialog_permission. */
public final class PermissionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final SwitchCompat permissionSwitch;
    public final SwitchCompat overlaySwitch;
    public final TextView btnGrant;

    public PermissionBinding(LinearLayout rootView, SwitchCompat permissionSwitch, SwitchCompat overlaySwitch, TextView btnGrant) {
        this.rootView = rootView;
        this.permissionSwitch = permissionSwitch;
        this.overlaySwitch = overlaySwitch;
        this.btnGrant = btnGrant;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
