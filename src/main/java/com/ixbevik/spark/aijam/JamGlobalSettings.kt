/*
 * A dialog fragment edits a running jam's transposition, tempo and bass, and reports each change
 * to whichever host implements Listener. Transposition is held in the observable transposeField,
 * which the layout binds to the slider. A property callback turns each slider change into a signed
 * note and forwards it. The tempo sits on the dial and goes out only when confirmed. Reset pulls
 * the host's defaults back into the controls, and the starting values come from the arguments
 * bundle that new builds.
 */
package com.ixbevik.spark.aijam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.di.ViewModelFactory
import app.ui.binding.JamSettingsBinding
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.song.JamFeedbackFragment
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.storage.Jam.SmartJamPreferenceStorage
import injection.FragmentInjector
import javax.inject.Inject

/**
 * The jam's global settings: transposition (the slider), tempo (the dial) and the bass. Changes go
 * to the host fragment, which implements [Listener].
 */
class JamGlobalSettings : BaseDialogFragment() {

    interface Listener {
        /** Restores the jam's default settings and returns them as bpm to transpose. */
        fun getJamSelection(): Pair<Int, Int>

        fun onTransposeChanged(note: Int)

        fun onBpmChanged(bpm: Int)

        fun onBassChanged(mute: Boolean)
    }

    @Inject
    lateinit var evreTia: PGEvreTia

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var smartJamPreferenceStorage: SmartJamPreferenceStorage

    /** The slider's position: the transposition plus [TRANSPOSE_OFFSET]. */
    val transposeField = ObservableInt(TRANSPOSE_OFFSET)

    /** The transposition as shown, with its sign. */
    val transposeText = ObservableField("0")

    private var binding: JamSettingsBinding? = null

    /**
     * Resolved on each use. The parent fragment wins over the activity, and with neither, every
     * notification is dropped.
     */
    private val listener: Listener?
        get() = parentFragment as? Listener ?: activity as? Listener

    private val transposeCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Slider position minus the offset: position 8 gives +2, shown as "+2", and position 3
            // gives -3.
            val note = transposeField.get() - TRANSPOSE_OFFSET
            transposeText.set(formatTranspose(note))
            listener?.onTransposeChanged(note)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FragmentInjector.inject(this)
        super.onCreate(savedInstanceState)
        val transpose = arguments?.getInt(ARG_TRANSPOSE) ?: 0
        // The field is set before the callback is attached below, so the starting value reaches
        // neither the text nor the host a second time.
        transposeField.set(transpose + TRANSPOSE_OFFSET)
        transposeText.set(formatTranspose(transpose))
        transposeField.addOnPropertyChangedCallback(transposeCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: JamSettingsBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_jam_global_settings, container, false)
        // Stored before showBpm runs, because showBpm writes through this field.
        this.binding = binding
        // Twice the offset: a slider from 0 to 12 covers transpositions from -6 to +6.
        binding.sliderBar.max = TRANSPOSE_OFFSET * 2
        binding.dialSlider.minValue = MIN_BPM.toFloat()
        binding.dialSlider.maxValue = MAX_BPM.toFloat()
        showBpm(arguments?.getInt(ARG_BPM) ?: DEFAULT_BPM)
        // Checked means the bass plays. The switch is set before its listener is attached, so this
        // sends nothing to the host.
        binding.enableSwitch.isChecked = true
        binding.enableSwitch.setOnCheckedChangeListener { _, isChecked -> listener?.onBassChanged(!isChecked) }
        binding.setJamSettings(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With no view, showBpm and updateSliderRange do nothing.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        transposeField.removeOnPropertyChangedCallback(transposeCallback)
    }

    /** The confirm button: the tempo on the dial becomes the jam's. */
    fun updateSliderRange(view: View) {
        // The dial's float is truncated to whole bpm. Without a view there is nothing to confirm,
        // so the method returns.
        val bpm = binding?.dialSlider?.value?.toInt() ?: return
        showBpm(bpm)
        listener?.onBpmChanged(bpm)
    }

    fun onFeedbackClicked(view: View) {
        JamFeedbackFragment.newInstance(arguments?.getString(ARG_DRUMMER) ?: "")
            .show(parentFragmentManager, null)
        // The feedback dialog is shown through the parent's manager before this dialog closes.
        dismissAllowingStateLoss()
    }

    fun onDoneClicked(view: View) {
        dismissAllowingStateLoss()
    }

    /** The reset button: the host restores its defaults, which the controls then show. */
    fun showResetDialog(view: View) {
        val (bpm, transpose) = listener?.getJamSelection() ?: return
        showBpm(bpm)
        // Setting the field runs transposeCallback, so the host receives onTransposeChanged, but
        // only when the value differs. The bpm is only shown here.
        transposeField.set(transpose + TRANSPOSE_OFFSET)
    }

    private fun showBpm(bpm: Int) {
        binding?.dialSlider?.value = bpm.toFloat()
        binding?.valueText?.text = bpm.toString()
    }

    private fun formatTranspose(note: Int): String = if (note > 0) "+$note" else note.toString()

    companion object {
        private const val ARG_BPM = "bpm"
        private const val ARG_TRANSPOSE = "transpose"
        private const val ARG_DRUMMER = "drummer"
        private const val ARG_TEMPO = "tempo"
        private const val ARG_AUTO_SAVE = "auto_save"
        private const val TRANSPOSE_OFFSET = 6
        private const val MIN_BPM = 40
        private const val MAX_BPM = 240
        private const val DEFAULT_BPM = 120

        fun new(bpm: Int, transpose: Int, drummer: Drummer?, tempo: Int, autoSave: Boolean) =
            JamGlobalSettings().apply {
                arguments = Bundle().apply {
                    putInt(ARG_BPM, bpm)
                    putInt(ARG_TRANSPOSE, transpose)
                    // With no drummer, null is stored, which onFeedbackClicked turns into an empty
                    // name.
                    putString(ARG_DRUMMER, drummer?.name)
                    putInt(ARG_TEMPO, tempo)
                    putBoolean(ARG_AUTO_SAVE, autoSave)
                }
            }
    }
}
