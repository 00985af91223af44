package decode;

import media.DecodedImage;

/** Represents a class that decodes the image from {@link ImageSource}. */
public interface ImageDecoder {

  /**
   * Decodes one image; ByteBufferDecoder rejects sources whose data is not array-backed.
   */
  DecodedImage decode(ImageSource source);
}
