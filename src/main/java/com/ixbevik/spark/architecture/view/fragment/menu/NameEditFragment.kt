/*
 * Shows a cancellable dialog with one text field prefilled with a name, a live "length/max"
 * counter and Done and Cancel actions. newInstance puts the name, the length limit and the caller
 * kind into arguments and sets the result listener directly on the instance. onViewCreated reads
 * these back, wires the clicks and attaches a text watcher that refreshes the counter, the Done
 * state and the analytics on every edit. Done sends the edited text to the listener with request
 * code 1200 and RESULT_OK, then hides the keyboard and dismisses. Only the SparkControl caller
 * logs analytics, and only SocialProfile skips the hard input length filter.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import app.analytics.AnalyticsEvents
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import result.FragmentResultListener as OnResultListener
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import app.ui2.BaseDialogFragment
import app.helpers.hideKeyboard
import app.helpers.showKeyboard

class NameEditFragment : BaseDialogFragment() {

    companion object {

        /**
         * Only name, maxLength and from travel through arguments; the listener is set on the
         * instance and is not part of the bundle.
         */
        fun newInstance(
            name: String,
            listener: OnResultListener,
            maxLength: Int = 40,
            from: From
        ): NameEditFragment {
            return NameEditFragment().apply {

                val args = Bundle()
                    .apply {
                        putString("com.ixbevik.spark.menu.NameEditFragment.name", name)
                        putInt("com.ixbevik.spark.menu.NameEditFragment.nameLength", maxLength)
                        putSerializable("com.ixbevik.spark.menu.NameEditFragment.from", from)
                    }

                arguments = args

                setListener(listener)
            }
        }

        /**
         * Only two values change behaviour here: SocialProfile drops the input length filter and
         * SparkControl turns on the rename analytics.
         */
        enum class From {
            SparkAmp,
            SparkControl,
            SparkControlSaveAsNewProfile,
            JamSavedSong,
            SocialProfile
        }
    }

    private lateinit var doneText: TextView
    private lateinit var cancelText: TextView
    private lateinit var editText: EditText
    private lateinit var wordCountText: TextView

    private lateinit var textWatcher: TextWatcher
    /**
     * Makes the limit event fire at most once per fragment instance; it is never reset, so
     * deleting and retyping up to the limit does not log again.
     */
    private var limitReachedReported: Boolean = false

    private var listener: OnResultListener? = null

    private var maxLength: Int = 40

    /**
     * A missing value, or missing arguments, falls back to SparkAmp.
     */
    private val from by lazy {
        arguments
            ?.getSerializable("com.ixbevik.spark.menu.NameEditFragment.from")
            ?: From.SparkAmp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_name_edit, container, false)

        doneText = view.findViewById(R.id.done_text)
        cancelText = view.findViewById(R.id.cancel_text)
        editText = view.findViewById(R.id.edit_text)
        wordCountText = view.findViewById(R.id.word_count_text)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        doneText.setOnClickListener(null)
        cancelText.setOnClickListener(null)

        editText.removeTextChangedListener(textWatcher)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val name = arguments
            ?.getString("com.ixbevik.spark.menu.NameEditFragment.name")
            ?: ""

        // The 40 fallback applies only when arguments is null; a bundle without this key gives
        // getInt's default of 0.
        maxLength = arguments
            ?.getInt("com.ixbevik.spark.menu.NameEditFragment.nameLength")
            ?: 40

        wordCountText.text = createWordCountText(name.length)
        // The text is set before the watcher is attached below, so this does not fire
        // onTextChanged; the counter is filled directly above, and the Done button keeps its
        // layout state until the first edit.
        editText.setText(name)
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT)

        // Without the filter a SocialProfile name can grow past the limit: 41 characters against
        // 40 shows "41/40", and updateDoneButton disables Done.
        if (from != From.SocialProfile) {
            editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        }

        doneText.setOnClickListener {
            listener?.onFragmentResult(
                1200,
                Activity.RESULT_OK,
                Intent().apply {
                    putExtra("com.ixbevik.spark.menu.NameEditFragment.name", editText.text.toString())
                }
            )

            // The result is delivered before dismissal, and the success event is logged
            // afterwards.
            hideKeyboardAndDismiss()
            reportRenameSuccess()
        }

        cancelText.setOnClickListener {
            hideKeyboardAndDismiss()
        }

        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Reads the field rather than s, so all three updates see the full current text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = editText.text.toString()
                val length = text.length

                wordCountText.text = createWordCountText(length)
                warnIfLimitReachedAt(length)

                updateDoneButton(text.length)
            }
        }

        editText.addTextChangedListener(textWatcher)

        activity
            ?.let {
                it.showKeyboard(editText)
            }
    }

    /**
     * Does nothing when no activity is attached, so in that case the dialog is not dismissed
     * either.
     */
    private fun hideKeyboardAndDismiss() {
        activity
            ?.let {
                it.hideKeyboard(editText)

                dismissAllowingStateLoss()
            }
    }

    private fun createWordCountText(length: Int): String {
        return "$length/$maxLength"
    }

    /**
     * Done is enabled only for 1 to maxLength characters; with a limit of 40, lengths 0 and 41
     * disable it, while 1 and 40 enable it.
     */
    private fun updateDoneButton(length: Int) {
        if (length == 0 || length > maxLength) {
            doneText.isEnabled = false
            doneText.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_disabled))
        } else {
            doneText.isEnabled = true
            doneText.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_enabled))
        }
    }

    // Start region: analytics

    private fun isFromSparkControl(): Boolean {
        return from == Companion.From.SparkControl
    }

    /**
     * Fires only on exact equality, such as typing the 40th character against a limit of 40; for
     * SparkControl the filter blocks longer input, so the limit is the highest length reachable.
     */
    private fun warnIfLimitReachedAt(length: Int) {
        if (isFromSparkControl() && length == maxLength) {
            if (!limitReachedReported) {
                AnalyticsDispatcher.logAnalyticEvent(
                    AnalyticsEvents.deviceDetail("Rename_Reached Length Limit")
                )

                limitReachedReported = true
            }
        }
    }

    private fun reportRenameSuccess() {
        if (isFromSparkControl()) {
            AnalyticsDispatcher.logAnalyticEvent(
                AnalyticsEvents.deviceDetail("Rename_Succssed")
            )
        }
    }

    // End region

    fun setListener(listener: OnResultListener) {
        this.listener = listener
    }
}
