/*
 * Converts between the app's FootSwitchProfile and the pedal's ControlPedalProfileObject by
 * turning each action name into a numeric command code and back. The name/code table comes from a
 * JSON asset. A background IO coroutine started at construction and every conversion all call the
 * synchronized initCommandMapping, so whichever call comes first loads the table and the rest
 * return at once. Both directions use the same pedal slot order: 1, 2, A, 3, 4, B, EXP1, EXP2.
 */
package com.ixbevik.spark.architecture.helper

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import com.ixbevik.spark.ble.ControlPedalProfileObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import params.ParamsProvider
import encoding.toHex
import java.io.IOException
import java.util.Locale
import java.util.UUID

class SparkControlProfileHelper(
    private val context: Context,
    private val gson: Gson
) {
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Keys are the code strings exactly as written in the asset. getCommandName looks them up as
     * "0x" plus two uppercase hex characters, so the asset keys must use that form.
     */
    private var commandNamesByCode: Map<String, String> = mapOf()
    /**
     * This is the inverse of commandNamesByCode. If two codes share a name, associate keeps the
     * later entry.
     */
    private var commandCodesByName: Map<String, String> = mapOf()
    /**
     * The flag is set before the read, so a failed read is never retried and both maps stay empty.
     */
    private var mappingLoaded = false

    init {
        // The mapping loads asynchronously. Conversions wait for the load to finish.
        scope.launch {
            initCommandMapping()
        }
    }

    private fun getCommandName(code: Int): String {
        // Padding and upper-casing make the key match the "0xNN" form. A code with no entry gives
        // an empty name.
        val command = code.toHex().padStart(2, '0').uppercase(Locale.getDefault())
        return commandNamesByCode["0x$command"] ?: ""
    }

    private fun parseHexCode(code: String): Int {
        // "0xFF" gives 255. Text that is not valid hex throws NumberFormatException.
        return code.removePrefix("0x").toInt(16)
    }

    @Synchronized
    private fun initCommandMapping() {
        if (mappingLoaded) return
        mappingLoaded = true
        // With no assets the method returns early and the maps stay empty.
        val assets = context.assets ?: return
        val json = try {
            assets.open("SparkControl/spark_control_command_mapping.json").bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            AppLogger.error(e, "Failed to read JSON file: SparkControl/spark_control_command_mapping.json")
            return
        }
        val type = object : TypeToken<Map<String, String>>() {}.type
        commandNamesByCode = gson.fromJson(json, type)
        commandCodesByName = commandNamesByCode.entries.associate { (key, value) -> value to key }
    }

    private fun getCodeForName(name: String): Int {
        // An empty name or a name not in the table falls back to 0xFF, which is 255, so every slot
        // still gets a code.
        val hex = if (name.isNotEmpty()) commandCodesByName[name] ?: "0xFF" else "0xFF"
        return parseHexCode(hex)
    }

    fun toPedalProfileObject(profile: FootSwitchProfile): ControlPedalProfileObject {
        // This call waits on the lock if the load started in init is still running.
        initCommandMapping()
        // Pedal port order: 1, 2, A, 3, 4, B, EXP1, EXP2
        return ControlPedalProfileObject(profile.name, profile.order, SWITCH_COUNT, buildList {
            add(getCodeForName(profile.switch1Action))
            add(getCodeForName(profile.switch2Action))
            add(getCodeForName(profile.switchAAction))
            add(getCodeForName(profile.switch3Action))
            add(getCodeForName(profile.switch4Action))
            add(getCodeForName(profile.switchBAction))
            add(getCodeForName(profile.expPedal1Action))
            add(getCodeForName(profile.expPedal2Action))
        }.toIntArray())
    }

    fun toFootSwitchProfile(profile: ControlPedalProfileObject): FootSwitchProfile {
        initCommandMapping()
        // Indexes follow the pedal slot order, so index 2 is switch A and index 5 is switch B. The
        // list needs at least eight entries, or the index reads throw. Each call makes a new
        // random id, so converting the same pedal profile twice gives two different ids.
        return profile.portIndexes.map(::getCommandName).let {
            FootSwitchProfile(
                id = UUID.randomUUID().toString(),
                name = profile.name ?: "",
                order = profile.profileOrder,
                switch1Action = it[0],
                switch2Action = it[1],
                switch3Action = it[3],
                switch4Action = it[4],
                switchAAction = it[2],
                switchBAction = it[5],
                expPedal1Action = it[6],
                expPedal2Action = it[7],
                params = ParamsProvider.defaultParams(),
                isEditing = false
            )
        }
    }

    companion object {
        /**
         * This is the number of slots sent to the pedal, matching the eight codes built in
         * toPedalProfileObject.
         */
        const val SWITCH_COUNT = 8
    }
}
