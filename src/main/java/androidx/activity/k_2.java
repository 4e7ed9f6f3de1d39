package androidx.activity;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.r1_2;

import checks.NullChecks;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.activity.StartActivity;
import com.elletor.quickforce.cleanmodule.activity.CleanActivity;
import com.elletor.quickforce.cleanmodule.activity.CleanResultActivity;
import com.elletor.quickforce.filemodule.music.service.BackgroundModeService;

import databinding.ActivityStartBinding;

import me.rosuh.filepicker.widget.RecyclerViewFilePicker;

import state.StateFlags;

import update.UpdateTask;

/**
 * Runs one of several deferred actions chosen by kind. The target must be the class that kind
 * expects.
 */
public final class k_2 implements Runnable {
  public final int c;
  public final Object d;

  public k_2(Object target, int kind) {
    this.c = kind;
    this.d = target;
  }

  @Override
  public final void run() {
    int kind = this.c;
    Object target = this.d;
    switch (kind) {
      case 0: {
        ComponentActivity.f_2 executor = (ComponentActivity.f_2) target;
        // The runnable is cleared only after it finishes, so it runs once. If it throws, it stays
        // set.
        Runnable runnable = executor.d;
        if (runnable != null) {
          runnable.run();
          executor.d = null;
        }
        return;
      }
      case 1: {
        r1_2 widget = (r1_2) target;
        widget.a();
        return;
      }
      case 2: {
        StateFlags stateFlags = (StateFlags) target;
        stateFlags.delayElapsed = true;
        return;
      }
      case 3: {
        DashMediaSource dashMediaSource = (DashMediaSource) target;
        int classInit = DashMediaSource.R;
        dashMediaSource.A(false);
        return;
      }
      case 4: {
        UpdateTask updateTask = (UpdateTask) target;
        updateTask.requested = true;
        updateTask.update();
        return;
      }
      case 5: {
        com.google.android.exoplayer2.ui.b_2 controlView = (com.google.android.exoplayer2.ui.b_2) target;
        int classInit = com.google.android.exoplayer2.ui.b_2.o0;
        controlView.j();
        return;
      }
      case 6: {
        ((com.google.android.material.timepicker.c_2) target).l();
        return;
      }
      case 7: {
        StartActivity startActivity = (StartActivity) target;
        int classInit = StartActivity.classInit;
        NullChecks.checkParameterNotNull(startActivity, "this$0");
        ActivityStartBinding activityStartBinding = startActivity.binding;
        if (activityStartBinding != null) {
          // The loading view starts first, and the timeout task fires 7000 ms later on the
          // handler.
          activityStartBinding.loadingView.start();
          ((Handler) startActivity.handler.getValue()).postDelayed(startActivity.timeoutTask, 7000L);
          return;
        }
        // Reached only when binding was never set. The helper reports the property, and the throw
        // ends the branch.
        NullChecks.throwUninitializedProperty("binding");
        throw null;
      }
      case 8: {
        CleanActivity cleanActivity = (CleanActivity) target;
        // While a dialog is showing, this does nothing and is not retried, so the result screen is
        // never opened from this run.
        if (!cleanActivity.dialogShowing) {
          CleanResultActivity.start(cleanActivity, cleanActivity.cleanStarted, cleanActivity.cleanedSize, cleanActivity.comeFrom, cleanActivity.comeStartTime);
          // Finishing after starting the result screen keeps this activity out of the back stack.
          cleanActivity.finish();
          return;
        }
        return;
      }
      case 9: {
        BackgroundModeService backgroundModeService = (BackgroundModeService) target;
        NullChecks.checkParameterNotNull(backgroundModeService, "this$0");
        Toast.makeText(backgroundModeService.getApplicationContext(), backgroundModeService.getString(R.string.can_not_play), Toast.LENGTH_SHORT).show();
        return;
      }
      // Kind 10 and any other unmapped kind land here and are cast to the file picker.
      default: {
        RecyclerViewFilePicker recyclerViewFilePicker = (RecyclerViewFilePicker) target;
        NullChecks.checkParameterNotNull(recyclerViewFilePicker, "this$0");
        View view = recyclerViewFilePicker.getEmptyView();
        if (view != null) {
          // 0 is View.VISIBLE. A picker with no empty view is left as it is.
          view.setVisibility(0);
        }
        return;
      }
    }
  }
}
