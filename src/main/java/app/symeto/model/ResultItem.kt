package app.symeto.model

import com.ixbevik.spark.symeto.viewmodel.ResultType

/**
 * The defaults describe a finished text result with no presets or options.
 */
data class ResultItem(
    val input: String,
    val response: String,
    val isLoading: Boolean = false,
    val resultType: ResultType = ResultType.Text,
    val presets: List<Any> = emptyList(),
    val options: List<Any> = emptyList()
)
