/*
 * Collects pages fetched by the given loader into one shared list, publishes that list through
 * listFlow and sends load failures to errorFlow. loadNext moves the page cursor forward only when
 * a load succeeds. reload clears the list and resets the cursor before loading again. Every
 * emission passes the same mutable dataList instance, so collectors see the changes made after it
 * is emitted.
 */
package com.ixbevik.spark.architecture.model.repository

import android.os.Parcelable
import result.ApiResult
import com.ixbevik.spark.architecture.model.dto.Page
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class LoadMoreModelRepository(
    private val loader: suspend (page: Page<*>) -> ApiResult<Page<*>>,
    private var page: Page<*> = Page.empty<Parcelable>(),
    val dataList: MutableList<Parcelable> = mutableListOf(),
) {
    private var scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    val listFlow = MutableSharedFlow<MutableList<Parcelable>>()
    val errorFlow = MutableSharedFlow<Exception>()

    suspend fun loadNext() {
        // When the current page has no next page, the unchanged list is emitted again so
        // collectors still get a result.
        if (page.hasNext().not()) {
            listFlow.emit(dataList)
            return
        }

        when (val result = loader(page)) {
            is ApiResult.Success -> {
                dataList.addAll(result.data.data)
                page = result.data
                listFlow.emit(dataList)
            }
            is ApiResult.Error -> {
                // A throwable that is not an Exception is wrapped to fit errorFlow's type; page
                // stays unchanged, so a retry asks for the same page.
                errorFlow.emit(result.exception as? Exception ?: Exception(result.exception))
            }
        }
    }

    suspend fun reload() {
        dataList.clear()
        page = Page.empty<Parcelable>()
        loadNext()
    }

    fun remove(item: Parcelable) {
        dataList.remove(item)
        // remove is not suspending, so the emission is launched on the IO scope and may arrive
        // after the call returns.
        scope.launch {
            listFlow.emit(dataList)
        }

    }
    fun clear() {
        this@LoadMoreModelRepository.dataList.clear()
    }
}
