package com.valvotia.video.maker.looper.boomerit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameLayout(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    // Uses the width spec for both dimensions to keep the layout square
    override fun onMeasure(wms: Int, hms: Int) {
        // Height follows the width spec, so the parent's height constraint is ignored.
        super.onMeasure(wms, wms)
    }
}
