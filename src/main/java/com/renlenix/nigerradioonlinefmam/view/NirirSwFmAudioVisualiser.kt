/*
 * Draws a row of rounded bars in a repeating five-height pattern and scrolls it left by one pixel
 * per frame while animating. startVisualizer stores the bottom navigation, clears the stop and
 * pause flags and posts the runnable on a main-looper handler. Each run shifts drawPoint, toggles
 * that navigation's mic icon and invalidates so onDraw repaints from drawPoint, then reposts
 * itself 100 ms later until stop is set. stop removes the pending frame, resets the offset and
 * restores the mic icon, while pause only freezes the motion and icon without ending the frame
 * loop.
 */
package com.renlenix.nigerradioonlinefmam.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

/**
 * Animated bar visualiser: call `startVisualizer` to animate it and call `stop` to stop and reset it.
 */
class NirirSwFmAudioVisualiser : View {
    /**
     * Horizontal offset in pixels of the first bar; the runnable decreases it so the pattern
     * drifts left, and stop() resets it to 0.
     */
    private var drawPoint = 0f
    /**
     * Fill colour used for every bar.
     */
    private var normalCall = Paint()
    var activeCall = Paint()
    /**
     * Bar width, recomputed in each onDraw as one eightieth of the view width.
     */
    private var cellWidth = -1f
    /**
     * When true, frames keep being scheduled but the offset and mic icon stop changing.
     */
    private var pause: Boolean = false
    private lateinit var runnable: Runnable
    /**
     * Navigation whose mic icon is toggled each frame; set by startVisualizer and may be null, in
     * which case only the bars animate.
     */
    private var radioBottomNavigation: NirirSwFmRadioBottomNavigation? = null

    // single handler so that pending frames can be cancelled in stop()
    private val animationHandler = Handler(Looper.getMainLooper())

    init {
        normalCall.color = Color.parseColor("#502062")
        normalCall.style = Paint.Style.FILL
        normalCall.isAntiAlias = true

        // Runs on the main thread via animationHandler; the pause check guards only the movement,
        // so a paused visualiser still reposts itself every 100 ms until stop is true.
        runnable = Runnable {
            if (!pause) {
                drawPoint -= 1;
                // Wraps the offset once it passes a full width to the left, e.g. with width 800
                // the value -801 becomes -1, keeping it between -width and 0.
                if (drawPoint < (0 - width)){
                    drawPoint -= (0 - width)
                }
                // Toggles the icon once per frame, so it alternates images every 100 ms while
                // running.
                radioBottomNavigation?.changeMicIcon()
                invalidate()
            }
            if (!stop) shedule()
        }
    }

    constructor(context: Context?) : super(context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    // stop is used to control whether our drawing cycle ends
    private var stop: Boolean = true

    /**
     * Draws bars starting at drawPoint and stepping right by two cell widths, so each bar is
     * followed by an equal gap, until the next start would reach the view width. Heights cycle
     * through five insets from top and bottom (30, 22, 5, 24, 32 percent); with height 100 the
     * first bar spans y 30 to 70 and the third 5 to 95. With width 800, cellWidth is 10 and bars
     * start every 20 px.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        //define cell width
        cellWidth = width / 80f

        //define starting drawPoint
        var pre_drawPoint = drawPoint

        // Selects which of the five heights the current bar uses and wraps from 5 back to 1; the
        // pattern always restarts at the first height at drawPoint, so it moves with the offset.
        var c = 1;
        // The do-while draws one bar before checking, so even a zero-width view gets one draw call
        // before the loop ends.
        do {
            // paint for the current bar
            var calltoneTypedCall: Paint = normalCall
            when(c){
                1 -> {
                    // canvas is nullable in this signature; the safe call then skips drawing but
                    // the loop still advances.
                    canvas?.drawRoundRect(
                        RectF(
                            pre_drawPoint,
                            (height * 30) / 100f,
                            pre_drawPoint + cellWidth,
                            (height - (height * 30) / 100f)
                        ),
                        6f,
                        6f,
                        calltoneTypedCall
                    )
                }
                2 -> {
                    canvas?.drawRoundRect(
                        RectF(
                            pre_drawPoint,
                            (height * 22) / 100f,
                            pre_drawPoint + cellWidth,
                            (height - (height * 22) / 100f)
                        ),
                        6f,
                        6f,
                        calltoneTypedCall
                    )
                }
                3 -> {
                    canvas?.drawRoundRect(
                        RectF(
                            pre_drawPoint,
                            (height * 5) / 100f,
                            pre_drawPoint + cellWidth,
                            (height - (height * 5) / 100f)
                        ),
                        6f,
                        6f,
                        calltoneTypedCall
                    )
                }
                4 -> {
                    canvas?.drawRoundRect(
                        RectF(
                            pre_drawPoint,
                            (height * 24) / 100f,
                            pre_drawPoint + cellWidth,
                            (height - (height * 24) / 100f)
                        ),
                        6f,
                        6f,
                        calltoneTypedCall
                    )
                }
                5 -> {
                    canvas?.drawRoundRect(
                        RectF(
                            pre_drawPoint,
                            (height * 32) / 100f,
                            pre_drawPoint + cellWidth,
                            (height - (height * 32) / 100f)
                        ),
                        6f,
                        6f,
                        calltoneTypedCall
                    )
                }
            }
            //set next point
            pre_drawPoint += cellWidth * 2
            c++
            if(c > 5) c = 1;
        } while (pre_drawPoint < width)
    }

    /**
     * Posts the next animation frame after 100 ms.
     */
    private fun shedule() {
        // Reposts the same runnable instance, which is what lets removeCallbacks in stop() cancel
        // it.
        animationHandler.postDelayed(runnable, 100)
    }

    /**
     * Call start to start visualizer.
     */
    public fun startVisualizer(radioBottomNavigation: NirirSwFmRadioBottomNavigation?) {
        this.radioBottomNavigation = radioBottomNavigation;
        // Clearing stop before posting is needed because the runnable only reposts itself while
        // stop is false.
        this.stop = false
        this.pause = false
        shedule()
    }

    public fun stop(){
        // Restores the mic icon to its default image and grey tint using the navigation from the
        // last startVisualizer call.
        this.radioBottomNavigation?.changeMicIconRestore()
        // Drops the already-posted frame so no further run toggles the icon after the restore.
        animationHandler.removeCallbacks(runnable)
        this.stop = true
        this.pause = true
        // Returning the offset to 0 and invalidating redraws the bars at their starting position.
        drawPoint = 0f;
        invalidate()
    }

    public fun isAudioVisuliserPaused():Boolean {
        return pause
    }

    public fun isAudioVisuliserStoped():Boolean {
        return stop
    }

    /**
     * Sets pause, but if the visualiser is stopped it starts it, and startVisualizer sets pause to
     * false, so the argument only takes effect while already running.
     */
    public fun setAudioVisuliserPaused(arg:Boolean, radioBottomNavigation: NirirSwFmRadioBottomNavigation) {
        pause = arg
        if (stop) {
            startVisualizer(radioBottomNavigation)
        }
    }

    /**
     * Only changes the flag: setting true ends the loop after the next frame without resetting
     * offset or icon, and setting false does not post a frame.
     */
    public fun setAudioVisuliserStoped(arg:Boolean) {
        stop = arg
    }
}
