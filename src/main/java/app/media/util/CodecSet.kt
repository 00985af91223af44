/*
 * The default iterator filters the Track entries through supports and maps each one to get, so
 * unsupported types are skipped.
 */
package app.media.util

import app.media.track.Track

/**
 * One value per track type. Iterating yields the values of the supported types, in Track order.
 */
interface CodecSet<T> : Iterable<T> {

    fun get(type: Track): T

    fun supports(type: Track): Boolean

    override fun iterator(): Iterator<T> =
        Track.entries.filter { supports(it) }.map { get(it) }.iterator()
}
