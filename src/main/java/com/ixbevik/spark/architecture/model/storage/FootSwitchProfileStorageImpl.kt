/*
 * Keeps foot-switch profile lists for three control types, each in its own FootSwitchStore, and
 * loads them on an IO coroutine at construction from a saved JSON file and a default JSON asset.
 * The control type set through setControlType picks which store every public call reads and edits.
 * Editing works by adding a second copy of a profile under the same id, flagged isEditing and with
 * its order negated. The list, rename, clear, refresh and setProfileAt calls either keep that copy
 * or drop it. Items change on the caller's thread, while each save writes a snapshot to disk later
 * on the IO scope under the store's storageInfo lock.
 */
package com.ixbevik.spark.architecture.model.storage

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixbevik.spark.architecture.exception.ProfileNotSavedBeforeEditingAnotherException
import com.ixbevik.spark.architecture.helper.SparkControlLedHelper
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.architecture.model.dto.FootSwitchProfileDto
import com.ixbevik.spark.architecture.model.dto.toFootSwitchProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import java.io.FileOutputStream
import java.util.UUID
import kotlin.math.abs
import logging.Logger

/**
 * Responsible for handling [FootSwitchProfile] by storing them in files
 */
internal class FootSwitchProfileStorageImpl(
    private val context: Context,
    private val gson: Gson,
    private val ledHelper: SparkControlLedHelper,
    private val appPreferenceStorage: UserProfileStore
) : FootSwitchProfileManager {

    /**
     * To save and synchronize the profiles
     */
    private val sparkControlStore: FootSwitchStore = DefaultProfileStorage(context)
    private val sparkControlXStore: FootSwitchStore = GlobalProfileStorage(context)
    private val sparkControlXSN3Store: FootSwitchStore = Sn3ProfileStorage(context)

    /**
     * Starts as Unknown, so currentStore resolves to sparkControlStore until setControlType picks
     * another type.
     */
    private var controlType = SparkControlType.Unknown
    /**
     * With replay = 1, a collector that subscribes late still receives the most recent control
     * type.
     */
    private val controlTypeFlow = MutableSharedFlow<SparkControlType>(replay = 1)

    /**
     * There is no replay, so a primary-profile emission reaches only the collectors present when
     * it is emitted.
     */
    private val currentProfileFlow = MutableSharedFlow<FootSwitchProfile>()

    /**
     * This is re-evaluated on every access. Each method copies it into a local first, so a
     * setControlType call part-way through cannot switch stores between steps.
     */
    private val currentStore: FootSwitchStore
        get() = when (controlType) {
            SparkControlType.SparkControl -> sparkControlStore
            SparkControlType.SparkControlX -> sparkControlXStore
            SparkControlType.SparkControlXSN3 -> sparkControlXSN3Store
            else -> sparkControlStore
        }

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * The three stores load one after another in a single coroutine. Calls made before this
     * finishes see each store as it was before loading.
     */
    init {
        scope.launch {
            initProfiles(sparkControlStore)
            initProfiles(sparkControlXStore)
            initProfiles(sparkControlXSN3Store)
        }
    }

    private fun isLooperControl(profile: FootSwitchProfile): Boolean {
        return profile.name == "Looper Control" &&
                profile.id == "4597efcd-d9b7-41fd-be3e-de9c0e361125"
    }

    /**
     * Initialize the profiles from the saved file and the default list in the assets
     */
    private fun initProfiles(store: FootSwitchStore) {
        Logger.debug("[initProfiles]")

        // Checked before anything is written, because this value decides whether the asset list
        // may overwrite the saved one.
        val isProfileSaved = store.file.exists()

        // Load saved profile list
        if (isProfileSaved) {
            val json = store.file.bufferedReader().use { it.readText() }
            store.items = parseProfileList(gson, json)
        }

        // Load default profile list from assets
        val assets = context.assets ?: return
        val stream = try {
            assets.open(store.name)
        } catch (e: Exception) {
            Logger.error(e)
            return
        }

        stream.bufferedReader().use { reader ->
            val json = reader.readText()
            // The asset list is always kept as the reference list that getProfileType compares
            // against and reset restores from.
            store.profiles = parseProfileList(gson, json)

            // The asset list replaces the items when nothing was saved yet, or when this is the
            // store with that path and the preference says it has not been synced.
            if (!isProfileSaved || (store.path == "default_profile_list_x.json" && !appPreferenceStorage.isProfileSynced)) {
                store.items = ArrayList(store.profiles)

                store.backupFile.mkdirs()

                // The raw asset JSON is written as is, so the file may still hold the Looper
                // Control entry, which is removed only from memory below.
                store.file.bufferedWriter().use { it.write(json) }

                // Flag the profile has been synced
                appPreferenceStorage.isProfileSynced = true
            }
        }

        // Filtering out the Looper Control profile
        store.items.removeIf { isLooperControl(it) }
    }

    /**
     * The TypeToken carries the generic element type that Gson cannot recover from List at runtime
     * because of erasure.
     */
    private fun parseProfileList(gson: Gson, json: String): MutableList<FootSwitchProfile> {
        val listType = object : TypeToken<List<FootSwitchProfileDto>>() {}.type
        val profileValues: List<FootSwitchProfileDto> = gson.fromJson(json, listType)

        return profileValues.map { it.toFootSwitchProfile() }.toMutableList()
    }

    /**
     * Uses [Gson.toJson] to transform the profile list into JSON, then saves it to the store's file if that file exists
     */
    private fun saveProfiles(store: FootSwitchStore) {
        // Copied before launching, so later edits to items do not change what this save writes.
        // The listener receives this same snapshot at once, possibly before the write finishes.
        val profiles = ArrayList(store.items)

        scope.launch {
            store.storageInfo.withLock {
                Logger.debug("[saveProfiles]: $profiles")
                val json: String? = gson.toJson(profiles)
                Logger.debug("[saveProfiles]: json = $json")
                // Nothing is written when the file is absent; only initProfiles creates it.
                if (store.file.exists()) {
                    FileOutputStream(store.file, false).bufferedWriter().use { it.write(json) }
                }
            }
        }

        listener?.onProfilesLoaded(profiles)
    }

    private var listener: FootSwitchProfileListener? = null

    override fun getErrorFlow(): MutableSharedFlow<SparkControlType> = controlTypeFlow

    override fun getStateFlow(): MutableSharedFlow<FootSwitchProfile> = currentProfileFlow

    /**
     * If the given profile is not being edited, it replaces whatever sits at order under a fresh
     * UUID. Example: with an edit copy of id "a" at order -3, setProfileAt(3, profile "a") keeps
     * id "a" at order 3, while setProfileAt(5, profile "a") drops the item at 5 and the edit copy
     * and adds a new id at 5.
     */
    override fun setProfileAt(order: Int, profile: FootSwitchProfile) {
        val currentStore = currentStore
        val editingProfile = currentStore.items.firstOrNull { it.isEditing }

        if (editingProfile?.id != profile.id) {
            val currentProfile = currentStore.items.firstOrNull { it.order == order }
            currentStore.items.removeIf { it.id == currentProfile?.id }
            currentStore.items.add(
                profile.copy(
                    id = UUID.randomUUID().toString(),
                    order = order
                )
            )
        } else if (order == abs(editingProfile.order)) {
            currentStore.items.removeIf { it.id == profile.id }
            currentStore.items.add(
                editingProfile.copy(
                    id = profile.id,
                    name = profile.name,
                    order = order,
                    isEditing = false
                )
            )
        } else {
            // This removes the occupant of the target slot and the edit copy, but not the original
            // entry that shares the edited id.
            currentStore.items.removeIf { it.order == order || it.isEditing }
            currentStore.items.add(
                editingProfile.copy(
                    id = UUID.randomUUID().toString(),
                    name = profile.name,
                    order = order,
                    isEditing = false
                )
            )
        }

        saveProfiles(currentStore)
    }

    override fun getProfileType(currentProfile: FootSwitchProfile): ProfileType {
        val currentStore = currentStore
        // The match uses equality against the asset list rather than items, so changing any field
        // makes a profile Edited.
        val matchedProfile =
            currentStore.profiles.firstOrNull { it == currentProfile }

        return if (matchedProfile != null) {
            val profileCount = currentStore.maxProfiles
            val profileOrder = matchedProfile.order
            // Example: with a count of 4, order 3 is Factory and order 7 is Custom. A given
            // profile absent from the asset list is Edited.
            if (profileOrder in 1..profileCount) {
                ProfileType.Factory
            } else {
                ProfileType.Custom
            }
        } else {
            ProfileType.Edited
        }
    }

    /**
     * This is true only while some item carries the editing flag.
     */
    override fun isLoaded(): Boolean =
        currentStore.items.any { it.isEditing }

    /**
     * Without an explicit primary, it falls back to the lowest-order profile.
     */
    override fun getPrimaryProfile(): FootSwitchProfile? =
        currentStore.primaryProfile ?: getProfileList().firstOrNull()

    override fun setPrimaryProfile(profile: FootSwitchProfile) {
        currentStore.primaryProfile = profile

        scope.launch {
            getStateFlow().emit(profile)
        }

        // LED commands go out only for control types that support them; the flow emission and the
        // listener call happen either way.
        if (controlType.supportLEDCommand()) {
            ledHelper.applyProfile(null, profile, true)
        }

        listener?.onProfileLoaded(profile)
    }

    override fun getProfileList(): List<FootSwitchProfile> {
            val currentStore = currentStore
            val editingProfile = currentStore.items.firstOrNull { it.isEditing }

            Logger.debug("[getProfileList]: editing = $editingProfile")

            // While editing, both entries with that id are replaced by the edit copy at its
            // positive order. Example: orders 1, 3 and edit copy -3 list as 1, 3.
            val profiles = if (editingProfile == null) {
                currentStore.items.sortedWith(AscendingOrderComparator())
            } else {
                val results = ArrayList<FootSwitchProfile>()

                results.addAll(currentStore.items.filter { it.id != editingProfile.id })
                results.add(editingProfile.copy(order = abs(editingProfile.order)))
                results.sortedWith(OrderComparator())
            }

            Logger.debug("[getProfileList]: $profiles")
            return profiles
        }

    /**
     * This comparator and OrderComparator both sort by order, ascending.
     */
    private class AscendingOrderComparator : Comparator<FootSwitchProfile> {
        override fun compare(a: FootSwitchProfile, b: FootSwitchProfile): Int {
            return compareValues(a.order, b.order)
        }
    }

    private class OrderComparator : Comparator<FootSwitchProfile> {
        override fun compare(a: FootSwitchProfile, b: FootSwitchProfile): Int {
            return compareValues(a.order, b.order)
        }
    }

    override fun getSecondaryProfile(): FootSwitchProfile? = currentStore.secondaryProfile

    override fun refreshProfiles() {
        val currentStore = currentStore
        val editingProfile = currentStore.items.firstOrNull { it.isEditing }
        if (editingProfile != null) {
            // This removes only the flagged copy, so the original entry stays and the edit is
            // discarded.
            currentStore.items.removeIf { it.id == editingProfile.id && it.isEditing }
            saveProfiles(currentStore)
        }
    }

    /**
     * Starts an edit by adding a flagged copy with negated order beside the original. Calling it
     * again for the same id replaces that copy; calling it for another id while one is being
     * edited logs and throws without saving.
     */
    override fun removeProfile(profile: FootSwitchProfile) {
        val currentStore = currentStore
        val editingProfile = currentStore.items.firstOrNull { it.isEditing }

        Logger.debug("[edit]: $editingProfile")

        if (editingProfile == null) {
            currentStore.items.add(
                profile.copy(
                    order = -profile.order,
                    isEditing = true
                )
            )
        } else {
            if (editingProfile.id == profile.id) {
                currentStore.items.remove(editingProfile)
                currentStore.items.add(
                    profile.copy(
                        order = -abs(profile.order),
                        isEditing = true
                    )
                )
            } else {
                val e = ProfileNotSavedBeforeEditingAnotherException()
                Logger.error(e)
                throw e
            }
        }

        saveProfiles(currentStore)
    }

    /**
     * Returns the first profile after the primary in list order and wraps to the start. Example:
     * with orders 1, 2, 3 and primary 3, it returns order 1.
     */
    override fun getActiveProfile(): FootSwitchProfile? {
            val currentProfile = getPrimaryProfile() ?: return null
            val profiles = getProfileList()

            return if (profiles.isEmpty()) {
                null
            } else {
                profiles.firstOrNull { it.order > currentProfile.order } ?: profiles.first()
            }
        }

    /**
     * Returns the profile before the primary and wraps to the end. Example: with orders 1, 2, 3
     * and primary 1, it returns order 3.
     */
    override fun getDefaultProfile(): FootSwitchProfile? {
            val currentProfile = getPrimaryProfile() ?: return null
            val profiles = getProfileList()
            return if (profiles.isEmpty()) {
                null
            } else {
                profiles.lastOrNull { it.order < currentProfile.order } ?: profiles.last()
            }
        }

    override fun loadProfiles(
        profiles: List<FootSwitchProfile>,
        currentOrder: Int,
        listener: FootSwitchProfileListener?
    ) {
        // This always fills the SN3 store, whatever the current control type.
        sparkControlXSN3Store.items = profiles.toMutableList()

        // The listener is assigned after this call, so setPrimaryProfile here notifies the
        // previous listener, if any.
        profiles.firstOrNull { it.order == currentOrder }?.let {
            setPrimaryProfile(it)
        }

        this.listener = listener
    }

    override fun setControlType(type: SparkControlType) {
        // Types are compared by name, and the flow emits only when the type actually changes.
        if (type.name != controlType.name) {
            this.controlType = type
            scope.launch {
                getErrorFlow().emit(this@FootSwitchProfileStorageImpl.controlType)
            }
        }

        // This runs even when the type is unchanged, so any type other than SN3 always clears the
        // listener.
        if (this.controlType != SparkControlType.SparkControlXSN3) {
            this@FootSwitchProfileStorageImpl.listener = null
        }
    }

    /**
     * This removes every item with the profile's id, including an edit copy, and then saves.
     */
    override fun addProfile(profile: FootSwitchProfile) {
        val currentStore = currentStore

        Logger.debug("[remove]: $profile")

        currentStore.items.removeIf { it.id == profile.id }
        saveProfiles(currentStore)
    }

    /**
     * Renames the profile with ID == [profileId]
     */
    override fun renameProfile(profileId: String, newName: String) {
        val currentStore = currentStore
        val editingProfile = currentStore.items.firstOrNull { it.isEditing }

        // Renaming the profile under edit also ends the edit: both entries with that id are
        // replaced by one entry at positive order.
        if (editingProfile?.id == profileId) {
            val newProfile =
                editingProfile.copy(
                    name = newName,
                    order = abs(editingProfile.order),
                    isEditing = false
                )
            currentStore.items.removeIf { it.id == profileId }
            currentStore.items.add(newProfile)
        } else {
            val renamedProfile = currentStore.items.firstOrNull { it.id == profileId }
            if (renamedProfile == null) {
                Logger.warn("[rename]: Couldn't find the profile $profileId!")
                return
            }

            // When nothing is being edited, at most one entry has this id, so the remove and add
            // swap it for the renamed copy.
            currentStore.items.removeIf { it.id == profileId }
            currentStore.items.add(renamedProfile.copy(name = newName))
        }

        saveProfiles(currentStore)
    }

    /**
     * Stores the profile being edited back under its positive order, no longer editing.
     */
    override fun clear() {
        val currentStore = currentStore
        val editingProfile = currentStore.items.firstOrNull { it.isEditing }

        if (editingProfile != null) {
            // This removes both the original and the edit copy, since they share the id, so only
            // the edited version remains.
            currentStore.items.removeIf { it.id == editingProfile.id }
            currentStore.items.add(
                editingProfile.copy(
                    order = abs(editingProfile.order),
                    isEditing = false
                )
            )

            saveProfiles(currentStore)
        }
    }

    override fun reset() {
        val currentStore = currentStore

        // Items go back to the asset list, minus Looper Control as at load time, so all edits and
        // custom entries are lost.
        currentStore.items = ArrayList(currentStore.profiles)
        currentStore.items.removeIf { isLooperControl(it) }

        saveProfiles(currentStore)

        // The primary is re-resolved to the reset profile at the same order. If no profile has
        // that order, the old primary object is kept.
        currentStore.primaryProfile?.order?.let { order ->
            getProfileList().firstOrNull { it.order == order }?.let {
                setPrimaryProfile(it)
            }
        }
    }
}
