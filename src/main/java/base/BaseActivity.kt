package base

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Base of the app's toolbar screens: a main-thread scope (mainScope, also named scope) and a
 * background scope (ioScope, also named backgroundScope), both cancelled when the screen is
 * destroyed. Screens that request runtime permissions forward onRequestPermissionsResult to
 * permission.PermissionHelper themselves.
 */
open class BaseActivity : AppCompatActivity() {
    private val job = SupervisorJob()
    @JvmField
    val mainScope = CoroutineScope(Dispatchers.Main + job)

    @JvmField
    val ioScope = CoroutineScope(Dispatchers.IO + job)

    @JvmField
    val scope: CoroutineScope = mainScope

    @JvmField
    val backgroundScope: CoroutineScope = ioScope

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }
}
