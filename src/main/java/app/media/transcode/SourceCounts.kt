/*
 * Maps each Track type to its sources as an untyped list.
 */
package app.media.transcode

import app.media.track.Track

/**
 * The sources of each track type, in play order.
 */
interface SourceCounts {

    fun get(type: Track): List<Any>
}
