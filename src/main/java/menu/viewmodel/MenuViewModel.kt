/*
 * Holds the bottom-menu state for the UI as LiveData that observers read through the MenuNavigator
 * interface: the selected menu id, whether the menu is visible, and a page redirection request.
 */
package menu.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.model.data.PageRedirection
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository

class MenuViewModel(
    private val savedDeviceRepository: SavedDeviceRepository
): ViewModel(), MenuNavigator {

    private val pageLiveData = MutableLiveData<BottomNavigationPage>()

    override val visibilityLiveData = MutableLiveData<Boolean>()

    override val menuIdLiveData = MutableLiveData<Int>()

    override val redirectionLiveData = MutableLiveData<PageRedirection>()

    override fun setBottomNavigationPage(type: BottomNavigationPage) {
        // postValue may be called from any thread; if several posts arrive before the main thread
        // runs, observers see only the last one.
        menuIdLiveData.postValue(type.menuId)
    }

    override fun setMenuVisible(isVisible: Boolean) {
        // Setting value directly must happen on the main thread, and observers are notified at
        // once.
        visibilityLiveData.value = isVisible
    }

    override fun redirectTo(redirection: PageRedirection) {
        redirectionLiveData.value = redirection
    }
}
