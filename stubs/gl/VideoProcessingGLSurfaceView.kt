// Stand-in for the GL preview view (minified gl.VideoProcessingGLSurfaceView): a transparent view, so the player's own surface shows unfiltered beneath it.
package gl

import android.content.Context
import android.view.View
import androidx.media3.exoplayer.ExoPlayer

/** The Boolean option is accepted and has no effect here. */
class VideoProcessingGLSurfaceView(context: Context, option: Boolean) : View(context) {
    private var player: ExoPlayer? = null
    private var glFilter: t8.e_2? = null

    fun setPlayer(player: ExoPlayer) {
        this.player = player
    }

    /** null means no filter. */
    fun setGlFilter(filter: t8.e_2?) {
        glFilter = filter
    }
}
