/*
 * Wraps an inflated MaterialButton and label in a FrameLayout and gives the button an endless
 * breathing scale effect. The animator is built once in init but stays idle until startPulse is
 * called. It is cancelled when the view leaves its window. Click listeners go on the outer frame,
 * not on the inner button.
 */
package com.valvotia.video.maker.looper.boomerit.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.valvotia.video.maker.looper.boomerit.R
import com.google.android.material.button.MaterialButton

class PulseButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val button: MaterialButton
    private val mainText: TextView
    private var pulseAnimator: AnimatorSet

    init {
        // Inflate the layout
        val inflatedView = inflate(context, R.layout.pulse_button_layout, this)

        // Initialize views
        button = inflatedView.findViewById(R.id.pulseButtonStyled)
        mainText = inflatedView.findViewById(R.id.tvMainText)


        // Setup pulsing animation
        val scaleX = ObjectAnimator.ofFloat(button, View.SCALE_X, 1.0f, 0.95f)
        scaleX.repeatCount = ObjectAnimator.INFINITE
        // Reverse repeating plays each cycle backwards, so the button shrinks to 95% and grows
        // back rather than jumping to full size.
        scaleX.repeatMode = ValueAnimator.REVERSE

        val scaleY = ObjectAnimator.ofFloat(button, View.SCALE_Y, 1.0f, 0.95f)
        scaleY.repeatCount = ObjectAnimator.INFINITE
        scaleY.repeatMode = ValueAnimator.REVERSE

        pulseAnimator = AnimatorSet().apply {
            // Playing both axes together keeps the scale uniform.
            playTogether(scaleX, scaleY)
            // The set passes this duration to both child animators, so one shrink takes 1 s and a
            // full shrink and regrow takes 2 s.
            duration = 1000 // ms
            interpolator = AccelerateDecelerateInterpolator()
        }

    }

    fun startPulse() {
        pulseAnimator.start()
    }

    /** The pulse never ends on its own, so it stops with the view's window. */
    override fun onDetachedFromWindow() {
        pulseAnimator.cancel()
        super.onDetachedFromWindow()
    }

    fun setMainText(text: String) {
        mainText.text = text
    }

    fun setOnPulseClickListener(listener: OnClickListener) {
        this.setOnClickListener(listener) // FrameLayout itself handles the click
    }


}
