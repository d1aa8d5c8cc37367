/*
 * A dialog fragment that lists string actions as tappable rows, each coloured by its ActionType.
 * The show functions check that the two lists match in size. newInstance then packs them into the
 * arguments Bundle, with types stored as ordinals; the caller sets the handler field directly and
 * shows the dialog on the fragment's child manager. onCreate reads the Bundle back, and
 * onCreateView picks a layout by brandStyle and fills the views. The handler lives only in the
 * field, so a fragment rebuilt from its arguments has none, and the isInitialized checks then skip
 * the callbacks.
 */
package com.ixbevik.spark.utilities

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.R
import app.ui2.BaseDialogFragment

// Popup menu.
class PopupActions : BaseDialogFragment() {

    /**
     * Each type gives a text colour resource, and Cancel and Destructive use the same destructive
     * colour.
     */
    enum class ActionType {
        Default {
            override fun textColorRes(): Int {
                return R.color.popup_action_default
            }
        },
        Cancel {
            override fun textColorRes(): Int {
                return R.color.popup_action_destructive
            }
        },
        Destructive {
            override fun textColorRes(): Int {
                return R.color.popup_action_destructive
            }
        };

        /**
         * Types travel in the arguments as ordinals, so reordering these constants changes how
         * saved lists are read back.
         */
        abstract fun textColorRes(): Int
    }

    interface ActionHandler {
        /**
         * Optional no-op, called from onDestroyView whenever the dialog's view is torn down.
         */
        fun onDismiss() {}

        fun onActionSelected(
            popup: PopupActions,
            action: String
        )
    }

    /**
     * Set by the companion show functions after construction, never from the arguments.
     */
    private lateinit var handler: ActionHandler
    /**
     * These lateinit lists are assigned only in onCreate when arguments exist, and the adapter
     * reads both by the same position.
     */
    private lateinit var actions: List<String>
    private lateinit var types: List<ActionType>
    private lateinit var title: String
    private lateinit var description: String
    private var descriptionGravity: Int = Gravity.START
    /**
     * Chooses the layout: 0 is popup_actions, 2 is popup_actions_plain, and any other value is
     * popup_actions_detailed.
     */
    private var brandStyle: Int = 0
    private var recyclerView: RecyclerView? = null
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var imageHeaderView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        arguments?.also { args ->
            actions = args.getStringArrayList(ARG_ACTIONS) ?: listOf()
            types = args.getIntegerArrayList(ARG_TYPES)?.map {
                ActionTypeResolver.actionTypeFromOrdinal(it)
            } ?: listOf()
            title = args.getString(ARG_TITLE) ?: ""
            description = args.getString(ARG_DESCRIPTION) ?: ""
            // getInt gives 0 for a missing key, but newInstance always writes both of these ints.
            descriptionGravity = args.getInt(ARG_DESCRIPTION_GRAVITY)
            brandStyle = args.getInt(ARG_STYLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val popupView = when (brandStyle) {
            2 -> inflater.inflate(R.layout.popup_actions_plain, container, false)
            0 ->  inflater.inflate(R.layout.popup_actions, container, false)
            else ->  inflater.inflate(R.layout.popup_actions_detailed, container, false)
        }
        // Each findViewById may return null when the chosen layout lacks that view, and the safe
        // call then skips its setup.
        recyclerView = popupView.findViewById<RecyclerView>(R.id.popup_action_list)?.apply {
            adapter = ActionsAdapter()
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
        }
        titleView = popupView.findViewById<TextView>(R.id.popup_title)?.apply {
            text = title
        }
        descriptionView = popupView.findViewById<TextView>(R.id.popup_description)?.apply {
            text = description
            gravity = descriptionGravity
        }
        // Only stored here; onViewCreated fills it with the title.
        imageHeaderView = popupView.findViewById(R.id.popup_header_title)
        return popupView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The handler check covers a fragment rebuilt from its arguments, where no handler was
        // set.
        if (::handler.isInitialized) handler.onDismiss()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // A tap on the root view closes the dialog without throwing, even after the state is
        // saved.
        view.setOnClickListener { dismissAllowingStateLoss() }
        imageHeaderView?.text = title
    }

    inner class ActionsAdapter : RecyclerView.Adapter<TextViewHolder>() {
        /**
         * types is indexed with the same position, so the show functions require both lists to be
         * the same size.
         */
        override fun getItemCount(): Int = actions.count()

        override fun onBindViewHolder(
            holder: TextViewHolder,
            position: Int
        ) {
            holder.apply {
                textView?.apply {
                    text = actions[position]
                }
                textView?.apply {
                    // context!! throws if the row is bound while the fragment is detached.
                    setTextColor(this@PopupActions.context!!.getColor(types[position].textColorRes()))
                }
                textView?.setOnClickListener {
                    onActionSelected(position, it)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): TextViewHolder {
            val layout = LayoutInflater.from(parent.context).inflate(
                R.layout.item_popup_action, parent, false
            )
            return TextViewHolder(layout)
        }

        /**
         * The handler runs before dismiss, while the dialog is still showing; onDismiss follows
         * later through onDestroyView.
         */
        private fun onActionSelected(
            position: Int,
            view: View
        ) {
            if (this@PopupActions::handler.isInitialized) handler.onActionSelected(
                this@PopupActions,
                actions[position]
            )
            dismiss()
        }
    }

    companion object {
        private const val ARG_ACTIONS = "actions"
        private const val ARG_TYPES = "types"
        private const val ARG_TITLE = "title"
        private const val ARG_DESCRIPTION = "description"
        private const val ARG_DESCRIPTION_GRAVITY = "description_gravity"
        private const val ARG_STYLE = "popup_type"

        /**
         * Private, so popups are built only by the show functions, which also set the handler.
         */
        private fun newInstance(
            title: String,
            actionsTypes: List<Pair<String, ActionType>>,
            description: String = "",
            descriptionGravity: Int = Gravity.START,
            brandStyle: Int = 0,
        ): PopupActions {
            return PopupActions().apply {
                arguments = Bundle().apply {
                    val actions = actionsTypes.map { it.first }
                    // Types are saved as ordinals because the Bundle holds Integer lists.
                    val types = actionsTypes.map { it.second.ordinal }
                    putString(ARG_TITLE, title)
                    putStringArrayList(ARG_ACTIONS, ArrayList(actions))
                    putIntegerArrayList(ARG_TYPES, ArrayList(types))
                    putString(ARG_DESCRIPTION, description)
                    putInt(ARG_DESCRIPTION_GRAVITY, descriptionGravity)
                    putInt(ARG_STYLE, brandStyle)
                }
            }
        }

        /**
         * Shows the dialog with brandStyle 1, which selects the detailed layout with title and
         * description.
         */
        fun show(
            fragment: Fragment,
            title: String,
            description: String,
            descriptionGravity: Int = Gravity.START,
            actions: List<String>,
            types: List<ActionType>,
            handler: ActionHandler
        ) {
            // Throws IllegalArgumentException when the counts differ, before any fragment is
            // created.
            require(
                value = actions.size == types.size,
                lazyMessage = { "number of actions and types is not matched!!" }
            )
            val actionsTypes = actions.zip(types)
            newInstance(
                title = title,
                description = description,
                descriptionGravity = descriptionGravity,
                actionsTypes = actionsTypes,
                brandStyle = 1,
            ).apply {
                this.handler = handler
                // All show functions use the same tag on the given fragment's child fragment
                // manager.
                show(
                    fragment.childFragmentManager,
                    "[PopUp]"
                )
            }
        }

        /**
         * Uses the default layout and an empty description.
         */
        fun showFromFragment(
            fragment: Fragment,
            title: String,
            actions: List<String>,
            types: List<ActionType>,
        ) {
            require(
                value = actions.size == types.size,
                lazyMessage = { "number of actions and types is not matched!!" }
            )
            val actionsTypes = actions.zip(types)
            newInstance(
                title = title,
                actionsTypes = actionsTypes,
            ).apply {
                // The fragment itself becomes the handler, and the cast throws ClassCastException
                // if it does not implement ActionHandler.
                this.handler = fragment as ActionHandler
                show(
                    fragment.childFragmentManager,
                    "[PopUp]"
                )
            }
        }

        /**
         * Like showFromFragment, but with an explicit handler: brandStyle 0 gives the
         * popup_actions layout and the description stays empty.
         */
        fun showWithHandler(
            fragment: Fragment,
            title: String,
            actions: List<String>,
            types: List<ActionType>,
            handler: ActionHandler
        ) {
            require(
                value = actions.size == types.size,
                lazyMessage = { "number of actions and types is not matched!!" }
            )
            val actionsTypes = actions.zip(types)
            newInstance(
                title = title,
                actionsTypes = actionsTypes
            ).apply {
                this.handler = handler
                show(
                    fragment.childFragmentManager,
                    "[PopUp]"
                )
            }
        }

        /**
         * brandStyle 2 selects the plain layout, with an empty title and description.
         */
        fun showWithoutTitle(
            fragment: Fragment,
            actions: List<String>,
            types: List<ActionType>,
            handler: ActionHandler
        ) {
            require(
                value = actions.size == types.size,
                lazyMessage = { "number of actions and types is not matched!!" }
            )
            val title = ""
            val description = ""
            val descriptionGravity = Gravity.START
            val actionsTypes = actions.zip(types)
            newInstance(
                title = title,
                description = description,
                descriptionGravity = descriptionGravity,
                actionsTypes = actionsTypes,
                brandStyle = 2,
            ).apply {
                this.handler = handler
                show(
                    fragment.childFragmentManager,
                    "[PopUp]"
                )
            }
        }
    }
}
