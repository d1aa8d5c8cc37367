/*
 * FxModel holds one effect's state, read from a preset JSON object, as observable data-binding
 * fields; it reports changes to registered FxObservers and can write the state back to JSON. load
 * fills the type, dsp id, parameters and active flag with the listeners detached, then reattaches
 * them in a finally block, so loading never notifies observers. After that, changes made through
 * setActive or setParam reach observers with a "remote." prefix on the dsp id, while edits made
 * through the bindings arrive without it. The companion object supplies the binding adapters for
 * ImageView, Knob and Slider.
 */
package app.model

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import androidx.databinding.Observable
import androidx.databinding.ObservableArrayMap
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableMap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.ixbevik.controls.Knob
import com.ixbevik.spark.architecture.view.widget.tone.Slider
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.model.FxReverb
import com.ixbevik.spark.preset.PGFxKey
import org.json.JSONArray
import org.json.JSONObject

class FxModel(content: JSONObject, val instanceId: Int) {

    /**
     * Set only by load and read only by toJson.
     */
    private var fxType: String = ""

    var dspId = ObservableField<String>()
        private set
    var mixLevel = ObservableField<Float>()
        private set

    val active = ObservableBoolean(false)
    val enabled = ObservableBoolean(false)

    var iconRes: ObservableInt = ObservableInt(0)
        private set

    /**
     * Created on first access, which is the removeListeners call in the first load.
     */
    val paramMap: ObservableArrayMap<Int, Float> by lazy { createParams() }
    /** The name the editors' bindings read the parameters under. */
    val params: ObservableArrayMap<Int, Float> get() = paramMap
    /**
     * Holds the same non-null index/value pairs as paramMap; the param listener, setParam and load
     * all write to it.
     */
    val paramCache: MutableMap<Int, Float> = LinkedHashMap()

    // Set while a change is applied from outside, so observers see a "remote." prefix
    private var paramUpdating = false
    /**
     * Does the same for active: setActive raises it around the set, so activeListener adds the
     * "remote." prefix.
     */
    private var activeUpdating = false

    private val observers: ArrayList<FxObserver> = ArrayList()

    /**
     * For a changed key with a non-null value, it notifies observers, caches the value and
     * refreshes the reverb icon, whose value depends on parameter 6. Example: setParam(6, 0.5f)
     * with dspId "x" gives observers "remote.x", 6, 0.5f.
     */
    private val paramListener = object : ObservableMap.OnMapChangedCallback<ObservableMap<Int, Float>, Int, Float>() {
        override fun onMapChanged(sender: ObservableMap<Int, Float>?, key: Int?) {
            if (key != null) {
                paramMap[key]?.also {
                    val identifier = if (paramUpdating) "remote." else ""
                    val dsp = identifier + (dspId.get() ?: "")
                    // Locks the same monitor as the @Synchronized addObserver and removeObserver,
                    // so the observer list is not changed while it is iterated.
                    synchronized(this@FxModel) {
                        observers.forEach { observer ->
                            observer.onParamChanged(instanceId, dsp, key, it)
                        }
                        paramCache[key] = it
                        // Only the reverb branch is passed, so the icon of a non-reverb effect
                        // stays as load set it.
                        dispatchFxModel(::updateReverbIcon)
                    }
                }
            }
        }
    }

    /**
     * Reports active changes with the instance id; the prefix tells observers whether the change
     * came through setActive.
     */
    private val activeListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (sender == active) {
                val identifier = if (activeUpdating) "remote." else ""
                val dsp = identifier + (dspId.get() ?: "")
                synchronized(this@FxModel) {
                    observers.forEach { observer ->
                        observer.onActiveChanged(instanceId, dsp, active.get())
                    }
                }
            }
        }
    }

    /**
     * Unlike the other listeners, it sends no instance id and no "remote." prefix.
     */
    private val enabledListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (sender == enabled) {
                synchronized(this@FxModel) {
                    observers.forEach { observer ->
                        observer.onEnabledChanged(dspId.get() ?: "", enabled.get())
                    }
                }
            }
        }
    }

    private val levelListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            dspId.get()?.let {
                if (sender == mixLevel) {
                    // Level changes are reported only for ids that isVoxDevice accepts.
                    if (VoxDeviceChecks.isVoxDevice(it)) {
                        mixLevel.get()?.also { level ->
                            synchronized(this@FxModel) {
                                observers.forEach { observer ->
                                    observer.onLevelChanged(level)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after the listener properties above are initialized, because Kotlin runs initializers
     * and init blocks in declaration order; addListeners needs those listeners to be non-null.
     */
    init {
        load(content)
    }

    private fun removeListeners() {
        paramMap.removeOnMapChangedCallback(paramListener)
        active.removeOnPropertyChangedCallback(activeListener)
        enabled.removeOnPropertyChangedCallback(enabledListener)
        mixLevel.removeOnPropertyChangedCallback(levelListener)
    }

    private fun addListeners() {
        paramMap.addOnMapChangedCallback(paramListener)
        active.addOnPropertyChangedCallback(activeListener)
        enabled.addOnPropertyChangedCallback(enabledListener)
        mixLevel.addOnPropertyChangedCallback(levelListener)
    }

    // Icon for non-reverb effects
    private fun updateIcon(fx: EffectInfo) {
        iconRes.set(fx.iconRes)
    }

    // Reverb 类型特殊处理
    private fun updateReverbIcon(reverb: FxReverb) {
        // paramMap[6] is null when the preset has no parameter 6.
        iconRes.set(reverb.reverbIconRes(paramMap[6]))
    }

    /**
     * Looks the effect up by dsp id (an empty string when unset); if no effect is found, neither
     * callback runs.
     */
    private fun dispatchFxModel(
        onReverb:(FxReverb) -> Unit,
        onOther: ((EffectInfo) -> Unit)? = null
    ) {
        FxCompatibility.findFx(this.dspId.get() ?: "")?.let {
            when (it) {
                is FxReverb -> onReverb(it)
                else -> onOther?.invoke(it)
            }
        }
    }

    /**
     * ObservableBoolean notifies synchronously inside set, so the flag is still true when
     * activeListener runs; setting the same value sends no notification.
     */
    fun setActive(b: Boolean) {
        activeUpdating = true
        active.set(b)
        activeUpdating = false
    }

    /**
     * The flag is cleared only after put returns, so only the synchronous map callback sees it as
     * remote.
     */
    fun setParam(index: Int, value: Float) {
        paramUpdating = true
        paramMap.put(index, value)
        paramCache.put(index, value)
        paramUpdating = false
    }

    /**
     * Raises no remote flag; ObservableField notifies only when the new value differs from the old
     * one.
     */
    fun setLevel(level: Float) {
        mixLevel.set(level)
    }

    /**
     * Mix level and enabled are not written. A null parameter index or value passed to
     * JSONObject.put removes that field, so such an entry is written without it.
     */
    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put(PGFxKey.Type.key, fxType)
        jsonObject.put(PGFxKey.DSPID.key, dspId.get())
        jsonObject.put(PGFxKey.Active.key, active.get())
        JSONArray().also {
            paramMap.entries.forEach { entry ->
                it.put(JSONObject().apply {
                    put(PGFxKey.ParamIndex.key, entry.key)
                    put(PGFxKey.ParamValue.key, entry.value)
                })
            }
            jsonObject.put(PGFxKey.Parameters.key, it)
        }
        return jsonObject
    }

    /**
     * Duplicates are ignored, so each observer is called once per change.
     */
    @Synchronized
    fun addObserver(observer: FxObserver) {
        if (!observers.contains(observer))
            observers.add(observer)
    }

    /**
     * Throws IllegalArgumentException when the type or dsp id is missing, not a string, or blank.
     * Because fxType is assigned first, a missing dsp id leaves the new type set with the old dsp
     * id.
     */
    fun load(content: JSONObject) {
        removeListeners()
        try {

        val typeKey = PGFxKey.Type.key
        val type = (try {
            content.get(typeKey)
        } catch (e: Throwable) {
            println("INFO: PRESET: get $typeKey failed")
            null
        }) as? String
        // Rejects "" as well as whitespace-only values such as "  ".
        fxType = type?.takeIf { it.isNotEmpty() && it.isNotBlank() }
            ?: throw IllegalArgumentException("Unknown fx type")

        val dspKey = PGFxKey.DSPID.key
        val dsp = (try {
            content.get(dspKey)
        } catch (e: Throwable) {
            println("INFO: PRESET: get $dspKey failed")
            null
        }) as? String
        dspId.set(
            dsp?.takeIf { it.isNotEmpty() && it.isNotBlank() }
                ?: throw IllegalArgumentException("Unknown dsp id")
        )

        val paramsKey = PGFxKey.Parameters.key
        val array = (try {
            content.get(paramsKey)
        } catch (e: Throwable) {
            println("INFO: PRESET: get $paramsKey failed")
            null
        }) as? JSONArray
        // Without a parameters array, the existing parameters and cache are kept.
        if (array != null) {
            paramMap.clear()
            paramCache.clear()
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)

                // Index may be stored as a number or as a string
                val indexKey = PGFxKey.ParamIndex.key
                // 3 and "3" both give 3; a non-numeric string such as "a" throws
                // NumberFormatException out of load. A missing key gives null.
                val index = ((try {
                    item.get(indexKey)
                } catch (e: Throwable) {
                    println("INFO: PRESET: get $indexKey failed")
                    null
                }) as? Int) ?: ((try {
                    item.get(indexKey)
                } catch (e: Throwable) {
                    println("INFO: PRESET: get $indexKey failed")
                    null
                }) as? String)?.toInt()

                val valueKey = PGFxKey.ParamValue.key
                // Parsed JSON gives 1 as Int and 0.5 as Double, and both become Float (1.0f,
                // 0.5f); strings and other types give null.
                val value = when (val raw = try {
                    item.get(valueKey)
                } catch (e: Throwable) {
                    println("INFO: PRESET: get $valueKey failed")
                    null
                }) {
                    is Int -> raw.toFloat()
                    is Double -> raw.toFloat()
                    is Float -> raw
                    else -> null
                }

                // Null indices or values still go into paramMap; the cache takes only complete
                // pairs.
                paramMap.put(index, value)
                if (index != null && value != null) {
                    paramCache[index] = value
                }
            }
        }

        // Runs after the parameters are loaded because the reverb icon reads parameter 6.
        dispatchFxModel(::updateReverbIcon, ::updateIcon)

        // Active flag may be stored as a boolean or as a string
        val activeKey = PGFxKey.Active.key
        // "true" in any letter case gives true and any other string gives false; a missing key
        // leaves active unchanged.
        val isActive = ((try {
            content.get(activeKey)
        } catch (e: Throwable) {
            println("INFO: PRESET: get $activeKey failed")
            null
        }) as? Boolean) ?: ((try {
            content.get(activeKey)
        } catch (e: Throwable) {
            println("INFO: PRESET: get $activeKey failed")
            null
        }) as? String)?.toBoolean()
        if (isActive != null) {
            active.set(isActive)
        }

        } finally {
            // Runs even when load throws, so the model keeps notifying observers afterwards.
            addListeners()
        }
    }

    @Synchronized
    fun removeObserver(observer: FxObserver) {
        observers.remove(observer)
    }

    // ObservableMap
    private fun createParams() = ObservableArrayMap<Int, Float>()

    companion object FxBinder {

        private const val FX_MODEL_TAG = "FXMODEL"

        // Custom binding adapter
        @BindingAdapter("android:src")
        @JvmStatic
        fun bindIcon(view: ImageView, iconRes: Int) {
            // PREFER_RGB_565 decodes without alpha at two bytes per pixel instead of four.
            Glide.with(view.context)
                .load(iconRes)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(view)
        }

        @BindingAdapter("android:value")
        @JvmStatic
        fun bindKnobValue(view: Knob, value: Float) {
            view.setKnobValue(value)
        }

        // Together with bindKnobValue, this forms a two-way binding: the binding reads the knob's
        // value back and writes it into the bound field, for example a params entry. That write
        // reaches observers without the "remote." prefix.
        @InverseBindingAdapter(attribute = "android:value")
        @JvmStatic
        fun knobValueOf(view: Knob): Float {
            return view.knobValue.get()
        }

        @BindingAdapter("android:value")
        @JvmStatic
        fun bindSliderValue(view: Slider, value: Float) {
            view.setSliderValue(value)
        }

        @InverseBindingAdapter(attribute = "android:value")
        @JvmStatic
        fun sliderValueOf(view: Slider): Float {
            return view.sliderValue.get()
        }

        @BindingAdapter("android:valueAttrChanged")
        @JvmStatic
        fun bindKnobChange(view: Knob, attrChange: InverseBindingListener) {
            // Every change to knobValue tells the binding to read the value back through
            // knobValueOf.
            view.knobValue.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    attrChange.onChange()
                }
            })
        }

        @BindingAdapter("android:valueAttrChanged")
        @JvmStatic
        fun bindSliderChange(view: Slider, attrChange: InverseBindingListener) {
            // Does the same for the slider, with sliderValueOf reading the value back.
            view.sliderValue.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    attrChange.onChange()
                }
            })
        }
    }

}
