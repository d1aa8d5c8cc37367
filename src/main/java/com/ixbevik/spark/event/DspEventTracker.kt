/*
 * Turns panel knob activity into analytics events with rate limits. sendPanelEvent feeds a subject
 * that is sampled once per second into a synchronized set, and a five-second timer drains that set
 * and logs each distinct entry. logAmpSelected passes through a separate subject that lets only
 * the first value in each ten-second window through, while trackPreset logs at once. All pipelines
 * start in the constructor and share one CompositeDisposable, so release stops them all.
 */
package com.ixbevik.spark.event

import android.os.Bundle
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.ble.JamUpDevice
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.model.FxAmp
import com.ixbevik.spark.model.FxAmpKnobType
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.model.FxDelay
import com.ixbevik.spark.model.FxModulation
import com.ixbevik.spark.model.FxReverb
import com.ixbevik.spark.preset.FxModulePreset
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.PublishSubject
import logging.Logger
import java.util.Collections
import java.util.Objects
import java.util.concurrent.TimeUnit

class DspEventTracker(private val deviceFinder: JamUpDeviceFinder) {

    /**
     * Event dispatcher for knob panel.
     * We do throttle and sample for panel event
     */
    private val disposables = CompositeDisposable()
    /**
     * throttleFirst below logs the first dspId and drops the rest for ten seconds: selections at 0
     * s, 4 s and 11 s log only the first and the third.
     */
    private val ampKnobSubject = PublishSubject.create<String>()
    private val panelEventSubject = PublishSubject.create<PanelEvent>()
    /**
     * The sampler adds to this set and the timer drains it. Equal events collapse, so each object
     * event, each DelayEvent dspId and each AmpEvent name appears at most once per flush.
     */
    private val panelEventSet =
        Collections.synchronizedSet(mutableSetOf<PanelEvent>())

    init {
        // Only the latest event in each one-second window gets through, so a burst of knob turns
        // gives one entry. IdleEvent stops here and never reaches the set.
        panelEventSubject.sample(1, TimeUnit.SECONDS)
            .subscribe {
                if (it != PanelEvent.IdleEvent) {
                    panelEventSet.add(it)
                }
            }.addTo(disposables)
        ampKnobSubject.throttleFirst(10, TimeUnit.SECONDS)
            .subscribe {
                AnalyticsDispatcher.logEvent(
                    EventCategory.categoryName(EventCategory.Hardware), "Amp",
                    Bundle().apply {
                        putString("Knob", it)
                    })
            }
            .addTo(disposables)
        Observable.interval(5, TimeUnit.SECONDS)
            // If event set is not empty, send log.
            .doOnNext {
                // Iterating a synchronized set needs a manual lock. Holding the lock through
                // forEach and clear also makes a concurrent add wait, so no event is cleared
                // without being logged.
                synchronized(panelEventSet) {
                panelEventSet.forEach {
                    val eventName = when (it) {
                        is PanelEvent.IdleEvent -> ""
                        is PanelEvent.TapEvent -> "Tap"
                        is PanelEvent.ModulationEvent -> "Mod"
                        is PanelEvent.ReverbEvent -> "Reverb"
                        is PanelEvent.DelayEvent -> {
                            // True only for a JamUpDevice whose isPreview is true. A null device
                            // or another type reports "Local Preset".
                            val from =
                                (deviceFinder.currentJamUpDevice as? JamUpDevice)?.isPreview == true
                            AnalyticsDispatcher.logEvent(
                                EventCategory.categoryName(EventCategory.Hardware), "Delay",
                                Bundle().apply {
                                    putString("From", if (from) "EvreTia" else "Local Preset")
                                    putString("Turn", if (it.value > 0) "1" else "0")
                                    putString("Name", it.dspId)
                                })
                            "Delay"
                        }
                        is PanelEvent.AmpEvent -> {
                            it.name
                        }
                    }
                    // Skips IdleEvent and any AmpEvent with an empty name, which is what a knob
                    // index outside 0 to 4 gives.
                    if (eventName.isNotEmpty()) {
                        AnalyticsDispatcher.logEvent(
                            EventCategory.categoryName(EventCategory.Hardware), "Panel",
                            Bundle().apply {
                                putString("Knob", eventName)
                            })
                    }
                }
                panelEventSet.clear()
                }
            }.retry().doOnDispose {
                Logger.logFactory.log("Stop")
            }.subscribeBy(onError = { it.stackTrace })
            .addTo(disposables)
    }

    fun release() {
        Logger.logFactory.log("release")
        // After this, calls still reach the subjects, but nothing is logged.
        disposables.dispose()
    }

    fun logAmpSelected(dspId: String) {
        ampKnobSubject.onNext(dspId)
    }

    /**
     * Send the event for jam up panel
     */
    fun sendPanelEvent(dspId: String, paramIndex: Int, value: Float) {

        // An unknown dspId emits nothing. A known effect of another kind emits IdleEvent, which
        // the sampler then drops.
        val fx = FxCompatibility.findFx(dspId) ?: return
        Logger.logFactory.log("sendPanelEvent dspId==$dspId")
        when (fx) {
            is FxDelay -> {
                val preset =
                    MainActivity.instance.moduleManager.bundleFor(fx, 0)
                        ?.findPreset(dspId) as? FxModulePreset
                // The tap parameter sits at the preset's index minus one, so a preset index of 3
                // makes paramIndex 2 a TapEvent. With no preset the comparison value is -1.
                if ((preset?.index?.minus(1) ?: -1) == paramIndex) {
                    // tap delay
                    panelEventSubject.onNext(PanelEvent.TapEvent)
                } else {
                    // other delay behaviour
                    panelEventSubject.onNext(PanelEvent.DelayEvent(dspId, value))
                }
            }
            is FxReverb -> {
                panelEventSubject.onNext(PanelEvent.ReverbEvent)
            }
            is FxAmp -> {
                panelEventSubject.onNext(PanelEvent.AmpEvent(toAmpKnobType(paramIndex)?.name ?: ""))
            }
            is FxModulation -> {
                panelEventSubject.onNext(PanelEvent.ModulationEvent)
            }
            else -> {
                panelEventSubject.onNext(PanelEvent.IdleEvent)
            }
        }
    }

    fun trackPreset(value: String) {
        AnalyticsDispatcher.logEvent(
            EventCategory.categoryName(EventCategory.Hardware), "Preset",
            Bundle().apply {
                putString("Knob", value)
            })
    }

    sealed class PanelEvent {
        object IdleEvent: PanelEvent()
        object TapEvent: PanelEvent()
        object ReverbEvent: PanelEvent()
        object ModulationEvent: PanelEvent()

        /**
         * The set keeps the first equal entry, so a later value for the same dspId is ignored
         * until the next flush. Turn therefore reports the first value sampled.
         */
        data class DelayEvent(
            val dspId: String,
            val value: Float
        ): PanelEvent() {
            // Delay events are equal per dspId, regardless of value
            override fun equals(other: Any?): Boolean =
                other is DelayEvent && dspId == other.dspId

            override fun hashCode(): Int = Objects.hashCode(dspId)

            override fun toString(): String = "Delay(dspId=$dspId, value=$value)"
        }

        /**
         * Generated equality compares name, so repeated turns of the same knob collapse into one
         * entry.
         */
        data class AmpEvent(
            val name: String
        ): PanelEvent() {
            override fun toString(): String = "Amp(name=$name)"
        }
    }

    /**
     * Maps amp parameter positions 0 to 4 onto knob types and returns null for any other index.
     */
    private fun toAmpKnobType(index: Int) = when(index) {
        0-> FxAmpKnobType.Gain
        1-> FxAmpKnobType.Treble
        2-> FxAmpKnobType.Mid
        3-> FxAmpKnobType.Bass
        4-> FxAmpKnobType.Master
        else -> null
    }
}
