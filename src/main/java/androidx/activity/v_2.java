package androidx.activity;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.internal.Intrinsics;

import app.function.Supplier;

/**
 * Forwards {@link android.window.OnBackInvokedCallback#onBackInvoked} to the provided
 * {@link Supplier}.
 */
public final class v_2 implements OnBackInvokedCallback {
  /**
   * Called for its side effect. The value it returns is ignored.
   */
  public final Supplier a;

  public v_2(Supplier callback) {
    this.a = callback;
  }

  @Override
  public final void onBackInvoked() {
    Supplier callback = this.a;

    // A null supplier fails here, before any callback runs.
    Intrinsics.checkNotNullParameter(callback, "$onBackInvoked");
    callback.get();
  }
}
