// Stand-in for the video reverser (minified ve.e_2 with its input ve.e_2.a_2): blocks while it writes the output from the input's bytes.
package ve

import android.content.Context
import java.io.File

object e_2 {

    /** The video to reverse. */
    class a_2(val path: String)

    /**
     * Writes outputPath from the input on the calling thread, reporting progress 0..1 there; an
     * unreadable input throws. Without decoding, the frames are copied in their order. The
     * Boolean option is accepted and has no effect here.
     */
    @JvmStatic
    fun d(context: Context, input: a_2, outputPath: String, option: Boolean, onProgress: (Float) -> Unit) {
        onProgress(0f)
        File(input.path).inputStream().use { source ->
            File(outputPath).outputStream().use { output -> source.copyTo(output) }
        }
        onProgress(1f)
    }
}
