/*
 * Each call to advance reports a PipelineState: Ready, Waiting or Done.
 */
package app.media.pipeline

/**
 * Moves media through its steps, one advance at a time.
 */
interface Pipeline {

    fun advance(): PipelineState

    fun release()
}
