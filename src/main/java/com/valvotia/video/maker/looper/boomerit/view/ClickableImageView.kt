package com.valvotia.video.maker.looper.boomerit.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

class ClickableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Returns true for every event, so this view receives the whole gesture. A drawable must be
     * set, since the tint is applied to it directly.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Darken the image while touched
                drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0x77000000, BlendModeCompat.SRC_ATOP))
                invalidate()
            }
            // A cancelled touch only resets the colour; a release also clicks.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Reset image color when touch is released or canceled
                drawable.clearColorFilter()
                invalidate()

                // Click only on a release, and only if the view is enabled
                if (isEnabled && event.action == MotionEvent.ACTION_UP) {
                    performClick()
                }
            }
        }
        return true
    }
}
