package app.looper2

import androidx.lifecycle.MutableLiveData
import com.ixbevik.spark.architecture.model.data.State

/** A gear's songs and presets in the artist pack, and liking a preset. */
interface JamSessionViewModel {
    /**
     * All three settings are applied together in one call.
     */
    fun setJamParams(liked: Boolean, presetId: String, adapterPosition: Int)

    val jamList: MutableLiveData<State<Any>>

    val jamState: MutableLiveData<State<Any>>

    val jamHistory: MutableLiveData<State<Any>>

    val jamName: MutableLiveData<State<Any>>

    fun renameJam(dspId: String, newName: String?)
}
