/*
 * Turns a signal-path JSON array into a preset thumbnail: the constructor walks the effects in
 * order, taking an amp or preamp image as the main bitmap and collecting icons for the other
 * active effects, and draw centres that bitmap with the icons in a row beneath it, all sized from
 * the canvas density.
 */
package app.model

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
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.model.FxNoiseGate
import com.ixbevik.spark.model.FxPreamp
import com.ixbevik.spark.model.FxReverb
import com.ixbevik.spark.preset.PGFxKey

import org.json.JSONArray
import org.json.JSONObject

class DordaZoThumbDrawable: Drawable {
    private val context: Context
    private var mainBitmap: Bitmap? = null
    private val fxIcons: MutableList<Bitmap> = mutableListOf()

    constructor(context: Context) {
        this.context = context
    }

    /**
     * Throws JSONException if an entry lacks the active flag or the DSP ID, or if an active reverb
     * lacks its parameter array.
     */
    constructor(context: Context, sigpath: JSONArray): this(context) {

        for (i in 0 until sigpath.length()) {
            val fxJson = sigpath.getJSONObject(i)
            val isActive = fxJson.getBoolean(PGFxKey.Active.key)
            val fx = FxCompatibility.findFx(fxJson.getString(PGFxKey.DSPID.key))

            FirebaseCrashlytics.getInstance().log("[JamUpThumbDrawable][construct drawable]: fx = ${fxJson.getString(PGFxKey.DSPID.key)}" )

            when(fx) {
                is FxAmp,
                is FxPreamp -> {
                    // This is set whether the effect is active or not, and with several amps or
                    // preamps the last one wins.
                    mainBitmap = BitmapFactory.decodeResource(context.resources, fx.itemIconRes)
                }
                // Noise gates and unknown effects get no icon
                is FxNoiseGate,
                null -> { }
                is FxReverb -> {
                    if (!isActive)
                        continue

                    val paramValue = findParamValue(fxJson)

                    // Only the plain Reverb variant needs the parameter, so other reverb variants
                    // pass a null value to reverbIconRes.
                    if (fx == FxReverb.Reverb && paramValue == null)
                        continue

                    try {
                        fxIcons.add(BitmapFactory.decodeResource(context.resources, fx.reverbIconRes(paramValue)))
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
                else -> {
                    if (!isActive)
                        continue
                    fxIcons.add(BitmapFactory.decodeResource(context.resources, fx.itemIconRes))
                }
            }
        }
    }

    /**
     * Returns the value of the first parameter whose index is 6, as a float, or null if there is
     * none.
     */
    private fun findParamValue(fxJson: JSONObject): Float? {
        val paramsJson = fxJson.getJSONArray(PGFxKey.Parameters.key)
        for(j in 0 until paramsJson.length()) {
            val paramJson = paramsJson.getJSONObject(j)
            if(paramJson.getInt(PGFxKey.ParamIndex.key) == 6) {
                return paramJson.getDouble(PGFxKey.ParamValue.key).toFloat()
            }
        }

        return null
    }

    override fun draw(canvas: Canvas) {
        // Scales against the 160 dpi baseline, so a 320 dpi canvas gives 2.0: the main band is 288
        // px tall, the icon row 124 px, and the band width 540 px.
        val density = canvas.density/160f
        val mainLogoHeight = (144*density).toInt()
        val sideLogoHeight = (62*density).toInt()
        val sideLogoWidth = (270*density).toInt()
        // The 10 px gap is not scaled; with the numbers above on a 1080×1000 canvas, totalHeight
        // is 422, startY is 289 and startX is 270.
        val totalHeight = mainLogoHeight+sideLogoHeight+10
        val startY = (canvas.height-totalHeight)/2
        val startX = (canvas.width-sideLogoWidth)/2
        val spacing = (2 * density).toInt()
        val endY = startY+mainLogoHeight
        val endX = startX+sideLogoWidth
        val fxStartY = endY+10
        val fxEndY = fxStartY + sideLogoHeight

        // A missing main image is reported, but the icon row still draws.
        if(mainBitmap == null)
            FirebaseCrashlytics.getInstance().recordException(PresetDrawableException())
        else
            canvas.drawBitmap(mainBitmap!!, null, Rect(startX, startY, endX, endY), null)

        val widths: MutableList<Int> = arrayListOf()
        var widthSum = spacing

        for (fx in fxIcons) {
            // Each icon is scaled to the row height while keeping its aspect ratio.
            val ratio = (sideLogoHeight.toFloat() / fx.height.toFloat())
            val width = (fx.width*ratio).toInt()
            widthSum += width+spacing
            widths.add(width)
        }

        // Centres the row on the canvas width, not on the main band; two 100×50 icons become 248
        // px wide, widthSum is 4+252+252=508, and the first x is (1080-508)/2+4=290.
        var x: Int = (canvas.width-widthSum)/2+spacing

        for (i in 0 until fxIcons.size) {
            val fx = fxIcons[i]
            val width = widths[i]
            canvas.drawBitmap(fx, null, Rect(x, fxStartY, x+width, fxEndY), null)
            x += width+spacing
        }
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }
}
