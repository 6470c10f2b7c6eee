package com.renlenix.nigerradioonlinefmam.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame that keeps itself square: its height follows its width.
 */
class NirirSwFmSqureLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed for the height too, so both sides are measured under the same
        // constraint. An exact 300px width gives 300x300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
