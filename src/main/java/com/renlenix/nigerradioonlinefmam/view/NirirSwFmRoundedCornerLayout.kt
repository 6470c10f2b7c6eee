/*
 * Clips drawing to a rounded outline computed from the view's current size.
 */
package com.renlenix.nigerradioonlinefmam.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/**
 * A frame that clips its child to rounded corners.
 */
class NirirSwFmRoundedCornerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * 16 dp in pixels: at density 2.0 the radius is 32 px.
     */
    private val cornerRadius = 16 * resources.displayMetrics.density

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Uses the view's size at each call, so the rounded shape follows later resizes.
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        clipToOutline = true
    }
}
