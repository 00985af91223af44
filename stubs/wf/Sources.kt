// Stand-in for the transcoder's data sources (minified wf.c_2 and its kinds wf.i_2, wf.g_2, wf.b_2): each opens the bytes of its input.
package wf

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

/** A source of video bytes for the transcoder. */
interface c_2 {
    fun openStream(): InputStream
}

/** A video behind a content or file Uri. */
class i_2(private val context: Context, private val uri: Uri) : c_2 {
    override fun openStream(): InputStream =
        context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException("Cannot open $uri")
}

/** A video file at a path. */
class g_2(val path: String) : c_2 {
    override fun openStream(): InputStream = File(path).inputStream()
}

/** A clip from startUs to endUs of another source. Without decoding, the stand-in hands on the whole source. */
class b_2(val source: c_2, val startUs: Long, val endUs: Long) : c_2 {
    override fun openStream(): InputStream = source.openStream()
}
