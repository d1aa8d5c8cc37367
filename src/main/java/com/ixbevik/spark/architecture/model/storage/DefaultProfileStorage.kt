/*
 * Describes where the default foot switch profile list lives on disk and holds the in-memory
 * profile state a FootSwitchStore exposes; it never reads or writes the file itself. The file
 * resolves to filesDir/SparkControl/default_profile_list.json, the store allows 5 profiles, and no
 * secondary profile is ever supplied.
 */
package com.ixbevik.spark.architecture.model.storage

import android.content.Context
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import kotlinx.coroutines.sync.Mutex
import java.io.File

/**
 * Foot switch profile storage backed by default_profile_list.json.
 */
class DefaultProfileStorage(private val context: Context) : FootSwitchStore {

    val directoryName = "SparkControl"

    /* ---------- Required FootSwitchStore properties ---------- */

    override var profiles: MutableList<FootSwitchProfile> = mutableListOf()
    override val storageInfo = Mutex()
    override val maxProfiles = 5
    /**
     * Relative name, e.g. "SparkControl/default_profile_list.json", while path below holds only
     * the bare file name.
     */
    override val name = directoryName + "/" + FILE_NAME
    /**
     * Despite its name this is the SparkControl directory under the app's files dir, and file
     * below is built inside it.
     */
    override val backupFile: File = File(context.filesDir, directoryName)

    override val path = FILE_NAME

    private var currentProfile: FootSwitchProfile? = null
    override var primaryProfile: FootSwitchProfile?
        get() = currentProfile
        set(value) { currentProfile = value }

    private val globalProfile: FootSwitchProfile? = null
    /**
     * Always null here, because globalProfile is a val fixed at null.
     */
    override val secondaryProfile: FootSwitchProfile?
        get() = globalProfile

    private var savedProfiles: MutableList<FootSwitchProfile> = mutableListOf()
    /**
     * items and primaryProfile only forward to private fields, and profiles is a separate list
     * linked to neither.
     */
    override var items: MutableList<FootSwitchProfile>
        get() = savedProfiles
        set(value) { savedProfiles = value }

    override val file: File = File(backupFile, FILE_NAME)

    private companion object {
        const val FILE_NAME = "default_profile_list.json"

        const val FOOT_SWITCH_COUNT = 8
    }
}
