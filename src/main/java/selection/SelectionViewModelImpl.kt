package selection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import viewmodel.PreferenceSettingActions

/**
 * Activity-scoped: the picker dialog (PreferenceSettingFragment) sets the picked index, and the
 * screen that opened it observes [selectedIndex].
 */
class SelectionViewModelImpl : ViewModel(), SelectionViewModel, PreferenceSettingActions {
    private val mutableSelectedIndex = MutableLiveData<Int>()

    override val selectedIndex: LiveData<Int> = mutableSelectedIndex

    override fun setSelectedIndex(index: Int) {
        mutableSelectedIndex.value = index
    }
}
