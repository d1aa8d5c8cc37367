/*
 * Checks that SmartJamPreferenceStorage keeps a setting for each drummer in the app's
 * SharedPreferences. A fresh store yields the default list, then one drummer's bars are changed,
 * and a second store built on the same preferences must read the change back.
 */
package com.ixbevik.spark.aijam

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.ixbevik.aijam.Bars
import com.ixbevik.spark.storage.Jam.SmartJamPreferenceStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The chosen drummer's beats and bars are kept for the next Smart Jam. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DrummerChoiceTest {

    @Test
    fun aDrummersSettingIsStoredInPlaceOfItsDefault() {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("SparkApp", Context.MODE_PRIVATE)
        val storage = SmartJamPreferenceStorage(preferences, Gson())
        val defaults = DrummerSettings.defaultSettings()
        assertEquals(defaults, storage.drummers)

        storage.setDrummerSetting(Drummer.Charles, DrummerSettings(Drummer.Charles, bars = Bars.FOUR))

        // A new storage object shows the value was written to the preferences, not only held in
        // memory.
        val stored = SmartJamPreferenceStorage(preferences, Gson()).drummers
        assertEquals(defaults.map { it.drummer }, stored.map { it.drummer })
        assertEquals(Bars.FOUR, stored.single { it.drummer == Drummer.Charles }.bars)
        // Dave was not touched and still reads EIGHT bars, so only Charles's entry was replaced.
        assertEquals(Bars.EIGHT, stored.single { it.drummer == Drummer.Dave }.bars)
    }
}
