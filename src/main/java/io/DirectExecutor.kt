/*
 * Runs each submitted command at once on the calling thread.
 */
package io

import java.util.concurrent.Executor

object DirectExecutor : Executor {
    override fun execute(command: Runnable?) = command!!.run()
}
