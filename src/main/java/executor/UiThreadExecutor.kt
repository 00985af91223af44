/*
 * Posts runnables to the main looper, timed on the uptime clock and tagged with an id.
 */
package executor

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Runs tasks on the UI thread.
 */
object UiThreadExecutor {
    /** Posts task to the main thread to run after delay milliseconds, tagged with id. */
    fun runTask(id: String, task: Runnable, delay: Long) {
        // The id is the callback's token, so Handler.removeCallbacksAndMessages(id) on a
        // main-looper Handler drops the pending tasks.
        Handler(Looper.getMainLooper()).postAtTime(task, id, SystemClock.uptimeMillis() + delay)
    }
}
