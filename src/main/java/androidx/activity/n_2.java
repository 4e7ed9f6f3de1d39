package androidx.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.widget.l1_2;

import com.elletor.quickforce.boostermodule.service.ForceAppRunningService;

import app.permission.PermissionDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one deferred action chosen by kind. Kind 0 has no case of its own and falls through to the
 * service shutdown.
 */
public final class n_2 implements Runnable {
  public final int kind;
  public final Object target;

  public n_2(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    Object target = this.target;
    switch (this.kind) {
      case 7: {
        PermissionDialog permissionDialog = (PermissionDialog) target;
        Intrinsics.checkNotNullParameter(permissionDialog, "this$0");
        Activity activityCtx = permissionDialog.activity;
        Intrinsics.checkNotNullParameter(activityCtx, "context");
        // With overlay permission, the follow-up is posted to the main looper rather than run
        // inline. Without it, the dialog gets result 0.
        if (Settings.canDrawOverlays(activityCtx)) {
          new Handler(Looper.getMainLooper()).post(new l1_2(permissionDialog, 9));
        } else {
          permissionDialog.onPermissionResult(0);
        }
        return;
      }
      default: {
        ForceAppRunningService forceAppRunningService = (ForceAppRunningService) target;
        boolean active = ForceAppRunningService.forceStopActive;
        Intrinsics.checkNotNullParameter(forceAppRunningService, "this$0");
        // Listeners hear about destruction only if a force stop was active. The flag is cleared
        // below, so a repeated run stays silent.
        if (ForceAppRunningService.forceStopActive) {
          ForceAppRunningService.StateListener stateListener = ForceAppRunningService.listener;
          if (stateListener != null) {
            stateListener.onServiceDestroyed();
          }
        }
        forceAppRunningService.isOnHome = false;
        ForceAppRunningService.forceStopActive = false;
        // State is reset before stopSelf, so other code that reads these fields sees the service
        // as inactive.
        forceAppRunningService.stopSelf();
      }
    }
  }
}
