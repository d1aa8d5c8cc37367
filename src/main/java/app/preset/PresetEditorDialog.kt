/*
 * Shows a preset's name, category and thumbnail with a list of tags, in a dialog assembled by the
 * nested builder. The builder collects button titles into a DialogAppearance, the button
 * callbacks, an adapter and an OriginPresetState, and build copies them into a new dialog.
 * onCreateView binds that state into the layout and wires each button to its callback, which
 * receives the dialog and the shared OriginPresetState. Tags returned through onFragmentResult go
 * into the adapter, and an adapter observer keeps hasMoreItems current.
 */
package app.preset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableBoolean
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.device.TagAdapter
import app.ui.binding.ListEditorBinding
import app.ui2.BaseDialogFragment
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.ixbevik.spark.R
import com.ixbevik.spark.preset.JamUpPreset
import com.ixbevik.spark.preset.LocalCategory
import result.FragmentResultListener

class PresetEditorDialog<VH : RecyclerView.ViewHolder> : BaseDialogFragment(), FragmentResultListener {
    private var layoutId: Int = 0
    private lateinit var mBinding: ListEditorBinding

    private lateinit var mHolder: OriginPresetState
    private lateinit var mAppearance: DialogAppearance

    /**
     * Each callback receives this dialog and mHolder; only the cancel button dismisses the dialog
     * by itself.
     */
    private var primaryAction: ((PresetEditorDialog<*>, OriginPresetState) -> Unit)? = null
    private var secondaryAction: ((PresetEditorDialog<*>, OriginPresetState) -> Unit)? = null
    private var moreAction: ((PresetEditorDialog<*>, OriginPresetState) -> Unit)? = null
    private var cancelAction: (() -> Unit)? = null

    private var adapter: RecyclerView.Adapter<*>? = null
    private val adapterObserver = PresetEditorAdapterObserver()

    /**
     * Starts true and is recomputed only when the adapter inserts or removes items.
     */
    val hasMoreItems = ObservableBoolean(true)

    /**
     * Any adapter that is not a TagAdapter, or no adapter, yields an empty list.
     */
    val items: List<String>
        get() = (adapter as? TagAdapter)?.toList() ?: emptyList()

    class PresetEditorBuilder(
        private val context: Context,
        private val layoutId: Int
    ) {
        private lateinit var mHolder: OriginPresetState

        private var primaryAction: ((PresetEditorDialog<*>, OriginPresetState) -> Unit)? = null
        private var secondaryAction: ((PresetEditorDialog<*>, OriginPresetState) -> Unit)? = null
        private var moreAction: ((PresetEditorDialog<*>, OriginPresetState) -> Unit)? = null
        private var cancelAction: (() -> Unit)? = null
        private var adapter: RecyclerView.Adapter<*>? = null
        private val appearance = DialogAppearance()

        fun setAdapter(adapter: RecyclerView.Adapter<*>) = apply {
            this.adapter = adapter
        }

        // A null title keeps the default; a title that is not an Int, SpannableString or String
        // also keeps it, but the callback is already stored. Int titles are read as string
        // resources.
        fun setSecondaryAction(title: Any?, onAction: ((PresetEditorDialog<*>, OriginPresetState) -> Unit)) = apply {
            this.secondaryAction = onAction
            if (title != null) {
                appearance.actionTitle = when (title) {
                    is Int -> context.getString(title)
                    is SpannableString -> title.toString()
                    is String -> title
                    else -> return@apply
                }
            }
        }

        fun setCancelAction(onCancel: () -> Unit) = apply {
            this.cancelAction = onCancel
        }

        /**
         * Set the action title and callback of the dialog.
         * @param title a char sequence or resource integer
         * @param onAction a higher-order function
         */
        fun setPrimaryAction(title: Any?, onAction: ((PresetEditorDialog<*>, OriginPresetState) -> Unit)) = apply {
            // Same title rules as setSecondaryAction, for the done title.
            this.primaryAction = onAction
            if (title != null) {
                appearance.doneTitle = when (title) {
                    is Int -> context.getString(title)
                    is SpannableString -> title.toString()
                    is String -> title
                    else -> return@apply
                }
            }
        }

        fun setMoreAction(title: Any?, onAction: ((PresetEditorDialog<*>, OriginPresetState) -> Unit)) = apply {
            this.moreAction = onAction
            if (title != null) {
                appearance.moreTitle = when (title) {
                    is Int -> context.getString(title)
                    is SpannableString -> title.toString()
                    is String -> title
                    else -> return@apply
                }
            }
        }

        // Must be called before build, which reads the lateinit mHolder and throws otherwise. The
        // preset is loaded before its thumbnail is rendered and its name read.
        fun setPreset(preset: JamUpPreset, defaultCategory: LocalCategory) = apply {
            preset.load()
            val thumbnail = PresetDrawables.getPresetDrawable(preset, context)

            this.mHolder = OriginPresetState(
                originName = preset.name,
                originParent = defaultCategory,
                originImage = thumbnail)
        }

        // The appearance object is passed by reference, so setter calls made on this builder
        // afterwards still change the dialog's titles.
        fun build(): PresetEditorDialog<*> =
            PresetEditorDialog<RecyclerView.ViewHolder>().apply {
                this.layoutId = this@PresetEditorBuilder.layoutId
                this.primaryAction = this@PresetEditorBuilder.primaryAction
                this.secondaryAction = this@PresetEditorBuilder.secondaryAction
                this.moreAction = this@PresetEditorBuilder.moreAction
                this.cancelAction = this@PresetEditorBuilder.cancelAction
                this.mAppearance = this@PresetEditorBuilder.appearance
                this.mHolder = this@PresetEditorBuilder.mHolder
                this.adapter = this@PresetEditorBuilder.adapter

                // Registered before any view exists, so adapter changes update hasMoreItems from
                // the start.
                this.adapter?.registerAdapterDataObserver(adapterObserver)
            }

        fun show(manager: FragmentManager) =
            build().apply {
                show(manager, "Preset Editor")
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.c)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // A dialog the framework re-creates skips the builder, so it has no preset, layout or
        // actions to show; it closes instead.
        if (!::mHolder.isInitialized) return View(inflater.context).also { dismissAllowingStateLoss() }
        // The layout must provide the bound variables, the four buttons and the recycler view used
        // below.
        mBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)

        mBinding.setOriginPresetState(mHolder)
        mBinding.setDialogAppearance(mAppearance)
        mBinding.setPresetEditorDialog(this)

        primaryAction?.also {
            mBinding.button5.setOnClickListener { v ->
                it.invoke(this, mHolder)
            }
        }

        // button3 is made visible and enabled only when a secondary callback exists; otherwise the
        // layout's own state stays.
        secondaryAction?.also {
            mBinding.button3.apply {
                visibility = View.VISIBLE
                isEnabled = true
            }
            mBinding.button3.setOnClickListener { v ->
                it.invoke(this, mHolder)
            }
        }

        // Cancel runs the optional callback first, then always dismisses.
        mBinding.button4.setOnClickListener { v ->
            cancelAction?.invoke()
            dismiss()
        }

        // Always wired; with no callback a click does nothing.
        mBinding.button6.setOnClickListener { v ->
            moreAction?.invoke(this, mHolder)
        }

        mBinding.recyclerView.adapter = adapter
        // With no context the root is returned without a layout manager; otherwise tags wrap into
        // rows.
        mBinding.recyclerView.setLayoutManager(FlexboxLayoutManager(context ?: return mBinding.root, FlexDirection.ROW))

        return mBinding.root
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 500 with result code 1 and non-null data is handled.
        if (requestCode != 500 || resultCode != 1 || data == null)
            return

        // A result without a "tag" string extra is ignored.
        val tag = data.getStringExtra("tag")
        if (tag == null)
            return

        (mBinding.recyclerView.adapter as? TagAdapter)?.add(tag)
    }

    // Keeps hasMoreItems in sync with the tags the adapter shows
    private inner class PresetEditorAdapterObserver : RecyclerView.AdapterDataObserver() {
        /**
         * Both callbacks recompute the same value. hasMoreItems stays true while itemCount is
         * below maxSize.
         */
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            (adapter as? TagAdapter)?.also { adapter ->
                hasMoreItems.set(adapter.itemCount < adapter.maxSize)
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            (adapter as? TagAdapter)?.also { adapter ->
                hasMoreItems.set(adapter.itemCount < adapter.maxSize)
            }
        }
    }

    /**
     * createBuilder uses R.layout.h1 unless another layout is passed.
     */
    companion object PresetEditorFactory {
        fun createBuilder(
            context: Context,
            layoutId: Int = R.layout.h1,
        ) = PresetEditorBuilder(context, layoutId)
    }
}
