package selection

import androidx.lifecycle.LiveData

/** The index last picked in a settings picker dialog, for the screen that opened it. */
interface SelectionViewModel {
    val selectedIndex: LiveData<Int>
}
