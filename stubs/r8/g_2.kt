// Stand-in for the filter composer (minified r8.g_2 with its listener r8.g_2.b_2): writes the destination from the source's bytes on a worker thread and reports from it.
package r8

import java.io.File

class g_2(private val sourcePath: String, private val destinationPath: String) {
    private var listener: b_2? = null

    /** Accepted and has no effect here. */
    fun D(option: Boolean): g_2 = this

    /** The filter is accepted; without decoding, frames are copied unfiltered. */
    fun y(filter: t8.e_2?): g_2 = this

    fun C(listener: b_2): g_2 {
        this.listener = listener
        return this
    }

    /** Starts the job; the listener is called on the worker thread: a(progress) up to 1.0, then b(), or c(error). */
    fun E() {
        val listener = listener
        Thread({
            try {
                File(sourcePath).inputStream().use { source ->
                    File(destinationPath).outputStream().use { output -> source.copyTo(output) }
                }
                listener?.a(1.0)
                listener?.b()
            } catch (error: Exception) {
                listener?.c(error)
            }
        }, "composer-stand-in").start()
    }

    /** Composer listener: a progress (0..1), b completed, c failed. */
    interface b_2 {
        fun a(progress: Double)

        fun b()

        fun c(error: Exception?)
    }
}
