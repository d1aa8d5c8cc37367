package com.ixbevik.spark.architecture.model.storage

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import kotlinx.coroutines.sync.Mutex
import java.io.File

/**
 * Persistence API for storing and retrieving footswitch profiles.
 */
interface FootSwitchStore {

    /**
     * Primary and secondary profiles are read separately, but only the primary has a setter here.
     */
    var primaryProfile: FootSwitchProfile?

    val secondaryProfile: FootSwitchProfile?

    val backupFile: File

    val file: File

    val name: String

    val path: String

    val maxProfiles: Int

    /** The saved list, as edited. */
    var items: MutableList<FootSwitchProfile>

    /** Serialises writes to file. */
    val storageInfo: Mutex

    /** The default list from the assets. */
    var profiles: MutableList<FootSwitchProfile>
}
