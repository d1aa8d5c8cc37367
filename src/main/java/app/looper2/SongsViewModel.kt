package app.looper2

import androidx.lifecycle.MutableLiveData
import app.multitype.DiffItem
import com.ixbevik.spark.architecture.model.data.State

/** The Song tab's list: the recently played banner, the looper and jam entries and the song feed. */
interface SongsViewModel {
    val state: MutableLiveData<State<List<DiffItem<*>>>>

    fun requestData()

    fun reload()
}
