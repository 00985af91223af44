/*
 * Turns each incoming PooledFrame into a TimedFrame that carries its media timestamp, an
 * interpolated presentation timestamp and a speed ratio. Ended states pass through unchanged. The
 * previous frame's times are kept in fields, so each call depends on the one before it.
 */
package media.timing

import app.media.track.Track
import pipeline.Processor
import pipeline.ProcessorState
import interpolation.Interpolator

/**
 * Calculates a presentation timestamp given a media timestamp.
 */
class DecoderTimer(private val track: Track, private val interpolator: Interpolator) : Processor() {

    private var lastPresentationTime: Long? = null
    private var lastMediaTime: Long? = null

    override fun process(
        state: ProcessorState.Value,
        flush: Boolean
    ): ProcessorState {
        if (state is ProcessorState.Ended) return state
        // TimedFrame is itself a PooledFrame, so only this check stops already timed frames from
        // being processed again.
        require(state.payload !is TimedFrame) {
            "Can't apply DecoderTimer twice."
        }
        val mediaTime = (state.payload as PooledFrame).timestampUs
        val presentationTime = interpolator.interpolate(track, mediaTime)
        // The first frame gets 1.0. Later frames get 2.0 when, for example, presentation goes from
        // 1000 to 3000 while media time goes from 500 to 1500.
        val speed = if (lastPresentationTime == null) {
            1.0
        } else {
            (presentationTime - lastPresentationTime!!).toDouble() / (mediaTime - lastMediaTime!!)
        }
        lastPresentationTime = presentationTime
        lastMediaTime = mediaTime
        return ProcessorState.Value(
            TimedFrame(
                (state.payload as PooledFrame).buffer,
                mediaTime,
                presentationTime,
                speed,
                (state.payload as PooledFrame).release
            )
        )
    }
}
