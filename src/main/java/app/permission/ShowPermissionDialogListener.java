/*
 * Reacts to a switch in a PermissionDialog: when it is turned on and the dialog's activity lacks
 * overlay permission, an OverlayDialog opens with a callback bound to the same PermissionDialog.
 * Turning the switch off, or turning it on when permission is already held, does nothing.
 */
package app.permission;

import android.app.Activity;
import android.widget.CompoundButton;

import app.applist.AccessHelper;

import kotlin.jvm.internal.Intrinsics;

public final class ShowPermissionDialogListener implements CompoundButton.OnCheckedChangeListener {
    public final PermissionDialog fragment;

    public ShowPermissionDialogListener(PermissionDialog permissionDialog) {
        this.fragment = permissionDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PermissionDialog permissionDialog = this.fragment;
        Intrinsics.checkNotNullParameter(permissionDialog, "this$0");
        if (isChecked) {
            Activity activity = permissionDialog.activity;
            if (!AccessHelper.hasOverlayPermission(activity)) {
                new OverlayDialog(activity, new OverlayDialogCallback(permissionDialog)).show();
            }
        }
    }
}
