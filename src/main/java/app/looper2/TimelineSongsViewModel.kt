package app.looper2

import androidx.lifecycle.MutableLiveData
import com.ixbevik.spark.architecture.model.data.State

/** The songs of one timeline of the artist pack. */
interface TimelineSongsViewModel {
    val state: MutableLiveData<State<List<Any>>>

    fun requestData(count: Int)
}
