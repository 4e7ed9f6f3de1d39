package app.activity.base

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class CoroutineActivity : AppCompatActivity() {
    val job = Job()
    /**
     * Main-thread scope on job; cancelling job in onDestroy stops all its coroutines.
     */
    val scope = CoroutineScope(Dispatchers.Main + job)

    init {
        // IO scope on the same job; the result is not kept
        CoroutineScope(Dispatchers.IO + job)
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel(null)
    }
}
