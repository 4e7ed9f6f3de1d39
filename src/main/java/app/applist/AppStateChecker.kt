package app.applist

import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * What reminders check before they pop up over the screen.
 */
object AppStateChecker {
    /** MIUI blocks windows opened from the background, so reminders use notifications there. */
    @JvmStatic
    fun isOverlayRestricted(): Boolean = Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)

    /** A system access screen opened by the app is showing. */
    @JvmStatic
    fun isBusy(): Boolean = AccessHelper.busy

    /** One of the app's screens is visible. */
    @JvmStatic
    fun isAppInForeground(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    @JvmStatic
    fun isInForeground(): Boolean = isAppInForeground()
}
