/*
 * Scales dp by the system display density and rounds, so 10 dp at density 2.75 gives 28 px.
 */
package utils

import android.content.res.Resources
import kotlin.math.roundToInt

object DisplayUtils {
    /** Converts density-independent pixels to pixels for the screen's density. */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
