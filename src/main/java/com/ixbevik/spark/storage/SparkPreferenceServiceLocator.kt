/*
 * Builds video recording history storage objects on top of one private SharedPreferences file and
 * one Gson instance. Both are created lazily on first use and then reused. The Gson registers
 * adapters for LocalDateTime and Uri, so history entries holding those types can be written and
 * read back. getStorage maps each Type to a storage class; because the when is exhaustive, adding
 * a Type requires a new branch.
 */
package com.ixbevik.spark.storage

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ixbevik.spark.evretia.network.deserializer.GsonLocalDateTimeAdapter
import com.ixbevik.spark.evretia.network.deserializer.UriSerializer
import java.time.LocalDateTime

class SparkPreferenceServiceLocator(private val application: Application): PreferenceServiceLocator {

    /**
     * Kotlin lazy is synchronized by default, so concurrent first callers still get a single
     * instance.
     */
    private val gsonLazy = lazy { createGson()}
    private val preferencesLazy = lazy { createPreferences() }

    private val gson: Gson
        get() = gsonLazy.value

    private val preferences: SharedPreferences
        get() = preferencesLazy.value

    private fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(LocalDateTime::class.java, GsonLocalDateTimeAdapter())
            .registerTypeAdapter(Uri::class.java, UriSerializer())
            .create()
    }

    private fun createPreferences(): SharedPreferences {
        return application.getSharedPreferences("SparkApp", Context.MODE_PRIVATE)
    }

    /**
     * Each call returns a new wrapper, but all wrappers share the same preferences and Gson, so
     * they see each other's writes.
     */
    override fun getStorage(type: Type): StorageProvider {
        return when(type){
            Type.VIDEO_RECORDING_JAM -> ImportMusicPreferenceStorage(preferences, gson)
            Type.VIDEO_RECORDING_IMPORT_MUSIC -> JamHistoryPreferenceStorage(preferences, gson)
        }
    }

    enum class Type {
        VIDEO_RECORDING_JAM,
        VIDEO_RECORDING_IMPORT_MUSIC
    }
}
