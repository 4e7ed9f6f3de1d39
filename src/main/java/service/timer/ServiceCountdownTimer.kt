/*
 * Counts down the given duration with 500 ms ticks that do nothing, then calls stopForceStop on
 * the service only if ForceAppRunningService.forceStopActive is still true.
 */
package service.timer

import android.os.CountDownTimer
import com.elletor.quickforce.boostermodule.service.ForceAppRunningService

class ServiceCountdownTimer(private val service: ForceAppRunningService, duration: Long) : CountDownTimer(
    duration,
    500L
) {
    override fun onTick(l: Long) {}

    override fun onFinish() {
        if (!ForceAppRunningService.forceStopActive) {
            return
        }
        service.stopForceStop()
    }
}
