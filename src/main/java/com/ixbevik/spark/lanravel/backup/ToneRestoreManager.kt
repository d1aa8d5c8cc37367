/*
 * Restores a saved tone snapshot from the account into the app's local preset folders, and can
 * undo that restore on the device. restore() runs on the IO dispatcher. It asks the repository to
 * restore the snapshot, pulls every bank and its preset data, and rewrites each affected chain
 * root under filesDir after copying it to a pre-restore folder. It then reloads the matching
 * PresetManager2 sources on Main and either saves or clears the content fingerprint in shared
 * preferences. A Session in activeSession holds the POST result and the banks already read, so a
 * retry of the same snapshot after a network loss skips that work. The pre-restore copies feed
 * addedSinceBackup, keepAddedPresets and revertLocal.
 */
package com.ixbevik.spark.lanravel.backup

import android.content.Context
import logging.Logger
import result.ApiResult
import dto.BankPreset
import dto.Bank
import bank.dto.BankSnapshotRestoreData
import app.pririnor.EvreTiaService
import com.google.gson.JsonObject
import com.ixbevik.spark.R
import com.ixbevik.spark.preset.Preset
import com.ixbevik.spark.preset.PresetManager2
import com.ixbevik.spark.evretia.dto.DordaZoType
import com.ixbevik.spark.utilities.copyRecursively
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.DordaZoTypes
import org.json.JSONArray
import org.json.JSONObject
import app.lanravel.ChainStorageKeys
import app.lanravel.LocalBank
import app.lanravel.LocalBankLoader
import app.lanravel.PresetCanonicalizer
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.UUID

class ToneRestoreManager(
    private val context: Context,
    private val repository: EvreTiaService
) {

    /**
     * Holds only the fingerprint key, which saveLocalHash writes and invalidateFingerprint
     * removes.
     */
    private val prefs =
        context.getSharedPreferences("tone_vault_backup", Context.MODE_PRIVATE)

    /**
     * Volatile so that a session set by restore on an IO thread, or cleared by clearSession from
     * another thread, is seen by the next call.
     */
    @Volatile
    private var activeSession: Session? = null

    // Kept across an interrupted restore so a retry of the same snapshot resumes the pull.
    private class Session(val snapshotId: String) {

        /**
         * Set after the first successful restore POST. A non-null value makes doRestore skip the
         * POST when the session resumes.
         */
        var libraryInfo: BankSnapshotRestoreData? = null

        /**
         * pullLive appends to this same list and returns it, so a resumed pull keeps the banks
         * read before the interruption.
         */
        internal val pulledBanks: MutableList<PulledBank> = mutableListOf()

        /**
         * Holds the bank ids already handled, including empty banks, so a resumed pull neither
         * fetches nor adds them again.
         */
        internal val seenBankIds: MutableSet<String> = mutableSetOf()
    }

    private companion object {

        const val PREFS_KEY_LAST_HASH_SPARK = "last_hash_spark"
    }


    /**
     * Raised for a network loss. restore keeps the session only for this outcome, so the same
     * snapshot can resume.
     */
    private class RestoreInterruptedException(message: String) : Exception(message)

    /**
     * Raised when the restore POST timed out, so the server may or may not have applied the
     * restore.
     */
    private class RestoreIndeterminateException(message: String) : Exception(message)

    /**
     * Any IOException in the cause chain makes this an interrupted error; anything else becomes a
     * plain failure naming the stage, e.g. "Reading LIVE banks failed: <message>".
     */
    private fun wrapFailure(stage: String, e: Throwable): Exception {
        return if (isNetworkError(e)) {
            RestoreInterruptedException("$stage interrupted (connection lost)")
        } else {
            Exception("$stage failed: ${e.message}", e)
        }
    }


    /**
     * The timeout check must come first. SocketTimeoutException and InterruptedIOException are
     * also IOExceptions, so the network branch would otherwise classify a timed-out POST as merely
     * interrupted.
     */
    private fun mapRestoreError(e: Throwable): Exception {
        return when {
            isTimeoutError(e) ->
                RestoreIndeterminateException(
                    "Restore request timed out — outcome unknown"
                )

            isNetworkError(e) ->
                RestoreInterruptedException(
                    "Restore request interrupted (connection lost)"
                )

            else -> Exception("Restore request failed: ${e.message}", e)
        }
    }

    /**
     * Walks the whole cause chain, so an IOException wrapped inside another exception still counts
     * as a network error.
     */
    private fun isNetworkError(e: Throwable): Boolean {
        var current: Throwable? = e
        while (current != null) {
            if (current is IOException) return true
            current = current.cause
        }
        return false
    }

    /**
     * Also walks the cause chain. SocketTimeoutException is itself an InterruptedIOException, so
     * the first check is already covered by the second.
     */
    private fun isTimeoutError(e: Throwable): Boolean {
        var current: Throwable? = e
        while (current != null) {
            if (current is SocketTimeoutException || current is InterruptedIOException) return true
            current = current.cause
        }
        return false
    }



    suspend fun restore(
        snapshotId: String,
        progress: (ToneProgress) -> Unit = {}
    ): RestoreResult = withContext(Dispatchers.IO) {
        // This wraps the plain callback into the suspend form the helpers take; like the backup's,
        // each report hops to Main, since the callback updates the restore dialog.
        val report: suspend (ToneProgress) -> Unit = { withContext(Dispatchers.Main) { progress(it) } }
        // The active session is reused only when its snapshot id matches. Any other id replaces
        // it, discarding the banks the old session had read.
        val session = activeSession
            ?.takeIf { it.snapshotId == snapshotId }
            ?: Session(snapshotId).also { activeSession = it }
        try {
            val result = doRestore(session, report)
            // Success ends the session, so a later restore of the same snapshot starts again with
            // the POST.
            activeSession = null
            result
        } catch (e: RestoreIndeterminateException) {
            // With the server outcome unknown, the session is dropped so a retry sends the POST
            // again instead of resuming from it.
            activeSession = null
            Logger.warn(
                e,
                "LanraVel: restore outcome UNKNOWN (POST timed out) " +
                    "— local library untouched"
            )
            RestoreResult.Indeterminate(e.message ?: "Restore outcome unknown")
        } catch (e: RestoreInterruptedException) {
            // This is the one branch that leaves activeSession set, so the next call with this
            // snapshot id resumes the pull.
            Logger.warn(
                e,
                "LanraVel: restore interrupted (network) — local library untouched; " +
                    "resumable with ${session.pulledBanks.size} bank(s) already read"
            )
            RestoreResult.Interrupted(e.message ?: "Connection lost")
        } catch (e: Exception) {
            // Any other failure also drops the session, including a failed local rewrite that
            // writeLocalLibrary has already rolled back.
            activeSession = null
            Logger.error(e, "LanraVel: restore failed")
            RestoreResult.Failure(e.message ?: "Restore failed")
        }
    }

    /**
     * Runs the steps in a fixed order: POST, full pull, local rewrite, source refresh,
     * fingerprint, result. Local files are changed only after the whole pull succeeds, so an error
     * during the pull leaves the device library as it was.
     */
    private suspend fun doRestore(
        session: Session,
        progress: suspend (ToneProgress) -> Unit
    ): RestoreResult {

        // The restore POST is sent only once per session; a resumed session skips it.
        val library: BankSnapshotRestoreData = session.libraryInfo ?: run {
            progress(ToneProgress.Phase(context.getString(R.string.hh)))
            // A failed POST goes through mapRestoreError, so a timeout surfaces as Indeterminate
            // rather than Interrupted.
            val posted = when (val r = repository.restoreSnapshot(
                session.snapshotId, "overwrite"
            )) {

                is ApiResult.Success<BankSnapshotRestoreData> -> r.value
                is ApiResult.Failure -> throw mapRestoreError(r.error)
            }

            // Stored before the pull starts, so an interruption later in the pull does not repeat
            // the POST on resume.
            session.libraryInfo = posted
            Logger.log(
                "LanraVel: POST restore -> pre=${posted.preRestoreSnapshotId} " +
                    "banks=${posted.banksRestored} presets=${posted.presetsRestored}"
            )
            posted
        }

        val pulled = pullLive(session, progress)
        val pulledPresets = pulled.sumOf { it.presets.size }
        Logger.log("LanraVel: pulled LIVE — ${pulled.size} bank(s), $pulledPresets preset(s)")
        // Checked before writeLocalLibrary, so no root is deleted or rewritten from an empty pull.
        if (pulled.isEmpty()) {
            return RestoreResult.Failure("Restore pulled an empty library from the account.")
        }

        // On any exception writeLocalLibrary restores the roots it had rewritten and rethrows;
        // restore then reports Failure.
        val written = writeLocalLibrary(pulled, progress)
        // Refreshes only the chains present in the pull, on Main, since the sources back the UI.
        withContext(Dispatchers.Main) {
            refreshPresets(pulled.map { it.dordaZoType }.toSet())
        }

        // Reads back what is now on disk, so the stored hash and localTotal describe the written
        // files rather than the pulled data.
        val localBanks = LocalBankLoader.readLocalBanks(context)
        // A stored hash would describe the whole local library. When an uncovered root still holds
        // categories, the hash is cleared instead of saved.
        if (written.skippedRootsWithContent.isEmpty()) {
            saveLocalHash(localBanks)
        } else {
            Logger.warn(
                "LanraVel: root(s) ${written.skippedRootsWithContent} hold tones the snapshot does not cover " +
                    "— invalidating the fingerprint cache so the next Save pushes them"
            )
            invalidateFingerprint()
        }

        // Server counts win when present. For example, banksRestored null with 3 pulled banks
        // gives 3.
        val result = RestoreResult.Success(
            library.banksRestored ?: pulled.size,
            library.presetsRestored ?: pulledPresets,
            written.categories,
            written.presets,
            library.preRestoreSnapshotId,
            LocalBankLoader.countPresets(localBanks)
        )
        // A mismatch only adds a diagnostic log; the result is still returned as Success.
        if (result.presetsWritten != result.presetsRestored) {
            reportShortfall(session.snapshotId, pulled, written, result)
        }
        return result
    }



    /**
     * For each root, deletes its current contents and copies the backup back only if the root
     * existed before, so a root that was absent stays absent. The backup folder is then removed,
     * which in writeLocalLibrary is the pre-restore folder itself. A failure on one root is logged
     * and the loop goes on to the next.
     */
    private fun rollbackRoots(roots: List<RootBackup>) {
        roots.forEach { b ->
            try {
                b.root.deleteRecursively()
                if (b.rootExistedBefore && b.copy.exists()) {
                    b.copy.copyRecursively(b.root)
                }
                if (b.copy.exists()) b.copy.deleteRecursively()
            } catch (e: Exception) {
                Logger.error(
                    e, "LanraVel: rolling back root '${b.root.name}' failed"
                )
            }
        }
    }



    /**
     * rootExistedBefore is needed because writeLocalLibrary creates the copy folder even for a
     * missing root. Without it, an empty copy could not be told apart from a root that was empty.
     */
    private data class RootBackup(
        val root: File,
        val copy: File,
        val rootExistedBefore: Boolean
    )

    sealed class RestoreResult {
        data class Success(
            val banksRestored: Int,
            val presetsRestored: Int,
            val categoriesWritten: Int,
            val presetsWritten: Int,
            val preRestoreSnapshotId: String?,
            /** The presets in the local library once the restore has written it. */
            val localTotal: Int
        ) : RestoreResult()
        data class Failure(val message: String) : RestoreResult()


        /**
         * Interrupted is the only outcome after which restore keeps the session for a resume.
         */
        data class Interrupted(val message: String) : RestoreResult()


        /**
         * Returned when the POST timed out; nothing local has been written at that point.
         */
        data class Indeterminate(val message: String) : RestoreResult()
    }

    /**
     * name is never blank, since pullLive substitutes "Untitled", and dordaZoType comes from
     * ChainStorageKeys.normalizeChain.
     */
    internal data class PulledBank(
        val name: String,
        val presets: List<PulledPreset>,

        val dordaZoType: DordaZoType
    )

    /**
     * presetData is the preset_data value: a JSON string primitive is taken as it is, and any
     * other element is serialized to text.
     */
    internal data class PulledPreset(
        val name: String,

        val presetData: String
    )


    /**
     * categories counts folders created rather than banks: a bank merging into an earlier
     * same-named folder is not counted again. skippedRootsWithContent names the folders of chains
     * absent from the pull that still hold categories.
     */
    private data class Written(
        val categories: Int,
        val presets: Int,


        val skippedRootsWithContent: List<String>
    )


    /**
     * Scans the live folders and the pre-restore folders and passes both to BackupDiffer.diff. A
     * scan or diff error is logged and yields an empty list, so the caller shows no prompt instead
     * of failing.
     */
    suspend fun addedSinceBackup(): List<BackupDiffer.AddedPreset> =
        withContext(Dispatchers.IO) {
            try {
                val live = ToneLibraryScanner.scan(context.filesDir) {
                    ChainStorageKeys.presetFolderName(it)
                }
                val pre = ToneLibraryScanner.scan(context.filesDir) {
                    ChainStorageKeys.preRestoreKey(it)
                }
                BackupDiffer.diff(live, pre)
            } catch (e: Exception) {
                Logger.warn(
                    e,
                    "LanraVel: could not diff the pre-restore library — " +
                        "skipping the keep/remove prompt"
                )
                emptyList()
            }
        }


    /** How keeping the presets added since the backup went: how many were kept, or why it failed. */
    sealed class LinkResult {
        data class Success(val linked: Int) : LinkResult()
        data class Failure(val message: String) : LinkResult()
    }

    /** Keeps [added] in the restored library (see [keepAddedPresets]). */
    suspend fun keepPresets(added: List<BackupDiffer.AddedPreset>): LinkResult = try {
        // Any exception from copying or writing becomes a Failure. On success, the count reported
        // is the size of the list passed in.
        keepAddedPresets(added)
        LinkResult.Success(added.size)
    } catch (e: Exception) {
        LinkResult.Failure(e.message ?: "Keeping the presets failed")
    }

    suspend fun keepAddedPresets(
        keep: List<BackupDiffer.AddedPreset>
    ) = withContext(Dispatchers.IO) {
        // Groups by each preset's category folder. The folder above it must resolve, by canonical
        // path, to some chain's pre-restore folder, or the whole group is skipped.
        for ((preCategory, presets) in keep.groupBy { it.sourceDir.parentFile }) {
            if (preCategory == null) continue
            val preRoot = preCategory.parentFile ?: continue
            val chain = ChainStorageKeys.chains.firstOrNull {
                File(context.filesDir, ChainStorageKeys.preRestoreKey(it)).canonicalPath ==
                    preRoot.canonicalPath
            } ?: continue

            val category = File(
                File(context.filesDir, ChainStorageKeys.presetFolderName(chain)),
                preCategory.name
            )
            // Read before mkdirs, so it records whether the live category already existed; after
            // mkdirs it would always be true.
            val merge = category.isDirectory
            category.mkdirs()
            val stubs = presets.map { added ->
                added.sourceDir.copyRecursively(File(category, added.sourceDir.name))
                // Uses the preset's entry from the pre-restore category.json when one exists,
                // otherwise a minimal entry holding only its id.
                findPresetStub(added) ?: JSONObject().put("id", added.metaId)
            }
            writeCategory(category, preCategory.name, merge, stubs)
        }
    }


    /**
     * Reads the category.json beside the preset's source folder and returns the entry whose id
     * matches metaId. A missing or unparsable file is logged and gives null; a file with no
     * matching entry also gives null, without a log.
     */
    private fun findPresetStub(
        added: BackupDiffer.AddedPreset
    ): JSONObject? {
        return try {
            val cat = JSONObject(
                File(added.sourceDir.parentFile, "category.json").readText()
            )
            val presets = cat.optJSONArray("presets")
            // optJSONObject yields null for entries that are not objects, and mapNotNull drops
            // them.
            val arr = (0 until (presets?.length() ?: 0)).mapNotNull {
                presets?.optJSONObject(it)
            }
            arr.firstOrNull { it.optString("id") == added.metaId }
        } catch (e: Exception) {
            Logger.warn(
                e,
                "LanraVel: no source stub for ${added.metaId} " +
                    "— synthesizing one"
            )
            null
        }
    }


    /**
     * For every known chain this removes any older pre-restore folder first. For each chain in the
     * pull it then copies the root aside, wipes the root and writes one category folder per bank.
     * If anything throws, all roots rewritten so far are rolled back and the exception is
     * rethrown.
     */
    private suspend fun writeLocalLibrary(
        banks: List<PulledBank>,
        progress: suspend (ToneProgress) -> Unit
    ): Written {
        val byChain = banks.groupBy { it.dordaZoType }
        val totalPresets = banks.sumOf { it.presets.size }
        val roots = mutableListOf<RootBackup>()
        var categoriesWritten = 0
        var presetsWritten = 0

        try {
            for (chain in ChainStorageKeys.chains) {
                val root = File(context.filesDir, ChainStorageKeys.presetFolderName(chain))
                val pre = File(context.filesDir, ChainStorageKeys.preRestoreKey(chain))

                // This runs before the continue, so a chain not in this pull loses the pre-restore
                // copy from any earlier restore. Undo and the diff then cover only the chains
                // rewritten now.
                if (pre.exists()) pre.deleteRecursively()

                val chainBanks = byChain[chain] ?: continue
                // Copy the current root aside so a failed rewrite can be rolled back.
                val rootExisted = root.exists()
                if (rootExisted) root.copyRecursively(pre)
                // An empty copy stands for a root that was missing or empty before this restore.
                pre.mkdirs()
                roots.add(RootBackup(root, pre, rootExisted))

                root.deleteRecursively()
                root.mkdirs()

                for (bank in chainBanks) {
                    // childWithin throws for a bank name that resolves outside the root, such as
                    // "../x", and the catch below rolls everything back.
                    val cat = childWithin(root, bank.name).apply { mkdirs() }
                    // A bank whose name matches an earlier bank in this chain shares its folder and
                    // adds to its preset list.
                    val catFile = File(cat, "category.json")
                    // The file exists only if an earlier bank with the same name wrote it during
                    // this rewrite, since the root was wiped just above.
                    val merged = catFile.isFile
                    val presetArr = (if (merged) JSONObject(catFile.readText()).optJSONArray("presets") else null)
                        ?: JSONArray()
                    for (preset in bank.presets) {

                        presetArr.put(writePreset(cat, preset, chain))
                        presetsWritten++
                        progress(
                            ToneProgress.Counting(
                                "Saving to this device…", presetsWritten, totalPresets, ToneProgress.CountUnit.Tones
                            )
                        )
                    }
                    // The category meta gets a new random id on every write, including merges, so
                    // it replaces the meta written by the earlier same-named bank.
                    val meta = JSONObject()
                        .put(
                            "meta", JSONObject()
                                .put("id", UUID.randomUUID().toString())
                                .put("name", bank.name)
                                .put("description", "")
                        )
                        .put("presets", presetArr)
                    File(cat, "category.json").writeText(meta.toString())
                    if (!merged) categoriesWritten++
                }
                Logger.log(
                    "LanraVel: rewrote root '${root.name}' (${chain.strValue}) " +
                        "— ${chainBanks.size} categor(ies)"
                )
            }

            // These are chains the pull did not include. Their roots were left untouched, and they
            // are listed only if they still contain categories.
            val untouched = ChainStorageKeys.chains
                .filter { byChain[it] == null }
                .map { File(context.filesDir, ChainStorageKeys.presetFolderName(it)) }
                .filter { hasCategories(it) }
                .map { it.name }
            Logger.log(
                "LanraVel: rewrote local library — $categoriesWritten categor(ies), " +
                    "$presetsWritten preset(s) across ${roots.size} root(s); " +
                    "pre_restore retained; untouched-with-content=$untouched"
            )
            return Written(categoriesWritten, presetsWritten, untouched)
        } catch (e: Exception) {
            Logger.error(
                e, "LanraVel: local rewrite failed — rolling back ${roots.size} root(s)"
            )
            rollbackRoots(roots)
            throw e
        }
    }

    /**
     * The base path gets a trailing separator before the prefix check, which rejects any name that
     * is not strictly inside base. For example, with base /f/root, "../x" resolves to /f/x and
     * throws, and "." or an empty name resolves to /f/root itself, which lacks the trailing
     * separator, and also throws.
     */
    private fun childWithin(base: File, name: String): File {
        val child = File(base, name)
        val basePath = base.canonicalPath + File.separator
        if (!child.canonicalPath.startsWith(basePath)) {
            throw Exception("Invalid folder name '$name' under '${base.name}'.")
        }
        return child
    }

    // True when the root holds at least one category folder with a category.json.
    private fun hasCategories(root: File): Boolean {
        if (root.isDirectory) {
            root.listFiles()?.forEach { dir ->
                if (dir.isDirectory && File(dir, "category.json").exists()) return true
            }
        }
        return false
    }


    /**
     * Takes id, name and version from the preset's own meta, falling back to a random UUID, the
     * bank entry's name and "0.7". Preset data that is not a JSON object makes JSONObject throw,
     * which aborts and rolls back the rewrite. Data the Preset model can parse is saved through
     * the model with a regenerated icon, and its toJson3 entry is returned; other data is written
     * verbatim, with an entry built here.
     */
    private fun writePreset(
        catDir: File,
        preset: PulledPreset,
        chain: DordaZoType
    ): JSONObject {
        val live: JSONObject? = JSONObject(preset.presetData).optJSONObject("meta")
        val id = when {
            live != null && live.optString("id").isNotBlank() ->
                live.getString("id")

            else -> UUID.randomUUID().toString()
        }
        val name = when {
            live != null && live.optString("name").isNotBlank() ->
                live.getString("name")
            else -> preset.name
        }
        val version = when {
            live != null && live.optString("version").isNotBlank() ->
                live.getString("version")
            else -> "0.7"
        }
        // optString returns an empty string for a missing key, so description is "" when meta
        // exists but has none.
        val description = live?.optString("description") ?: ""

        // The folder is named by the preset id, so an id containing path segments makes
        // childWithin throw and abort the rewrite.
        val presetDir = childWithin(catDir, id).apply { mkdirs() }
        val target = File(presetDir, "preset.json")


        val working = Preset(DordaZoTypes.toPresetType(chain))
        working.parseContent(preset.presetData)
        // A null content means parseContent could not build the model, so the raw fallback below
        // is used.
        if (working.content != null) {
            working.path = target.canonicalPath
            try {
                // An icon failure only costs the regenerated thumbnail; the preset is still saved.
                working.thumbnail = working.renderIcon(context)
            } catch (e: Exception) {
                Logger.warn(
                    e, "LanraVel: icon regen failed for '$name' — using default"
                )
            }
            working.save()
            return working.toJson3()
        }

        Logger.warn(
            "LanraVel: preset '$name' not model-parseable — writing raw preset_data"
        )
        target.writeText(preset.presetData)
        return JSONObject()
            .put("id", id)
            .put("description", description)
            .put("name", name)
            .put("version", version)
            .put("icon", "icon.png")
    }


    /**
     * Merges into an existing category.json only when merge is true and the file exists;
     * unparsable contents are replaced by a fresh object. An existing meta is kept, and new
     * entries are appended after the presets already listed.
     */
    private fun writeCategory(
        catDir: File,
        categoryName: String,
        merge: Boolean,
        newPresets: List<JSONObject>
    ) {
        val categoryFile = File(catDir, "category.json")
        val doc = if (merge && categoryFile.isFile) {
            runCatching { JSONObject(categoryFile.readText()) }.getOrElse { JSONObject() }
        } else JSONObject()

        if (!doc.has("meta")) {
            doc.put("meta", JSONObject()
                .put("id", UUID.randomUUID().toString())
                .put("name", categoryName)
                .put("description", ""))
        }
        val arr = doc.optJSONArray("presets") ?: JSONArray()
        newPresets.forEach { arr.put(it) }
        doc.put("presets", arr)
        categoryFile.writeText(doc.toString())
    }

    /**
     * Lists the banks, then for each bank lists its preset ids and fetches all their data in one
     * call with the ids joined by commas. Network errors come back through wrapFailure as
     * interruptions. A response without a "list" array throws a plain exception, which ends the
     * session.
     */
    private suspend fun pullLive(
        session: Session,
        progress: suspend (ToneProgress) -> Unit
    ): List<PulledBank> {
        val banks = when (val r = repository.listBanks("spark")) {
            is ApiResult.Success<List<Bank>> -> r.value
            is ApiResult.Failure -> throw wrapFailure("Reading LIVE banks", r.error)
        }

        val pulled: MutableList<PulledBank> = session.pulledBanks
        if (pulled.size > 0) {
            Logger.log("LanraVel: resuming LIVE pull — ${pulled.size} bank(s) already read")
        }

        banks.forEachIndexed { index, bank ->
            val bankId = bank.id

            if (bankId == null) {
                Logger.warn(
                    "LanraVel: LIVE bank '${bank.name}' has no _id — skipped, its presets cannot be restored"
                )
                return@forEachIndexed
            }

            if (bankId in session.seenBankIds) return@forEachIndexed

            // The count is the bank's position in the full list, so a resume continues it: with 10
            // banks and 4 already seen, the first report is 5 of 10.
            progress(ToneProgress.Counting("Reading your tones…", index + 1, banks.size, ToneProgress.CountUnit.Categories))


            val presetIds = when (val r = repository.listBankPresets(bankId)) {
                is ApiResult.Success<List<BankPreset>> ->
                    r.value.mapNotNull { it.id }
                is ApiResult.Failure ->
                    throw wrapFailure("Reading presets of '${bank.name}'", r.error)
            }
            // An empty bank is marked seen but not added, so it gets no local folder.
            if (presetIds.isEmpty()) {
                Logger.log("LanraVel: bank '${bank.name}' has no presets — skipping")
                session.seenBankIds.add(bankId)
                return@forEachIndexed
            }

            val list = when (val r = repository.getBankPresetData(bankId, presetIds.joinToString(","))) {
                is ApiResult.Success<JsonObject> -> r.value
                is ApiResult.Failure -> throw wrapFailure("Reading preset data of '${bank.name}'", r.error)
            }
            val arr = list.getAsJsonArray("list")
                ?: throw Exception("Preset data of '${bank.name}' had no 'list' array.")

            val retained = mutableListOf<PulledPreset>()
            val returnedIds = mutableSetOf<String>()
            for (el in arr) {
                val obj = el.asJsonObject
                // Ids are collected even for rows without preset_data, so the log below can tell
                // missing ids apart from rows that lack data.
                obj.get("_id")?.takeIf { !it.isJsonNull }?.let { returnedIds.add(it.asString) }


                val pd = obj.get("preset_data")?.takeUnless { it.isJsonNull } ?: continue
                retained.add(PulledPreset(
                    name = obj.get("name")?.takeUnless { it.isJsonNull }?.asString ?: "",
                    presetData = if (pd.isJsonPrimitive) pd.asString else pd.toString()
                ))
            }
            // A mismatch is only logged. For example, asking for 5 ids and getting all 5 back with
            // 2 lacking data logs "usable 3" and "2 row(s) carried no preset_data".
            if (retained.size != presetIds.size) {

                val dropped = presetIds.filter { it !in returnedIds }
                val cause = if (dropped.isNotEmpty()) {
                    "; ids missing from the response: $dropped"
                } else {
                    "; every id came back, so ${presetIds.size - retained.size} row(s) carried no preset_data"
                }
                Logger.warn(
                    "LanraVel: bank '${bank.name}' pull mismatch — asked ${presetIds.size} preset(s)," +
                        " usable ${retained.size}$cause"
                )
            }

            // A null or blank bank name becomes "Untitled".
            val bankPulled = bank.name?.ifBlank { null } ?: "Untitled"
            val bankDordaZoType = ChainStorageKeys.normalizeChain(bank.chain)
            pulled.add(
                PulledBank(
                    name = bankPulled,
                    presets = retained,
                    dordaZoType = bankDordaZoType
                )
            )
            // Marked seen only after the bank is added, so an exception earlier in this iteration
            // leaves it to be read again on resume.
            session.seenBankIds.add(bankId)
        }
        return pulled
    }


    /**
     * Touches only sources whose dirPath equals the chain's folder name. Editable sources reload
     * their presets; others have their categories cleared and loaded again. A failure is logged,
     * and the files already written stay as they are.
     */
    private fun refreshPresets(restored: Collection<DordaZoType>) {
        try {
            val manager = PresetManager2.getInstance(context)
            for (chain in restored) {
                val dirPath = ChainStorageKeys.presetFolderName(chain)
                val source = manager.sources.firstOrNull { it.dirPath == dirPath } ?: continue
                if (source.isEditable) {

                    source.reloadPresets()
                } else {

                    source.categories.clear()
                    source.loadCategories()
                }
            }
        } catch (e: Exception) {

            Logger.warn(
                e, "LanraVel: refreshPresets after restore failed (files already on disk)"
            )
        }
    }


    /**
     * Only logs. It runs addedSinceBackup so the log lists the ids that exist only in the
     * pre-restore copy.
     */
    private suspend fun reportShortfall(
        snapshotId: String,
        pulled: List<PulledBank>,
        caps: Written,
        library: RestoreResult.Success
    ) {


        val orphans = addedSinceBackup()
        Logger.warn(
            "LanraVel: PARTIAL restore — snapshot=$snapshotId pre=${library.preRestoreSnapshotId}; " +
                "server said banks=${library.banksRestored} presets=${library.presetsRestored}; " +
                "pulled banks=${pulled.size} presets=${pulled.sumOf { it.presets.size }}; " +
                "written categories=${caps.categories} presets=${caps.presets}; " +
                "untouched-roots-with-content=${caps.skippedRootsWithContent}; " +
                "only-in-pre_restore=${orphans.size} ${orphans.map { it.metaId }}"
        )
    }


    /**
     * Returns true once every captured pre-restore folder has been copied over its live root;
     * returns false when there are none or the copy fails. For each chain, the current root is
     * first copied to a guard folder in cacheDir. On failure every root handled so far is put back
     * from its guard.
     */
    suspend fun revertLocal(): Boolean = withContext(Dispatchers.IO) {


        // A pre_restore folder counts whenever it is a directory. An empty one stands for a root
        // that was missing or empty before the restore.
        val captured = ChainStorageKeys.chains.mapNotNull { chain ->
            val pre = File(context.filesDir, ChainStorageKeys.preRestoreKey(chain))
            if (!pre.exists()) null
            else if (!pre.isDirectory) null
            else chain to pre
        }
        if (captured.isEmpty()) {
            Logger.log(
                "LanraVel: undo — no local pre_restore copy, falling back to server re-restore"
            )
            return@withContext false
        }

        val guards = mutableListOf<RootBackup>()
        try {
            for ((chain, pre) in captured) {
                val root = File(context.filesDir, ChainStorageKeys.presetFolderName(chain))
                val guard = File(context.cacheDir,
                    "${ChainStorageKeys.presetFolderName(chain)}_undo_guard")

                // A stale guard from an earlier run is removed first, so the guard holds only the
                // current root.
                if (guard.exists()) guard.deleteRecursively()
                val rootExisted = root.exists()
                if (rootExisted) root.copyRecursively(guard)
                guards.add(RootBackup(root, guard, rootExisted))
                root.deleteRecursively()
                // The pre-restore folder is copied, not moved, so it stays in place after the
                // undo.
                pre.copyRecursively(root)
            }
            withContext(Dispatchers.Main) {
                refreshPresets(captured.map { it.first })
            }
            // Guards are deleted only after every root and the refresh succeeded; until then they
            // are what rollbackRoots restores from.
            guards.forEach { if (it.copy.exists()) it.copy.deleteRecursively() }
            // The reverted files no longer match any stored hash, so the hash is cleared.
            invalidateFingerprint()
            Logger.log(
                "LanraVel: undo — local revert ok; content-fingerprint cache invalidated (forces re-push)"
            )
            true
        } catch (e: Exception) {
            Logger.error(
                e, "LanraVel: undo — local revert failed, rolling back + falling back to server"
            )
            rollbackRoots(guards)
            false
        }
    }

    /**
     * Drops any resumable progress, so the next restore starts with the POST.
     */
    fun clearSession() { activeSession = null }

    /**
     * Stores the canonical key of the given banks from PresetCanonicalizer. apply writes the
     * preference asynchronously.
     */
    fun saveLocalHash(restoredLocalBanks: List<LocalBank>) {
        val hash = PresetCanonicalizer.canonicalKey(PresetCanonicalizer.toCanonicalBanks(restoredLocalBanks))
        prefs.edit().putString(PREFS_KEY_LAST_HASH_SPARK, hash).apply()
    }


    fun invalidateFingerprint() {
        prefs.edit().remove(PREFS_KEY_LAST_HASH_SPARK).apply()
    }
}
