package media.timing

import java.nio.ByteBuffer
import callbacks.ReleaseCallback

/**
 * Open so TimedFrame can add timing fields while reusing the same buffer and release callback.
 */
open class PooledFrame(
    /**
     * A buffer with frame data stored inside.
     */
    val buffer: ByteBuffer,
    /**
     * The timestamp for the frame.
     */
    val timestampUs: Long,
    /**
     * A callback that releases the frame.
     */
    val release: ReleaseCallback)
