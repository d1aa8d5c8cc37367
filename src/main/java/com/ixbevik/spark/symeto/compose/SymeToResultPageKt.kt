/*
 * Renders a chat-style history of AI interactions: a scrolling column of cards, each showing the
 * user's input, the AI header and reply text, and then a body chosen from the item's error flag
 * and result type. A preset result becomes either one wide cell or a horizontal row of compact
 * cells, and an options result becomes a list of tappable entries. Every user action goes through
 * callbacks that the page receives and passes down unchanged to the cells. The cells keep only
 * their own small UI state for loading and dislike. Preview is asynchronous by contract: a cell
 * sets its loading flag and hands the caller a completion function that must be invoked to clear
 * it.
 */
package com.ixbevik.spark.symeto.compose

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixbevik.spark.R
import com.ixbevik.spark.symeto.viewmodel.ResultType
import app.symeto.model.OptionData
import app.symeto.model.PresetDataItem
import app.symeto.model.ResultItem

/**
 * Displays a list of AI result items where the user input appears first and the AI reply follows.
 *
 * @param results Ordered list of AI interactions to render.
 * @param onPreviewClick Triggered when the preview button of a preset item is pressed.
 * @param onDownloadClick Called when the download shortcut on a preset item is pressed.
 * @param onDislikeClick Called when an AI-generated preset is disliked.
 * @param onOptionClick Called when one of the offered options is pressed.
 * @param createPresetIcon Produces the preset image. Return null to fall back to the placeholder drawable.
 */
@Composable
public fun SymeToResultPage(
    results: List<ResultItem>,
    onPreviewClick: (PresetDataItem, () -> Unit) -> Unit,
    onDownloadClick: (PresetDataItem) -> Unit,
    onDislikeClick: (PresetDataItem) -> Unit,
    onOptionClick: (OptionData) -> Unit,
    createPresetIcon: (PresetDataItem) -> Bitmap?,
) {
    // Holds the scroll position of the results list. It is shared by the LazyColumn below and by
    // the effect that moves it to the newest item.
    val listState = rememberLazyListState()

    // Keep the newest result in view whenever the number of results changes
    LaunchedEffect(results.size) {
        // Only a change in the count restarts this effect, so replacing an item in place with the
        // same size does not scroll. The guard is needed because an empty list has lastIndex -1,
        // which is not a valid scroll target.
        if (results.isNotEmpty()) {
            // scrollToItem jumps without animation and brings the item into view. For example,
            // with 5 results it targets index 4.
            listState.scrollToItem(results.lastIndex)
        }
    }

    // fillMaxHeight gives the list all the vertical space its parent allows, so long histories
    // scroll inside it instead of growing the page.
    LazyColumn(
        modifier = Modifier
            .padding(top = 2.dp)
            .fillMaxHeight(),
        state = listState,
    ) {
        // Items are identified only by their position. State remembered inside a card therefore
        // stays tied to an index, and inserting a result anywhere but the end would shift loading
        // or dislike state onto a different item.
        items(results.size) { index ->
            ResultItemCard(
                item = results[index],
                onPreviewClick = onPreviewClick,
                onDownloadClick = onDownloadClick,
                onDislikeClick = onDislikeClick,
                onOptionClick = onOptionClick,
                createPresetIcon = createPresetIcon,
            )
        }
    }
}

/**
 * Lays out one interaction as the input bubble, then the AI header with the reply, then a body
 * chosen by isError and resultType. It holds no state of its own and forwards every callback to
 * the preset cells or option entries it creates.
 */
@Composable
public fun ResultItemCard(
    item: ResultItem,
    onPreviewClick: (PresetDataItem, () -> Unit) -> Unit,
    onDownloadClick: (PresetDataItem) -> Unit,
    onDislikeClick: (PresetDataItem) -> Unit,
    onOptionClick: (OptionData) -> Unit,
    createPresetIcon: (PresetDataItem) -> Bitmap?,
) {
    // The 16dp spacing separates the user bubble from the AI block, and the 20dp horizontal
    // padding insets the whole card from the screen edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Display user input
        UserInputBubble(input = item.input)

        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The negative x offset moves the drawn icon 5dp left without changing its
                // measured size. The text column therefore still starts after the full 43dp slot.
                Image(
                    painter = painterResource(R.drawable.ai_icon),
                    contentDescription = "Spark AI",
                    modifier = Modifier
                        .size(43.dp)
                        .offset(x = (-5).dp),
                )

                Column(
                    modifier = Modifier.padding(
                        start = 2.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // The fixed "Spark AI" label sits 4dp above the reply text because of the
                    // column's spacedBy.
                    Text(
                        text = "Spark AI",
                        color = colorResource(R.color.P),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.e)),
                    )

                    // Both branches show item.response. Only the color differs, with L for errors and
                    // H for normal replies.
                    if (item.isError) {
                        // Error message
                        Text(
                            text = item.response,
                            color = colorResource(R.color.L),
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.e)),
                        )
                    } else {
                        // Normal message
                        Text(
                            text = item.response,
                            color = colorResource(R.color.H),
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.e)),
                        )
                    }
                }
            }

            // Results body
            Column(
                modifier = Modifier.padding(vertical = 16.dp),
            ) {
                // Display result content based on type
                when {
                    // When isError is true the body stays empty whatever resultType holds, so
                    // presets or options on an error item are never shown.
                    item.isError -> {
                        // Error messages are already shown in the header
                    }
                    else -> {
                        // Only PresetRawData and Options render anything here. Every other
                        // ResultType falls into the empty else branch, and the card ends after the
                        // reply text.
                        when (item.resultType) {
                            ResultType.PresetRawData -> {
                                val presets = item.presets
                                // Exactly one preset gets the wide layout. Any other count,
                                // including zero, goes to the LazyRow, so an empty preset list
                                // still produces an empty row that keeps its 8dp top padding.
                                if (presets.size == 1) {
                                    AISinglePresetCell(
                                        preset = presets.first(),
                                        onPreviewClick = onPreviewClick,
                                        onDownloadClick = onDownloadClick,
                                        onDislikeClick = onDislikeClick,
                                        createPresetIcon = createPresetIcon
                                    )
                                } else {
                                    // The row scrolls horizontally, so it can sit inside the
                                    // vertical LazyColumn. For example, 3 presets give three 130dp
                                    // cells with two 8dp gaps, 406dp in all, and the row scrolls
                                    // once that is wider than the card.
                                    LazyRow(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(top = 8.dp),
                                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                                    ) {
                                        // These cells are also identified by position, so each
                                        // cell's remembered dislike and loading state follows its
                                        // index within this row.
                                        items(presets.size) { index ->
                                            AIPresetCell(
                                                preset = presets[index],
                                                onPreviewClick = onPreviewClick,
                                                onDownloadClick = onDownloadClick,
                                                onDislikeClick = onDislikeClick,
                                                createPresetIcon = createPresetIcon
                                            )
                                        }
                                    }
                                }
                            }
                            ResultType.Options -> {
                                // The options panel has a fixed 300dp width whatever the screen
                                // width, with its own rounded background behind the entries.
                                Box(
                                    modifier = Modifier
                                        .width(300.dp)
                                        .background(
                                            color = colorResource(R.color.q),
                                            shape = RoundedCornerShape(16.dp),
                                        ),
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(8.dp),
                                        verticalArrangement = Arrangement.spacedBy(8.dp)
                                    ) {
                                        // The options are composed eagerly in list order. Each
                                        // entry's click passes that exact OptionData to
                                        // onOptionClick. Because clickable comes before padding in
                                        // the modifier chain, the 12dp padding is part of the
                                        // tappable area.
                                        item.options.forEach { option ->
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .background(
                                                        color = colorResource(R.color.o),
                                                        shape = RoundedCornerShape(16.dp)
                                                    )
                                                    .clickable { onOptionClick(option) }
                                                    .padding(12.dp),
                                            ) {
                                                Text(
                                                    text = option.label,
                                                    color = colorResource(R.color.H),
                                                    fontSize = 14.sp,
                                                    fontFamily = FontFamily(Font(R.font.e)),
                                                    textAlign = TextAlign.Start,
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the user's text right-aligned under a "You" label, with the profile avatar to the right of
 * it.
 */
@Composable
public fun UserInputBubble(input: String) {
    // spacedBy with Alignment.End packs the text column and the avatar against the right edge with
    // a 10dp gap, which leaves the free space on the left.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // End alignment lines up the "You" label and the input text on their right edges,
        // whichever of the two is wider.
        Column(horizontalAlignment = Alignment.End) {
            Text(
                text = "You",
                color = colorResource(R.color.P),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.e)),
                textAlign = TextAlign.End,
            )

            // textAlign End makes every wrapped line of a long input right-aligned as well, not
            // just the column as a whole.
            Text(
                text = input,
                color = colorResource(R.color.H),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.e)),
                textAlign = TextAlign.End,
            )
        }

        Image(
            painter = painterResource(R.drawable.icon_user_profile),
            contentDescription = "User Avatar",
            modifier = Modifier.size(32.dp),
        )
    }
}

/**
 * Wide card used when a result has exactly one preset. It shows the image on the left and, on the
 * right, the description, download and dislike buttons, and a preview button that shows a spinner
 * while preview work is in progress.
 */
@Composable
public fun AISinglePresetCell(
    preset: PresetDataItem,
    onPreviewClick: (PresetDataItem, () -> Unit) -> Unit,
    onDownloadClick: (PresetDataItem) -> Unit,
    onDislikeClick: (PresetDataItem) -> Unit,
    createPresetIcon: (PresetDataItem) -> Bitmap?,
) {
    // Plain remember keeps both flags only while this cell stays in composition. They reset to
    // false on a configuration change or when the card scrolls out of the LazyColumn.
    var isLoading by remember { mutableStateOf(false) }
    var isDisliked by remember { mutableStateOf(false) }

    // background and border are applied before padding, so they cover the whole card while the
    // 35dp and 16dp padding only insets the content.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colorResource(R.color.p),
                shape = RoundedCornerShape(16.dp),
            )
            .border(
                width = 0.5.dp,
                colorResource(R.color.K),
                shape = RoundedCornerShape(16.dp)
            )
            .padding(horizontal = 35.dp, vertical = 16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // createPresetIcon runs on every recomposition of this Row, and a new BitmapPainter is
            // built from its result each time. A null result selects the placeholder drawable.
            val presetIcon = createPresetIcon(preset)

            // The image always takes a fixed 123 by 104dp slot, whether it shows the bitmap or the
            // placeholder.
            Image(
                painter = when {
                    presetIcon != null -> BitmapPainter(presetIcon.asImageBitmap())
                    else -> painterResource(R.drawable.ic_jhe_placeholder_img)
                },
                contentDescription = "Preset Image",
                modifier = Modifier.size(width = 123.dp, height = 104.dp)
            )

            // weight(1f) gives this column all the row width left after the image and the 12dp
            // start padding, and its content is centred within that space.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = preset.description,
                    color = colorResource(R.color.H),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.e)),
                    textAlign = TextAlign.Center,
                )

                // The download and dislike buttons sit side by side with 20dp between them, each
                // with a 30dp tap area.
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Download Button
                    Box(
                        modifier = Modifier
                            .size(30.dp)
                            .clickable { onDownloadClick(preset) },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_download_white),
                            contentDescription = "Download",
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(3.dp),
                        )
                    }

                    // Dislike Button
                    Box(
                        modifier = Modifier
                            .size(30.dp)
                            .clickable {
                                // The dislike is one-way: the callback fires only on the first
                                // tap. Later taps just set the flag that is already true again,
                                // and nothing here sets it back to false.
                                if (!isDisliked) onDislikeClick(preset)
                                isDisliked = true
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon switches to the active drawable as soon as the flag is set,
                        // whether or not the caller has handled the dislike yet.
                        Image(
                            painter = if (isDisliked) {
                                painterResource(R.drawable.ic_dislike_active)
                            } else {
                                painterResource(R.drawable.ic_dislike)
                            },
                            contentDescription = "Dislike",
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(3.dp),
                        )
                    }
                }

                // Preview Button
                Box(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .size(width = 130.dp, height = 32.dp)
                        .background(
                            color = colorResource(R.color.H),
                            shape = RoundedCornerShape(16.dp),
                        )
                        .clickable(enabled = !isLoading) {
                            // The flag is set before the callback runs, so the button's clickable,
                            // which is enabled only while isLoading is false, ignores repeat taps
                            // until completion.
                            isLoading = true
                            // The trailing lambda is the completion that the caller must invoke
                            // when the preview work ends. If it is never called, the button keeps
                            // its spinner until this remembered state is reset.
                            onPreviewClick(preset) {
                                isLoading = false
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The spinner replaces the label inside the same fixed 130 by 32dp box, so the
                    // button does not change size while loading.
                    if (isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            color = colorResource(R.color.b),
                            strokeWidth = 2.dp
                        )
                    } else {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            Text(
                                text = "Preview",
                                color = colorResource(R.color.b),
                                fontSize = 14.sp,
                                fontFamily = FontFamily(Font(R.font.e)),
                            )

                            // The tint draws the play icon in black whatever colours the drawable
                            // has.
                            Image(
                                painter = painterResource(R.drawable.ic_play),
                                contentDescription = "Play",
                                modifier = Modifier.size(13.dp),
                                colorFilter = ColorFilter.tint(Color.Black)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Compact fixed-size card used for each preset when a result has a preset count other than one. It
 * offers the same preview, download and dislike actions as the wide cell, with the play control
 * drawn over the image.
 */
@Composable
public fun AIPresetCell(
    preset: PresetDataItem,
    onPreviewClick: (PresetDataItem, () -> Unit) -> Unit,
    onDownloadClick: (PresetDataItem) -> Unit,
    onDislikeClick: (PresetDataItem) -> Unit,
    createPresetIcon: (PresetDataItem) -> Bitmap?,
) {
    // The remembered state has no key, so it belongs to this call's position in the composition.
    // Inside the LazyRow the loading state is lost when the cell scrolls out of composition, while
    // the saveable dislike state is kept.
    var isLoading by remember { mutableStateOf(false) }
    var isDisliked by rememberSaveable { mutableStateOf(false) }

    // The fixed 130 by 169dp size must hold the 107dp image area, one line of text and the 25dp
    // button row. The single-line limit on the name keeps the cell from growing.
    Column(
        modifier = Modifier
            .size(width = 130.dp, height = 169.dp)
            .background(
                color = colorResource(R.color.p),
                shape = RoundedCornerShape(16.dp),
            )
            .border(
                width = 0.5.dp,
                colorResource(R.color.K),
                shape = RoundedCornerShape(16.dp)
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Preset Image
        Box(
            modifier = Modifier
                .size(width = 130.dp, height = 107.dp),
            contentAlignment = Alignment.Center
        ) {
            // As in the wide cell, createPresetIcon runs on each recomposition of this Box, and a
            // null result falls back to the placeholder drawable.
            val presetIcon = createPresetIcon(preset)

            // Box draws its children in order, so the spinner or play icon that follows is painted
            // on top of this image, centred by contentAlignment.
            Image(
                painter = when {
                    presetIcon != null -> BitmapPainter(presetIcon.asImageBitmap())
                    else -> painterResource(R.drawable.ic_jhe_placeholder_img)
                },
                contentDescription = "Preset Image",
            )

            // While loading, the play icon is removed from composition and the spinner takes its
            // place, so it cannot receive taps.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(32.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
            } else {
                Image(
                    painter = painterResource(R.drawable.ic_btn_media_play),
                    contentDescription = "Load Preset",
                    modifier = Modifier
                        .size(32.dp)
                        .clickable(enabled = !isLoading) {
                            // Loading is set before the callback so the play icon disappears at
                            // once and a second preview request cannot start from this cell.
                            isLoading = true
                            // Same contract as the wide cell: only the caller running this
                            // completion clears the spinner and brings the play icon back.
                            onPreviewClick(preset) {
                                isLoading = false
                            }
                        },
                )
            }
        }

        // Preset Name
        Text(
            text = preset.description,
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.e)),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // This row uses a 16dp gap and smaller 25dp buttons than the wide cell so both fit within
        // the 130dp width.
        Row(
            modifier = Modifier.padding(top = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Download Button
            Box(
                modifier = Modifier
                    .size(25.dp)
                    .clickable { onDownloadClick(preset) },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_download_white),
                    contentDescription = "Download",
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(3.dp),
                )
            }

            // Dislike Button
            Box(
                modifier = Modifier
                    .size(25.dp)
                    .clickable {
                        // The dislike is one-way here too: the callback fires only while the flag
                        // is false, and after that the tap only sets the flag again.
                        if (!isDisliked) onDislikeClick(preset)
                        isDisliked = true
                    },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = if (isDisliked) {
                        painterResource(R.drawable.ic_dislike_active)
                    } else {
                        painterResource(R.drawable.ic_dislike)
                    },
                    contentDescription = "Dislike",
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(3.dp),
                )
            }
        }
    }
}
