package d2;

import com.elletor.quickforce.flashlightmodule.FlashlightActivity;
import com.elletor.quickforce.flashlightmodule.service.FlashLightService;

/**
 * Runs one deferred action chosen by kind. Kind 11 turns the torch on unless it is already on.
 */
public final class f_2 implements Runnable {
  public final int kind;
  public final Object target;

  public f_2(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 11: {
        FlashlightActivity activity = (FlashlightActivity) this.target;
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
