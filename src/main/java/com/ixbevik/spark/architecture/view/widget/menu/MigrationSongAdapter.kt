/*
 * Binds migration song rows in a multi-type list. The binder reports the model class and the
 * layout, and it creates one ViewHolder per row. The holder styles each row by the item's
 * MigrationState. Only a NotSaved row gets a click listener. That listener switches the row to the
 * loading look and then passes the item to onItemClicked, and unbind clears the listener again.
 */
package com.ixbevik.spark.architecture.view.widget.menu

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.multitype.MultiTypeViewHolder
import app.multitype.ItemViewBinder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea

class MigrationSongAdapter(
    private val onItemClicked: (MigrationSongInfo) -> Unit,
    private val itemClass: Class<*> = MigrationSongInfo::class.java,
    @LayoutRes private val itemLayoutId: Int = R.layout.m4
) :
    ItemViewBinder() {
    /**
     * Returns itemClass, which defaults to MigrationSongInfo. bindItem casts every item to
     * MigrationSongInfo, so a different class here fails when a row is bound.
     */
    override fun getModelType(): Class<*> = itemClass
    override fun getLayoutId(): Int = itemLayoutId
    /**
     * Every holder gets the same onItemClicked callback that was given to the binder.
     */
    override fun createViewHolder(view: View): MultiTypeViewHolder<*> {
        return ViewHolder(onItemClicked, view)
    }

    class ViewHolder(
        private val onItemClicked: (MigrationSongInfo) -> Unit,
        view: View
    ) :
        MultiTypeViewHolder<Any>(view) {

        /**
         * The views are looked up as nullable and every later use is a safe call, so a layout that
         * lacks one of these ids still binds the rest.
         */
        private val icon = view.findViewById<AppCompatImageView?>(R.id.z9)
        private val title = view.findViewById<TextView?>(R.id.bj)
        private val subtitle = view.findViewById<TextView?>(R.id.U3)
        private val progressBar = view.findViewById<ProgressBar?>(R.id.Ga)

        /**
         * The colors are resolved once per holder from the view's context, not on every bind.
         */
        private val colorBlue = ContextCompat.getColor(view.context, R.color.N)
        private val colorGray = ContextCompat.getColor(view.context, R.color.O)
        private val colorWhite = ContextCompat.getColor(view.context, R.color.H)

        override fun bindItem(item: Any) {
            // Throws ClassCastException for any item that is not a MigrationSongInfo.
            bindSong(item as MigrationSongInfo)
        }

        override fun unbind() {
            // Removes the listener, which only the NotSaved branch sets.
            itemView.setOnClickListener(null)
        }

        fun bindSong(item: MigrationSongInfo) {
            // Each state sets the progress and icon visibility and the text colors. Saved makes
            // both texts blue, and the other two states use a white title and a gray subtitle.
            when (item.state) {
                MigrationState.Saved -> {
                    progressBar?.visibility = View.GONE
                    icon?.setImageResource(R.drawable.ic_song_migration_check)
                    icon?.visibility = View.VISIBLE
                    title?.setTextColor(colorBlue)
                    subtitle?.setTextColor(colorBlue)
                }

                MigrationState.Loading -> {
                    progressBar?.visibility = View.VISIBLE
                    icon?.visibility = View.GONE
                    title?.setTextColor(colorWhite)
                    subtitle?.setTextColor(colorGray)
                }

                MigrationState.NotSaved -> {
                    progressBar?.visibility = View.GONE
                    icon?.setImageResource(R.drawable.ic_bookmark_like_outline)
                    icon?.visibility = View.VISIBLE
                    // The listener captures the item bound at this moment. The loading look it
                    // applies stays only in the view, until the next bind restyles the row from
                    // the item's state.
                    itemView.setOnClickListener {
                        // Show the loading state before notifying the listener
                        progressBar?.visibility = View.VISIBLE
                        icon?.visibility = View.GONE
                        title?.setTextColor(colorWhite)
                        subtitle?.setTextColor(colorGray)

                        onItemClicked(item)
                    }
                    title?.setTextColor(colorWhite)
                    subtitle?.setTextColor(colorGray)
                }
            }

            title?.text = item.title
            // A null chords value and an empty one both fall back to R.string.Aa.
            subtitle?.text = if (item.chords.isNullOrEmpty()) itemView.context.getString(R.string.Aa) else item.chords

            // This runs on every bind, so expandTouchArea is called again each time the holder is
            // reused.
            icon?.let {
                // Expand the icon's touch area
                itemView.expandTouchArea(it)
            }
        }

    }
}
