package api

import com.ixbevik.spark.architecture.model.dto.profile.PgNewsItemDto
import result.ApiResult

/** The news for the given devices (their API names, comma-separated), answered as an ApiResult. */
interface NewsService {
    suspend fun getNewsList(devices: String): ApiResult<List<PgNewsItemDto>>
}
