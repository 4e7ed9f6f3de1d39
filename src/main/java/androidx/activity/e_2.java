package androidx.activity;

/**
 * Runs one deferred action chosen by kind: 11 is MainFragment's work on resume, 13 the
 * FlashlightActivity's action once the camera may be used. Each screen's case joins with it.
 */
public final class e_2 implements Runnable {
  public final int c;
  public final Object d;

  public e_2(Object target, int kind) {
    this.c = kind;
    this.d = target;
  }

  @Override
  public final void run() {
    switch (this.c) {
    }
  }
}
