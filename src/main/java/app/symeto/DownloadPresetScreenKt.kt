/*
 * Shows a full-screen Compose form for saving a cloud preset locally under a user-chosen name and
 * genre. The preset name, the selected genre and whether the genre list is open are remembered
 * state inside DownloadPreset, and the Save click reads them only at the moment it runs. On Save,
 * the cloud preset's data becomes a Preset that is named, given a thumbnail, saved and appended to
 * the matching category of the first preset source. A toast is then shown, an analytics event is
 * logged and the activity closes. Cancel closes the activity without writing anything, and the
 * header thumbnail is loaded by Glide from the cloud preset's thumbUrl.
 */
package app.symeto

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.preset.LocalCategory
import com.ixbevik.spark.preset.Preset
import com.ixbevik.spark.preset.PresetManager2
import com.ixbevik.spark.symeto.SymeToDownloadPresetActivity
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.evretia.dto.PresetData
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import app.analytics.AnalyticsEvents

import logging.Logger

import java.net.URL
import java.util.ArrayList

/**
 * The index is used only to build the default name, so index 3 starts the field as "AI Generated
 * Preset #3". The isMoreLikeThis flag only picks the source label sent with the download analytics
 * event.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun DownloadPreset(
    activity: SymeToDownloadPresetActivity,
    cloudPreset: CloudPreset,
    isMoreLikeThis: Boolean,
    index: Int
) {
    // Available categories
    val categories = listOf("Pop", "Blues", "Rock", "Metal", "Alternative", "Acoustic")

    // Track selected category and dropdown expansion state
    val selectedCategory = remember { mutableStateOf(categories[0]) }
    // When true, the genre options are drawn inline below the selector and the arrow icon is
    // turned upside down.
    val isExpanded = remember { mutableStateOf(false) }

    // Track preset name
    val presetName = remember { mutableStateOf("AI Generated Preset #$index") }

    // The system-bar inset padding keeps the header and form clear of the status and navigation
    // bars. The outer background shows above the sheet's rounded top corners.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.background))
            .windowInsetsPadding(WindowInsets.systemBars)
    ) {
        // Header with cancel and save actions, followed by the thumbnail
        Column(
            verticalArrangement = Arrangement.spacedBy(32.dp),
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 10.dp)
                .background(
                    colorResource(R.color.sheet_background),
                    RoundedCornerShape(
                        topStart = 28.dp, topEnd = 28.dp, bottomEnd = 0.dp, bottomStart = 0.dp
                    )
                )
        ) {
            // SpaceBetween puts Cancel at the start edge and Save at the end edge of the fixed
            // 56dp header.
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                // Finishing here drops all remembered state, so the typed name and chosen genre
                // are lost.
                Text(
                    text = "Cancel",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 26.dp)
                        .clickable { activity.finishAfterTransition() },
                    color = colorResource(R.color.cancel_text),
                    fontFamily = FontFamily(Font(R.font.app_font)),
                    fontSize = 14.sp
                )
                // Save button
                Text(text = "Save", modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 18.dp)
                    .clickable {
                        // Save the preset with the selected name and category
                        val presetData: PresetData? = cloudPreset.presetData
                        // With no preset data, the click does nothing at all: nothing is saved, no
                        // toast appears and the screen stays open.
                        if (presetData != null) {
                            // The new Preset is built with JamUpConst.PresetType.DordaZo1 as its
                            // type.
                            val preset1 = Preset(presetData, JamUpConst.PresetType.DordaZo1)
                            // Only the first preset source is searched for a matching category.
                            val presetLibrary = PresetManager2.getInstance(activity)
                                .sources[0]
                            // The unchecked cast needs categories to actually be an ArrayList, or
                            // it throws ClassCastException. The !! on each entry throws if the
                            // list holds a null.
                            for (category in presetLibrary.categories as ArrayList<LocalCategory?>) {
                                // Matching is exact, case-sensitive string equality against the
                                // genre label, so "Rock" matches only a category named "Rock". If
                                // no category matches, nothing is saved, but the activity still
                                // closes below.
                                if (category!!.name == selectedCategory.value) {
                                    // Parent, name and thumbnail are set before save() so the
                                    // stored preset carries them.
                                    preset1.parent = category
                                    preset1.name = presetName.value
                                    preset1.thumbnail = preset1.renderIcon(activity)
                                    preset1.save()
                                    // Inserting at presetCount appends the preset after the
                                    // existing ones: a category holding 5 presets receives it at
                                    // index 5.
                                    category.insertPreset(
                                        preset1, category.presetCount
                                    )
                                    // The toast is built from the name and category just assigned,
                                    // for example "Download My Tone to Rock successful".
                                    activity.showGeneralToast(
                                        "Download " + preset1.name + " to " + category.name + " successful"
                                    )
                                    // The source label is "TextTone More Like This" when
                                    // isMoreLikeThis is true and "TextTone Result" otherwise.
                                    AnalyticsDispatcher.logAnalyticEvent(
                                        AnalyticsEvents.presetDownload(
                                            cloudPreset,
                                            if (isMoreLikeThis) "TextTone More Like This" else "TextTone Result"
                                        )
                                    )
                                }
                            }
                            // This runs whether or not a category matched, but only when the
                            // preset data was present.
                            activity.finishAfterTransition()
                        }
                    },
                    color = colorResource(R.color.save_text),
                    fontFamily = FontFamily(Font(R.font.app_font)),
                    fontSize = 14.sp
                )
            }
            // The URL constructor throws on a malformed thumbUrl. In that case the exception is
            // caught and null is passed as the model, so the thumbnail stays blank instead of
            // crashing the screen.
            GlideImage(model = try {
                URL(cloudPreset.thumbUrl)
            } catch (e: Exception) {
                Logger.d("", e)
                null
            }, contentDescription = null, modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(153.dp, 120.dp)
            )
            // Content below the image
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxSize()
            ) {
                // The fixed 14dp height fits the 12sp label. The bottom padding spaces it 8dp from
                // the input below.
                Text(modifier = Modifier
                    .align(Alignment.Start)
                    .padding(bottom = 8.dp)
                    .fillMaxWidth()
                    .height(14.dp),
                    text = "Preset name",
                    color = colorResource(R.color.label),
                    fontFamily = FontFamily(Font(R.font.app_font)),
                    fontSize = 12.sp
                )
                // Each keystroke writes back into presetName and triggers recomposition. Whatever
                // text is present when Save is clicked, including an empty one, becomes the preset
                // name.
                BasicTextField(
                    value = presetName.value,
                    onValueChange = { presetName.value = it },
                    cursorBrush = SolidColor(
                        colorResource(
                            R.color.input_text
                        )
                    ),
                    textStyle = TextStyle(
                        color = colorResource(R.color.input_text),
                        fontSize = 12.sp,
                        fontFamily = FontFamily(Font(R.font.app_font))
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .background(
                            colorResource(R.color.input_background), RoundedCornerShape(
                                12.dp
                            )
                        )
                        .padding(horizontal = 16.dp, vertical = 10.dp)
                )

                // Genre section
                Text(modifier = Modifier
                    .padding(top = 32.dp, bottom = 8.dp)
                    .align(Alignment.Start)
                    .fillMaxWidth()
                    .height(14.dp),
                    text = "Genre",
                    color = colorResource(R.color.label),
                    fontFamily = FontFamily(Font(R.font.app_font)),
                    fontSize = 12.sp
                )

                // Tapping anywhere on the selector toggles the option list, so a second tap closes
                // it without changing the selection.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .background(
                            colorResource(R.color.input_background), RoundedCornerShape(
                                12.dp
                            )
                        )
                        .clickable { isExpanded.value = !isExpanded.value }
                ) {
                    // Shows the current genre, which starts as "Pop", the first entry of
                    // categories.
                    Text(
                        text = selectedCategory.value,
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 10.dp)
                            .fillMaxSize(),
                        color = colorResource(R.color.input_text),
                        fontFamily = FontFamily(Font(R.font.app_font)),
                        fontSize = 12.sp
                    )

                    // Dropdown arrow
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .width(40.dp)
                            .wrapContentHeight()
                    ) {
                        // Rotating by 180 degrees while the list is open makes the arrow point up.
                        // When the list is closed it points down.
                        Icon(
                            Icons.Filled.ArrowDropDown,
                            contentDescription = null,
                            tint = colorResource(R.color.icon_tint),
                            modifier = Modifier.rotate(
                                if (isExpanded.value) 180f else 0f
                            )
                        )
                    }
                }

                // Dropdown menu
                if (isExpanded.value) {
                    // The options are ordinary children of the Column, not a popup, so they appear
                    // directly under the selector, each 40dp tall and inset 12dp on both sides.
                    categories.forEach { category ->
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 12.dp, vertical = 0.dp)
                                .fillMaxWidth()
                                .height(40.dp)
                                .background(colorResource(R.color.label))
                        ) {
                            // Only the Text is clickable, but it fills the row's width, so most of
                            // each row responds to a tap.
                            Text(
                                text = category,
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .padding(horizontal = 4.dp, vertical = 0.dp)
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .clickable {
                                        // Choosing a genre stores it for the Save click and
                                        // collapses the list in the same step.
                                        selectedCategory.value = category
                                        isExpanded.value = false
                                    },
                                fontFamily = FontFamily(Font(R.font.app_font)),
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }
        }
    }
}
