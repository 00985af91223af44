/*
 * Lets the user drag two thumbs along a track to pick a range. Each thumb holds a pixel position
 * from 0 to maxPosition and a value from 0 to 100. onMeasure fixes the track length and, on its
 * first call only, puts the thumbs at the two ends. A touch picks the nearest thumb, and each move
 * shifts it by the finger's travel, clamps it against the other thumb and the track ends, and may
 * pull the other thumb along. Every position change is turned into a value and sent to the
 * listeners.
 */
package com.valvotia.video.maker.looper.boomerit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.valvotia.video.maker.looper.boomerit.R
import listener.OnRangeSeekBarChangeListener
import kotlin.math.abs

/**
 * A seek bar view with two thumbs for selecting range.
 */
open class RangeSeekBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    enum class Side(val index: Int) {
        LEFT(0), RIGHT(1)
    }

    class Thumb(val index: Int) {
        var value: Float = 0F
        var position: Float = 0F
        var touchOffset: Float = 0F
    }

    /** Width of the thumb in pixels.*/
    val thumbWidth: Int

    private var minPosition: Float = 0F
    private var maxPosition: Float = 0F
    private val maxValue: Float = 100F
    /**
     * Index of the thumb being dragged, or -1 when none is; onDraw also uses it to enlarge that
     * thumb's dot.
     */
    private var activeThumb: Int = -1
    private val thumbs: Array<Thumb> = arrayOf(Thumb(Side.LEFT.index), Thumb(Side.RIGHT.index))
    private var listeners: HashSet<OnRangeSeekBarChangeListener> = HashSet()

    private var pendingInit = true

    private val backgroundPaint = Paint()
    private val linePaint = Paint()
    private val thumbPaint = Paint()
    private var viewWidth = 0
    /**
     * Pixel span kept by pushOtherThumb; it is 0 until setOffsetFraction sets it.
     */
    private var minGap = 0F
    private val thumbTouchExtraMultiplier = getThumbTouchExtraMultiplier()


    init {
        thumbWidth = measureThumbWidth(context)
        backgroundPaint.isAntiAlias = true
        backgroundPaint.color = getBackgroundColor()
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 3f, context.resources.displayMetrics,
        )
        linePaint.color = ContextCompat.getColor(context, R.color.red_material)
        thumbPaint.isAntiAlias = true
        thumbPaint.color = ContextCompat.getColor(context, R.color.red_material)
        isFocusable = true
        isFocusableInTouchMode = true
    }

    open fun getBackgroundColor(): Int = 0xA0FFFFFF.toInt()
    open fun measureThumbWidth(context: Context): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 27f, context.resources.displayMetrics,
    ).toInt().coerceAtLeast(1)

    open fun getThumbTouchExtraMultiplier(): Float = 1F

    fun setOffsetFraction(pix: Int, dur: Int) {
        // Scales a span in the units of dur to track pixels: pix 15000 with dur 60000 on a 1027 px
        // view with 27 px thumbs gives 0.25 x 1000 = 250 px. It reads viewWidth from the last
        // measure, which is 0 before the first one.
        minGap = pix.toFloat() / dur * (viewWidth - thumbWidth)
    }

    private fun updateThumbPosition(index: Int) {
        if (index < thumbs.size) {
            if (thumbs.isEmpty()) {
                return
            }
            val thumb = thumbs[index]
            thumb.position = valueToPosition(index, thumb.value)
        }
    }

    private fun updateThumbValue(index: Int) {
        if (index < thumbs.size) {
            if (thumbs.isEmpty()) {
                return
            }
            val thumb = thumbs[index]
            thumb.value = positionToValue(index, thumb.position)
            notifyValueChanged(this, index, thumb.value)
        }
    }

    /**
     * Keeps the distance between the two thumbs at most [minGap] by moving the thumb that is not dragged along.
     * @param thumb Left thumb
     * @param otherThumb Right thumb
     * @param dx Distance the dragged thumb is travelling
     * @param goingLeft Whether the left thumb is the one being dragged
     */
    private fun pushOtherThumb(thumb: Thumb, otherThumb: Thumb, dx: Float, goingLeft: Boolean) {
        if (goingLeft && dx < 0F) {
            // When the left thumb is dragged left and its new spot would leave the right thumb
            // more than minGap away, the right thumb is pulled to exactly minGap behind it. With
            // left at 100, right at 400, minGap 250 and dx -20, the right thumb moves to 330.
            val thumbLeft = thumb.position + dx
            val otherThumbRight = otherThumb.position
            if (otherThumbRight - thumbLeft > minGap) {
                otherThumb.position = thumbLeft + minGap
                setThumbPosition(Side.RIGHT.index, otherThumb.position)
            }
        } else if (!goingLeft && dx > 0F) {
            // A right thumb dragged right mirrors this and pulls the left thumb to minGap before
            // its new spot; listeners hear of this pulled move before the dragged thumb's own
            // update.
            val otherThumbRight = otherThumb.position + dx
            val thumbLeft = thumb.position
            if (otherThumbRight - thumbLeft > minGap) {
                thumb.position = otherThumbRight - minGap
                setThumbPosition(Side.LEFT.index, thumb.position)
            }
        }
    }

    private fun findPressedThumb(touchX: Float): Int {
        if (thumbs.isEmpty()) {
            return -1
        }
        // The touch is shifted by one thumb width and compared with the left thumb's position, or
        // with the right thumb's position less one thumb width. A thumb counts if that point lies
        // within thumbWidth x multiplier, the closest one wins, and on a tie the left thumb wins.
        // With 27 px thumbs, multiplier 1, left at 0, right at 1000 and a touch at 30, x is 3,
        // only the left thumb is in reach, and 0 is returned.
        val x = touchX - thumbWidth
        var nearestThumbIndex = -1
        var minDistance = Float.MAX_VALUE
        for (thumb in thumbs) {
            val left = if (thumb.index == Side.LEFT.index) {
                thumb.position
            } else {
                thumb.position - thumbWidth
            }
            if (left - thumbWidth * thumbTouchExtraMultiplier <= x && x <= thumbWidth * thumbTouchExtraMultiplier + left) {
                val distance = abs(left - x)
                if (distance < minDistance) {
                    minDistance = distance
                    nearestThumbIndex = thumb.index
                }
            }
        }
        return nearestThumbIndex
    }

    private fun notifyValueChanged(view: RangeSeekBarView, index: Int, value: Float) {
        for (listener in listeners) {
            listener.onValueChanged(view, index, value)
        }
    }

    private fun notifyStartTracking(view: RangeSeekBarView, index: Int, value: Float) {
        for (listener in listeners) {
            listener.onStartTracking(view, index, value)
        }
    }

    private fun notifyStopTracking(view: RangeSeekBarView, index: Int, value: Float) {
        for (listener in listeners) {
            listener.onStopTracking(view, index, value)
        }
    }

    private fun positionToValue(index: Int, position: Float): Float {
        // Turns a pixel position into a percentage of maxPosition, then adds a share of the thumb
        // width for the left thumb or subtracts one for the right. With maxPosition 1000, 27 px
        // thumbs and position 500, left gives 50 + 1.35 = 51.35 and right gives 50 - 1.35 = 48.65.
        val percentage = (100F * position) / maxPosition
        return if (index == 0) {
            percentage + thumbWidth * percentage / 100F * 100F / maxPosition
        } else {
            percentage - ((100F - percentage) * thumbWidth) / 100F * 100F / maxPosition
        }
    }

    private fun valueToPosition(index: Int, value: Float): Float {
        // Maps a value to pixels along maxPosition, moving the left thumb back and the right thumb
        // forward by part of a thumb width. Value 50 with maxPosition 1000 and 27 px thumbs gives
        // 486.5 for the left thumb and 513.5 for the right; value 0 puts the left thumb at 0.
        val wh = maxPosition * value / 100F
        return if (index == 0) {
            wh - (value * thumbWidth) / 100F
        } else {
            wh + ((100F - value) * thumbWidth) / 100F
        }
    }

    private fun setThumbPosition(index: Int, position: Float) {
        thumbs[index].position = position
        updateThumbValue(index)
        invalidate()
    }

    fun setThumbValue(index: Int, value: Float) {
        // The index must be 0 or 1, because the array access here throws for anything else. No
        // listener is told of this change. A value set before the first measure is overwritten
        // when onMeasure places the thumbs at the ends.
        thumbs[index].value = value
        updateThumbPosition(index)
        invalidate()
    }

    fun addListener(listener: OnRangeSeekBarChangeListener) {
        listeners.add(listener)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (thumbs.isEmpty()) {
            return
        }
        // draw seek bar background line
        thumbs.forEach { thumb ->
            if (thumb.index == Side.LEFT.index) {
                val leftNormalizePos = thumb.position.let { it + paddingLeft }
                // The dimmed area left of the range is drawn only once the left thumb has moved
                // off the start. It runs from one thumb width in to the thumb's inner edge.
                if (leftNormalizePos > minPosition) {
                    canvas.drawRect(
                        thumbWidth.toFloat(),
                        0F, leftNormalizePos + thumbWidth,
                        height.toFloat(),
                        backgroundPaint
                    )
                }
            } else {
                val rightNormalizePos = thumb.position.let { it - paddingRight }
                if (rightNormalizePos < maxPosition) {
                    canvas.drawRect(
                        rightNormalizePos,
                        0F,
                        (viewWidth - thumbWidth).toFloat(),
                        height.toFloat(),
                        backgroundPaint
                    )
                }
            }
        }
        // draw selected range of seek bar
        val left = thumbs[Side.LEFT.index].position.let { it + paddingLeft }
        val right = thumbs[Side.RIGHT.index].position.let { it - paddingRight }
        canvas.drawRect(
            left + thumbWidth,
            3F,
            right,
            height.toFloat() - 3F,
            linePaint
        )
        val pxDot = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, context.resources.displayMetrics)
        canvas.drawCircle(left + thumbWidth, height/2F, if (activeThumb == Side.LEFT.index) pxDot * 1.3F else pxDot, thumbPaint)
        canvas.drawCircle(right, height/2F,  if (activeThumb == Side.RIGHT.index) pxDot * 1.3F else pxDot, thumbPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        minPosition = 0F
        maxPosition = (viewWidth - thumbWidth).toFloat()
        if (pendingInit) {
            for (i in thumbs.indices) {
                val thumb = thumbs[i]
                // Multiplying by the index puts the left thumb at value 0, position 0 and the
                // right at value 100, position maxPosition; later measures keep the thumbs where
                // they are.
                thumb.value = maxValue * i
                thumb.position = maxPosition * i
            }
            pendingInit = false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                activeThumb = findPressedThumb(x)
                if (activeThumb == -1) {
                    // A down that misses both thumbs returns false, so the rest of that gesture is
                    // not delivered to this view.
                    return false
                }
                val thumb = thumbs[activeThumb]
                thumb.touchOffset = x
                notifyStartTracking(this, activeThumb, thumb.value)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                var thumb1 = thumbs[activeThumb]
                var thumb2 =
                    if (activeThumb == Side.LEFT.index) {
                        thumbs[Side.RIGHT.index]
                    } else {
                        thumbs[Side.LEFT.index]
                    }

                val dx = x - thumb1.touchOffset
                val newPos = thumb1.position + dx
                if (activeThumb == Side.LEFT.index) {
                    if (newPos + thumbWidth >= thumb2.position) {
                        // The left thumb stops one thumb width before the right thumb: right at
                        // 600 with 27 px thumbs and a new spot of 580 gives 573.
                        thumb1.position = thumb2.position - thumbWidth
                    } else if (newPos <= minPosition) {
                        // In both clamping branches touchOffset stays put, so the finger must
                        // travel back past the last accepted point before the thumb moves away
                        // again.
                        thumb1.position = minPosition
                    } else {
                        // The other thumb is pulled before this thumb moves, since pushOtherThumb
                        // works from the positions before the move.
                        pushOtherThumb(thumb1, thumb2, dx, true)
                        thumb1.position += dx
                        thumb1.touchOffset = x
                    }
                } else {
                    if (newPos <= thumb2.position + thumbWidth) {
                        thumb1.position = thumb2.position + thumbWidth
                    } else if (newPos >= maxPosition) {
                        thumb1.position = maxPosition
                    } else {
                        pushOtherThumb(thumb2, thumb1, dx, false)
                        thumb1.position += dx
                        thumb1.touchOffset = x
                    }
                }
                setThumbPosition(activeThumb, thumb1.position)
                invalidate()
                return true
            }
            // A cancel, when a parent takes over the drag, ends it the same as a release.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (activeThumb == -1) {
                    return false
                }
                val thumb = thumbs[activeThumb]
                // A cancel also reports stop tracking with the thumb's last value. Clearing
                // activeThumb lets the next draw shrink its dot back.
                notifyStopTracking(this, activeThumb, thumb.value)
                activeThumb = -1
                invalidate()
                return true
            }
            else -> return false
        }
    }
}
