package media

import android.graphics.Bitmap

/**
 * The image an ImageDecoder made.
 */
class DecodedImage(val bitmap: Bitmap)
