/*
 * Recognizes WebP files by their RIFF header and passes all other extractor calls to a
 * SingleSampleExtractor that emits the whole file as one image/webp sample. sniff is the only
 * logic of its own: it peeks at the container header without consuming input.
 */
package webp;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SingleSampleExtractor;
import androidx.media3.extractor.PositionHolder;

import java.io.IOException;

import androidx.media3.common.util.ParsableByteArray;

/** Extracts data from the Webp container format. */
public final class WebpExtractor implements Extractor {

  private final ParsableByteArray scratch;
  private final SingleSampleExtractor webpExtractor;

  public WebpExtractor() {
    scratch = new ParsableByteArray(4);
    // The signature arguments are -1 because format detection happens in this class's sniff, which
    // never calls the delegate's sniff.
    webpExtractor = new SingleSampleExtractor(-1, -1, "image/webp");
  }

  @Override
  public void seek(long position, long timeUs) {
    webpExtractor.seek(position, timeUs);
  }

  @Override
  public void init(ExtractorOutput output) {
    this.webpExtractor.init(output);
  }

  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition)
      throws IOException {
    return webpExtractor.read(input, seekPosition);
  }

  @Override
  public void release() {
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    // reset(4) rewinds the scratch buffer's position and limit, so each readUnsignedInt decodes
    // the four bytes just peeked. readUnsignedInt returns a long, which is why the comparisons use
    // long literals.
    scratch.reset(4);
    input.peekFully(scratch.getData(), /* offset= */ 0, 4);
    // 1380533830 is "RIFF" read as a big-endian unsigned int.
    if (scratch.readUnsignedInt() != 1380533830L) {
      return false;
    }

    // Skips the 4-byte RIFF chunk size between the two tags, so the next peek lands on the form
    // type.
    input.advancePeekPosition(4);

    scratch.reset(4);
    input.peekFully(scratch.getData(), /* offset= */ 0, 4);
    long topLevelContentId = scratch.readUnsignedInt();
    // 1464156752 is "WEBP" read as a big-endian unsigned int.
    return topLevelContentId == 1464156752L;
  }

}
