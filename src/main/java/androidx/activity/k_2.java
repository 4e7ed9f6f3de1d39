package androidx.activity;

import android.view.View;
import android.widget.Toast;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.cleanmodule.activity.CleanActivity;
import com.elletor.quickforce.cleanmodule.activity.CleanResultActivity;
import com.elletor.quickforce.filemodule.music.service.BackgroundModeService;

import kotlin.jvm.internal.Intrinsics;

import me.rosuh.filepicker.widget.RecyclerViewFilePicker;

/**
 * Runs one of several deferred actions chosen by kind. The target must be the class that kind
 * expects.
 */
public final class k_2 implements Runnable {
  public final int kind;
  public final Object target;

  public k_2(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    Object target = this.target;
    switch (kind) {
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
        Intrinsics.checkNotNullParameter(backgroundModeService, "this$0");
        Toast.makeText(backgroundModeService.getApplicationContext(), backgroundModeService.getString(R.string.can_not_play), Toast.LENGTH_SHORT).show();
        return;
      }
      // Kind 10 and any other unmapped kind land here and are cast to the file picker.
      default: {
        RecyclerViewFilePicker recyclerViewFilePicker = (RecyclerViewFilePicker) target;
        Intrinsics.checkNotNullParameter(recyclerViewFilePicker, "this$0");
        View view = recyclerViewFilePicker.getEmptyView();
        if (view != null) {
          // A picker with no empty view is left as it is.
          view.setVisibility(View.VISIBLE);
        }
        return;
      }
    }
  }
}
