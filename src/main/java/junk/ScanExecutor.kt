package junk

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The thread that scans the ad-cache folders. */
object ScanExecutor {
    @JvmField
    val executor: Executor = Executors.newSingleThreadExecutor()
}
