package app.menu3

import com.ixbevik.spark.architecture.model.data.menu.PgNewsItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The news feed and which of its items the user has read. */
interface NewsRepository {
    fun markAsRead(id: String)

    fun isLoading(): Boolean

    fun getNews(): Flow<List<PgNewsItem>>

    fun getReadIds(): List<String>

    fun getHasUnreadNews(): MutableStateFlow<Boolean>
}
