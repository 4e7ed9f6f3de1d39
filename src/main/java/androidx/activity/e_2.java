package androidx.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.main.MainFragment;

import com.elletor.quickforce.flashlightmodule.FlashlightActivity;
import com.elletor.quickforce.appmodule.view.MainPercentView;
import com.phone.manager.clean.security.R;

/**
 * Runs one deferred action chosen by kind: 11 is MainFragment's work on resume, 13 the
 * FlashlightActivity's action once the camera may be used. Each screen's case joins with it.
 */
public final class e_2 implements Runnable {
  public final int kind;
  public final Object target;

  public e_2(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 11: {
        // Off the main thread: the memory in use, then the dashboard's memory card shows it.
        MainFragment fragment = (MainFragment) this.target;
        Context context = fragment.getContext();
        if (context == null) {
          return;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        float percent = info.totalMem > 0 ? (info.totalMem - info.availMem) * 100f / info.totalMem : 0f;
        new Handler(Looper.getMainLooper()).post(() -> {
          View view = fragment.getView();
          if (view == null) {
            return;
          }
          TextView text = view.findViewById(R.id.ram_percentage);
          MainPercentView ring = view.findViewById(R.id.percent_view_ram);
          if (text != null && ring != null) {
            text.setText(fragment.getString(R.string.Home_RunningSpacePercent, Math.round(percent) + "%"));
            ring.setPercent(percent);
          }
        });
        return;
      }
      case 13: {
        // The camera may be used: switch the torch and close the trampoline.
        ((FlashlightActivity) this.target).toggleFlashlight();
        return;
      }
    }
  }
}
