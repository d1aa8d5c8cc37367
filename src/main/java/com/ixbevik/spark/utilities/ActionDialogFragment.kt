/*
 * Builds and shows a data-bound dialog fragment whose text, icon, layout and button listeners are
 * gathered by a Builder before the fragment exists. Builder fills an AppearanceRes with resource
 * ids, strings and visibilities, and a MutableActionHandler with click listeners, then hands both
 * to a new fragment. In onCreateView the chosen layout is inflated, AppearanceRes is resolved into
 * an Appearance of plain strings, and Appearance and ActionHandler are assigned to whichever
 * binding class the layout produced. Title and progress stay observable, so setTitle and
 * setProgress can change them after the view exists.
 */
package com.ixbevik.spark.utilities

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.ixbevik.spark.R
import app.ui.binding.ActionButtonsBinding
import app.ui.binding.ActionPanelBinding
import app.ui.binding.ButtonRowBinding2
import app.ui.binding.DialogBinding
import app.ui.binding.DualActionBinding
import app.ui.binding.ItemActionBinding
import app.ui.binding.PresetBaseBinding
import app.ui.binding.PresetBaseBinding2
import app.ui.binding.ToneItemBinding
import app.ui2.BaseDialogFragment
import logging.Logger

/**
 * This is a confirm dialog fragment, which is used to show a confirm dialog to user.
 */
open class ActionDialogFragment : BaseDialogFragment() {
    /**
     * Assigned at the end of onCreateView and holds whatever binding the layout produced, even one
     * that matched none of the known binding classes.
     */
    lateinit var mBinding: ViewDataBinding
    /**
     * Set by Builder, or given defaults in onCreate when no builder supplied it; read only once,
     * in onCreateView.
     */
    protected lateinit var mAppearanceRes: AppearanceRes
    /**
     * Only assigned in onCreateView, so setTitle and setProgress throw
     * UninitializedPropertyAccessException if called before the view is created.
     */
    lateinit var mAppearance: Appearance
    /**
     * Holds listeners copied at build time, so later changes to the builder's MutableActionHandler
     * do not reach it.
     */
    lateinit var mHandler: ActionHandler
    /**
     * Consulted only by the DialogBinding confirm click, where it decides whether negativeListener
     * runs after dismissing.
     */
    protected var actionEnabled: Boolean = false

    /**
     * A builder for ActionDialogFragment.
     */
    class Builder {
        /**
         * This same AppearanceRes object is handed to every fragment this builder builds, so
         * setters called after build still change what a built fragment shows until its
         * onCreateView reads it.
         */
        private val appearanceRes: AppearanceRes = AppearanceRes()
        /**
         * Unlike appearanceRes, listeners are copied on each build through toImmutable, so each
         * fragment gets its own ActionHandler.
         */
        private val handler: MutableActionHandler = MutableActionHandler()
        private var actionEnabled: Boolean = false

        fun build(): ActionDialogFragment =
            ActionDialogFragment().also {
                it.mAppearanceRes = appearanceRes
                it.mHandler = handler.toImmutable()
                it.actionEnabled = actionEnabled
            }

        /**
         * Copies the same three settings as build, but onto a new HardwareInfoActivity instance
         * instead of an ActionDialogFragment.
         */
        fun buildAlternate(): HardwareInfoActivity =
            HardwareInfoActivity().also {
                it.mAppearanceRes = appearanceRes
                it.mHandler = handler.toImmutable()
                it.actionEnabled = actionEnabled
            }

        /**
         * GONE removes the default action from the layout entirely rather than just hiding it, so
         * it takes no space.
         */
        fun hideDefaultAction(): Builder =
            apply { appearanceRes.defaultActionVisibility = View.GONE }

        fun hideDescription(): Builder =
            apply { appearanceRes.descriptionVisibility = View.GONE }

        /**
         * Its only effect is in the DialogBinding layout, where the confirm click then also calls
         * negativeListener after dismissing.
         */
        fun enableAction(): Builder = apply { actionEnabled = true }

        /** The dialog takes its style from its layout (setLayout), so nothing further is applied here. */
        fun applyStyle(): Builder = this

        /**
         * Title and listener are set together; ActionHandler shows the action button only when
         * this listener is non-null.
         */
        fun setActionTitle(
                stringRes: Int,
                action: View.OnClickListener
        ): Builder = apply {
            appearanceRes.actionTitle = stringRes
            handler.actionListener = action
        }

        /**
         * If both this and setDescriptionString are used, a non-zero resource wins in toAppearance
         * and the string is the fallback.
         */
        fun setDescriptionRes(stringRes: Int): Builder =
            apply { appearanceRes.description = stringRes }

        fun setDescriptionString(description: String): Builder =
            apply { appearanceRes.descriptionString = description }

        fun setIconRes(drawableRes: Int): Builder =
            apply { appearanceRes.iconRes = drawableRes }

        fun setIconVisibility(visibility: Int): Builder =
            apply { appearanceRes.iconVisibility = visibility }

        fun setLayoutRes(layoutRes: Int): Builder =
            apply { appearanceRes.layoutRes = layoutRes }

        // The alert-dialog names that many callers use, on the settings above.
        fun setLayout(layoutRes: Int): Builder = setLayoutRes(layoutRes)

        fun setTitle(stringRes: Int): Builder = setTitleRes(stringRes)

        fun setTitle(title: String): Builder = setTitleString(title)

        fun setMessage(stringRes: Int): Builder = setDescriptionRes(stringRes)

        fun setMessage(message: String): Builder = setDescriptionString(message)

        /**
         * Positive maps to the action button, negative to the negative button and neutral to the
         * other action button, so mixing these names with the direct setters overwrites the same
         * fields.
         */
        fun setPositiveButton(stringRes: Int, action: View.OnClickListener): Builder =
            setActionTitle(stringRes, action)

        fun setNegativeButton(stringRes: Int, action: View.OnClickListener? = null): Builder =
            setNegativeTitle(stringRes, action)

        fun setNeutralButton(stringRes: Int, action: View.OnClickListener): Builder =
            setOtherActionTitle(stringRes, action)

        /**
         * Without this call the negative label is still R.string.dialog_negative; a null listener
         * means the confirm clicks that call negativeListener only dismiss.
         */
        fun setNegativeTitle(
                stringRes: Int,
                actionListener: View.OnClickListener? = null
        ): Builder =
            apply {
                appearanceRes.negativeTitle = stringRes
                handler.negativeListener = actionListener
            }

        /**
         * The other action button becomes visible only because this listener is non-null when
         * toImmutable builds the handler.
         */
        fun setOtherActionTitle(
                stringRes: Int,
                action: View.OnClickListener
        ): Builder =
            apply {
                appearanceRes.otherActionTitle = stringRes
                handler.otherActionListener = action
            }

        /**
         * Label and listener travel together; a tips entry with no listener stays hidden by
         * ActionHandler.
         */
        fun setTipsContent(
                stringRes: Int,
                action: View.OnClickListener
        ): Builder =
            apply {
                appearanceRes.tipsContent = stringRes
                handler.tipsListener = action
            }

        /**
         * A non-zero id takes precedence over setTitleString, whose text is used only when this id
         * is 0 or resolves to an empty string.
         */
        fun setTitleRes(stringRes: Int): Builder =
            apply { appearanceRes.title = stringRes }

        fun setTitleString(title: String): Builder =
            apply { appearanceRes.titleString = title }

        fun hideHorizontalProgress(): Builder =
            apply { appearanceRes.horizontalProgressVisibility = View.VISIBLE }

        fun hideProgress(): Builder =
            apply { appearanceRes.progressVisibility = View.VISIBLE }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Covers a fragment created without Builder, for example by its no-argument constructor,
        // so onCreateView still finds defaults instead of throwing on uninitialised lateinit
        // fields.
        if (!::mAppearanceRes.isInitialized) mAppearanceRes = AppearanceRes()
        if (!::mHandler.isInitialized) mHandler = ActionHandler()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // A layoutRes of 0 means none was chosen, so R.layout.dialog_confirm is inflated;
        // attachToParent is false because the dialog attaches the returned root itself.
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            inflater,
            if (mAppearanceRes.layoutRes != 0) mAppearanceRes.layoutRes else R.layout.dialog_confirm,
            container,
            false
        )
        // Strings are resolved here, not at build time, because a Context is only guaranteed once
        // the fragment is attached.
        mAppearance = mAppearanceRes.toAppearance(requireContext())

        // Each layout names its two variables differently, so every branch assigns Appearance and
        // ActionHandler to that layout's own names; a binding of any other class gets neither.
        when (binding) {
            is PresetBaseBinding -> {
                val presetBinding: PresetBaseBinding = binding
                presetBinding.presetItem = mAppearance
                presetBinding.clickHandler = mHandler
                // This close button only dismisses; other buttons in the layout act through the
                // handler bound above.
                presetBinding.closeButton.setOnClickListener { dismissForPresetBase(it) }
            }
            is ButtonRowBinding2 -> {
                val buttonRowBinding: ButtonRowBinding2 = binding
                buttonRowBinding.firstAction = mAppearance
                buttonRowBinding.secondAction = mHandler
                buttonRowBinding.firstButton.setOnClickListener { dismissForButtonRow(it) }
            }
            is PresetBaseBinding2 -> {
                val presetBinding: PresetBaseBinding2 = binding
                presetBinding.presetInfo = mAppearance
                presetBinding.presetActions = mHandler
                presetBinding.actionButton.setOnClickListener {
                    // The click passes the whole binding along so the handler can hand the
                    // layout's action button to the listener.
                    dismissAndRunAction(binding, it)
                }
            }
            is DialogBinding -> {
                val dialogBinding: DialogBinding = binding
                dialogBinding.option = mAppearance
                dialogBinding.item = mHandler
                dialogBinding.confirmButton.setOnClickListener {
                    dismissAndRunActionIfEnabled(binding, it)
                }
            }
            is DualActionBinding -> {
                val dualActionBinding: DualActionBinding = binding
                dualActionBinding.primaryModel = mAppearance
                dualActionBinding.secondaryModel = mHandler
                dualActionBinding.firstButton.setOnClickListener { dismissForDualAction(it) }
            }
            is ActionPanelBinding -> {
                val actionPanelBinding: ActionPanelBinding = binding
                actionPanelBinding.option = mAppearance
                actionPanelBinding.item = mHandler
                actionPanelBinding.confirmButton.setOnClickListener { dismissForActionPanel(it) }
            }
            is ItemActionBinding -> {
                // No click listener is set in this branch, so any dismissal must come from
                // whatever the layout itself binds to the handler.
                val itemActionBinding: ItemActionBinding = binding
                itemActionBinding.item = mAppearance
                itemActionBinding.option = mHandler
            }
            is ToneItemBinding -> {
                val toneItemBinding: ToneItemBinding = binding
                toneItemBinding.item = mAppearance
                toneItemBinding.category = mHandler
            }
            is ActionButtonsBinding -> {
                val actionButtonsBinding: ActionButtonsBinding = binding
                actionButtonsBinding.item = mAppearance
                actionButtonsBinding.callback = mHandler
                actionButtonsBinding.playButton.setOnClickListener { dismissForActionButtons(it) }
            }
        }
        // Stored even when no branch matched; the root is returned either way, so the dialog
        // always has a view.
        mBinding = binding
        return mBinding.root
    }

    private fun dismissForPresetBase(view: View) {
        dismiss()
    }

    private fun dismissForButtonRow(view: View) {
        dismiss()
    }

    /**
     * Dismisses first, then hands the layout's action button rather than the clicked view to
     * negativeListener; nothing runs after dismissing when that listener is null.
     */
    private fun dismissAndRunAction(binding: ViewDataBinding, view: View) {
        dismiss()
        // The cast holds because this method is only reached from the PresetBaseBinding2 branch of
        // onCreateView.
        mHandler.negativeListener?.onClick((binding as PresetBaseBinding2).actionButton)
    }

    // The negative listener only runs when the action was enabled through the builder
    private fun dismissAndRunActionIfEnabled(binding: ViewDataBinding, view: View) {
        dismiss()
        // The cast holds because only the DialogBinding branch wires this method, and the button
        // passed is the confirm button.
        if (actionEnabled) mHandler.negativeListener?.onClick(
            (binding as DialogBinding).confirmButton
        )
    }

    private fun dismissForDualAction(view: View) {
        dismiss()
    }

    private fun dismissForActionPanel(view: View) {
        dismiss()
    }

    private fun dismissForActionButtons(view: View) {
        dismiss()
    }

    /**
     * Works after binding because title is an ObservableField, so views bound to it refresh on
     * set.
     */
    fun setTitle(text: String): ActionDialogFragment =
        apply { mAppearance.title.set(text) }

    /**
     * Like title, progress is observable, so each call updates bound progress views at once;
     * values start at 0 from toAppearance.
     */
    fun setProgress(progress: Int): ActionDialogFragment =
        apply { mAppearance.progress.set(progress) }

    /**
     * FragmentManager.show throws IllegalStateException when the manager's state has already been
     * saved, which this override catches.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // The exception is logged rather than rethrown, so callers never see show fail.
            Logger.instance.e(e)

            // Fall back to adding the dialog through a transaction of its own
            val transaction: FragmentTransaction = manager.beginTransaction()
            transaction.add(this, tag)
            // Unlike a plain commit, this does not throw after state is saved; the cost is that
            // the dialog may be lost if that saved state is later restored.
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Represents the appearance properties of the dialog.
     *
     * @property title The title of the dialog.
     * @property description The description of the dialog.
     * @property actionTitle The title of the action button.
     * @property negativeTitle The title of the negative button.
     * @property tipsContent The content of the tips.
     * @property iconRes The resource ID of the icon.
     * @property iconVisibility The visibility of the icon.
     * @property layoutRes The resource ID of the layout.
     * @property defaultActionVisibility The visibility of the default action button.
     * @property progress Progress This property is observed and synchronized with any associated data bindings.
     * @property progressVisibility The visibility of the progress indicator.
     * @property descriptionVisibility The visibility of the description.
     */
    data class Appearance(
        val title: ObservableField<String> = ObservableField(),
            val description: String = "",
            val actionTitle: String = "",
            val negativeTitle: String = "",
            val otherActionTitle: String = "",
            val tipsContent: String = "",
            val iconRes: Int = 0,
            val iconVisibility: Int = View.VISIBLE,
            private val layoutRes: Int = 0,
            var defaultActionVisibility: Int = View.VISIBLE,
            var progress: ObservableInt = ObservableInt(0),
            val progressVisibility: Int = View.GONE,
            val horizontalProgressVisibility: Int = View.GONE,
            val descriptionVisibility: Int = View.VISIBLE,
    )

    /**
     * Represents the appearance resources for the dialog.
     */
    protected data class AppearanceRes(
            var title: Int = 0,
            var titleString: String = "",
            var description: Int = 0,
            var descriptionString: String = "",
            var actionTitle: Int = 0,
            var otherActionTitle: Int = 0,
            var tipsContent: Int = 0,
            var iconRes: Int = 0,
            var iconVisibility: Int = View.VISIBLE,
            var layoutRes: Int = 0,
            var negativeTitle: Int = R.string.dialog_negative,
            var defaultActionVisibility: Int = View.VISIBLE,
            var progressVisibility: Int = View.GONE,
            var horizontalProgressVisibility: Int = View.GONE,
            var descriptionVisibility: Int = View.VISIBLE,
    ) {
        /**
         * For each title and description, a non-zero resource resolving to non-empty text wins,
         * else the plain string is used: title 0 with titleString "Hi" yields "Hi". Progress
         * always starts at a fresh ObservableInt(0), so each onCreateView begins from zero.
         */
        fun toAppearance(context: Context): Appearance =
            Appearance(
                title = ObservableField(
                    resolveString(context, title).takeIf { it.isNotEmpty() } ?: titleString
                ),
                description = resolveString(context, description).takeIf { it.isNotEmpty() }
                    ?: descriptionString,
                actionTitle = resolveString(context, actionTitle),
                negativeTitle = resolveString(context, negativeTitle),
                otherActionTitle = resolveString(context, otherActionTitle),
                tipsContent = resolveString(context, tipsContent),
                iconRes = iconRes,
                iconVisibility = iconVisibility,
                layoutRes = layoutRes,
                defaultActionVisibility = defaultActionVisibility,
                progress = ObservableInt(0),
                progressVisibility = progressVisibility,
                horizontalProgressVisibility = horizontalProgressVisibility,
                descriptionVisibility = descriptionVisibility
            )

        /**
         * An id of 0 marks an unset field and maps to an empty string without calling getString,
         * which would throw for an id that does not exist.
         */
        private fun resolveString(context: Context, stringRes: Int): String =
            if (stringRes != 0) context.getString(stringRes) else ""
    }

    /**
     * Click listeners for the dialog's buttons. The action, other action and tips
     * buttons are visible only when their listener is set.
     *
     * @see MutableActionHandler
     */
    open class ActionHandler(
            open val actionListener: View.OnClickListener? = null,
            open val otherActionListener: View.OnClickListener? = null,
            open val tipsListener: View.OnClickListener? = null,
            open val negativeListener: View.OnClickListener? = null,
    ) {
        /**
         * All three visibilities are computed once, during construction, from the listeners
         * present then; changing a listener afterwards does not update them.
         */
        private val actionVisibility: Int = actionListener?.let { View.VISIBLE } ?: View.GONE
        val otherActionVisibility: Int = otherActionListener?.let { View.VISIBLE } ?: View.GONE
        private val tipsVisibility: Int = tipsListener?.let { View.VISIBLE } ?: View.GONE
    }

    /**
     * Mutable [ActionHandler] filled in by [Builder]; [toImmutable] copies it into a plain [ActionHandler].
     */
    private class MutableActionHandler(
            override var actionListener: View.OnClickListener? = null,
            override var otherActionListener: View.OnClickListener? = null,
            override var tipsListener: View.OnClickListener? = null,
            override var negativeListener: View.OnClickListener? = null
    ) : ActionHandler(
        actionListener,
        otherActionListener,
        tipsListener,
        negativeListener
    ) {
        /**
         * A fresh ActionHandler is needed because the visibilities above were fixed when this
         * mutable handler was created with no listeners; the new one computes them from the
         * listeners set since.
         */
        fun toImmutable(): ActionHandler = ActionHandler(
            actionListener, otherActionListener, tipsListener, negativeListener
        )
    }

    /**
     * Both factories return an independent new Builder, so no settings are shared between dialogs
     * built from separate calls.
     */
    companion object {
        /**
         * Returns a new instance of [Builder].
         */
        fun builder(): Builder = Builder()

        fun newBuilder(): Builder = Builder()
    }
}

/** The name some listeners give to [ActionDialogFragment]. */
typealias ConfirmDialogFragment = ActionDialogFragment
