package app.permission;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.phone.manager.clean.security.R;

import androidx.activity.n_2;

import app.applist.AccessHelper;
import app.clicks.ClickDispatcher;
import app.ui.clicks.ClickRouter;
import databinding.PermissionBinding;

/**
 * Asks for the two accesses the booster needs: usage access and drawing over other apps. Each
 * switch shows whether its access is granted. After a settings screen is opened for one of them
 * (type 0 overlay, 1 usage access) the dialog checks every second until it is granted, and
 * dismisses itself once both are.
 */
public final class PermissionDialog extends Dialog {
    public static int classInit;
    public final Activity activity;
    public final DialogActionClickListener listener;
    public PermissionBinding binding;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingCheck = () -> { };

    public PermissionDialog(Activity activity, DialogActionClickListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_permission, null);
        binding = new PermissionBinding((LinearLayout) view,
                (SwitchCompat) view.findViewById(R.id.permission_switch),
                (SwitchCompat) view.findViewById(R.id.overlay_switch),
                (TextView) view.findViewById(R.id.btn_grant));
        setContentView(view);
        refreshSwitches();
        binding.overlaySwitch.setOnCheckedChangeListener(new OverlayPermissionSwitchListener(this));
        binding.permissionSwitch.setOnClickListener(new ClickDispatcher(this, 9));
        binding.btnGrant.setOnClickListener(new ClickRouter(this, 4));
    }

    private void refreshSwitches() {
        binding.permissionSwitch.setChecked(AccessHelper.isPermissionGranted(activity));
        binding.overlaySwitch.setChecked(AccessHelper.hasOverlayPermission(activity));
    }

    /** A settings screen for permission {@code type} was opened: follow it until granted. */
    public void onPermissionRequested(int type) {
        handler.removeCallbacks(pendingCheck);
        // The overlay is checked by n_2 kind 7, usage access here.
        pendingCheck = type == 0 ? new n_2(this, 7) : () -> onPermissionResult(1);
        handler.postDelayed(pendingCheck, 1000L);
    }

    public void updateState(int type) {
        onPermissionRequested(type);
    }

    /** Checks permission {@code type} again: keeps following it while it is missing. */
    public void onPermissionResult(int type) {
        if (!isShowing()) {
            return;
        }
        refreshSwitches();
        boolean granted = type == 0
                ? AccessHelper.hasOverlayPermission(activity)
                : AccessHelper.isPermissionGranted(activity);
        if (AccessHelper.hasRequiredPermissions(activity)) {
            dismiss();
        } else if (!granted) {
            onPermissionRequested(type);
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(pendingCheck);
        super.dismiss();
    }

    /** The caller's listener; the dialog reports nothing to it yet. */
    public interface DialogActionClickListener {
    }

    public interface Listener extends DialogActionClickListener {
    }
}
