/*
 * Loads three JSON lists from an asset folder: gear for amps, gear for pedals, and timelines. Each
 * getter follows the same path: if its field already holds items it returns them, otherwise it
 * opens the asset, reads all the text, lets the injected Gson build a typed list, stores it in the
 * field and returns it. If the asset cannot be opened, or there is no AssetManager, the field
 * stays null, so the next call tries again.
 */
package com.ixbevik.spark.architecture.model.source

import android.content.Context
import android.content.res.AssetManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixbevik.spark.architecture.model.dto.song.JheGearDto
import com.ixbevik.spark.architecture.model.dto.song.JheTimelineDto
import java.io.InputStream

class JheLandingDataSourceImpl(context: Context,
                                    private val gson: Gson
) : LibrarySource {

    private val assetDir = "Jhe"
    /**
     * Nullable so each getter can skip loading through assets?.run and return an empty list when
     * it is null.
     */
    private val assets: AssetManager? = context.assets
    private val timelineFile = "jhe_timeline.json"
    private val ampsFile = "jhe_amps.json"
    private val pedalsFile = "jhe_pedals.json"

    // data cache (not thread-safe)
    private var amps: List<JheGearDto>? = null
    private var effects: List<JheGearDto>? = null
    private var timelines: List<JheTimelineDto>? = null

    override fun getAmpsStories(): List<JheGearDto> {
        // An empty cached list counts as not loaded, so a file holding [] is read again on every
        // call.
        return if (!amps.isNullOrEmpty()) {
            amps ?: emptyList()
        } else {
            assets?.run {
                var inputStream: InputStream? = null

                try {
                    // If open throws, the exception is ignored and inputStream stays null, so the
                    // parse step below is skipped.
                    inputStream = open("$assetDir/$ampsFile")

                } catch (e: Exception) {
                }

                inputStream
                    ?.bufferedReader()
                    ?.use {
                        // The anonymous TypeToken subclass keeps the generic element type at
                        // runtime, so Gson builds JheGearDto items rather than untyped maps.
                        val type = object : TypeToken<List<JheGearDto>>() {}.type
                        // use closes the reader once the text has been parsed, even if parsing
                        // throws.
                        amps = gson.fromJson(it.readText(), type)
                    }
            }

            // Gson returns null for empty text, so this fallback also covers an empty file.
            amps ?: emptyList()
        }
    }

    override fun getEffectStories(): List<JheGearDto> {
        return if (!effects.isNullOrEmpty()) {
            effects ?: emptyList()
        } else {
            assets?.run {
                var inputStream: InputStream? = null

                try {
                    inputStream = open("$assetDir/$pedalsFile")

                } catch (e: Exception) {
                }

                inputStream
                    ?.bufferedReader()
                    ?.use {
                        val type = object : TypeToken<List<JheGearDto>>() {}.type
                        effects = gson.fromJson(it.readText(), type)
                    }
            }
            effects ?: emptyList()
        }
    }

    override fun getTimelineStories(): List<JheTimelineDto> {
        return if (!timelines.isNullOrEmpty()) {
            timelines ?: emptyList()
        } else {
            assets?.run {
                var inputStream: InputStream? = null

                try {
                    inputStream = open("$assetDir/$timelineFile")

                } catch (e: Exception) {
                }

                inputStream
                    ?.bufferedReader()
                    ?.use {
                        val type = object : TypeToken<List<JheTimelineDto>>() {}.type
                        timelines = gson.fromJson(it.readText(), type)
                    }
            }
            timelines ?: emptyList()
        }
    }
}
