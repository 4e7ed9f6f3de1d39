package app.permission;

/**
 * OK in the overlay explanation asks for the overlay permission and has the permission dialog
 * follow it; Cancel leaves the overlay switch off.
 */
public final class OverlayDialogCallback implements OverlayDialog.DialogActionClickListener {
    public final PermissionDialog dialog;

    public OverlayDialogCallback(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGuideOk() {
        app.applist.AccessHelper.requestOverlayPermission(dialog.activity);
        dialog.updateState(0);
    }

    @Override
    public void onCancel() {
        dialog.binding.overlaySwitch.setChecked(false);
    }
}
