/*
 * Turns each news list a flow emits into a State in the view model's newsItems LiveData: an empty
 * list becomes State.empty(), any other list becomes State.success.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.menu.PgNewsItem
import kotlinx.coroutines.flow.FlowCollector

class NewsListCollector(
    private val viewModel: PgNewsViewModelImpl
) : FlowCollector<List<PgNewsItem>> {
    override suspend fun emit(value: List<PgNewsItem>) {
        viewModel.getNewsItems().value = if (value.isEmpty()) State.empty() else State.success(value)
    }
}
