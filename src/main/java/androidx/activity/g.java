package androidx.activity;

import android.os.Bundle;

/**
 * Provides the saved state from the wrapped instance.
 */
public final class g implements androidx.savedstate.a_2.b_2 {
  public final int a;
  public final Object b;

  /**
   * The kind chooses the source of the saved state, and target must be of the matching class or
   * the cast fails.
   */
  public g(Object target, int kind) {
    this.a = kind;
    this.b = target;
  }

  @Override // androidx.savedstate.a_2.b_2
  public final Bundle a() {
    int kind = this.a;
    Object target = this.b;
    // Only kind 0 reads the activity. Every other kind is treated as a0_2.
    switch (kind) {
      case 0:
        {
          return ComponentActivity.f((ComponentActivity) target);
        }
      default:
        {
          return androidx.lifecycle.a0_2.a((androidx.lifecycle.a0_2) target);
        }
    }
  }
}
