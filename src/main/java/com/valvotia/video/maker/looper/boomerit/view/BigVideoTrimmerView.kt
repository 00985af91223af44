/*
 * Supplies the views of a full-size trimmer layout to BaseVideoTrimmerView and shows its times as
 * text. inflateBinding creates the binding that every getter and text update reads. The binding is
 * lateinit, so inflateBinding must have run before any of them, or the first read throws. Range
 * changes passed to notifyRangeSeek go to at most one listener, the last one set.
 */
package com.valvotia.video.maker.looper.boomerit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import binding.BigVideoTrimmerViewBinding
import java.util.Formatter

class BigVideoTrimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : BaseVideoTrimmerView(context, attrs, defStyleAttr) {

    private lateinit var binding: BigVideoTrimmerViewBinding

    private var textViewsListener: OnTextViewsChangedListener? = null
    private var rangeSeekListener: OnRangeSeekListener? = null

    /**
     * Splits milliseconds into clock fields and drops the hour field when it is zero: 3725000
     * gives 1:02:05, while 65000 gives 01:05.
     */
    private fun formatTime(millis: Int): String {
        val seconds = (millis / 1000) % 60
        val minutes = (millis / 1000 / 60) % 60
        val hours = millis / 1000 / 3600
        val f = Formatter()
        return if (hours > 0) {
            f.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            f.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    override fun getExoPlayer(): ExoPlayer {
        // The player attached to the view must be an ExoPlayer; a null or other player makes this
        // cast throw.
        return binding.playerView.player as ExoPlayer
    }

    override fun getPlayerView(): PlayerView {
        return binding.playerView
    }

    override fun getRangeSeekBarView(): RangeSeekBarView {
        return binding.rangeSeekBarView
    }

    override fun getTimeInfoContainer(): View {
        return binding.timeTextContainer
    }

    override fun getTimeLineView(): TimeLineView {
        return binding.timeLineView
    }

    override fun inflateBinding() {
        binding = BigVideoTrimmerViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun updateTrimTimeRange(startMs: Int, endMs: Int) {
        // Shows the span as two clock strings, for example 00:05 - 01:10.
        binding.trimTimeRangeTextView.text = formatTime(startMs) + " - " + formatTime(endMs)
    }

    fun setRangeSeekChangedListener(listener: OnRangeSeekListener) {
        rangeSeekListener = listener
    }

    fun setTextViewsChangedListener(listener: OnTextViewsChangedListener) {
        textViewsListener = listener
    }

    override fun notifyRangeSeek(start: Int, end: Int) {
        // With no listener set, the range change is dropped.
        if (rangeSeekListener != null) rangeSeekListener!!.onRangeSeek(start, end)
    }

    override fun updatePlaybackTime(positionMs: Int) {
        binding.playbackTimeTextView.text = formatTime(positionMs)
    }


    interface OnRangeSeekListener {
        fun onRangeSeek(start: Int, end: Int)
    }

    interface OnTextViewsChangedListener {

    }
}
