/*
 * Inflates the bottom navigation layout as a single child and wires its five icon buttons to an
 * optional listener. The category, for-you, timer and setting icons share one highlight scheme: a
 * click clears all four tints with restoreDefaultColor, then tints the clicked one before
 * notifying the listener. The mic icon is driven separately: the visualiser calls changeMicIcon
 * each frame to alternate between two drawables, and changeMicIconRestore puts back the first
 * drawable with its grey tint.
 */
package com.renlenix.nigerradioonlinefmam.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.renlenix.nigerradioonlinefmam.R

class NirirSwFmRadioBottomNavigation : FrameLayout {
    /**
     * Receives click callbacks; while null, clicks only change tints.
     */
    var radioBottomNavigationListener: RadioBottomNavigationListener? = null
    lateinit var ivMic: ImageView
    lateinit var ivCategory: ImageView
    lateinit var ivForYou: ImageView
    lateinit var ivTimer: ImageView
    lateinit var ivSetting: ImageView
    /**
     * Which mic drawable changeMicIcon shows next: 0 selects the first image and 1 the
     * second-state image.
     */
    private var state: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Runs before any secondary constructor body, so the views are found and listeners attached
     * whichever constructor is used.
     */
    init {
        // Inflates with attachToRoot false and adds the returned root explicitly, so the layout
        // sits as one child of this FrameLayout.
        addView(
            LayoutInflater.from(context).inflate(
                R.layout.nirirswnavigation_view,
                this,
                false
            )
        )

        ivMic = findViewById(R.id.ivMic)
        // Starts grey, the same look changeMicIconRestore gives when animation stops.
        ivMic?.setColorFilter(Color.LTGRAY)
        ivMic?.setOnClickListener {
            radioBottomNavigationListener?.onNavMicClick()
        }

        ivCategory = findViewById(R.id.ivCategory)
        ivCategory?.setOnClickListener {
            restoreDefaultColor()
            ivCategory.setColorFilter(Color.parseColor("#4F2061"))
            radioBottomNavigationListener?.onNavCategoryClick()
        }

        ivForYou = findViewById(R.id.ivForYou)
        ivForYou?.setOnClickListener {
            restoreDefaultColor()
            ivForYou.setColorFilter(Color.parseColor("#4F2061"))
            radioBottomNavigationListener?.onNavForYouClick()
        }

        ivTimer = findViewById(R.id.ivTimer)
        ivTimer?.setOnClickListener {
            restoreDefaultColor()
            ivTimer.setColorFilter(Color.parseColor("#4F2061"))
            radioBottomNavigationListener?.onNavTimerClick()
        }

        ivSetting = findViewById(R.id.ivSetting)
        ivSetting?.setOnClickListener {
            restoreDefaultColor()
            ivSetting.setColorFilter(Color.parseColor("#4F2061"))
            radioBottomNavigationListener?.onNavSettingClick()
        }

        // Set after setup so the first changeMicIcon call shows the second-state drawable.
        state = 1
    }

    public fun restoreDefaultColor() {
        ivCategory.setColorFilter(null)
        ivForYou.setColorFilter(null)
        ivTimer.setColorFilter(null)
        ivSetting.setColorFilter(null)
    }

    /**
     * Flips state on each call: with state 1 the call shows the second image and sets 0, the next
     * shows the first and sets 1. Each branch clears the grey tint so the animated icon shows
     * uncoloured.
     */
    public fun changeMicIcon() {
        Log.e("RadioBottomNav","changeMicIcon " + state);
        if (state == 0){
            ivMic.setImageResource(R.drawable.swrmicro_phone)
            ivMic.setColorFilter(null)
            state = 1
        }else{
            ivMic.setImageResource(R.drawable.swrmicro_phone_state_2)
            ivMic.setColorFilter(null)
            state = 0
        }
    }

    /**
     * Leaves state unchanged, so a later restart continues from whichever state the toggling ended
     * on.
     */
    public fun changeMicIconRestore() {
        ivMic.setImageResource(R.drawable.swrmicro_phone)
        ivMic.setColorFilter(Color.LTGRAY)
    }

    /**
     * One callback per icon; the mic callback fires without changing any tint.
     */
    public interface RadioBottomNavigationListener {
        fun onNavMicClick()
        fun onNavCategoryClick()
        fun onNavForYouClick()
        fun onNavTimerClick()
        fun onNavSettingClick()
    }

}
