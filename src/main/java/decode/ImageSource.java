/*
 * Carries a possibly null ByteBuffer to a decoder; the same buffer object is shared and not
 * copied.
 */
package decode;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

/** The encoded image an {@link ImageDecoder} reads. */
public final class ImageSource {

  /** The encoded bytes, or null when the source carries none. */
  @Nullable public final ByteBuffer data;

  public ImageSource(@Nullable ByteBuffer data) {
    this.data = data;
  }
}
