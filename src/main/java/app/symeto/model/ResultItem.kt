package app.symeto.model

import com.ixbevik.spark.symeto.viewmodel.ResultType

/**
 * The defaults describe a finished text result with no presets or options, and no error.
 */
data class ResultItem(
    val input: String,
    val response: String,
    val isLoading: Boolean = false,
    val resultType: ResultType = ResultType.Text,
    val presets: List<PresetDataItem> = emptyList(),
    val options: List<OptionData> = emptyList(),
    val isError: Boolean = false
)
