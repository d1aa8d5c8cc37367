/*
 * Turns a cloud preset into a shareable link and publishes the outcome as a State. sharePreset
 * asks the API service to encode the preset's id. It then posts a success holding the parsed Uri
 * paired with the preset, or an error. Observers read the result through getPresetShareState.
 */
package com.ixbevik.spark.architecture.viewmodel.profile

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.viewmodel.factory.PresetShareView
import com.ixbevik.spark.architecture.model.data.State
import result.ApiResult
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.telladex.TellaDexApiService
import kotlinx.coroutines.launch

class PresetShareViewModelImpl(
    private val tellaDexApiService: TellaDexApiService
) : ViewModel(), PresetShareView {
    private val mutableShareUrl = MutableLiveData<State<Pair<Uri, CloudPreset?>>>()
    private val shareUrl: LiveData<State<Pair<Uri, CloudPreset?>>> = mutableShareUrl

    override fun getPresetShareState(): LiveData<State<Pair<Uri, CloudPreset?>>> {
        return shareUrl
    }

    override fun sharePreset(preset: CloudPreset) {
        viewModelScope.launch {
            val result = tellaDexApiService.encodePreset(preset.id)
            when (result) {
                is ApiResult.Success -> {
                    // postValue hands the value to the main thread. Pairing the Uri with the
                    // preset lets observers match the link to the preset it encodes.
                    mutableShareUrl.postValue(State.success(Pair(Uri.parse(result.data.url), preset)))
                }

                is ApiResult.Failure -> {
                    mutableShareUrl.postValue(State.error())
                }
            }
        }
    }
}
