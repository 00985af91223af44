package app.media.pipeline

/**
 * What one advance of a Pipeline reported.
 */
sealed class PipelineState {

    /** Data moved on. */
    data object Ready : PipelineState()

    /** Nothing moved on this time; advance again. */
    data object Waiting : PipelineState()

    /** All data has gone through. */
    data object Done : PipelineState()
}
