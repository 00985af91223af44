// Stand-in for the transcoder (minified gf.b_2 and its listener gf.c_2): writes the output by joining its sources' bytes on a worker thread and reports on the main thread.
package gf

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import java.io.File

object b_2 {

    /** Test-only: the video strategy given to the last job built, which holds its size limit. */
    @VisibleForTesting
    @Volatile
    @JvmStatic
    var lastVideoStrategyForTesting: xf.c_2? = null

    /** Test-only: the last job started, with its sources, speed and rotation. */
    @VisibleForTesting
    @Volatile
    @JvmStatic
    var lastJobForTesting: Builder? = null

    @JvmStatic
    fun c(outputPath: String): Builder = Builder(outputPath)

    class Builder internal constructor(private val outputPath: String) {
        val sources = mutableListOf<wf.c_2>()
        var speed = 1f
            private set
        var rotation = 0
            private set
        private var listener: c_2? = null

        fun a(trackType: hf.d_2, path: String): Builder = b(trackType, wf.g_2(path))

        fun b(trackType: hf.d_2, source: wf.c_2): Builder {
            sources.add(source)
            return this
        }

        fun e(speed: Float): Builder {
            this.speed = speed
            return this
        }

        fun g(rotationDegrees: Int): Builder {
            rotation = rotationDegrees
            return this
        }

        fun h(videoStrategy: xf.c_2): Builder {
            lastVideoStrategyForTesting = videoStrategy
            return this
        }

        fun d(listener: c_2): Builder {
            this.listener = listener
            return this
        }

        /**
         * Starts the job (callers pass null). Progress runs to 1.0 as each source is written, then
         * a(0) reports completion; an unreadable source or output reports c(error) instead.
         */
        fun i(unused: Any?) {
            lastJobForTesting = this
            val mainHandler = Handler(Looper.getMainLooper())
            val listener = listener
            val sources = sources.toList()
            Thread({
                try {
                    File(outputPath).outputStream().use { output ->
                        sources.forEachIndexed { index, source ->
                            source.openStream().use { it.copyTo(output) }
                            val progress = (index + 1).toDouble() / sources.size
                            mainHandler.post { listener?.b(progress) }
                        }
                    }
                    mainHandler.post { listener?.a(0) }
                } catch (error: Exception) {
                    mainHandler.post { listener?.c(error) }
                }
            }, "transcoder-stand-in").start()
        }
    }
}

/** Transcoder listener: a completed, b progress (0..1), c failed, d cancelled. */
interface c_2 {
    fun a(successCode: Int)

    fun b(progress: Double)

    fun c(error: Throwable)

    fun d()
}
