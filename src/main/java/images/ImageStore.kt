package images

/**
 * Holds the images that shapes may be drawn with.
 */
interface ImageStore
