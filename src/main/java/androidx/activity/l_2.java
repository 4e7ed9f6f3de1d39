package androidx.activity;

/**
 * Runs one deferred action chosen by kind: 11 is CleanActivity's step after a finished scan is
 * shown, 12 hides ExoPlayerViewQF's seek indicator. Each screen's case joins with it.
 */
public final class l_2 implements Runnable {
  public final int kind;
  public final Object target;

  public l_2(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 11:
        // A finished scan shown again: the same step as the end of a scan.
        new com.elletor.quickforce.cleanmodule.activity.ScanListener((com.elletor.quickforce.cleanmodule.activity.CleanActivity) this.target)
            .onTick(com.elletor.quickforce.cleanmodule.activity.CleanActivity.cleanModel.totalSize);
        return;
      case 12: {
        // The seek indicators shown by a double tap go away again.
        com.elletor.quickforce.filemodule.activity.ExoPlayerActivityQF activity =
            (com.elletor.quickforce.filemodule.activity.ExoPlayerActivityQF) this.target;
        activity.layoutBackward.setVisibility(android.view.View.GONE);
        activity.layoutForward.setVisibility(android.view.View.GONE);
        return;
      }
    }
  }
}
