package com.ixbevik.spark.architecture.model.repository.menu

import api.NewsService
import app.menu3.NewsRepository
import result.ApiResult
import com.ixbevik.spark.architecture.model.data.menu.PgNewsItem
import com.ixbevik.spark.architecture.model.data.toApiDeviceName
import com.ixbevik.spark.architecture.model.dto.profile.toNewsItem
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.PGLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Repository for fetching and storing announcements.
 *
 * Filters news by the user's saved device models and tracks read state
 * using persistent storage.
 *
 * @property apiService Service for fetching news
 * @property storage Persistent storage for read announcement IDs
 * @property savedDeviceRepository Repository for fetching saved device list
 */
class PgNewsRepositoryImpl(private val apiService: NewsService, private val storage: UserProfileStore, private val savedDeviceRepository: SavedDeviceRepository) :
	NewsRepository {

	private val scope = CoroutineScope(Dispatchers.Main)
	private val logger = PGLogger.getLogger()
	private var loading: Boolean = false

	private val hasUnreadNews = MutableStateFlow(false)

	private var fetchedIds = listOf<String>()
	private var importantIds = listOf<String>()


	init {
		if (AppConfig.isInternalBuild()) {
			hasUnreadNews.value = false
		} else {
			scope.launch {
				getNews()
					.catch {
						logger.logError(it)
					}
					.collect {
						// Prune saved read IDs once news has loaded
						mergeSavedIds()
					}
			}
		}
	}

	private fun updateUnreadState(list: List<String>) {
		// Unread means some fetched ID is missing from the read list; with nothing fetched this is
		// false.
		hasUnreadNews.value = fetchedIds.any { it !in list }

		// isLoading reports true while any important announcement is still unread.
		setLoading(importantIds.any { it !in list })
	}

	private fun mergeSavedIds() {
		// Keep only read IDs that are still among the fetched ones
		val saveSet = storage.getPendingList().toHashSet()
		// Drops read IDs the server no longer returns, e.g. fetched [a, b] and saved [b, c] store
		// [b].
		val newSet = fetchedIds intersect saveSet
		storage.setItemList(newSet.toList())
	}

	override fun markAsRead(id: String) {
		val list = storage.getPendingList().toMutableList()

		// Marking an already-read ID again writes nothing and leaves the unread state as it is.
		if (!list.contains(id)) {
			list.add(id)
			storage.setItemList(list)
			updateUnreadState(list)
		}
	}

	override fun isLoading(): Boolean {
		return loading
	}

	/**
	 * Fetches announcements for the user's saved devices.
	 *
	 * Sorts by newest first. Individual parsing failures are logged and skipped.
	 *
	 * @return Flow emitting list of parsed announcements (newest first)
	 * @throws Throwable on network or API failure
	 */
	override fun getNews(): Flow<List<PgNewsItem>> = flow {
		if (AppConfig.isInternalBuild()) {
			hasUnreadNews.value = false
			emit(listOf())
			return@flow
		}

		// Each API device name is sent once; with no saved devices the query is an empty string.
		val models = savedDeviceRepository.getSavedDevices().map { it.model.toApiDeviceName() }.distinct().joinToString(",")
		when (val r = apiService.getNewsList(models)) {
			is ApiResult.Success -> {
				val readIds = storage.getPendingList()
				val fetched = mutableListOf<String>()
				val important = mutableListOf<String>()

				val parsedDtos = r.data.mapNotNull { item ->
					try {
						// An item without an id is still shown, but never counts toward unread or
						// important state.
						val newsItem = item.toNewsItem(readIds.contains(item.id))
						item.id?.let { id ->
							fetched.add(id)
							// Only a messageType of exactly lowercase "important" marks an item
							// important; any other casing does not match.
							if (item.messageType == "IMPORTANT".lowercase()) {
								important.add(id)
							}
						}
						newsItem
					} catch (e: Exception) {
						logger.logWarning("[getNews]: Error parsing news item: ${e.message}")
						null
					}
				}
					// Newest first
					.sortedWith { a, b -> compareValues(b.startTime, a.startTime) }

				fetchedIds = fetched
				importantIds = important
				updateUnreadState(readIds)

				logger.logDebug("[getNews]: Loaded ${parsedDtos.size} announcements")
				emit(parsedDtos)
			}

			is ApiResult.Failure -> {
				logger.logWarning("[getNews]: Error fetching news: ${r.error.message}")
				// Rethrown so the collector's catch logs it; read IDs are then not pruned.
				throw r.error
			}
		}
	}

	override fun getReadIds(): List<String> {
		return storage.getPendingList()
	}

	override fun getHasUnreadNews(): MutableStateFlow<Boolean> {
		return hasUnreadNews
	}

	fun setLoading(loading: Boolean) {
		this.loading = loading
	}
}
