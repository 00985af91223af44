package decode;

import media.DecodedImage;

import androidx.media3.common.util.Assertions;

import java.nio.ByteBuffer;

/** Represents a class that decodes the image from {@link ByteBuffer}. */
public abstract class ByteBufferDecoder implements ImageDecoder {

  @Override
  public final DecodedImage decode(ImageSource source) {
    // Throws if the source carries no data buffer.
    ByteBuffer data = Assertions.checkNotNull(source.data);
    // The buffer has to be backed by an array that starts at the buffer's beginning.
    Assertions.checkArgument(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0);
    return decodeBuffer(source, data);
  }

  /**
   * Called only after the checks in decode, so data.array() holds the bytes from index zero
   * onward.
   */
  protected abstract DecodedImage decodeBuffer(ImageSource source, ByteBuffer data);
}
