/*
 * Connects a backup repository's Dropbox operations to UI observers through LiveData. Backup and
 * restore each post Loading first, then collect the repository flow on the IO dispatcher inside
 * viewModelScope. They post a success state for every emitted value, or an error state if the flow
 * throws. Unlinking logs failures and exposes no state.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.menu3.BackupRepository
import com.ixbevik.spark.architecture.model.data.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.ui.SingleEventLiveData
import logging.Logger
import app.menu2.BackupPresetsView

class BackupPresetsViewModelImpl(private val repository: BackupRepository) : ViewModel(), BackupPresetsView {

    /**
     * Backup results are read through getState and restore results through getMessage.
     */
    private val backupState = SingleEventLiveData<State<*>>()
    private val restoreState = MutableLiveData<State<*>>()

    override fun isProcessing(): Boolean = repository.isLinked()

    override fun restoreFromDropbox() {
        // Loading is posted before launching, so observers see it even if the flow fails at once.
        restoreState.postValue(State.Loading)
        viewModelScope.launch {
            repository.restoreFromDropbox()
                .flowOn(Dispatchers.IO)
                .catch { restoreState.postValue(State.error(it)) }
                .collect {
                    restoreState.postValue(State.Success(it))
                }
        }
    }

    override fun startRestore() {
        repository.storeAuthResult()
    }

    override fun getState(): SingleEventLiveData<State<*>> = backupState

    override fun backupToDropbox() {
        backupState.postValue(State.Loading)
        viewModelScope.launch {
            repository.backupToDropbox()
                .flowOn(Dispatchers.IO)
                .catch {
                    backupState.postValue(State.error(it))
                }.collect {
                    backupState.postValue(State.success(it))
                }
        }
    }

    override fun unLinkDropbox() {
        viewModelScope.launch {
            repository.unLinkDropbox()
                .flowOn(Dispatchers.IO)
                .catch {
                    Logger.e(it)
                }
                .collect()
        }
    }

    override fun getMessage(): MutableLiveData<State<*>> = restoreState
}
