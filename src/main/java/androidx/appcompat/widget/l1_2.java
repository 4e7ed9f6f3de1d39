package androidx.appcompat.widget;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.elletor.quickforce.appmodule.service.AppService;

import app.permission.PermissionDialog;

/**
 * Runs one deferred action chosen by kind. Kind 7 starts AppService as a foreground service; kind 9
 * has the permission dialog check the overlay access that was just granted.
 */
public final class l1_2 implements Runnable {
  public final int kind;
  public final Object target;

  public l1_2(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 7: {
        Context context = (Context) this.target;
        // Android 12 refuses foreground starts from the background; the start is then dropped.
        try {
          ContextCompat.startForegroundService(context, new Intent(context, AppService.class));
        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
      }
      case 9: {
        PermissionDialog permissionDialog = (PermissionDialog) this.target;
        permissionDialog.onPermissionResult(0);
        return;
      }
      default:
        return;
    }
  }
}
