/*
 * Manages per-track encoders for a transcode and answers two questions about each track's current
 * source index. The encoder set builds an audio or video MediaCodec on its first get, from the
 * track formats, and supports a track only while that track's state is COMPRESSING. The
 * empty-tracks set is true while a track's current index is 0. The matching-tracks set is true
 * while that index equals the last index of the track's sources. releaseCodecs releases each codec
 * that the encoder set's iterator yields.
 */
package app.media.transcode

import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface
import images.ImageOperation
import app.media.track.Track
import app.media.util.CodecSet
import app.media.util.Logger

class CodecManager(
    sources: SourceCounts,
    tracks: TrackRegistry,
    private val current: CodecSet<Number>
) {
    private val log: Logger = Logger("Codecs")
    private val encoders: CodecSet<Pair<MediaCodec, Surface?>>
    private val emptyTracks: CodecSet<Boolean>
    private val matchingTracks: CodecSet<Boolean>

    init {
        this.encoders = object : CodecSet<Pair<MediaCodec, Surface?>> {
            // by lazy delays codec creation until the first get, so a track that is never
            // requested never gets an encoder.
            private val audio by lazy {
                createEncoder(
                    tracks.formats().audioFormat as MediaFormat,
                    false
                )
            }

            private val video by lazy {
                createEncoder(
                    tracks.formats().videoFormat as MediaFormat,
                    true
                )
            }

            override fun get(type: Track): Pair<MediaCodec, Surface?> = when (type) {
                Track.AUDIO -> this.audio
                Track.VIDEO -> this.video
            }

            override fun supports(type: Track): Boolean =
                (tracks.states().get(type) === ImageOperation.COMPRESSING)
        }
        this.emptyTracks = object : CodecSet<Boolean> {
            override fun supports(type: Track): Boolean =
                true

            override fun get(type: Track): Boolean =
                (current.get(type).toInt() == 0)
        }
        this.matchingTracks = object : CodecSet<Boolean> {
            override fun supports(type: Track): Boolean =
                true

            // With 3 sources lastIndex is 2, so this is true only while the current index is 2.
            // With no sources lastIndex is -1, so it is never true for a non-negative index.
            override fun get(type: Track): Boolean = (current.get(type)
                .toInt() == sources.get(type).lastIndex)
        }
    }

    // Only the video encoder gets an input surface
    private fun createEncoder(format: MediaFormat, useSurface: Boolean): Pair<MediaCodec, Surface?> {
        // The !! throws if the format has no mime key.
        var mime: String = format.getString("mime")!!
        val encoder: MediaCodec = MediaCodec.createEncoderByType(mime)
        // createInputSurface is only valid after configure and before start.
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)

        val surface: Surface? = (if (useSurface) encoder.createInputSurface() else null)
        return encoder to surface
    }

    fun getEncoders(): CodecSet<Pair<MediaCodec, Surface?>> = this.encoders

    fun getEmptyTracks(): CodecSet<Boolean> = this.emptyTracks

    fun getMatchingTracks(): CodecSet<Boolean> = this.matchingTracks

    fun releaseCodecs() {
        var encoder: Pair<MediaCodec, Surface?>
        val iterator: Iterator<Pair<MediaCodec, Surface?>> = this.encoders.iterator()

        while (iterator.hasNext()) {
            encoder = iterator.next()
            encoder.first.release()
        }
    }
}
