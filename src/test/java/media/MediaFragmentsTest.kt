/*
 * Tests several media parts in isolation, each against small fakes of the interfaces it uses. The
 * WebP extractor runs on a byte-array input and writes to a collecting output. The other tests
 * cover ByteBufferDecoder's rules on input buffers, CodecManager's encoders and per-track flags, a
 * Segment driven by a scripted pipeline, and DecoderTimer's timestamps and speeds taken from an
 * interpolator.
 */
package media

import android.graphics.Bitmap
import android.media.MediaFormat
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.DataReader
import androidx.media3.common.Format
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.extractor.DefaultExtractorInput
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.PositionHolder
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput
import app.media.pipeline.Pipeline
import app.media.pipeline.PipelineState
import app.media.track.Track
import app.media.transcode.CodecManager
import app.media.transcode.Segment
import app.media.transcode.SourceCounts
import app.media.transcode.TrackRegistry
import app.media.util.CodecSet
import callbacks.ReleaseCallback
import decode.ByteBufferDecoder
import decode.ImageSource
import images.ImageOperation
import interpolation.Interpolator
import media.timing.DecoderTimer
import media.timing.PooledFrame
import media.timing.TimedFrame
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pipeline.ProcessorState
import webp.WebpExtractor
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class MediaFragmentsTest {

    /**
     * The data source must be opened before DefaultExtractorInput reads it; the input starts at
     * position 0 and knows the full length.
     */
    private fun input(bytes: ByteArray): DefaultExtractorInput {
        val source = ByteArrayDataSource(bytes)
        source.open(DataSpec(Uri.EMPTY))
        return DefaultExtractorInput(source, 0, bytes.size.toLong())
    }

    /** Keeps the bytes and the sample sizes the extractor writes. */
    private class CollectingOutput : ExtractorOutput, TrackOutput {
        val data = ByteArrayOutputStream()
        val sampleSizes = mutableListOf<Int>()
        override fun track(id: Int, type: Int): TrackOutput = this
        override fun endTracks() {}
        override fun seekMap(seekMap: SeekMap) {}
        override fun format(format: Format) {}
        override fun sampleData(input: DataReader, length: Int, allowEndOfInput: Boolean, sampleDataPart: Int): Int {
            val chunk = ByteArray(length)
            val read = input.read(chunk, 0, length)
            // A read may return fewer bytes than length. Only the bytes actually read are kept,
            // and the end-of-input result is passed back unchanged.
            if (read != C.RESULT_END_OF_INPUT) data.write(chunk, 0, read)
            return read
        }
        /**
         * The extractor must use the DataReader variant; this one fails the test if it is called.
         */
        override fun sampleData(data: ParsableByteArray, length: Int, sampleDataPart: Int) = error("unused")
        override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: TrackOutput.CryptoData?) {
            sampleSizes += size
        }
    }

    @Test
    fun webpIsSniffedByItsHeaderAndExtractedWholeAsOneSample() {
        // The header is 20 bytes in all: RIFF, then the little-endian chunk size 12, which covers
        // the WEBP, VP8L and the four payload bytes that follow it.
        val webp = "RIFF".toByteArray() + byteArrayOf(12, 0, 0, 0) + "WEBPVP8L".toByteArray() + byteArrayOf(1, 2, 3, 4)
        // A RIFF file of another form type and a file without the RIFF tag are both refused, so
        // sniff checks both fields.
        assertFalse(WebpExtractor().sniff(input("RIFF\u000c\u0000\u0000\u0000WAVEfmt ".toByteArray())))
        assertFalse(WebpExtractor().sniff(input("JUNK0000WEBP".toByteArray())))

        val extractor = WebpExtractor()
        val input = input(webp)
        assertTrue(extractor.sniff(input))
        // sniff only peeks, so resetting the peek position lets read start again from byte 0.
        input.resetPeekPosition()
        val output = CollectingOutput()
        extractor.init(output)
        while (extractor.read(input, PositionHolder()) != Extractor.RESULT_END_OF_INPUT) Unit
        // The whole 20-byte file, header included, comes out as one sample.
        assertEquals(listOf(webp.size), output.sampleSizes)
        assertArrayEquals(webp, output.data.toByteArray())
    }

    @Test
    fun byteBufferDecoderTakesOnlyArrayBuffersFromIndexZero() {
        val decoded = mutableListOf<ByteBuffer>()
        val decoder = object : ByteBufferDecoder() {
            override fun decodeBuffer(source: ImageSource, data: ByteBuffer): DecodedImage {
                decoded += data
                return DecodedImage(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
            }
        }
        val whole = ByteBuffer.wrap(byteArrayOf(1, 2, 3, 4))
        decoder.decode(ImageSource(whole))
        assertThrows(NullPointerException::class.java) { decoder.decode(ImageSource(null)) }
        // Each refused buffer breaks one rule: the direct buffer has no backing array, the second
        // starts at position 1, and the slice starts at position 0 but at array offset 1.
        for (refused in listOf(
            ByteBuffer.allocateDirect(4),
            ByteBuffer.wrap(byteArrayOf(1, 2, 3, 4)).position(1),
            ByteBuffer.wrap(byteArrayOf(1, 2, 3, 4)).position(1).slice()
        )) {
            assertThrows(IllegalArgumentException::class.java) { decoder.decode(ImageSource(refused)) }
        }
        assertEquals(listOf(whole), decoded)
    }

    /**
     * Audio gets the first value and every other track gets the second; every track is reported as
     * supported.
     */
    private fun <T> perTrack(audio: T, video: T) = object : CodecSet<T> {
        override fun get(type: Track): T = if (type == Track.AUDIO) audio else video
        override fun supports(type: Track) = true
    }

    @Test
    fun codecManagerMakesEncodersForCompressingTracksAndFlagsEmptyAndMatchingTracks() {
        val sources = object : SourceCounts {
            override fun get(type: Track): List<Any> = if (type == Track.AUDIO) listOf("a", "b", "c") else emptyList()
        }
        val tracks = object : TrackRegistry {
            override fun formats() = TrackRegistry.Formats(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), null)
            // Audio is compressed and video is passed through, and this decides which track gets
            // an encoder.
            override fun states() = perTrack(ImageOperation.COMPRESSING, ImageOperation.PASS_THROUGH)
        }
        val codecs = CodecManager(sources, tracks, perTrack<Number>(2, 0.7))

        val encoders = codecs.getEncoders().toList()
        assertEquals(1, encoders.size)
        // Only the compressing audio track gets an encoder, made once and without an input surface.
        assertSame(encoders[0], codecs.getEncoders().get(Track.AUDIO))
        assertNull(encoders[0].second)
        // The flags are read after releaseCodecs and still hold, so they do not depend on live
        // codecs.
        codecs.releaseCodecs()

        // 0.7 reads as 0; 2 is the last of three audio sources, and no video source has index 0.
        assertEquals(listOf(false, true), Track.entries.map { codecs.getEmptyTracks().get(it) })
        assertEquals(listOf(true, false), Track.entries.map { codecs.getMatchingTracks().get(it) })
    }

    @Test
    fun segmentAdvancesUntilItsPipelineIsDone() {
        // advance pops the next state, so a fourth call after Done would throw
        // NoSuchElementException; canAdvance must turn false at Done for the loop to stop.
        val states = ArrayDeque(listOf(PipelineState.Waiting, PipelineState.Ready, PipelineState.Done))
        var released = false
        val segment = Segment(Track.VIDEO, 0, object : Pipeline {
            override fun advance() = states.removeFirst()
            override fun release() { released = true }
        })
        val seen = mutableListOf<Pair<Boolean, Boolean>>()
        while (segment.canAdvance()) seen += segment.advance() to segment.canAdvance()
        // Waiting gives false but allows another advance, Ready gives true, and Done gives false
        // and ends the loop.
        assertEquals(listOf(false to true, true to true, false to false), seen)
        segment.release()
        assertTrue(released)
    }

    @Test
    fun decoderTimerGivesEachFrameItsPresentationTimeAndSpeed() {
        // Presentation runs at half speed for the first 33 ms of media, then at media speed.
        val timer = DecoderTimer(Track.VIDEO, object : Interpolator {
            // Media times 0, 33 000 and 66 000 µs map to 0, 66 000 and 99 000 µs.
            override fun interpolate(track: Track, timeUs: Long) = if (timeUs <= 33_000) timeUs * 2 else timeUs + 33_000
        })
        val release = ReleaseCallback { }
        val buffer = ByteBuffer.allocate(1)
        // Wraps a PooledFrame at the given media time and unwraps the result, so any state other
        // than a Value holding a TimedFrame fails the cast.
        fun frameAt(timeUs: Long) =
            (timer.process(ProcessorState.Value(PooledFrame(buffer, timeUs, release)), false) as ProcessorState.Value).payload as TimedFrame

        val frames = listOf(0L, 33_000L, 66_000L).map { frameAt(it) }
        assertEquals(listOf(0L, 66_000L, 99_000L), frames.map { it.timestampUs })
        // The speeds match the step from the previous frame: 66 000 presentation µs over 33 000
        // media µs gives 2.0, then 33 000 over 33 000 gives 1.0. The first frame, with none before
        // it, gets 1.0.
        assertEquals(listOf(1.0, 2.0, 1.0), frames.map { it.speed })
        // The buffer and the release callback are the same objects that came in with the pooled
        // frame.
        assertSame(buffer, frames[2].buffer)
        assertSame(release, frames[2].release)

        val ended = ProcessorState.Ended(null)
        // An ended state passes through as the same instance.
        assertSame(ended, timer.process(ended, true))
        // A Value that holds a TimedFrame instead of a PooledFrame is refused.
        assertThrows(IllegalArgumentException::class.java) {
            timer.process(ProcessorState.Value(frames[0]), false)
        }
    }
}
