/*
 * CodecSet iterates values in this declaration order: AUDIO, then VIDEO.
 */
package app.media.track

/**
 * The kind of a media track.
 */
enum class Track {
    AUDIO,
    VIDEO
}
