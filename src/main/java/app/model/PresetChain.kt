/*
 * Holds a preset's signal chain as an ordered list of FxModel modules, parsed from the preset's
 * JSON and written back out as JSON. applyPreset reads the type, meta, BPM and sig path. The first
 * call, made from init, builds the modules, and later calls reload the existing modules in place
 * when the counts match. It then fills the slot and DSP labels from a connected device and
 * notifies data-binding callbacks. selectModule leaves one module enabled, and setChangeListener
 * attaches a single FxObserver to every module.
 */
package app.model

import logging.Logger
import app.preset.PresetDspIdReader
import app.preset.PresetUploads
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.getPresetIndexRange
import com.ixbevik.spark.ble.getPresetNames
import com.ixbevik.spark.preset.DevicePreset
import com.ixbevik.spark.preset.JamUPTypes
import com.ixbevik.spark.preset.JamUpPreset
import com.ixbevik.spark.preset.PGPresetKey
import java.text.ParseException
import org.json.JSONArray
import org.json.JSONObject

class PresetChain(var preset: JamUpPreset, val dordaZoInfo: DordaZoInfo) : Observable, Collection<FxModel> {
    /**
     * Type value last read from the preset content, or null when the key is absent.
     */
    private var presetType: String? = null
    private var listener: FxObserver? = null
    /**
     * refresh() posts here, so observers of refreshEvent get Unit on the main thread even when it
     * is called from another thread.
     */
    private val refreshSource = MutableLiveData<Unit>()
    val refreshEvent: LiveData<Unit>
        get() = refreshSource
    /**
     * Set only when the preset carries meta, and buildMetaJson reads it, so a chain built from
     * meta-less content throws there.
     */
    lateinit var presetID: String
    val dirty = ObservableBoolean(false)

    /**
     * Position i holds sig path element i, and the same order is written back by toSigPathJson.
     */
    private val modules = mutableListOf<FxModel>()
    /**
     * Receives property id 0 after every completed applyPreset, which data binding treats as all
     * properties changed.
     */
    private val listCallbacks = PropertyChangeRegistry()
    val slotLabel: ObservableField<String?> = ObservableField()
    val dspName: ObservableField<String?> = ObservableField()

    val name: ObservableField<String?> = ObservableField()
    val description: ObservableField<String?> = ObservableField()
    val bpm: ObservableInt = ObservableInt(120)
    var version: String? = PresetUploads.version

    /**
     * Runs with no device finder, so a new chain starts with an empty slot label and a null DSP
     * name.
     */
    init {
        applyPreset(preset, null)
    }

    private fun String.isNonBlank(): Boolean {
        return !this.isBlank() && this.isNotEmpty()
    }

    fun applyPreset(preset: JamUpPreset, connectedDeviceType: JamUpDeviceFinder?) {

        this.preset = preset

        // When the content is null, parsing is skipped, but the device labels are still updated
        // and callbacks still fire.
        preset.load().content?.let { presetContent ->
            val type = presetContent.safeGetString(PGPresetKey.Type.key)
            // A missing type is accepted, and only a type other than the Spark preset type is
            // rejected.
            if (type != null) {
                if (type != JamUPTypes.Preset.type) throw ParseException("Not a Spark preset", 0)
            }
            presetType = type

            val presetMeta = presetContent.safeGetJSONObject(PGPresetKey.META.key)
            if (presetMeta != null) {
                // When meta is present, a missing version or ID aborts with ParseException. When
                // meta is absent, the previous values are kept.
                version = presetMeta.safeGetString(PGPresetKey.Version.key) ?: throw ParseException("No preset version", 0)
                presetID = presetMeta.safeGetString(PGPresetKey.ID.key) ?: throw ParseException("No preset ID", 0)
                name.set(presetMeta.safeGetString(PGPresetKey.Name.key))
                description.set(presetMeta.safeGetString(PGPresetKey.Description.key))
            } else {
                Logger.factory.info("INFO: PRESET: Meta information lost")
            }

            // BPM may be stored as an integer, a decimal or a string
            val bpm: Int? = presetContent.safeGetInt(PGPresetKey.BPM.key)
                ?: presetContent.safeGetDouble(PGPresetKey.BPM.key)?.toInt()
            // When neither read succeeds, the field keeps its prior value, which starts at 120.
            bpm?.let{
                this.bpm.set(bpm)
            }?: Logger.factory.info("INFO: PRESET: BPM information lost")


            val sigPath = presetContent.safeGetJSONArray(PGPresetKey.SigPath.key) ?: throw ParseException("No SigPath Information", 0)
            // Existing modules are reloaded rather than replaced, so the observers attached to
            // them stay in place.
            if (modules.isNotEmpty()) {
                if (modules.size != sigPath.length()) {
                    FirebaseCrashlytics.getInstance().log("[Preset] name: ${preset.name}")
                    FirebaseCrashlytics.getInstance().log("[Preset] dspId: ${PresetDspIdReader.getDspIds(preset).joinToString(", ")}")
                    FirebaseCrashlytics.getInstance().log("[Preset] fxModules size: ${modules.size}")
                    FirebaseCrashlytics.getInstance().log("[Preset] sigpath size: ${sigPath.length()}")
                    // A count mismatch returns here, leaving modules and labels untouched and
                    // notifying no callbacks.
                    FirebaseCrashlytics.getInstance().recordException(ParseException("Incorrect size of sigPath.", 0))

                    return
                } else {
                    for (i in 0 until sigPath.length()) {
                        val effect = sigPath.getJSONObject(i)
                        val fm = modules[i]
                        fm.load(effect)
                    }
                }
            } else {
                for (i in 0 until sigPath.length()) {
                    val effect = sigPath.getJSONObject(i)
                    // Every module in this preset gets the same index, derived from the preset's
                    // own type.
                    val type = preset.presetType.toDordaZoIndex()
                    modules.add(FxModel(effect, type))
                }
            }
        }

        if (preset is DevicePreset && connectedDeviceType != null) {
            connectedDeviceType.let {
                val deviceType = it.sparkType
                val device = it.currentJamUpDevice
                device?.let { device ->
                    device.currentPresetSlotStates?.get(preset.presetType.toDordaZoIndex()).let {
                        it?.slot = preset.slotIndex
                    }
                }
                // A preset without a parent keeps the previous slot label.
                preset.parent?.let { item ->
                    slotLabel.set(item.name)
                }
                val dev = it.currentJamUpDevice
                if (dev != null && dev.name != null) {
                    val range = deviceType.getPresetIndexRange()
                    val first = range.first
                    val last = range.last

                    val presetNo = preset.slotIndex
                    // Guards the name lookup; with a range of 0..3, slot 2 takes names[2], and
                    // slot 5 leaves dspName unchanged.
                    if (presetNo in (first..last)) {
                        val names = deviceType.getPresetNames(it.isVaiConnected())
                        dspName.set(names[presetNo])
                    }
                }
            }
        } else {
            // Presets that are not device presets, or calls without a finder, clear both labels.
            slotLabel.set("")
            dspName.set(null)
        }
        listCallbacks.notifyCallbacks(this, 0, null)
    }

    /**
     * A blank or null version is reported to Crashlytics and the key is left out. A null name or
     * description is written as an empty string.
     */
    fun buildMetaJson(): JSONObject {
        val metaJson = JSONObject()
        version?.let {
            if (it.isNonBlank()) {
                metaJson.put(PGPresetKey.Version.key, it)
            } else {
                FirebaseCrashlytics.getInstance().recordException(IllegalStateException("SigPath with invalid version. Invalid version:$it"))
            }
        } ?: run {
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException("SigPath without version."))
        }
        metaJson.put(PGPresetKey.Name.key, name.get() ?: "")
        metaJson.put(PGPresetKey.ID.key, presetID)
        metaJson.put(PGPresetKey.Description.key, description.get() ?: "")
        metaJson.put(PGPresetKey.Icon.key, "icon.png")

        return metaJson
    }

    val moduleCount: Int get() = modules.size

    /**
     * Writes the same keys applyPreset reads. Loudness and extra gain come from the preset object
     * and are left out when null.
     */
    fun toPresetJson(): JSONObject {
        val json = JSONObject()
        json.put(PGPresetKey.Type.key, JamUPTypes.Preset.type)
        json.put(PGPresetKey.META.key, buildMetaJson())
        json.put(PGPresetKey.BPM.key, bpm.get())
        json.put(PGPresetKey.SigPath.key, toSigPathJson())
        loudness?.let {
            json.put(PGPresetKey.Loudness.key, it)
        }
        extraGain?.let {
            json.put(PGPresetKey.ExtraGain.key, it)
        }
        return json
    }

    /**
     * Returns the first enabled module. When none is enabled, it enables module 0 as a side effect
     * and returns 0.
     */
    val selectedIndex: Int
        get() {
            for (i in modules.indices) {
                val fm = modules[i]
                if (fm.enabled.get()) {
                    return i
                }
            }

            modules[0].enabled.set(true)
            return 0
        }

    /**
     * An out-of-range index is ignored. Otherwise only the chosen module ends up enabled.
     */
    fun selectModule(index: Int) {
        if (index < 0 || index >= modules.size)
            return
        for (i in modules.indices) {
            modules[i].enabled.set(i == index)
        }
    }

    /**
     * Passing the current listener again adds nothing, so no module gets a duplicate observer.
     * Passing null detaches the previous one.
     */
    fun setChangeListener(listener: FxObserver?) {
        if (listener != this.listener) {
            this.listener?.let { prev ->
                for (fm in modules) {
                    fm.removeObserver(prev)
                }
            }
            listener?.let { next ->
                for (fm in modules) {
                    fm.addObserver(next)
                }
            }
        }
        this.listener = listener
    }

    fun refresh() {
        refreshSource.postValue(Unit)
    }

    val extraGain: Float?
        get() = preset.extraGain

    /**
     * Writes the same preset field that extraGain reads, so the new value appears in the next
     * toPresetJson.
     */
    fun setPresetVolume(it: Float?) {
        preset.extraGain = it
    }

    val loudness: Float?
        get() = preset.loudness

    fun toSigPathJson(): JSONArray {
        val sigPath = JSONArray()
        for (fm in modules) {
            sigPath.put(fm.toJson())
        }
        return sigPath
    }

    /**
     * An index outside 0 until moduleCount throws IndexOutOfBoundsException.
     */
    fun getModule(index: Int): FxModel {
        return modules[index]
    }

    fun findModule(dspID: String): FxModel? {
        indexOfDspId(dspID)?.let {
            return getModule(it)
        }
        return null
    }

    /**
     * Returns the position of the first module whose dspId equals the argument, or null when none
     * matches.
     */
    fun indexOfDspId(dspID: String): Int? {
        for (fm in modules) {
            if (fm.dspId.get() == dspID) {
                return modules.indexOf(fm)
            }
        }
        return null
    }

    /**
     * Modules with a null dspId are skipped, so the list can be shorter than moduleCount and its
     * positions need not match module indices.
     */
    val moduleNames: List<String>
        get() {
            val list = ArrayList<String>()
            for (fm in modules) {
                fm.dspId.get()?.let {
                    list.add(it)
                }
            }
            return list
        }

    /**
     * Null callbacks are ignored on both add and remove.
     */
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callback?.let { listCallbacks.add(it) }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callback?.let { listCallbacks.remove(it) }
    }

    /**
     * The Collection members read through to the module list without copying it.
     */
    override val size: Int
        get() = modules.size

    override fun isEmpty(): Boolean = modules.isEmpty()

    override operator fun iterator(): Iterator<FxModel> = modules.iterator()

    override fun containsAll(elements: Collection<FxModel>): Boolean = modules.containsAll(elements)

    override operator fun contains(element: FxModel): Boolean = modules.contains(element)
}

// Reads a value of the expected type; null when the key is missing or holds another type.
private inline fun <reified T> JSONObject.safeGet(key: String): T? {
    // A missing key makes get throw, which is logged and turned into null. The reified as? cast
    // returns null on a type mismatch, so an integer 120 read as Double gives null.
    val message = "get $key failed"
    val value = try {
        get(key)
    } catch (e: Throwable) {
        println("INFO: PRESET: $message")
        null
    }
    return value as? T
}

private fun JSONObject.safeGetString(key: String): String? = safeGet<String>(key)

private fun JSONObject.safeGetJSONObject(key: String): JSONObject? = safeGet<JSONObject>(key)

private fun JSONObject.safeGetJSONArray(key: String): JSONArray? = safeGet<JSONArray>(key)

/**
 * A string such as "120" yields 120; a string that is not an integer yields null.
 */
private fun JSONObject.safeGetInt(key: String): Int? = safeGet<Int>(key) ?: safeGetString(key)?.toIntOrNull()

/**
 * Falls back to parsing a string value, so "98.6" yields 98.6.
 */
private fun JSONObject.safeGetDouble(key: String): Double? = safeGet<Double>(key) ?: safeGetString(key)?.toDouble()
