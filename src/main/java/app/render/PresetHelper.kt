/*
 * Extension functions on PresetChain that turn a chain into a thumbnail bitmap, a Preset or a
 * DevicePreset, and read its reverb type. Both builders follow one path: serialize the chain to
 * preset JSON, stamp its META object with the name, a fresh random ID and a version, then pass the
 * whole JSON to applyContent on the new object.
 */
package app.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import app.model.PresetChain
import app.model.DordaZoThumbDrawable
import app.preset.PresetUploads
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.SparkDevice
import com.ixbevik.spark.preset.DevicePreset
import com.ixbevik.spark.preset.JamUpPreset
import com.ixbevik.spark.preset.PGPresetKey
import com.ixbevik.spark.preset.Preset
import java.text.ParseException
import java.util.UUID

fun PresetChain.renderPresetBitmap(context: Context): Bitmap {
    // The shared JamUpPreset.bitmap is copied as a mutable ARGB_8888 bitmap, because a Canvas
    // needs a mutable bitmap and the drawing must leave the shared template unchanged.
    val result = JamUpPreset.bitmap
        .copy(Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(result)
    DordaZoThumbDrawable(context, toSigPathJson()).draw(canvas)
    return result
}

fun PresetChain.createPreset(
    presetType: JamUpConst.PresetType,
    presetName: String,
): Preset {
    val json = toPresetJson()
    val metaJson = json.getJSONObject(PGPresetKey.META.key)
    return Preset(presetType)
        .apply {
            // These properties are set before the META puts below, so the JSON carries the same
            // ID, name and version as the object. The chain's own version is used, and
            // PresetUploads.version applies only when that is null.
            uuid = UUID.randomUUID().toString()
            name = presetName
            uuid2 = this@createPreset.version
                ?: PresetUploads.version


            metaJson.put(PGPresetKey.Name.key, presetName)
            metaJson.put(PGPresetKey.ID.key, uuid)
            metaJson.put(PGPresetKey.Version.key, uuid2)
            json.put(PGPresetKey.META.key, metaJson)

            applyContent(json)
        }
}

fun PresetChain.createPresetForDevice(
    device: SparkDevice,
    presetType: JamUpConst.PresetType,
    presetIndex: Int,
    presetName: String,
): DevicePreset {
    val json = toPresetJson()
    val metaJson = json.getJSONObject(PGPresetKey.META.key)
    // The steps match createPreset, except that the result is tied to the given device and slot
    // index.
    return DevicePreset(device, presetType, presetIndex)
        .apply {
            uuid = UUID.randomUUID().toString()
            name = presetName
            uuid2 = this@createPresetForDevice.version
                ?: PresetUploads.version


            metaJson.put(PGPresetKey.Name.key, presetName)
            metaJson.put(PGPresetKey.ID.key, uuid)
            metaJson.put(PGPresetKey.Version.key, uuid2)
            json.put(PGPresetKey.META.key, metaJson)

            applyContent(json)
        }
}


fun PresetChain.getReverbType(): Float? {
    val sigChain = getModule(dordaZoInfo.reverbIndex)
    // A type is read only from a module whose dspId is exactly bias.reverb. Any other module
    // returns null, while a reverb module without that parameter throws.
    if (sigChain.dspId.get() == "bias.reverb") {
        // parameter 6 of a reverb module holds its type
        return sigChain.params[6]
            ?: throw ParseException("Cannot find reverb type", 0)
    }
    return null
}
