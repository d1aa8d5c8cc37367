/*
 * Enumerates the selectable drummers. Each is tied to poster, thumbnail and round-thumbnail
 * drawables, an optional description string, a colour array, a beats-bars switch and an
 * availability flag. colors turns the colour array into an IntArray on demand, and description
 * turns the string id into text, with 0 meaning none.
 */
package com.ixbevik.spark.aijam

import flags.FeatureFlags
import android.content.Context
import android.content.res.TypedArray
import androidx.annotation.ArrayRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixbevik.spark.R

enum class Drummer(
    @DrawableRes val poster: Int,
    @StringRes val desc: Int = 0,
    @DrawableRes val thumb: Int = 0,
    @DrawableRes val roundThumb: Int,
    @ArrayRes private val colorsId: Int = R.array.k,
    val enableBeatsBars: Boolean,
    val isAvailable: Boolean
) {
    /**
     * Available only while the M_DRUMMER_JARVIS flag is off. The flag is read once, when the enum
     * is first initialised.
     */
    Jarvis(
        poster = R.drawable.drummer_poster_jarvis,
        desc = R.string.g1,
        thumb = R.drawable.drummer_thumb_jarvis,
        roundThumb = R.drawable.drummer_round_thumb_jarvis,
        colorsId = R.array.k,
        enableBeatsBars = false,
        isAvailable = !FeatureFlags.M_DRUMMER_JARVIS.isEnabled()
    ),
    Dave(
        poster = R.drawable.drummer_poster_dave,
        desc = R.string.f1,
        thumb = R.drawable.drummer_thumb_dave,
        roundThumb = R.drawable.drummer_round_thumb_dave,
        colorsId = R.array.i,
        enableBeatsBars = false,
        isAvailable = true
    ),
    Sharon(
        poster = R.drawable.drummer_poster_sharon,
        desc = R.string.h1,
        thumb = R.drawable.drummer_thumb_sharon,
        roundThumb = R.drawable.drummer_round_thumb_sharon,
        colorsId = R.array.j,
        enableBeatsBars = false,
        isAvailable = true
    ),
    Charles(
        poster = R.drawable.drummer_poster_charles,
        desc = R.string.e1,
        thumb = R.drawable.drummer_thumb_charles,
        roundThumb = R.drawable.drummer_round_thumb_charles,
        colorsId = R.array.j,
        enableBeatsBars = true,
        isAvailable = true
    );

    /**
     * Entries with no value come back as 0. The TypedArray is recycled before returning, so it
     * must not be read after that.
     */
    fun colors(context: Context): IntArray {
        val typedArray: TypedArray = context.resources.obtainTypedArray(colorsId)
        val colors = IntArray(typedArray.length())
        repeat(typedArray.length()) {
            colors[it] = typedArray.getColor(it, 0)
        }
        typedArray.recycle()
        return colors
    }

    /**
     * desc defaults to 0, which yields an empty string instead of a resource lookup.
     */
    fun description(context: Context): String {
        return if (desc == 0) "" else context.getString(desc)
    }

    companion object
}
