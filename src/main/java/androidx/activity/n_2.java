package androidx.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.widget.l1_2;

import animation2.DropdownController;

import checks.NullChecks;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.elletor.quickforce.boostermodule.service.ForceAppRunningService;

import app.permission.PermissionDialog;

import tasks.TaskListener;
import tasks.TaskManager;

/**
 * Runs one deferred action chosen by kind. Kind 0 has no case of its own and falls through to the
 * service shutdown.
 */
public final class n_2 implements Runnable {
  public final int c;
  public final Object d;

  public n_2(Object target, int kind) {
    this.c = kind;
    this.d = target;
  }

  @Override
  public final void run() {
    Object target = this.d;
    switch (this.c) {
      case 1:
        {
          com.applovin.exoplayer2.m.a.i_2.a((com.applovin.exoplayer2.m.a.i_2) target);
          return;
        }
      case 2:
        {
          com.applovin.exoplayer2.ui.f_2 view = (com.applovin.exoplayer2.ui.f_2) target;
          view.b();
          return;
        }
      case 3:
        {
          TaskManager.Task task = (TaskManager.Task) target;
          // The released flag makes this idempotent, so the listener is told once and the task is
          // removed once.
          if (!task.released) {
            TaskListener listener = task.listener;
            if (listener != null) {
              listener.onReleased(task.key);
            }
            task.outer.activeTasks.remove(task);
            task.released = true;
          }
          return;
        }
      case 4:
        {
          com.google.android.exoplayer2.source.rtsp.f_2.a((com.google.android.exoplayer2.source.rtsp.f_2) target);
          return;
        }
      case 5:
        {
          ((CarouselLayoutManager) target).Z0();
          return;
        }
      case 6:
        {
          DropdownController dropdownController = (DropdownController) target;
          // The state is read once and passed to the callback before the field is updated. During
          // the callback, popupShowing still holds the old value.
          boolean popupShowing = dropdownController.autoCompleteView.isPopupShowing();
          dropdownController.onPopupStateChanged(popupShowing);
          dropdownController.popupShowing = popupShowing;
          return;
        }
      case 7: {
        PermissionDialog permissionDialog = (PermissionDialog) target;
        int classInit = PermissionDialog.classInit;
        NullChecks.checkParameterNotNull(permissionDialog, "this$0");
        Activity activityCtx = permissionDialog.activity;
        NullChecks.checkParameterNotNull(activityCtx, "context");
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
        NullChecks.checkParameterNotNull(forceAppRunningService, "this$0");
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
