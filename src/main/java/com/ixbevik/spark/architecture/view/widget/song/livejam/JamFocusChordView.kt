/*
 * Shows a chord name with an enlarged first letter, or an image in its place, next to a horizontal
 * row of dots whose leading run is red. The layout is inflated into this view at construction, and
 * onFinishInflate then finds the child views and attaches the dot adapter. Until that runs the
 * view fields are null, so every public call does nothing.
 */
package com.ixbevik.spark.architecture.view.widget.song.livejam

import android.content.Context
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.R
import app.cyvevex.ui.DotItem
import app.cyvevex.ui.DotItemType
import app.multitype.MultiTypeAdapter

class JamFocusChordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView? = null
    private var adapter: MultiTypeAdapter? = null
    private var chordText: TextView? = null
    private var imageView: AppCompatImageView? = null

    /**
     * Scale for the first character of the chord name: at a 20sp text size the first letter is
     * drawn at about 33sp.
     */
    private val relativeSizeScale = 1.66f

    init {
        View.inflate(context, R.layout.view_jam_focus_chord, this)
    }

    fun showImageView() {
        chordText?.visibility = View.GONE
        imageView?.visibility = View.VISIBLE
    }

    // Sets the red dots at the start of the list.
    fun setRedDots(numRedDots: Int, totalNumDots: Int) {
        // A red count above the total is ignored, and the dots keep their previous state.
        if (numRedDots > totalNumDots) return

        // Add the items to a temporary list to replace the adapter's items all at once.
        val tempList = mutableListOf<DotItem>()

        // Red dots come first. For 3 red of 5 the list is red, red, red, gray, gray, and every
        // item carries the total of 5.
        for (i in 0 until numRedDots) {
            tempList.add(DotItem(true, totalNumDots))
        }

        val numGrayDots = totalNumDots - numRedDots

        for (i in 0 until numGrayDots) {
            tempList.add(DotItem(false, totalNumDots))
        }

        // The whole list is replaced and notifyDataSetChanged redraws every dot, because no
        // per-item change is reported.
        adapter?.items = tempList
        adapter?.notifyDataSetChanged()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        recyclerView = findViewById(R.id.recyclerView)
        chordText = findViewById(R.id.chordText)
        imageView = findViewById(R.id.imageView)

        val inflater = getContext()?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater

        inflater?.run {
            adapter = MultiTypeAdapter(
                this,
                *arrayOf(DotItemType())
            )

            recyclerView?.adapter = adapter
            recyclerView?.layoutManager = LinearLayoutManager(recyclerView?.context, RecyclerView.HORIZONTAL, false)
        }
    }

    fun setCurrentFocusChord(chordName: String) {
        val spannableStringBuilder = SpannableString(chordName)
        // The span covers index 0 up to 1, so only the first character is enlarged: in "F#m" only
        // "F" grows.
        spannableStringBuilder.setSpan(
            RelativeSizeSpan(relativeSizeScale),
            0,
            1,
            0
        )

        chordText?.text = spannableStringBuilder
        chordText?.visibility = View.VISIBLE
        imageView?.visibility = View.GONE
    }
}
