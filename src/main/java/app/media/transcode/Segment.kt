/*
 * Wraps one pipeline for a given track and source index and remembers the state its last advance
 * returned.
 */
package app.media.transcode

import app.media.pipeline.Pipeline
import app.media.pipeline.PipelineState
import app.media.track.Track
import app.media.util.Logger

class Segment(
    private val type: Track,
    private val index: Int,
    private val pipeline: Pipeline,
    source: String = ""
) {
    private val log: Logger
    private var state: PipelineState? = null

    init {
        this.log = Logger("Segment($type,$index,$source)")
    }

    fun advance(): Boolean {
        this.state = this.pipeline.advance()
        // Only a Ready state counts as progress; the state is kept so canAdvance can check it.
        return (this.state is PipelineState.Ready)
    }

    fun canAdvance(): Boolean {
        this.log.write("canAdvance(): state=" + this.state)
        // State is null before the first advance, so this is true until the pipeline has returned
        // Done.
        return (this.state == null || this.state !is PipelineState.Done)
    }

    fun getIndex(): Int = this.index

    fun getType(): Track = this.type

    fun release() {
        this.pipeline.release()
    }
}
