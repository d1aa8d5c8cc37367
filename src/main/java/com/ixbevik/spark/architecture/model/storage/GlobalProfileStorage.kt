/*
 * Holds the on-disk location and in-memory profile state a FootSwitchStore exposes, here for
 * default_profile_list_x.json with up to 6 profiles. It also always offers a built-in profile
 * named "Global" as its secondary profile. That profile is built once per instance and never
 * replaced, so every read of secondaryProfile returns the same object.
 */
package com.ixbevik.spark.architecture.model.storage

import android.content.Context
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import kotlinx.coroutines.sync.Mutex
import params.ParamsProvider
import java.io.File
import java.util.UUID

/**
 * Storage implementation with a predefined **Global** profile.
 */
class GlobalProfileStorage(private val context: Context) : FootSwitchStore {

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

    private var savedProfiles: MutableList<FootSwitchProfile> = mutableListOf()
    override var items: MutableList<FootSwitchProfile>
        get() = savedProfiles
        set(value) { savedProfiles = value }

    /**
     * Resolves to filesDir/SparkControl/default_profile_list_x.json, the same path as name but
     * rooted at the files dir.
     */
    override val file: File = File(backupFile, FILE_NAME)

    /**
     * Its id is a fresh random UUID per instance, so it differs between two storages and between
     * app runs. Only the two slots holding SwitchPreviousControlProfile and
     * SwitchNextControlProfile carry commands; the other command strings are empty.
     */
    private val globalProfile = FootSwitchProfile(
        UUID.randomUUID().toString(),
        "Global",
        -1,
        "",
        "",
        "",
        "",
        FootSwitchCommand.SwitchPreviousControlProfile.id,
        FootSwitchCommand.SwitchNextControlProfile.id,
        "",
        "",
        ParamsProvider.defaultParams(),
        false
    )
    override val secondaryProfile: FootSwitchProfile?
        get() = globalProfile

    private companion object {
        const val FILE_NAME = "default_profile_list_x.json"

        const val FOOT_SWITCH_COUNT = 8
    }
}
