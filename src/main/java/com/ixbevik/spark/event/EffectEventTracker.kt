/*
 * Sends one delayed analytics event per effect class after an effect is selected. subscribe
 * resolves the DSP id to an effect and schedules a 30-second RxJava timer, cancelling any timer
 * still pending for the same effect class, so rapid changes within that window log only the last
 * selection. When the timer fires, sendEffectEvent picks a category from the effect type or, in
 * one path mode, from the slot, and hands it to AnalyticsDispatcher. disposeAll cancels every
 * pending event.
 */
package com.ixbevik.spark.event

import io.reactivex.rxjava3.core.Observable
import android.os.Bundle
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.model.FxAmp
import com.ixbevik.spark.model.FxComp
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.model.FxDelay
import com.ixbevik.spark.model.FxDrive
import com.ixbevik.spark.model.FxModulation
import com.ixbevik.spark.model.FxNoiseGate
import com.ixbevik.spark.model.FxReverb
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import app.model.EffectInfo

class EffectEventTracker {

    /**
     * Keyed by the runtime class of the resolved effect, so effects of the same class share one
     * pending timer.
     */
    private val subscriptions: MutableMap<Class<*>, Disposable?> = HashMap()

    fun disposeAll() {
        subscriptions.values.forEach { it?.dispose() }
        subscriptions.clear()
    }

    fun subscribe(dspId: String, slotPosition: Int) {
        // An unknown id returns early and leaves existing timers untouched.
        val effect = FxCompatibility.findFx(dspId) ?: return
        val old = subscriptions.getOrDefault(effect.javaClass, null)
        old?.dispose()
        // delay runs on RxJava's computation scheduler by default, so sendEffectEvent executes off
        // the main thread.
        val sub = Observable.just(effect)
            .delay(30, TimeUnit.SECONDS)
            .subscribe { target ->
                sendEffectEvent(target, slotPosition)
            }
        subscriptions[effect.javaClass] = sub
    }

    private fun sendEffectEvent(effect: EffectInfo, slotPosition: Int) {
        var category = when (effect) {
            is FxNoiseGate -> "Gate"
            is FxAmp -> "Amp"
            is FxComp -> "Comp"
            is FxDrive -> "Drive"
            is FxDelay -> "Delay"
            is FxModulation -> "Mod"
            is FxReverb -> "Reverb"
            else -> ""
        }
        // In path mode 1 the slot overrides the type: 0 gives Pedal1, 1 Preamp, 2 Pedal2, and any
        // other position Pedal3, which also gives unmatched effect types a category.
        if (MainActivity.instance.multiSigPathModel.pathMode == 1) {
            category = when (slotPosition) {
                0 -> "Pedal1"
                1 -> "Preamp"
                2 -> "Pedal2"
                else -> "Pedal3"
            }
        }
        // The event is dropped only when no type matched and path mode is not 1.
        if (category.isNotEmpty()) {
            val eventName = EventCategory.getCategoryValue(EventCategory.Effect)
            val bundle = Bundle().apply {
                putString("Name", effect.dsp)
                putString("Version", effect.supportFirmwareVersion.version)
            }
            AnalyticsDispatcher.logEvent(eventName, category, bundle)
        }
    }

    companion object
}
