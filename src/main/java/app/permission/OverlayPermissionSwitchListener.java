/*
 * Keeps the overlay switch of a PermissionDialog in step with the system draw-over-other-apps
 * permission. Turning the switch off while the permission is still granted snaps it back on.
 * Turning it on while the permission is missing starts the permission request through AccessHelper
 * and then calls the dialog's updateState with 0.
 */
package app.permission;

import android.app.Activity;
import android.provider.Settings;
import android.widget.CompoundButton;

import databinding.PermissionBinding;

import app.applist.AccessHelper;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayPermissionSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final PermissionDialog fragment;

    public OverlayPermissionSwitchListener(PermissionDialog permissionDialog) {
        this.fragment = permissionDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PermissionDialog permissionDialog = this.fragment;
        Intrinsics.checkNotNullParameter(permissionDialog, "this$0");
        Activity activity = permissionDialog.activity;
        if (!isChecked) {
            Intrinsics.checkNotNullParameter(activity, "context");
            if (Settings.canDrawOverlays(activity)) {
                PermissionBinding permissionBinding = permissionDialog.binding;
                if (permissionBinding != null) {
                    // Re-checking fires this listener again with isChecked true, but
                    // canDrawOverlays is then true, so the request branch is skipped and no loop
                    // arises.
                    permissionBinding.overlaySwitch.setChecked(true);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
        if (isChecked) {
            Intrinsics.checkNotNullParameter(activity, "context");
            if (!Settings.canDrawOverlays(activity)) {
                AccessHelper.requestOverlayPermission(activity);
                permissionDialog.updateState(0);
            }
        }
    }
}
