package images

/**
 * What happens to a track while it is processed.
 */
enum class ImageOperation {
    /** The track is not in the source. */
    ABSENT,

    /** The track is dropped from the output. */
    REMOVING,

    /** The track is copied to the output as it is. */
    PASS_THROUGH,

    /** The track is decoded and encoded again. */
    COMPRESSING
}
