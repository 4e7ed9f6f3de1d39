package androidx.activity;

import contract.ResultContract;

/**
 * Delivers an activity result to the callback registered for its request code.
 */
public final class i_2 implements Runnable {
  public final ComponentActivity$a e;
  public final int c;
  public final ResultContract.ImmediateResult d;

  public i_2(ComponentActivity$a dispatcher, int index, ResultContract.ImmediateResult result) {
    this.e = dispatcher;
    this.c = index;
    this.d = result;
  }

  @Override
  public final void run() {
    Object value = d.value;
    androidx.activity.result.f_2 registry = e;
    String key = (String) registry.a.get(c);

    if (key != null) {
      androidx.activity.result.f_2.a_2 info = (androidx.activity.result.f_2.a_2) registry.e.get(key);

      if (info != null) {
        androidx.activity.result.b_2 callback = info.a;
        if (callback != null) {
          // Removing the key both checks that it is pending and consumes it, so a second run for
          // the same key delivers nothing.
          if (registry.d.remove(key)) {
            callback.a(value);
          }
          // The result is dropped when a callback exists but the key is no longer pending.
          return;
        }
      }

      // With no callback registered, the value is parked in f under the key for later delivery.
      registry.g.remove(key);
      registry.f.put(key, value);
    }
  }
}
