/*
 * A dialog fragment whose icon hides a gesture that toggles a debug mode, and which shows a second
 * icon leading to a debug settings screen while that mode is on. Holding the icon starts a delayed
 * check, which runs a pulse animation and arms a tap countdown in tapsLeft. Clicks count down, and
 * a timeout or the final tap restores the icon. The shared fields are written from coroutines
 * launched through ScopeLauncher and from the main thread. Binding is only valid between
 * onCreateView and onDestroyView.
 */
package com.ixbevik.spark.settings

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import logging.Logger
import injection.FragmentInjector
import app.ui.binding.IconButtonRowBinding
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.view.fragment.menu.MenuListFragment
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.ScopeLauncher
import com.ixbevik.spark.utilities.addFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AboutUs : BaseDialogFragment() {

    private var binding: IconButtonRowBinding? = null
    /**
     * Int.MAX_VALUE means not armed; any smaller value is the number of taps still needed,
     * starting at 5 once armed.
     */
    private var tapsLeft = Int.MAX_VALUE

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP, so the delayed check knows whether the finger
     * is still down.
     */
    @Volatile
    private var touchHeld = false

    /**
     * Counts ACTION_DOWN events, so a delayed coroutine can tell whether its press is still the latest.
     */
    @Volatile
    private var pressCount = 0

    /**
     * Grows the view to 1.2x at half opacity over one second, then runs afterAction as the
     * animation's end action.
     */
    private fun pulseView(view: View, afterAction: () -> Unit) {
        view.animate()
            .scaleX(1.2f).scaleY(1.2f)
            .alpha(0.5f)
            .setDuration(1000)
            .withEndAction { afterAction() }
            .start()
    }

    /**
     * Returns the view to normal size and opacity over half a second, then disarms the countdown
     * before running afterAction.
     */
    private fun animateIn(view: View, afterAction: () -> Unit = {}) {
        view.animate()
            .scaleX(1f).scaleY(1f)
            .alpha(1f)
            .setDuration(500)
            .withEndAction {
                tapsLeft = Int.MAX_VALUE
                afterAction.invoke()
            }
            .start()
    }

    private fun startLogoAnimation(binding: IconButtonRowBinding) {
        pulseView(binding.icon) {
            // Arming happens only after the pulse ends, so taps made during the pulse are not
            // counted.
            tapsLeft = 5
            ScopeLauncher.launchInScope {
                delay(3000)
                MainScope().launch {
                    // If all five taps arrived in time, the click handler has already reset
                    // tapsLeft and this timeout does nothing.
                    if (tapsLeft != Int.MAX_VALUE) {
                        tapsLeft = Int.MAX_VALUE
                        animateIn(binding.icon)
                    }
                }
            }
        }
    }

    // Holding the product name for five seconds arms it; five taps within the following
    // three seconds then toggle the debug mode.
    private fun setupProductName(binding: IconButtonRowBinding) {
        binding.icon.setOnTouchListener { _, event ->
            when(event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // While armed, ACTION_DOWN is not consumed here, so the view's own click
                    // handling runs and the taps reach the click listener.
                    if (tapsLeft == Int.MAX_VALUE) {  // Only allow if not already armed
                        touchHeld = true
                        // A later press raises pressCount, so a check still waiting from an
                        // earlier press fails its pressId test.
                        val pressId = ++pressCount
                        ScopeLauncher.launchInScope {
                            delay(5000)
                            if (touchHeld && pressId == pressCount){
                                MainScope().launch {
                                    startLogoAnimation(binding)
                                }
                            }
                        }
                        // Consuming ACTION_DOWN keeps the view from treating this press as a
                        // click, so holding it does not count as a tap.
                        return@setOnTouchListener true
                    }
                }

                MotionEvent.ACTION_UP -> {
                    touchHeld = false
                }
            }
            false
        }
        binding.icon.setOnClickListener {
            // Example: armed at 5, the fifth click brings tapsLeft to 0 and runs the toggle below.
            tapsLeft--
            if (tapsLeft == 0) {
                // Disarming right away stops the pending 3-second timeout from also animating the
                // icon.
                tapsLeft = Int.MAX_VALUE
                MainScope().launch {
                    animateIn(binding.icon) {
                        AppConfig.toggleEnabled()
                        // Turning the setting off also clears PGEvreTia's debug mode, but turning
                        // it on does not set it.
                        if (!AppConfig.isEnabled()){
                            PGEvreTia.setDebugMode(false)
                        }
                        binding.icon.setBackgroundColor(if (AppConfig.isEnabled()) Color.WHITE else Color.TRANSPARENT)
                        setupDebugButton()
                    }
                }
            }
        }
        // Sets the starting background, white while the setting is on, matching what the toggle
        // sets later.
        binding.icon.setBackgroundColor(if (AppConfig.isEnabled()) Color.WHITE else Color.TRANSPARENT)
    }

    private fun setupDebugButton() {
        // The safe call skips the update if the view was destroyed before a delayed toggle
        // finished.
        binding?.iconSecondary?.visibility = if (AppConfig.isEnabled()) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)
        isCancelable = true
    }

    // ------------------------------------------------------
    // ------------------ BaseDialogFragment ----------------
    // ------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = IconButtonRowBinding.inflate(inflater, container, false)

        // Binding was assigned on the line above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding means only setupDebugButton, which reads it through a safe call, is
        // skipped once the view is gone.
        binding = null
    }

    // ------------------------------------------------------
    // ------------------- UI ---------------------
    // ------------------------------------------------------

    override fun onStart() {
        super.onStart()
        Logger.logFactory.log("onStart")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding ->
            setupProductName(binding)
            binding.button.setOnClickListener {
                activity?.supportFragmentManager?.popBackStack()
            }

            binding.iconSecondary.setOnClickListener {
                activity?.let { activity ->
                    activity.addFragment(MenuListFragment.listViewId, this, DebugConfigFragment())
                }
            }

            setupDebugButton()
            // Enlarges the back button's touch area, using the root view as its parent.
            binding.root.expandTouchArea(binding.button)
        }
    }
}
