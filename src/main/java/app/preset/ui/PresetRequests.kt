/*
 * Helpers for uploading a preset: a bitmap-to-PNG converter and a builder that turns preset
 * details into a multipart form body, plus a fixed version string.
 */
package app.preset.ui

import android.graphics.Bitmap
import com.ixbevik.spark.preset.PGPresetKey
import com.ixbevik.spark.preset.PresetDetails
import com.ixbevik.spark.evretia.dto.DordaZoType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream

private const val VERSION = "0.7"

fun version(): String = VERSION

/** Converts a bitmap to PNG bytes. */
fun Bitmap.toPngBytes(): ByteArray {
    val out = ByteArrayOutputStream()
    // PNG is lossless, so the quality value of 100 does not change the output.
    compress(Bitmap.CompressFormat.PNG, 100, out)
    return out.toByteArray()
}

/** Builds a multipart preset upload body. */
fun PresetDetails.buildPresetUpload(
    dordaZoType: DordaZoType,
    tags: Collection<String>? = null,
    songId: String = "",
): MultipartBody {
    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
    builder.addFormDataPart(PGPresetKey.Name.key, name)
    builder.addFormDataPart(PGPresetKey.Description.key, description)
    // Throws if the details have no category.
    builder.addFormDataPart(PGPresetKey.Category.key, category!!.name)
    builder.addFormDataPart(PGPresetKey.Data.key, data)
    builder.addFormDataPart(
        PGPresetKey.ActiveEffects.key,
        "bias.noisegate",
    )
    builder.addFormDataPart(PGPresetKey.PresetFor.key, "spark")
    builder.addFormDataPart(PGPresetKey.PresetVersion.key, version)
    builder.addFormDataPart(PGPresetKey.DordaZoType.key, dordaZoType.strValue)
    // An empty song id leaves the field out of the form.
    if (songId.isNotEmpty()) {
        builder.addFormDataPart(PGPresetKey.SongId.key, songId)
    }
    // The image part is added only when the details carry an image, and is sent as a PNG file
    // named icon.png.
    image?.let { image ->
        builder.addFormDataPart(
            "imageupload",
            "icon.png",
            image.toPngBytes().toRequestBody("image/png".toMediaType()),
        )
    }

    // Each tag is sent as its own indexed form field.
    tags?.forEachIndexed { index, value ->
        builder.addFormDataPart("${PGPresetKey.Tag.key}[$index]", value)
    }
    return builder.build()
}
