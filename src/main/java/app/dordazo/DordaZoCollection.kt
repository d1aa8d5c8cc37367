/*
 * Keeps an ordered list of signal chains, starting with the chain passed to the constructor, and
 * tracks one selected chain by index. Each chain it takes in gets the shared listener on its
 * limit, so the collection's own limit follows whichever chain is selected. selectChain ignores
 * indexes at or past the end. A valid index updates the selection and limit, then logs an
 * analytics event. The Collection members pass through to the backing list.
 */
package app.dordazo

import android.os.Bundle

import androidx.databinding.Observable
import androidx.databinding.Observable.OnPropertyChangedCallback
import androidx.databinding.ObservableInt

import app.analytics.AnalyticsEvent
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.preset.Preset
import com.ixbevik.spark.utilities.AnalyticsDispatcher as Analytics

/**
 * Read-only collection of signal chains with one selected chain.
 */
class DordaZoCollection(sigPathModel: PathModel) : Collection<PathModel> {

    private val chains: ArrayList<PathModel> = ArrayList()
    /**
     * Starts at 0, which points at the constructor's chain, so getSelectedChain works before any
     * selectChain call.
     */
    private var selectedIndex = 0
    /**
     * Mirrors the selected chain's limit. It stays 120 until some chain's limit changes or a chain is selected.
     */
    private val limit = ObservableInt(120)

    /**
     * Read from the backing list, so it matches getChainCount.
     */
    override val size: Int
        get() = getChainCount()

    /**
     * Shared by every chain. Whichever chain fires, it copies the selected chain's limit;
     * selecting a chain updates it as well.
     */
    private val changeListener: OnPropertyChangedCallback =
        object : OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                getLimit().set(getSelectedChain().limit().get())
            }
        }

    init {
        // Registering here lets later limit changes on the first chain reach the collection's
        // limit.
        sigPathModel.limit().addOnPropertyChangedCallback(changeListener)
        chains.add(sigPathModel)
    }

    fun containsModel(element: PathModel): Boolean {
        return chains.contains(element)
    }

    fun addChain(preset: Preset, dordaZoInfo: DordaZoInfo) {
        val pathModel = PathModel(preset, dordaZoInfo)
        // Without this registration, limit changes on this chain would not reach the collection's
        // limit while it is selected.
        pathModel.limit().addOnPropertyChangedCallback(changeListener)
        chains.add(pathModel)
    }

    override fun contains(element: PathModel): Boolean {
        return containsModel(element)
    }

    override fun containsAll(elements: Collection<PathModel>): Boolean {
        return chains.containsAll(elements)
    }

    fun getLimit(): ObservableInt {
        return limit
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun getSelectedChain(): PathModel {
        return chains[selectedIndex]
    }

    fun getChainCount(): Int {
        return chains.size
    }

    fun getChain(index: Int): PathModel {
        return chains[index]
    }

    override fun isEmpty(): Boolean {
        return chains.isEmpty()
    }

    override fun iterator(): Iterator<PathModel> {
        return chains.iterator()
    }

    fun selectChain(index: Int) {
        // With two chains, selectChain(2) returns without changing anything or logging, while
        // selectChain(1) sets index 1, copies that chain's limit and logs Input 2.
        if (chains.size > index) {
            selectedIndex = index
            limit.set(chains[index].limit().get())
        } else {
            return
        }
        Analytics.logAnalyticEvent(AnalyticsEvent(EventCategory.nameOf(EventCategory.SparkLIVE),
            "DordaZo",
            Bundle().apply {
                // The index is logged one-based, so the first chain is reported as 1.
                putInt("Input", index + 1)
            }))
    }
}
