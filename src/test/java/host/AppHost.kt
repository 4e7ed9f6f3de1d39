package host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app in its host: the Application and the manifest's MAIN/LAUNCHER activity under
 * Robolectric, then waits as a user who does nothing, following every screen the app opens, and
 * prints each one (activity and visible texts) with a PNG of it under target/host/.
 * Run with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    private val waitSeconds = (System.getProperty("host.wait") ?: "20").toLong()

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).firstOrNull()
        if (info == null) {
            println("No MAIN/LAUNCHER activity in the manifest")
            return
        }
        var intent: Intent? = launch.setClassName(app, info.activityInfo.name)
        var screen = 0
        while (intent != null && screen < 20) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            screen++
            var next: Intent? = null
            var waited = 0L
            while (next == null && waited < waitSeconds && !activity.isFinishing) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                waited++
                next = shadowOf(activity).nextStartedActivity
            }
            if (next == null) next = shadowOf(app).nextStartedActivity
            show(screen, activity)
            intent = next?.takeIf { it.component != null }
        }
    }

    private fun show(screen: Int, activity: Activity) {
        println("== Screen $screen: ${activity.javaClass.name}${if (activity.isFinishing) " (finished)" else ""}")
        val root = activity.window.decorView
        texts(root).forEach { println("   $it") }
        try {
            val width = root.width.takeIf { it > 0 } ?: 1080
            val height = root.height.takeIf { it > 0 } ?: 1920
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/host/$screen-${activity.javaClass.simpleName}.png")
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   picture: ${file.path}")
        } catch (e: Throwable) {
            println("   (no picture: $e)")
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
