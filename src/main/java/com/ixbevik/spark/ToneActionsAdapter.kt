/*
 * Lists the actions offered for a preset in a RecyclerView and reports a tapped row to
 * actionClickListener with the row's view and its ACTION. Which actions appear is read each time
 * the adapter counts or binds rows, from two inputs: whether the preset is remote, set through
 * setIsRemote, and whether CurrentDeviceProvider has a connected device.
 */
package com.ixbevik.spark

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.connectivity.CurrentDeviceProvider

class ToneActionsAdapter(
    private val context: Context,
    private val deviceFinder: CurrentDeviceProvider
) : RecyclerView.Adapter<ToneActionsAdapter.ActionViewHolder>() {

    /**
     * Remote presets never offer DELETE.
     */
    private var isRemote: Boolean = false

    interface OnActionClickListener {
        fun onActionClick(v: View, action: ACTION)
    }

    /**
     * Each action carries the string resource shown as its row title.
     */
    enum class ACTION(val titleRes: Int) {
        OVERWRITE(R.string.xg),
        SAVE_AS_NEW(R.string.yg),
        SHARE_TO_EVRETIA(R.string.zg),
        DELETE(R.string.wg),
        UP_TO_HARDWARE(R.string.Ag);

        companion object {
            /**
             * The four lists differ only in DELETE, present for local presets, and UP_TO_HARDWARE,
             * present only while a device is connected.
             */
            private val local = arrayOf(OVERWRITE, SAVE_AS_NEW, SHARE_TO_EVRETIA, DELETE)
            private val remote = arrayOf(OVERWRITE, SAVE_AS_NEW, SHARE_TO_EVRETIA)
            private val connectedLocal = arrayOf(OVERWRITE, SAVE_AS_NEW, SHARE_TO_EVRETIA, DELETE, UP_TO_HARDWARE)
            private val connectedRemote = arrayOf(OVERWRITE, SAVE_AS_NEW, SHARE_TO_EVRETIA, UP_TO_HARDWARE)

            fun getLocal() = local

            fun getRemote() = remote

            fun getConnectedLocal() = connectedLocal

            fun getConnectedRemote() = connectedRemote
        }
    }

    var actionClickListener: OnActionClickListener? = null

    class ActionViewHolder(actionView: View, private val context: Context) : RecyclerView.ViewHolder(actionView) {
        private val titleView: TextView = actionView.findViewById(R.id.p)

        /**
         * The setter also writes the title into the row, so assigning action is all binding needs.
         */
        var action: ACTION = ACTION.OVERWRITE
            set(action) {
                field = action
                titleView.text = context.getString(action.titleRes)
            }
    }

    override fun getItemCount(): Int = availableActions.size

    /**
     * Recomputed on every read. Example: a connected device with a local preset gives 5 rows; no
     * device with a remote preset gives 3.
     */
    private val availableActions: Array<ACTION>
        get() = if (deviceFinder.currentJamUpDevice == null) {
            if (isRemote) ACTION.getRemote() else ACTION.getLocal()
        } else {
            if (isRemote) ACTION.getConnectedRemote() else ACTION.getConnectedLocal()
        }

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        val item = availableActions
        holder.action = item[position]
        // The listener reads holder.action at click time, so a recycled row reports the action it
        // shows now.
        holder.itemView.setOnClickListener { actionClickListener?.onActionClick(holder.itemView, holder.action) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.s6, parent, false)
        return ActionViewHolder(view, context)
    }

    /**
     * Does not notify the adapter; the rows change only when the list is next refreshed.
     */
    fun setIsRemote(value: Boolean) {
        isRemote = value
    }
}
