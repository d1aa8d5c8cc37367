/*
 * Shows a promotional layout: a scrolling list of three title and description entries followed by
 * the PlainData object, a Glide-loaded background image, and two text views and a placeholder view
 * that callers fill or size. The view inflates its layout into itself at construction.
 * onFinishInflate looks up the child views, attaches a MultiTypeAdapter and LinearLayoutManager to
 * the list, and registers a ScrollVisibilityListener that toggles the top and bottom fade views.
 * onDetachedFromWindow removes that listener and clears the Glide request. The setters do nothing
 * until onFinishInflate has found their views, because each reference starts as null.
 */
package com.ixbevik.spark.architecture.view.widget.song.jhe

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixbevik.spark.R

import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter
import app.timeline.IapItemPromotionInfo
import app.timeline.PlainData
import app.timeline.SimpleItem
import app.timeline.TitleItem

class JheIapView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    private var recyclerView: RecyclerView? = null
    /**
     * Internal rather than private so ScrollVisibilityListener can show or hide it while the list
     * scrolls; null until onFinishInflate runs.
     */
    internal var topFade: View? = null
    internal var bottomFade: View? = null
    private var backgroundImage: AppCompatImageView? = null
    private var buttonPlaceholder: View? = null
    private var descriptionText: TextView? = null
    private var aboveDescriptionText:TextView? = null
    /**
     * One instance is kept so that the listener added in onFinishInflate is the same one removed
     * in onDetachedFromWindow.
     */
    private var scrollListener = ScrollVisibilityListener(this)
    init {
        init()
    }
    /**
     * Entries are read from string resources of the given context, so their text follows that
     * context's configuration; PlainData is appended as a fourth entry after the three promotion
     * entries.
     */
    private fun createIapItems(context: Context): List<DiffItem<*>> {
        return listOf(
            IapItemPromotionInfo(
                title = context.getString(R.string.A2),
                description = context.getString(R.string.z2)
            ),
            IapItemPromotionInfo(
                title = context.getString(R.string.D2),
                description = context.getString(R.string.C2)
            ),
            IapItemPromotionInfo(
                title = context.getString(R.string.G2),
                description = context.getString(R.string.F2)
            ),
            PlainData
        )
    }

    /**
     * The layout is inflated with this view as its root, so its children become children of this
     * ConstraintLayout and findViewById can reach them.
     */
    private fun init() {
        inflate(context, R.layout.g5, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recyclerView?.removeOnScrollListener(scrollListener)
        // Clearing the Glide target cancels the background load and releases its image when the
        // view leaves the window.
        backgroundImage?.let {
            Glide.with(this).clear(it)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        recyclerView = findViewById(R.id.xe)
        topFade = findViewById(R.id.we)
        bottomFade = findViewById(R.id.ve)
        backgroundImage = findViewById(R.id.v0)
        buttonPlaceholder = findViewById(R.id.m3)
        descriptionText = findViewById(R.id.k5)
        aboveDescriptionText = findViewById(R.id.c)

        // If no LayoutInflater service is available, the list gets no adapter, no layout manager
        // and no scroll listener, so the fades are never toggled.
        recyclerView?.run {
            (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.let { layoutInflater ->

                MultiTypeAdapter(layoutInflater,
                    TitleItem(), SimpleItem()
                ).also {
                    adapter = it
                    layoutManager = LinearLayoutManager(context)
                    it.updateItems(
                        createIapItems(
                            context
                        )
                    )
                    addOnScrollListener(scrollListener)
                }
            }
        }

        backgroundImage?.let {
            Glide.with(this)
                .load(R.drawable.bg_jhe_iap)
                .centerCrop()
                .into(it)
        }
    }

    fun setButtonPlaceholderHeight(height: Int) {
        // Works only when the placeholder sits directly in a ConstraintLayout; otherwise the cast
        // yields null and the call returns without changing anything.
        val layoutParams = buttonPlaceholder?.layoutParams as? ConstraintLayout.LayoutParams ?: return
        layoutParams.height = height
        // Reassigning layoutParams makes the view request a new layout, which changing the height
        // field alone would not do.
        buttonPlaceholder?.layoutParams = layoutParams
    }

    fun setDescriptionText(text: String?){
        descriptionText?.text = text
    }

    fun setAboveDescriptionText(text: String?){
        aboveDescriptionText?.text = text
    }
}
