/*
 * Records where the SN3 profile list is kept,
 * filesDir/SparkControl/default_profile_list_x_sn3.json, and holds the in-memory profile state a
 * FootSwitchStore exposes, without reading or writing the file itself. Up to 6 profiles are
 * allowed and no secondary profile is supplied.
 */
package com.ixbevik.spark.architecture.model.storage

import android.content.Context
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import kotlinx.coroutines.sync.Mutex
import java.io.File

/**
 * Foot switch profile storage backed by default_profile_list_x_sn3.json.
 */
class Sn3ProfileStorage(private val context: Context) : FootSwitchStore {

    val directoryName = "SparkControl"

    /* ---------- Required FootSwitchStore properties ---------- */

    override var profiles: MutableList<FootSwitchProfile> = mutableListOf()
    override val storageInfo = Mutex()
    override val maxProfiles = 6
    override val name = directoryName + "/" + FILE_NAME
    override val backupFile: File = File(context.filesDir, directoryName)

    override val path = FILE_NAME

    private var currentProfile: FootSwitchProfile? = null
    override var primaryProfile: FootSwitchProfile?
        get() = currentProfile
        set(value) { currentProfile = value }

    /**
     * Fixed at null, so secondaryProfile always returns null for this store.
     */
    private val globalProfile: FootSwitchProfile? = null
    override val secondaryProfile: FootSwitchProfile?
        get() = globalProfile

    private var savedProfiles: MutableList<FootSwitchProfile> = mutableListOf()
    /**
     * The getter and setter go straight to savedProfiles, so assigning replaces the list object
     * rather than copying into it.
     */
    override var items: MutableList<FootSwitchProfile>
        get() = savedProfiles
        set(value) { savedProfiles = value }

    override val file: File = File(backupFile, FILE_NAME)

    private companion object {
        const val FILE_NAME = "default_profile_list_x_sn3.json"

        const val FOOT_SWITCH_COUNT = 8
    }
}
