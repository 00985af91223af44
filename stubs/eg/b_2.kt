// Stand-in for the GPUImage-like bitmap renderer (minified eg.b_2): without OpenGL it returns a copy of the bitmap, unfiltered.
package eg

import android.content.Context
import android.graphics.Bitmap

class b_2(context: Context) {

    /** Sets the filter; the stand-in draws no filter. */
    fun e(filter: fg.f_2) {}

    fun b(bitmap: Bitmap): Bitmap = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, true)
}
