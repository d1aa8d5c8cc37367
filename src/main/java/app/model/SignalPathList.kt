/*
 * Holds the preset chains of a live rig, starting with the one passed in and growing through
 * addSignalPath, with one chain selected at a time. Every chain's bpm is watched by one shared
 * listener that copies the selected chain's bpm into level. As a result, level follows the
 * selection rather than whichever chain changed.
 */
package app.model

import android.os.Bundle

import androidx.databinding.Observable
import androidx.databinding.ObservableInt

import app.analytics.AnalyticsEvent
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.preset.JamUpPreset
import com.ixbevik.spark.utilities.AnalyticsDispatcher

class SignalPathList(sigPathModel: PresetChain): Collection<PresetChain> {
    /**
     * Written only by selectIndex, and until then it stays 0, pointing at the constructor's chain.
     */
    var selectedIndex: Int = 0
        private set

    /** 1 when the chain's slots stand for pedal and preamp positions rather than effect types. */
    var pathMode: Int = 0

    /**
     * Holds 120 until some chain's bpm first changes or a chain is selected.
     */
    private val level: ObservableInt = ObservableInt(120)
        fun getLevel(): ObservableInt {
            return level
        }

    // Keeps the level in step with the selected chain's bpm
    private val listener = object: Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Reads the selected chain, not the sender, so a bpm change on an unselected chain
            // just re-sets level to the selected chain's value.
            level.set(selected.bpm.get())
        }
    }

    private val signalPaths: ArrayList<PresetChain> = arrayListOf()

    override val size: Int
        get() = signalPaths.size

    init {
        sigPathModel.bpm.addOnPropertyChangedCallback(listener)
        signalPaths.add(sigPathModel)
    }

    override fun contains(element: PresetChain): Boolean {
        return signalPaths.contains(element)
    }

    override fun containsAll(elements: Collection<PresetChain>): Boolean {
        return signalPaths.containsAll(elements)
    }

    override fun isEmpty(): Boolean {
        return signalPaths.isEmpty()
    }

    override fun iterator(): Iterator<PresetChain> {
        return signalPaths.iterator()
    }

    fun addSignalPath(preset: JamUpPreset, dordaZoInfo: DordaZoInfo) {
        val m = PresetChain(preset, dordaZoInfo)
        // Registers the shared listener so that this chain's bpm changes also refresh level.
        m.bpm.addOnPropertyChangedCallback(listener)
        signalPaths.add(m)
    }

    val selected: PresetChain
        get() = signalPaths[selectedIndex]

    fun selectIndex(index: Int) {
        // Indices at or past size are ignored, with no selection change and no analytics event.
        if(this.size > index) {
            selectedIndex = index
            level.set(selected.bpm.get())

            // Analytics
            val category = EventCategory.categoryName(EventCategory.SparkLIVE)
            val bundle = Bundle()
            // Logged 1-based, so index 0 is sent as 1.
            bundle.putInt("Input", index+1)
            AnalyticsDispatcher.logAnalyticEvent(
                AnalyticsEvent(
                    category = category,
                    event = "DordaZo",
                    params = bundle
                )
            )
        }
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list.
     */
    fun getAt(index: Int): PresetChain {
        return signalPaths[index]
    }

    /**
     * Gives the same value as selectedIndex, read-only.
     */
    val selectedIndex2: Int
        get() = selectedIndex
}
