/*
 * Keeps a news list state and a loading flag as LiveData for a news view. From creation it
 * collects the repository's unread-news flag into loadingState for the view model's lifetime.
 * requestNews sets the list to loading, then collects the news flow on the injected dispatcher
 * into success, empty or error. requestState later rewrites hasRead on already loaded items from
 * the repository's read ids.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.menu.PgNewsItem
import com.ixbevik.spark.utilities.PGLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.menu3.NewsRepository
import app.menu2.NewsView

class PgNewsViewModelImpl(
    private val repository: NewsRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModel(), NewsView {
    private val _logger = PGLogger.getLogger().withTagPrefix("PgNewsViewModel")
    private val newsItems = MutableLiveData<State<List<PgNewsItem>>>()
    private val loadingState = MutableLiveData<Boolean>()

    init {
        viewModelScope.launch {
            repository.getHasUnreadNews().collect(BookmarkFlagCollector(this@PgNewsViewModelImpl))
        }
    }

    override fun openLink(newsId: String) {
        repository.markAsRead(newsId)
    }

    override fun requestNews() {
        // This is set before launching so that requestState treats the list as loading until the
        // flow emits or fails.
        newsItems.value = State.loading()
        viewModelScope.launch {
            repository.getNews()
                .flowOn(dispatcher)
                .catch { e ->
                    _logger.logWarning("[requestNews]: Error fetching news: ${e.message}")
                    // catch sits downstream of flowOn, so this assignment runs in viewModelScope's
                    // main-thread context rather than on the injected dispatcher.
                    newsItems.value = State.error(e)
                }
                .collect(NewsListCollector(this@PgNewsViewModelImpl))
        }
    }

    override fun getLoadingState(): MutableLiveData<Boolean> = loadingState

    override fun getNewsItems(): MutableLiveData<State<List<PgNewsItem>>> =
        newsItems

    override fun requestState() {
        // 如果當前不在載入狀態，則更新書籤狀態
        if (newsItems.value !is State.Loading) {
            val currentItems = (newsItems.value as? State.Success)?.data
            if (currentItems != null) {
                val bookmarkedIds = repository.getReadIds()
                // For example, read ids {"a"} over items a and b give a.hasRead true and b.hasRead
                // false, with their other fields copied unchanged.
                val updatedItems = currentItems.map { item ->
                    item.copy(hasRead = bookmarkedIds.contains(item.id))
                }
                newsItems.value = State.success(updatedItems)
            }
        }
    }
}
