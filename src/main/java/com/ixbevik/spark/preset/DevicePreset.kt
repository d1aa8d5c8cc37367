/*
 * Loads and saves one preset kept as a JSON file at a path, for one device slot. The secondary
 * constructor derives that path from the device directory and a slot number. The init block gives
 * the preset a parent label built from slotIndex. readContent returns the file's raw text. save
 * writes serialize() output to the file, creating it first if needed, and writes thumbnail as
 * icon.png in directory. Because save throws when content is null, content must be set before save
 * is called.
 */
package com.ixbevik.spark.preset

import android.graphics.Bitmap
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.SparkDevice
import common.PresetPathFormat
import java.io.File

class DevicePreset(
    presetPath: String,
    type: JamUpConst.PresetType,
    val slotIndex: Int
) : JamUpPreset() {
    override var presetType: JamUpConst.PresetType = type

    init {
        path = presetPath
        // The slot's label is its parent, one-based: slotIndex 0 shows as "CH1".
        parent = NamedPreset("CH${(slotIndex + 1)}")
    }

    /**
     * The slot number is the type index times device.numOfSlot plus slotIndex. For example, type
     * index 1, 4 slots and slotIndex 2 give 1*4+2 = 6, which is formatted into the pattern after
     * deviceDir.
     */
    constructor(device: SparkDevice, type: JamUpConst.PresetType, slotIndex: Int) : this(
        String.format(PresetPathFormat.getPattern(), device.deviceDir, type.toDordaZoIndex()*device.numOfSlot+slotIndex),
        type,
        slotIndex
    )

    /**
     * Returns null when path is null or empty, or when no file exists there. Otherwise it returns
     * the whole file as text and does not touch content or file.
     */
    fun readContent(): String? {
        if (path.isNullOrEmpty()) {
            return null
        }

        File(path!!).run {
            if (!exists()) {
                return null
            }
            return readText()
        }
    }

    fun save() {
        // This check runs before any file is created, so a preset with nothing loaded leaves the
        // disk untouched.
        content ?: throw IllegalArgumentException("content is not created/loaded yet.")

        file.run {
            // With no file yet, one is built from path, created with its parent
            // directories, and kept in file.
            if (this === null) {
                if (path.isNullOrBlank() || path.isNullOrEmpty()) {
                    throw IllegalStateException("No file information exist")
                } else {
                    File(path!!).apply {
                        if (!exists()) {
                            parentFile.mkdirs()
                            createNewFile()
                        } else if (isDirectory) {
                            createNewFile()
                        }
                        file = this
                    }
                }
            } else if (!exists()) {
                parentFile.mkdirs()
                createNewFile()
            }
        }

        file?.let {
            it.writeText(serialize())
            // The thumbnail is written only when one exists. Being PNG, the image is lossless.
            thumbnail?.let {
                File(directory, "icon.png").run {
                    outputStream().use { out ->
                        it.compress(
                            Bitmap.CompressFormat.PNG, 100,
                            out
                        )
                    }
                }
            }
        }
    }

    /**
     * Converts the preset with toJson2 and returns that JSON as a string. save writes exactly this
     * text.
     */
    fun serialize(): String {
        val json = toJson2()
        return json.toString()
    }
}
