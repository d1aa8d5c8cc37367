package menu.viewmodel

import androidx.lifecycle.LiveData
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.model.data.PageRedirection

/** Switches the main screen's bottom tabs and redirects from code; the main screen observes the live data. */
interface MenuNavigator {
    val visibilityLiveData: LiveData<Boolean>

    val menuIdLiveData: LiveData<Int>

    val redirectionLiveData: LiveData<PageRedirection>

    fun setBottomNavigationPage(type: BottomNavigationPage)

    fun setMenuVisible(isVisible: Boolean)

    fun redirectTo(redirection: PageRedirection)
}
