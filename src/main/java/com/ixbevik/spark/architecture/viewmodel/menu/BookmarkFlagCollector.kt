/*
 * Copies each Boolean a flow emits into the view model's loading-state LiveData, replacing the
 * previous value.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector

class BookmarkFlagCollector(
    private val viewModel: PgNewsViewModelImpl
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.getLoadingState().value = value
    }
}
