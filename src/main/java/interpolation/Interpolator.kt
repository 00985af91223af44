/*
 * A per-track time mapping: given a track and timeUs, it returns a Long timestamp.
 */
package interpolation

import app.media.track.Track

/**
 * Maps a media timestamp of a track to its presentation timestamp.
 */
interface Interpolator {

    fun interpolate(track: Track, timeUs: Long): Long
}
