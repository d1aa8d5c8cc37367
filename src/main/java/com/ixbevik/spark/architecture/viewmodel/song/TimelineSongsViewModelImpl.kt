/*
 * Loads a timeline of count items from the repository, running the upstream on the IO dispatcher,
 * and publishes it to state. A failure becomes an error state, an empty emission becomes empty,
 * and anything else becomes success. Each call launches a new collector without cancelling earlier
 * ones, so overlapping calls can each write to state.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gear.VelvaNixRepository
import app.looper2.TimelineSongsViewModel
import com.ixbevik.spark.architecture.model.data.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class TimelineSongsViewModelImpl(
    private val velvaNixRepository: VelvaNixRepository,
): ViewModel(), TimelineSongsViewModel {

    override val state: MutableLiveData<State<List<Any>>> = MutableLiveData<State<List<Any>>>()

    override fun requestData(count: Int) {
        viewModelScope.launch {
            velvaNixRepository.timeline(count)
                .catch {
                    state.postValue(State.error(throwable = it))
                }
                .flowOn(Dispatchers.IO)
                .collect {
                    if (it.isEmpty()) {
                        state.value = State.empty()
                    } else {
                        state.value = State.success(it)
                    }
                }

        }
    }

}
