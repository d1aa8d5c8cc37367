/*
 * Loads the footswitch LED behaviour table from a bundled JSON asset in the background at
 * construction and exposes it as ledConfigList. The init block launches loadLedConfigs on an IO
 * scope. That method opens the asset, reads it fully as text, and maps each parsed DTO through
 * toSparkControlLedConfig.
 */
package com.ixbevik.spark.architecture.model.storage

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlLedConfig
import com.ixbevik.spark.architecture.model.dto.SparkControlLedConfigDto
import com.ixbevik.spark.architecture.model.dto.toSparkControlLedConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import java.io.BufferedReader
import java.io.InputStream

class SparkControlLedConfigStorage constructor(private val context: Context,
                                               private val gson: Gson) {

    /**
     * This is declared before the init block, so it is already initialised when init launches the
     * load.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * The list stays unset until the background load finishes. Reading it earlier throws
     * UninitializedPropertyAccessException, and it stays unset if the asset cannot be opened.
     */
    lateinit var ledConfigList: List<SparkControlLedConfig>

    private fun loadLedConfigs() {
        context.assets?.let {
            val stream: InputStream
            try {
                stream = it.open("SparkControl/control_x_led_behavior.json")
            } catch (e: Exception) {
                Logger.e(e)
                return
            }
            // use closes the reader, and with it the asset stream, after the text is read.
            ledConfigList = parseLedConfigList(gson, stream.bufferedReader().use(BufferedReader::readText))
        }
    }

    private fun parseLedConfigList(gson: Gson, json: String): List<SparkControlLedConfig> {
        val list: List<SparkControlLedConfigDto> = gson.fromJson(json, object : TypeToken<List<SparkControlLedConfigDto>>() {}.type)
        return list.map { it.toSparkControlLedConfig() }.toMutableList()
    }

    init {
        coroutineScope.launch {
            loadLedConfigs()
        }
    }

}
