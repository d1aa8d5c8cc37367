/*
 * Adds LiveData operators through MediatorLiveData. combine re-runs a function on both latest
 * values whenever either source changes, and distinctUntilChanged drops repeated values.
 */
package com.ixbevik.spark.utilities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

public fun <A, B, R> LiveData<A>.combine(liveData: LiveData<B>, block: (A?, B?) -> R): LiveData<R> {
   val result = MediatorLiveData<R>()
   // Either value may still be null until its source has emitted, so block must accept nulls.
   result.addSource(this) {
      result.postValue(block(this.value, liveData.value))
   }
   result.addSource(liveData) {
      result.postValue(block(this.value, liveData.value))
   }
   return result
}

public fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
   val result = MediatorLiveData<T>()
   result.addSource(this) {
      // Only forward values that differ from the current one.
      if (it != result.value) {
         result.postValue(it)
      }
   }
   return result
}
