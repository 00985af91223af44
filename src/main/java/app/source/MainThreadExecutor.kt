/*
 * Compares the caller's Looper with the main Looper. On the main thread the task runs before
 * execute returns; from any other thread it is queued to run later.
 */
package app.source

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Runs a task on the main thread: at once when called there, otherwise posted to it.
 */
object MainThreadExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run()
        } else {
            handler.post(command)
        }
    }
}
