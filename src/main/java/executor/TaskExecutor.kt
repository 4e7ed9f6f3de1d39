package executor

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Background executors by name: one thread each, made on first use. */
object TaskExecutor {
    private val executors = HashMap<String, Executor>()

    @JvmStatic
    fun forName(name: String): Executor = synchronized(executors) {
        executors.getOrPut(name) { Executors.newSingleThreadExecutor { Thread(it, name) } }
    }
}
