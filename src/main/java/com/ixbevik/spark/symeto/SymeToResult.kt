/*
 * Draws the AI tone results as a Compose screen: a Cancel link that finishes the activity, a lazy
 * list with one entry per prompt, and a text field that sends a new prompt. Each entry collects
 * its own StateFlows for the response text, its color, whether refresh is allowed and each preset
 * slot, so an entry recomposes on its own when those change. The selection is a (row, column) pair
 * held by viewModel. A preset is previewed through previewHelper and only then selected, and the
 * selected preset shows the Save and More like this actions.
 */
package com.ixbevik.spark.symeto

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentManager
import app.device.JamUpPresetApplier
import app.looper2.VelvaNixViewModel
import com.ixbevik.spark.R

/**
 * The AI results: each prompt with the assistant's answer and its four presets. Tapping a preset
 * previews it on the amp and selects it; the selected preset can be saved (the download screen) or
 * asked for more like it. Refresh shows the next four, and the field at the bottom sends a new prompt.
 */
@Composable
fun SymeToResult(
    viewModel: SymeToResultViewModel,
    velvaNixViewModel: VelvaNixViewModel,
    fragmentManager: FragmentManager,
    activity: SymeToResultActivity,
    previewHelper: JamUpPresetApplier,
    eventFrom: String,
) {
    // The list comes from a StateFlow on the view model's companion, not from the viewModel passed
    // in.
    val items by SymeToResultViewModel.resultItems.collectAsState()
    val selection by viewModel.selectionState.collectAsState()
    val newest by viewModel.resultPresetsState.collectAsState()
    val listState = rememberLazyListState()
    // Reruns whenever resultPresetsState emits a new value and scrolls to its index, clamped into
    // the list. The isNotEmpty check matters because coerceIn(0, -1) on an empty list throws
    // IllegalArgumentException.
    LaunchedEffect(newest) {
        if (items.isNotEmpty()) listState.scrollToItem(newest.index.coerceIn(0, items.lastIndex))
    }
    // Kept across recompositions only; the typed text is not saved when the activity is recreated.
    val prompt = remember { mutableStateOf("") }
    val text = colorResource(R.color.ai_response_text)
    Column(
        Modifier.fillMaxSize().background(colorResource(R.color.background)).windowInsetsPadding(WindowInsets.systemBars)
    ) {
        Text("Cancel", color = colorResource(R.color.cancel_text), modifier = Modifier.padding(16.dp).clickable { activity.finishAfterTransition() })
        // weight(1f) lets the list take the height left between Cancel and the input row.
        LazyColumn(state = listState, modifier = Modifier.weight(1f).padding(horizontal = 16.dp)) {
            itemsIndexed(items) { row, item ->
                val response by item.response.collectAsState()
                val responseColor by item.responseTextColorResId.collectAsState()
                val refreshable by item.refreshClickable.collectAsState()
                Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(vertical = 12.dp)) {
                    Text(item.input, color = text, fontSize = 16.sp)
                    Text(response, color = colorResource(responseColor), fontSize = 14.sp)
                    item.currentPresets.forEachIndexed { column, presetFlow ->
                        val preset by presetFlow.collectAsState()
                        // A slot is selected when both its entry index and its position among the
                        // entry's presets match.
                        val selected = selection == Pair(row, column)
                        val current = preset
                        // A slot whose flow still holds null shows a spinner instead of a name.
                        if (current == null) {
                            CircularProgressIndicator()
                        } else {
                            Text(
                                current.name ?: "",
                                color = if (selected) colorResource(R.color.ai_error_text) else text,
                                modifier = Modifier.fillMaxWidth().clickable(enabled = current.presetData != null) {
                                    // The preset is clickable only once it has presetData, and the
                                    // selection moves only when applyPreset reports success, so a
                                    // failed preview leaves the earlier selection in place.
                                    if (previewHelper.applyPreset(velvaNixViewModel, current)) viewModel.setSelection(row, column)
                                }.padding(vertical = 6.dp)
                            )
                        }
                        // Both actions appear only under the selected slot.
                        if (selected && current != null) {
                            Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                                Text("Save", color = text, modifier = Modifier.clickable {
                                    // The extras carry the preset, the entry's prompt and index =
                                    // item.position + column + 1; for example, position 4 and the
                                    // third slot (column 2) give 7.
                                    activity.startActivity(
                                        Intent(activity, SymeToDownloadPresetActivity::class.java)
                                            .putExtra("preset", current)
                                            .putExtra("input", item.input)
                                            .putExtra("index", item.position + column + 1)
                                    )
                                })
                                // Asks for more presets based on the selected preset's id.
                                Text("More like this", color = text, modifier = Modifier.clickable { viewModel.moreLikeThis(current.id) })
                            }
                        }
                    }
                    // When refresh is not allowed, the label is drawn in cancel_text and clicks
                    // are ignored.
                    Text("Refresh", color = if (refreshable) text else colorResource(R.color.cancel_text),
                        modifier = Modifier.clickable(enabled = refreshable) { viewModel.refreshResultItem(item) })
                }
            }
        }
        Row(Modifier.fillMaxWidth().padding(16.dp)) {
            BasicTextField(
                value = prompt.value,
                onValueChange = { prompt.value = it },
                textStyle = TextStyle(color = text, fontSize = 14.sp),
                cursorBrush = SolidColor(text),
                modifier = Modifier.weight(1f),
            )
            // Sending is disabled while the field is blank; the prompt goes out trimmed and the
            // field is cleared straight after.
            Text("Send", color = text, modifier = Modifier.clickable(enabled = prompt.value.isNotBlank()) {
                viewModel.queryAITone(prompt.value.trim())
                prompt.value = ""
            })
        }
    }
}
