package media.timing

import java.nio.ByteBuffer
import callbacks.ReleaseCallback

/**
 * The base timestampUs holds the presentation time; mediaTime keeps the original decoder
 * timestamp.
 */
class TimedFrame(
    buffer: ByteBuffer,
    /**
     * A media timestamp for the frame.
     */
    private val mediaTime: Long,
    /**
     * A presentation timestamp for the frame.
     */
    timestampUs: Long,
    /**
     * Ratio of presentation time elapsed to media time elapsed since the previous frame.
     */
    val speed: Double,
    release: ReleaseCallback
) : PooledFrame(buffer, timestampUs, release)
