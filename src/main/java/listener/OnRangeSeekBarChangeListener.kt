/*
 * VideoViewBase implements this interface: start reports a time, each value change moves its
 * range, and stop reports the range.
 */
package listener

import com.valvotia.video.maker.looper.boomerit.view.RangeSeekBarView

/**
 * Told of thumb moves on a RangeSeekBarView. index is the thumb (0 left, 1 right) and value its
 * place along the bar as a percentage from 0 to 100.
 */
interface OnRangeSeekBarChangeListener {
    fun onValueChanged(view: RangeSeekBarView, index: Int, value: Float)

    fun onStartTracking(view: RangeSeekBarView, index: Int, value: Float)

    fun onStopTracking(view: RangeSeekBarView, index: Int, value: Float)
}
