/*
 * Adds MediatorLiveData helpers. combineLiveData re-runs block with both sources' current values
 * whenever either one emits, passing null for a source that has no value yet. distinctUntilChanged
 * forwards a value only when it differs, by equals, from the last one.
 */
package com.ixbevik.spark.utilities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T, U, R> LiveData<T>.combineLiveData(liveData: LiveData<U>, block: (T?, U?) -> R): LiveData<R> {
    return MediatorLiveData<R>().apply {
        addSource(this@combineLiveData) { value = block(this@combineLiveData.value, liveData.value) }
        addSource(liveData) { value = block(this@combineLiveData.value, liveData.value) }
    }
}

fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    return MediatorLiveData<T>().apply {
        addSource(this@distinctUntilChanged) { if (it != this@apply.value) value = it }
    }
}
