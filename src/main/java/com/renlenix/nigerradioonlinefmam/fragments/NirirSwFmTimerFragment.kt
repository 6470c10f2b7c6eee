/*
 * Lets the user set a sleep timer in hours, minutes and seconds and, when it expires, asks the
 * hosting activity to pause the music. OK sums the three fields into seconds and posts one
 * Runnable with that delay on a main-looper Handler. isHandlerInitiated records whether that post
 * is still pending, so the cancel button, the OK button and the switch can remove it. The switch
 * enables or disables the inputs, and each field is padded to two digits when it loses focus. The
 * hosting activity must implement TimerFragmentListener, because onViewCreated casts it to that
 * type.
 */
package com.renlenix.nigerradioonlinefmam.fragments

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.renlenix.nigerradioonlinefmam.R
import com.renlenix.nigerradioonlinefmam.model.NirirSwFmServerData
import com.renlenix.nigerradioonlinefmam.util.NirirSwFmRedirectToChrome

class NirirSwFmTimerFragment : Fragment() {
    private lateinit var edtHours: EditText
    private lateinit var edtMinutes: EditText
    private lateinit var edtSeconds: EditText
    private lateinit var sleepTimerSwitch: Switch
    private lateinit var btnOk: Button
    private lateinit var banCancel: Button
    private lateinit var handler: Handler
    /**
     * Set in onViewCreated by casting the activity, which throws ClassCastException if the
     * activity does not implement TimerFragmentListener.
     */
    private var timerFragmentListener: TimerFragmentListener? = null

    // Fires when the sleep timer runs out: pauses the music and resets the timer UI
    private val runnable = Runnable {
        timerFragmentListener?.onCommandToPauseMusic()
        removeCallbacks()
    }

    /**
     * True only while the runnable is posted and has not yet run or been removed; it decides
     * whether cancelling shows a toast.
     */
    private var isHandlerInitiated = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.nirirswfragment_timer, container, false)
    }

    /**
     * Runs when the timer fires. It clears the flag before unchecking the switch, so the switch
     * listener, if the switch was checked, disables the inputs and OK without showing a cancel
     * toast.
     */
    private fun removeCallbacks() {
        handler.removeCallbacks(runnable)
        isHandlerInitiated = false
        edtHours.setText("00")
        edtMinutes.setText("00")
        edtSeconds.setText("00")
        sleepTimerSwitch.isChecked = false
    }
    interface TimerFragmentListener {
        fun onCommandToPauseMusic()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        timerFragmentListener = requireActivity() as TimerFragmentListener
        // Bound to the main looper so the runnable runs on the UI thread, where it changes views.
        handler = Handler(Looper.getMainLooper())
        Log.e("Frag", ": onViewCreated Timmer")
        view.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            Log.e("Frag", "ivBack: Timmer")
            hideKeyboard(requireActivity())
            requireActivity().onBackPressed()
        }
        view.findViewById<ImageView>(R.id.ivQureka).setOnClickListener {
            NirirSwFmRedirectToChrome().openChromeCustomTabUrl(
                requireContext(),
                NirirSwFmServerData.singleton.addata!!.qurekaUrl,
                requireContext().packageManager
            )
        }
        sleepTimerSwitch = view.findViewById(R.id.sleepTimerSwitch)
        edtHours = view.findViewById(R.id.edtHours)
        edtMinutes = view.findViewById(R.id.edtMinutes)
        edtSeconds = view.findViewById(R.id.edtSeconds)
        btnOk = view.findViewById(R.id.btnOk)
        banCancel = view.findViewById(R.id.banCancel)
        banCancel.setOnClickListener {
            edtHours.setText("00")
            edtMinutes.setText("00")
            edtSeconds.setText("00")
            // The fields are reset every time, but the post is removed and the toast shown only
            // when a timer is pending.
            if (isHandlerInitiated) {
                handler.removeCallbacks(runnable)
                isHandlerInitiated = false
                Toast.makeText(context, "Timer canceled...", Toast.LENGTH_SHORT).show()
            }
        }
        btnOk.setOnClickListener {
            // Pressing OK again replaces the pending timer instead of posting the same runnable a
            // second time.
            if (isHandlerInitiated) {
                handler.removeCallbacks(runnable)
            }
            // A field left empty counts as 0, as the padding on losing focus would make it.
            val hours = edtHours.text.toString().toIntOrNull() ?: 0
            val minutes = edtMinutes.text.toString().toIntOrNull() ?: 0
            val seconds = edtSeconds.text.toString().toIntOrNull() ?: 0
            // For example, 1 hour 30 minutes 15 seconds gives 3600 + 1800 + 15 = 5415 seconds.
            val timeout: Int = hours * 3600 + minutes * 60 + seconds

            if (timeout > 0) {
                // Multiplying by a Long makes the millisecond delay a Long, so 5415 seconds
                // becomes 5,415,000 ms.
                handler.postDelayed(runnable, timeout * 1000.toLong())
                Toast.makeText(
                    context,
                    "Music paused after $hours hours $minutes minutes $seconds seconds...",
                    Toast.LENGTH_LONG
                ).show()
                isHandlerInitiated = true
            } else {
                Toast.makeText(context, "Time must be greater than 0...", Toast.LENGTH_SHORT)
                    .show()
            }
        }
        // Unchecking also cancels any pending timer. Checking only re-enables the inputs and does
        // not start a timer; the user must still press OK.
        sleepTimerSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                edtHours.isEnabled = false
                edtMinutes.isEnabled = false
                edtSeconds.isEnabled = false
                btnOk.isEnabled = false
                if (isHandlerInitiated) {
                    handler.removeCallbacks(runnable)
                    isHandlerInitiated = false
                    Toast.makeText(context, "Timer canceled...", Toast.LENGTH_SHORT).show()
                }
            } else {
                edtHours.isEnabled = true
                edtMinutes.isEnabled = true
                edtSeconds.isEnabled = true
                btnOk.isEnabled = true
            }
        }
        edtHours.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // A single digit gains a leading zero, so "5" becomes "05". An empty field becomes
                // "0".
                if (edtHours.text.toString().length < 2) {
                    edtHours.setText("0${edtHours.text}")
                }
            }
        }
        edtMinutes.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (edtMinutes.text.toString().length < 2) {
                    edtMinutes.setText("0${edtMinutes.text}")
                }
            }
        }
        edtSeconds.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (edtSeconds.text.toString().length < 2) {
                    edtSeconds.setText("0${edtSeconds.text}")
                }
            }
        }
    }

    private fun hideKeyboard(activity: Activity) {
        val imm: InputMethodManager =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a new unattached View is used so the call still gets a View to
        // read a window token from.
        var view = activity.currentFocus
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
