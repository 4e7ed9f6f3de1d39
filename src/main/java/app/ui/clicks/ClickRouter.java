/*
 * Routes one shared click listener to one of several screen actions: the constructor fixes an
 * integer kind and the screen or dialog to act on, and onClick casts that object to the class its
 * kind expects before acting. Kinds 0 to 5 cover uninstall confirmation, the file popup menu,
 * opening the Wi-Fi security screen, force-stopping the checked running apps, stepping through
 * permission settings, and starting a clean. Any other kind presses back in the audio player.
 * Nothing is kept between clicks except what a branch writes into its target object or into the
 * service's static pending list.
 */
package app.ui.clicks;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;

import permission.PermissionHelper;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmanagermodule.activity.AppManagerActivity;
import com.elletor.quickforce.appmodule.QuickForceApplication;
import com.elletor.quickforce.appmodule.activity.HomeActivity;
import com.elletor.quickforce.boostermodule.activity.ListAppRunningActivity;
import com.elletor.quickforce.boostermodule.service.ForceAppRunningService;
import com.elletor.quickforce.cleanmodule.activity.CleanActivity;
import com.elletor.quickforce.filemodule.activity.AudioPlayerActivity;
import com.elletor.quickforce.model.AppInfo;
import com.elletor.quickforce.wifiscanmodule.activity.WifiSecurityActivity;

import app.state.PopupState;

import app.binding.ActivityBinding;

import java.util.ArrayList;
import java.util.Iterator;

import app.activity.base.FileMenuListener;

import app.storage.CursorInfoMapper;

import app.applist.AnalyticsLogger;
import app.applist.AccessHelper;
import app.applist.AppUsageTracker;

import app.permission.PermissionDialog;
import app.permission.OverlayDialog;

import ui.dialog.ConfirmDialog;

import app.main.MainFragment;

/**
 * Click listener shared by several screens: {@code kind} selects the handler and
 * {@code listener} is the screen or dialog that handler acts on.
 */
public final class ClickRouter implements View.OnClickListener {

    public final int kind;
    public final View.OnCreateContextMenuListener listener;

    /**
     * Kind and listener must agree, because onClick casts listener to the class its kind expects;
     * pairing kind 5 with anything other than a CleanActivity throws ClassCastException on the
     * first click.
     */
    public ClickRouter(View.OnCreateContextMenuListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        View.OnCreateContextMenuListener listener = this.listener;
        switch (kind) {
            case 0:
                AppInfo appInfo = ((AppManagerActivity) listener).selectedApp;
                // With no app selected the click does nothing; the uninstall itself runs only
                // through the callback once the user confirms.
                if (appInfo != null) {
                    String title = ((AppManagerActivity) listener).getString(R.string.appmanager_uninstall_confirm_title, appInfo.getNameApp());
                    String buttonText = ((AppManagerActivity) listener).getString(R.string.uninstall);
                    ConfirmDialog confirmDialog = new ConfirmDialog((AppManagerActivity) listener, title, buttonText);
                    // The callback is attached before show so that a confirmation can reach it.
                    confirmDialog.callback = new AppManagerActivity.UninstallListener((AppManagerActivity) listener, appInfo);
                    confirmDialog.show();
                    return;
                }
                return;
            case 1:
                ActivityBinding activityBinding = ((HomeActivity) listener).binding;
                ImageView fileMenuButton = activityBinding.fileMenuButton;
                PopupMenu popupMenu = new PopupMenu((HomeActivity) listener, fileMenuButton);
                popupMenu.getMenuInflater().inflate(R.menu.popup_file, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new FileMenuListener((HomeActivity) listener));
                MenuItem createNewItem = popupMenu.getMenu().findItem(R.id.menu_create_new);
                CursorInfoMapper cursorInfo = ((HomeActivity) listener).getCursorInfoMapper();
                PopupState.Item currentItem = ((HomeActivity) listener).currentItem;
                // A missing current item gives null, which the checks below treat as none of types
                // 2, 3 or 4.
                Integer num = currentItem == null ? null : currentItem.type;
                boolean showCreateNew;
                // For type 4 the Create item shows when there is no cursor info or its bit 8 is
                // set. For other types it needs cursor info with bit 8 set and a type other than 2
                // or 3. So type 3 with flags 8 hides it, while a null type with flags 12 (12 & 8 =
                // 8) shows it.
                if (num != null && num.intValue() == 4) {
                    showCreateNew = cursorInfo == null || (cursorInfo.flags & 8) != 0;
                } else {
                    showCreateNew = (num == null || num.intValue() != 2)
                            && (num == null || num.intValue() != 3)
                            && cursorInfo != null && (cursorInfo.flags & 8) != 0;
                }
                createNewItem.setVisible(showCreateNew);
                popupMenu.show();
                return;
            case 2:
                AnalyticsLogger.logEvent("btn_wifi", "btn_wifi", "btn_wifi");
                FragmentActivity activity = ((MainFragment) listener).getActivity();
                // A detached fragment has no activity, and the click is then dropped.
                if (activity != null) {
                    // Both location permissions must already be held to open the screen; otherwise
                    // they are requested, and this handler does not reopen the screen afterwards,
                    // so the user taps again.
                    if (PermissionHelper.hasPermissions(activity, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
                        QuickForceApplication.InstanceHolder.getInstance().onFeatureOpened();
                        FragmentActivity currentActivity = ((MainFragment) listener).getActivity();
                        ((MainFragment) listener).startActivity(new Intent(currentActivity, (Class<?>) WifiSecurityActivity.class));
                        return;
                    }
                    PermissionHelper.requestPermissions(activity, 1964, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
                    return;
                }
                return;
            case 3:
                // Three checks run in order: the required permissions, then the accessibility
                // service, then a non-empty recent list. Failing the first shows a
                // PermissionDialog, failing the second shows the accessibility guide, and failing
                // the third returns without feedback.
                if (AccessHelper.hasRequiredPermissions((ListAppRunningActivity) listener)) {
                    if (AccessHelper.isAccessibilityEnabled((ListAppRunningActivity) listener)) {
                        AnalyticsLogger.logEvent("start_force_stop", "start_force_stop", "start_force_stop");
                        if (AppUsageTracker.recentApps.isEmpty()) {
                            return;
                        }
                        Iterable<AppInfo> appList = (Iterable<AppInfo>) ((ListAppRunningActivity) listener).getAppList();
                        ArrayList pendingKill = new ArrayList();
                        Iterator<AppInfo> it = appList.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            // Only apps the user has checked in the list are queued.
                            if (((AppInfo) next).isCheckSelected()) {
                                pendingKill.add(next);
                            }
                        }
                        // The service reads this static list, so it is cleared and refilled before
                        // startService; clearing drops any batch left from an earlier run.
                        ArrayList pendingApps = ForceAppRunningService.pendingApps;
                        pendingApps.clear();
                        pendingApps.addAll(pendingKill);
                        Intent intent = new Intent((ListAppRunningActivity) listener, (Class<?>) ForceAppRunningService.class);
                        intent.setAction("ACT_FORCE_STOP");
                        ((ListAppRunningActivity) listener).startService(intent);
                        ((ListAppRunningActivity) listener).finish();
                        return;
                    }
                    AnalyticsLogger.logEvent("show_dialog_permission_accessibility", "show_dialog_permission_accessibility", "show_dialog_permission_accessibility");
                    ListAppRunningActivity.AccessibilityGuideListener accessibilityGuideListener = new ListAppRunningActivity.AccessibilityGuideListener((ListAppRunningActivity) listener);
                    (((ListAppRunningActivity) listener).accessibilityDialog = new OverlayDialog((ListAppRunningActivity) listener, accessibilityGuideListener)).show();
                    return;
                }
                ListAppRunningActivity.AccessibilityEmptyListener accessibilityEmptyListener = new ListAppRunningActivity.AccessibilityEmptyListener();
                PermissionDialog permissionDialog = new PermissionDialog((ListAppRunningActivity) listener, accessibilityEmptyListener);
                permissionDialog.show();
                return;
            case 4:
                Activity dialogActivity = ((PermissionDialog) listener).activity;
                // Each tap opens only the first missing setting, checked in this order, and
                // reports 1 or 0 to the dialog. The dialog is dismissed only when a tap finds both
                // the permission and overlay access granted.
                if (!AccessHelper.isPermissionGranted(dialogActivity)) {
                    AccessHelper.openPermissionSettings(dialogActivity);
                    ((PermissionDialog) listener).onPermissionRequested(1);
                    return;
                } else if (!Settings.canDrawOverlays(dialogActivity)) {
                    AccessHelper.openOverlaySettings(dialogActivity);
                    ((PermissionDialog) listener).onPermissionRequested(0);
                    return;
                } else {
                    ((PermissionDialog) listener).dismiss();
                    return;
                }
            case 5:
                ((CleanActivity) listener).startCleaning();
                return;
            // Any kind outside 0 to 5 lands here, so such a router needs an AudioPlayerActivity as
            // its listener.
            default:
                ((AudioPlayerActivity) listener).onBackPressed();
                return;
        }
    }
}
