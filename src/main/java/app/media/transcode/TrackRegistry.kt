/*
 * Gathers the nullable audio and video output formats and the per-track ImageOperation states
 * behind one registry that callers query.
 */
package app.media.transcode

import android.media.MediaFormat
import app.media.util.CodecSet
import images.ImageOperation

/**
 * The output format and the processing state of each track.
 */
interface TrackRegistry {

    fun formats(): Formats

    fun states(): CodecSet<ImageOperation>

    /**
     * Output formats; null for a track that is not written.
     */
    class Formats(val audioFormat: MediaFormat?, val videoFormat: MediaFormat?)
}
