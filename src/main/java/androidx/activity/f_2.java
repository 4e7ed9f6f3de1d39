package androidx.activity;

import app.function.Supplier;

/**
 * Supplier backed by the wrapped {@link ComponentActivity}.
 */
public final class f_2 implements Supplier {
  /**
   * The activity whose value is produced on each get.
   */
  public final ComponentActivity c;

  public f_2(ComponentActivity activity) {
    this.c = activity;
  }

  @Override
  public final Object get() {
    // Nothing is cached, so each call asks the activity again.
    return ComponentActivity.h(c);
  }
}
