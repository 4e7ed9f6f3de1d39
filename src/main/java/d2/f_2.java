package d2;

import com.elletor.quickforce.flashlightmodule.FlashlightActivity;
import com.elletor.quickforce.flashlightmodule.service.FlashLightService;

/**
 * Runs one deferred action chosen by kind. Kind 11 turns the torch on unless it is already on.
 */
public final class f_2 implements Runnable {
  public final int c;
  public final Object d;

  public f_2(Object target, int kind) {
    this.c = kind;
    this.d = target;
  }

  @Override
  public final void run() {
    switch (this.c) {
      case 11: {
        FlashlightActivity activity = (FlashlightActivity) this.d;
        if (!FlashLightService.torchOn) {
          FlashLightService.ServiceStarter.sendCommand(activity, true);
        }
        return;
      }
      default:
        return;
    }
  }
}
