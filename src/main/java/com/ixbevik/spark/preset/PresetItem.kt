package com.ixbevik.spark.preset

import android.graphics.Bitmap
import java.io.File
import org.json.JSONException
import org.json.JSONObject

/**
 * parent links items into a tree, for example presets under a LocalCategory.
 */
abstract class PresetItem(
    var name: String = "",
    var uuid: String = "",
    var index: Int = 0,
    open var parent: PresetItem? = null, var description: String = ""
) {
    var thumbnail: Bitmap? = null

    open var file: File? = null

    open var directory: File? = null
        get() {
            if (field != null && !field!!.exists()) {
                field!!.mkdirs()
            }
            return field
        }

    open var path: String? = null
        set(path) {
            if (path != null) {
                val file = File(path)
                this.file = file
                directory = file.parentFile
            }
            field = path
        }


    /** The item's content; an item without any gives an empty object. */
    open val jsonOrEmpty: JSONObject
        get() = JSONObject()

    /** The item at i of those this one holds; an item that holds none has no such item. */
    open fun getPresetAt(i: Int): PresetItem = throw IndexOutOfBoundsException("$name holds no presets")

    @Throws(JSONException::class)
    open fun toJson3(): JSONObject {
        return JSONObject()
    }
}
