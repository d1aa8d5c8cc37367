/*
 * Draws a signal-chain thumbnail: one large preview image with a row of smaller effect icons below
 * it, both centred on the canvas. One constructor fills the preview and icon list from a
 * PathModel, and the other fills them from a JSON array. Both first call the context-only
 * constructor, which leaves them empty. draw scales fixed sizes by the screen density, places the
 * preview, then measures every icon at one shared height so the row can be centred. getOpacity
 * reports the drawable as translucent.
 */
package app.dordazo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixbevik.spark.architecture.exception.PresetDrawableException
import com.ixbevik.spark.model.FxAmp
import com.ixbevik.spark.model.FxDeviceHelper
import com.ixbevik.spark.model.FxNoiseGate
import com.ixbevik.spark.model.FxPreamp
import com.ixbevik.spark.model.FxReverb
import com.ixbevik.spark.preset.PGFxKey

import org.json.JSONArray
import org.json.JSONException

import fxicon.ChainModelMapper
import fxicon.FxIconHelper

class DordaZoThumbDrawable : Drawable {

    private val context : Context
    /**
     * Stays null unless a constructor sets it. In that case draw records a PresetDrawableException
     * instead of drawing the preview.
     */
    private var previewBitmap : Bitmap? = null
    /**
     * Insertion order is the left-to-right order in which draw lays the icons out.
     */
    private val icons : ArrayList<Bitmap> = ArrayList()

    constructor(context: Context, model : PathModel) : this(context) {

        // The preview is built from the whole chain through ChainModelMapper, not from any single
        // effect.
        previewBitmap = FxIconHelper.getIcon(ChainModelMapper.map(model), context)

        // The first element is skipped, and so are inactive, excluded and special effects, so only
        // the remaining effects add icons.
        model.forEachIndexed { index, fx ->
            if (index == 0)
                return@forEachIndexed

            if (!fx.state().isActive())
                return@forEachIndexed

            if (FxIconHelper.isExcluded(fx))
                return@forEachIndexed

            if (FxIconHelper.isSpecial(fx))
                return@forEachIndexed

            val bitmap = FxIconHelper.getIcon(fx, context)
            icons.add(bitmap)
        }

    }

    /** Builds the thumbnail from a JSON signal path. **/
    @Throws(JSONException::class)
    constructor(context: Context, sigpath : JSONArray) : this(context) {

        // Effects are read in array order. A later amp or preamp replaces an earlier one's
        // preview. Effects whose id findByDspId does not match are skipped. A missing key makes
        // the getters throw a JSONException out of the constructor.
        for (index in 0 until sigpath.length()) {
            val fx = sigpath.getJSONObject(index)
            val active = fx.getBoolean(PGFxKey.Active.key)
            val fxType = fx.getString(PGFxKey.DSPID.key)
            val fxItem = FxDeviceHelper.findByDspId(fxType)

            // Adds each effect id to the Crashlytics log, so a crash while decoding leaves a trail
            // of the ids read.
            FirebaseCrashlytics.getInstance().log("[JamUpThumbDrawable][construct drawable]: fx = ${fx.getString(PGFxKey.DSPID.key)}")

            // The active flag is not checked in this branch, so an inactive amp or preamp still
            // sets the preview.
            if (fxItem is FxAmp || fxItem is FxPreamp) {
                previewBitmap =
                    BitmapFactory.decodeResource(context.resources, fxItem.itemIconRes)
                // create preview bitmap
            } else if (fxItem is FxNoiseGate) {
                // noise gate never gets an icon
            } else if (fxItem != null) {
                if (fxItem is FxReverb) {
                    if (!active) // skip inactive fx
                        continue

                    // icon res comes from parameter 6
                    val parameters = fx.getJSONArray(PGFxKey.Parameters.key)

                    // Only the parameter whose ParamIndex is 6 picks the reverb icon, and the loop
                    // stops at the first one found. If no such parameter exists, the reverb adds
                    // no icon.
                    for (j in 0 until parameters.length()) {
                        val parameter = parameters.getJSONObject(j)
                        val paramIndex = parameter.getInt(PGFxKey.ParamIndex.key)

                        if (paramIndex != 6)
                            continue

                        // ParamValue is read as a double and narrowed to a float for
                        // reverbIconRes.
                        val icon = fxItem.reverbIconRes(parameter.getDouble(PGFxKey.ParamValue.key).toFloat())
                        val bitmap = BitmapFactory.decodeResource(context.resources, icon)
                        icons.add(bitmap)
                        break
                    }


                } else {
                    if (!active) // skip inactive fx
                        continue

                    val icon = fxItem.itemIconRes
                    val bitmap = BitmapFactory.decodeResource(context.resources, icon)
                    icons.add(bitmap)
                }
            }
        }

    }

    constructor(context: Context) {
        this.context = context
    }

    override fun draw(canvas: Canvas) {
        val h_pixel = 62
        val w_pixel = 270
        val previewH_pixel = 144
        val spacing_pixel = 2

        // Scale factor is dpi over 160. The canvas density is used when it is set, otherwise the
        // display's. At 480 dpi this gives 3.0, so w = 810, h = 186, previewH = 432 and spacing =
        // 6.
        val density = (if (canvas.density != Bitmap.DENSITY_NONE) canvas.density else context.resources.displayMetrics.densityDpi) / 160f

        val h = (h_pixel * density).toInt()
        val w = (w_pixel * density).toInt()
        val previewH = (previewH_pixel * density).toInt()
        val spacing = (spacing_pixel * density).toInt()

        //preview bitmap
        val top = (canvas.height - previewH - h - 10) / 2
        // The preview, the 10-pixel gap and the icon row are centred together vertically. At
        // density 3 with a canvas height of 1000, top = (1000 - 432 - 186 - 10) / 2 = 186.
        var left = (canvas.width - w) / 2
        var bottom = top + previewH
        var right = left + w

        val imgRect = Rect(left, top, right, bottom)
        if (previewBitmap == null)
            FirebaseCrashlytics.getInstance().recordException(PresetDrawableException())
        else
            canvas.drawBitmap(previewBitmap!!, null, imgRect, null)

        //icons
        var sumWidth= spacing
        // The 10-pixel gap under the preview is not scaled by density.
        var iconTop= bottom + 10
        var iconBottom = iconTop + h
        val widthList = ArrayList<Int>()
        // Each icon is scaled to height h and keeps its aspect ratio. At h = 186, a 100x200 bitmap
        // gives a multiplier of 0.93 and a width of 93. sumWidth counts one spacing before the
        // first icon and one after each icon.
        for ( bitmap: Bitmap in icons) {
            val multiplier = h.toFloat() / bitmap.height
            val scaledWidth = (bitmap.width * multiplier).toInt()
            sumWidth += scaledWidth + spacing
            widthList.add(scaledWidth)
        }

        // Centres the row. Two 93-wide icons with spacing 6 give sumWidth = 6 + 99 + 99 = 204. On
        // a width of 1080, left = (1080 - 204) / 2 + 6 = 444.
        left = (canvas.width - sumWidth) / 2 + spacing
        for ( i in 0 until icons.size) {
            right = left + widthList[i]
            val rect = Rect(left, iconTop, right, iconBottom)
            val bitmap = icons[i]
            canvas.drawBitmap(bitmap, null, rect, null)

            // Moves to the next slot, one icon width plus one spacing further right.
            left += widthList[i] + spacing
        }
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

}
