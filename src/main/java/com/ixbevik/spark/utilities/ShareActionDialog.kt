/*
 * Shows a cancelable full-screen dialog with a header and a list of actions, all taken from a
 * ShareAction passed as a parcelable argument. newInstance puts the ShareAction into the arguments
 * and sets the listener directly. The lazy shareAction property reads the argument once, and both
 * onViewCreated and the inner adapter use it. Tapping a row reports its ActionItem to the
 * listener, if one is set, and then dismisses the dialog. Tapping the footer text only dismisses
 * it.
 */
package com.ixbevik.spark.utilities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import app.ui.binding.ItemHeaderBinding3
import app.ui.binding.TrackListBinding
import app.splash.FullscreenDialogFragment

class ShareActionDialog() : FullscreenDialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after they
     * are destroyed. Code that runs later must handle null.
     */
    private var binding: TrackListBinding? = null
    /**
     * Only newInstance assigns this, and it is not kept in the arguments. A dialog recreated
     * through the no-arg constructor has no listener, which is why handleItemClick checks
     * isInitialized.
     */
    private lateinit var listener: ActionListener

    companion object {
        private const val SHARE_ACTION = "key_share_action"

        /**
         * Use this instead of the constructor, so the ShareAction survives in the arguments and
         * the listener gets attached.
         */
        fun newInstance(shareAction: ShareAction, listener: ActionListener): ShareActionDialog {
            return ShareActionDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(SHARE_ACTION, shareAction)
                }
                this.listener = listener
            }
        }
    }

    /**
     * Read on first access, from onViewCreated or the adapter. It is null when there are no
     * arguments or the key is missing.
     */
    private val shareAction: ShareAction? by lazy { loadShareAction() }

    private fun loadShareAction(): ShareAction? {
        return arguments?.getParcelable(SHARE_ACTION)
    }

    private fun onCloseClicked(view: View) {
        // Unlike dismiss, this still closes the dialog if the fragment state has already been
        // saved.
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and touches outside the dialog close it.
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TrackListBinding.inflate(layoutInflater, container, false)
        // The binding was assigned on the line above, so the !! cannot throw here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val safeBinding = binding ?: return
        val actionModel = shareAction
        // With no ShareAction, the header keeps its inflated content, but the adapter is still
        // attached and reports zero rows.
        if (actionModel != null) {
            Glide.with(view).load(actionModel.headerItem.headerIconUrl).into(safeBinding.icon)

            safeBinding.duration.text = actionModel.headerItem.headerTitle
            // actionTitle and footerTitle are string resource ids, resolved here against the
            // current context.
            safeBinding.trackName.text = requireContext().getString(actionModel.actionTitle)
            safeBinding.trackArtist.text = requireContext().getString(actionModel.footerTitle)

            safeBinding.trackArtist.setOnClickListener { view ->
                onCloseClicked(view)
            }
        }

        val adapter = ActionAdapter()
        safeBinding.trackList.adapter = adapter
    }

    inner class ActionAdapter : RecyclerView.Adapter<ShareActionViewHolder>() {
        override fun getItemCount(): Int {
            // Zero rows when there is no ShareAction, so bindActionItem is never reached in that
            // case.
            return getShareAction()?.actionItems?.count() ?: 0
        }

        private fun getShareAction(): ShareAction? {
            return shareAction
        }

        /**
         * position is the index captured when the row was bound, and it indexes actionItems
         * directly.
         */
        private fun handleItemClick(actionModel: ShareAction, position: Int, view: View) {
            if (this@ShareActionDialog::listener.isInitialized) {
                listener.onActionSelected(actionModel.actionItems[position])
            }
            // The dialog closes whether or not a listener was present to receive the item.
            dismiss() // Automatically close dialog when item is clicked
        }

        private fun bindActionItem(holder: ShareActionViewHolder, position: Int) {
            getShareAction()?.let { actionModel ->
                holder.binding.container.setOnClickListener { view ->
                    handleItemClick(actionModel, position, view)
                }
                holder.binding.iconView.setImageResource(actionModel.actionItems[position].actionIcon)
                holder.binding.secondaryText.text =
                    requireContext().getString(actionModel.actionItems[position].actionTitle)

                // Only items with an actionIntro show the primary text and get the extra
                // constraints. The layout params are assigned back so the views pick up the
                // changed constraints.
                actionModel.actionItems[position].actionIntro?.let {
                    holder.binding.primaryText.text = requireContext().getString(it)
                    holder.binding.primaryText.visibility = View.VISIBLE
                    holder.binding.secondaryText.layoutParams =
                        (holder.binding.secondaryText.layoutParams as ConstraintLayout.LayoutParams).apply {
                            bottomToTop = R.id.U9
                        }
                    holder.binding.primaryText.layoutParams =
                        (holder.binding.primaryText.layoutParams as ConstraintLayout.LayoutParams).apply {
                            topToBottom = R.id.V9
                        }
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ShareActionViewHolder {
            // The row is inflated without attaching it to the parent, because RecyclerView adds it
            // itself.
            val binding = ItemHeaderBinding3.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.K4, parent, false)
            )
            return ShareActionViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ShareActionViewHolder, position: Int) {
            bindActionItem(holder, position)
        }
    }

    interface ActionListener {
        fun onActionSelected(item: ShareAction.ActionItem)
    }
}
