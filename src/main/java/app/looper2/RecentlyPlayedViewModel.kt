package app.looper2

import androidx.lifecycle.MutableLiveData
import com.ixbevik.spark.architecture.model.data.State

/** The recently played songs: loaded page by page, or all removed. */
interface RecentlyPlayedViewModel {
    val state: MutableLiveData<State<Any>>

    fun removeAll()

    fun requestData()

    fun loadNext()
}
