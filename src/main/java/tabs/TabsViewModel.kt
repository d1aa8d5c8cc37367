package tabs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The hint pager's title, which its host sets, and the state text its back button shows. */
class TabsViewModel : ViewModel() {
    val title = MutableLiveData<String>()
    val tabsState: LiveData<String> = MutableLiveData()
}
