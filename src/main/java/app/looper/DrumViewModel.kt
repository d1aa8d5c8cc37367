/*
 * Backs a drum-pattern picker. It loads patterns per feel type from ValdaNexProvider, marks
 * favorites from LooperPreferenceStorage, filters them and publishes the result through LiveData.
 * One pattern at a time is previewed through a LooperPlayer that is built lazily. Favorites are
 * stored as a set of display names.
 */
package app.looper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.valdanex.ValdaNexListViewInfo
import app.looper2.LooperConfig
import com.ixbevik.spark.architecture.model.data.song.DrumPatternInfo
import com.ixbevik.spark.looper.ValdaNexProvider
import com.ixbevik.spark.looper.LooperPlayer
import com.ixbevik.spark.storage.Jam.LooperPreferenceStorage

class DrumViewModel(
    private val valdaNexProvider: ValdaNexProvider,
    private val preferenceStorage: LooperPreferenceStorage,
) : ViewModel(), DrumPatternSelector {

    /**
     * The LooperPlayer is built on first access of looper, from toggleSelection or stopLooper, and
     * reads preferences at that moment.
     */
    private val looperLazy = lazy { createLooper(this) }
    private val filteredPatterns = MutableLiveData<List<ValdaNexListViewInfo>?>()

    /**
     * Together with patternsType, caches the last loaded list and the type it was loaded for.
     */
    private var patterns: List<DrumPatternInfo>? = null
    private var patternsType: String? = null
    private var selectedItem: ValdaNexListViewInfo? = null

    private val preferences: LooperConfig
        get() = preferenceStorage.configData

    private val looper: LooperPlayer by looperLazy

    override fun getFilteredPatterns(): MutableLiveData<List<ValdaNexListViewInfo>?> = filteredPatterns

    override fun toggleSelection(item: ValdaNexListViewInfo) {
        // Stopping leaves selectedItem pointing at this item, and clearing its flag again on the
        // next start does no harm.
        if (item.isPreviewing) {
            looper.stopAndRewind()
            item.isPreviewing = false
        } else {
            looper.playDrumPattern(item.patternInfo)

            // Clearing the previous item first keeps at most one item flagged as previewing.
            selectedItem?.isPreviewing = false
            item.isPreviewing = true
            selectedItem = item
        }
    }

    override fun stopLooper() {
        looper.stopAndRewind()
    }

    override fun filterPatterns(
        valdaNexType: String,
        isFavoriteMode: Boolean,
        genreList: List<String>
    ) {
        // Patterns load on the first call for a type and are reused while the type stays the same.
        if (patterns == null || patternsType != valdaNexType) {
            patterns = valdaNexProvider.getPatternsByFeel(valdaNexType)
            patternsType = valdaNexType
        }

        val favorites = preferenceStorage.favoriteDrums.toMutableSet()
        // Example: A (rock, favorite) and B (jazz), with favorite mode on and genreList [rock],
        // gives [A]. An empty genreList gives an empty list, and a null pattern list publishes
        // null.
        filteredPatterns.value = (patterns?.map {
            ValdaNexListViewInfo(
                patternInfo = it,
                isFavorite = favorites.contains(it.displayName),
            )
        }?.let { popularPatterns ->
            popularPatterns.filter { !isFavoriteMode || it.isFavorite }
        }?.filter { it.patternInfo.genre in genreList })
    }

    /**
     * Expects the caller to have already set item.isFavorite to the new state, then writes the
     * whole set back. Adding a name that is already stored changes nothing.
     */
    override fun setFavorite(item: ValdaNexListViewInfo) {
        val favorites = preferenceStorage.favoriteDrums.toMutableSet()
        if (item.isFavorite) {
            favorites.add(item.patternInfo.displayName)
        } else {
            favorites.remove(item.patternInfo.displayName)
        }
        preferenceStorage.favoriteDrums = favorites
    }

    private fun createLooper(viewModel: DrumViewModel) =
        LooperPlayer(viewModel.preferences, viewModel.valdaNexProvider)
}
