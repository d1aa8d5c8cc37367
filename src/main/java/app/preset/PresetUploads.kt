/*
 * Builds preset upload payloads: a bitmap-to-PNG byte helper and an extension that packs a
 * preset's fields, optional thumbnail and tags into a multipart form.
 */
package app.preset

import android.graphics.Bitmap
import com.ixbevik.spark.preset.PGPresetKey
import com.ixbevik.spark.evretia.dto.DordaZoType
import java.io.ByteArrayOutputStream
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object PresetUploads { val version = "0.7" }

fun Bitmap.toPngBytes(): ByteArray {

    val stream = ByteArrayOutputStream()

    // PNG is lossless, so the quality value 100 does not change the bytes.
    compress(Bitmap.CompressFormat.PNG, 100, stream)

    return stream.toByteArray()

}

fun com.ixbevik.spark.preset.Preset.buildUploadForm(

    dordaZoType: DordaZoType,

    tags: Collection<String>? = null,

    songId: String = "",

): MultipartBody = MultipartBody.Builder()

    .setType(MultipartBody.FORM).apply {

        addFormDataPart(PGPresetKey.Name.key, name)

        addFormDataPart(PGPresetKey.Description.key, description)

        // A preset without a parent makes this throw NullPointerException, so uploads need a
        // parent set.
        addFormDataPart(PGPresetKey.Category.key, parent!!.name)

        addFormDataPart(PGPresetKey.Data.key, exportJson())

        addFormDataPart(PGPresetKey.ActiveEffects.key, "bias.noisegate")

        addFormDataPart(PGPresetKey.PresetFor.key, "spark")

        addFormDataPart(PGPresetKey.PresetVersion.key, uuid2)

        addFormDataPart(PGPresetKey.DordaZoType.key, dordaZoType.strValue)

        // With the default empty songId, no song part is added.
        if (songId.isNotEmpty()) {

            addFormDataPart(PGPresetKey.SongId.key, songId)

        }

        // When present, the thumbnail goes in as a PNG file part named icon.png.
        thumbnail?.let { bmp ->

            addFormDataPart(

                "imageupload",

                "icon.png",

                RequestBody.create("image/png".toMediaType(), bmp.toPngBytes())

            )

        }

        // Each tag gets its own indexed field: tags ["rock", "live"] become the Tag key followed
        // by [0] and [1]. A null tags collection adds nothing.
        tags?.forEachIndexed { i, tag ->

            addFormDataPart("${PGPresetKey.Tag.key}[$i]", tag)

        }

    }

    .build()
