/*
 * Shows a horizontally scrolling chord progression that follows a playback beat. setChords expands
 * a chord list into timed CyveVex segments and UI items, and setCurrentBeat moves a highlighted,
 * centred position and updates a JamFocusChordView with the current chord and beat dots. uiItems
 * is one shared list that the highlight helpers change in place and then push to a
 * MultiTypeLoopAdapter. lastBeat and lastPosition carry progress across calls and survive a later
 * setChords. The updating flag blocks setCurrentBeat until setChords finishes, and reset restores
 * the initial state.
 */
package com.ixbevik.spark.architecture.view.widget.song.livejam

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.ui.adapter.MultiTypeLoopAdapter
import app.helpers.boolResource
import app.cyvevex.ui.ChordTextItemType
import app.cyvevex.ui.CyveVexInfo
import app.cyvevex.ui.SpacerItem
import app.cyvevex.ui.SpacerItemType
import app.multitype.DiffItem

import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.song.CyveVex

import kotlin.math.abs

class CyveVexProgressionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView? = null
    private var focusChordView: JamFocusChordView? = null
    private var adapter: MultiTypeLoopAdapter? = null

    /**
     * This is the offset that positionForBeat adds to chord indices, and it equals the three
     * leading entries built by getChordsUiData.
     */
    private val rowCount = 3                    // items placed before the chords
    private val chordBeats = 2                  // each chord lasts 2 beats
    private val segmentBeats = chordBeats * 2   // a repeated chord is merged into four beats
    private val leadInPosition = 1
    private val defaultPosition = 2
    /**
     * A sentinel meaning that no beat has been received yet; setChords restores highlights only
     * when lastBeat differs from it.
     */
    private val noBeat = -9

    private val maxBeats = 48
    private val minBeats = 32
    /**
     * Both values follow the boolResource flag: true gives 48 beats and 5 chords of look-ahead,
     * false gives 32 beats and 3 chords.
     */
    private val beatsPerScreen = if (context.resources?.let { it.boolResource } == true) maxBeats else minBeats
    private val visibleChords = if (context.resources?.let { it.boolResource } == true) 5 else 3

    private var uiItems: MutableList<DiffItem<*>> = mutableListOf()
    private var chords: MutableList<CyveVex> = mutableListOf()

    /**
     * Covers only beats 0 until beatsPerScreen; positionForBeat reduces any beat into that range
     * before looking it up.
     */
    private var chordByBeat: MutableMap<Int, CyveVex> = mutableMapOf()

    private var lastBeat = noBeat
    private var lastPosition = 1
    private var updating = true

    /**
     * The order matters, because positionForBeat adds rowCount to chord indices and so expects
     * exactly three items before the chords.
     */
    private fun getChordsUiData(): MutableList<DiffItem<*>> = with(mutableListOf<DiffItem<*>>()) {
        add(SpacerItem)
        add(CyveVexInfo(true, true, true))
        add(CyveVexInfo(true, false, false))
        addAll(chords.map {
            CyveVexInfo(false, false, false, it)
        })
        this
    }

    /**
     * Builds chord list with merged segments and a cache of beat -> chord mapping.
     */
    private fun buildChords(list: List<String>) {
        chords.clear()
        val result = mutableListOf<String>()
        // The input list is repeated 3 times when boolResource is true and 2 times otherwise.
        val total = if (context.resources?.let { it.boolResource } == true) 3 else 2
        repeat(total) { result.addAll(list) }
        var lastChord: String? = null
        var index = 0
        for (chord in result) {
            // Two equal neighbours merge into one four-beat segment only while the previous
            // segment still has two beats, so three in a row give 4 + 2; start beats come from
            // index, so A, A, B gives A (4 beats, start 0) and B (2 beats, start 4).
            if (lastChord == chord && chords.last().beats == chordBeats) {
                chords[chords.lastIndex] = chords.last().copy(beats = segmentBeats)
            } else {
                chords.add(CyveVex(chord, chordBeats, index * chordBeats))
            }
            lastChord = chord
            index++
        }
        val range = 0 until beatsPerScreen
        // Each beat maps to the last segment starting at or before it; since the first segment
        // starts at 0, every beat in the range gets an entry.
        range.forEach { beat ->
            val item = chords.lastOrNull { it.startBeat <= beat }
            if (item != null) {
                chordByBeat[beat] = item
            }
        }
    }

    /**
     * With 32 beats per screen and chords A (start 0) and B (start 4), beat 37 gives tick 5, page
     * 1 and B at index 1, so the position is 1 * 2 + 1 + 3 = 6.
     */
    private fun positionForBeat(beat: Int): Int {
        val tick = beat % beatsPerScreen
        val page = beat / beatsPerScreen
        val index = chords.indexOfFirst { it.startBeat == chordByBeat[tick]?.startBeat }
        return page * chords.size + index + rowCount
    }

    /**
     * Returning true swallows every touch, so the list cannot be scrolled by hand and moves only
     * through setCurrentBeat.
     */
    private fun consumeTouch(view: View, event: MotionEvent): Boolean = true

    private fun updateFocus(originalPosition: Int, beat: Int) {
        // Negative beats are the count-in, and the dots count up towards segmentBeats: beat -3
        // gives 3 % 4 = 3 and 4 - 3 + 1 = 2 dots, while -4 and -8 give 1.
        if (beat < 0) {
            focusChordView?.showImageView()
            var count = abs(beat) % segmentBeats
            count = if (count != 0) segmentBeats - count + 1 else 1
            focusChordView?.setRedDots(count, segmentBeats)
        } else {
            adapter?.apply {
                // The position goes through the adapter's toRealPosition before uiItems is
                // indexed; items without chord data leave the focus view unchanged.
                val position = toRealPosition(originalPosition)
                val uiItem = uiItems[position] as? CyveVexInfo ?: return
                val chord = uiItem.data ?: return
                val chordString = chord.chordName
                if (chordString != null) {
                    focusChordView?.setCurrentFocusChord(chordString)
                    // The dot count is the 1-based beat within the chord: a 4-beat chord starting
                    // at beat 8 shows 3 dots at beat 10.
                    val count = ((beat - chord.startBeat) % chord.beats) + 1
                    focusChordView?.setRedDots(count, chord.beats)
                }
            }
        }
    }

    /**
     * Updates UI items to indicate the chord currently playing and which ones already played.
     */
    private fun refreshHighlights(position: Int, beat: Int) {
        // During the count-in, positions index uiItems as given and are not passed through
        // toRealPosition.
        if (beat < 0) {
            updateItemStates(position, lastPosition)
        } else {
            val lastRealPosition = adapter?.toRealPosition(lastPosition) ?: return
            adapter?.apply {
                val realPosition = toRealPosition(position)
                updateItemStates(realPosition, lastRealPosition)
            }
        }

        // clear the passed state of the upcoming chords, up to 'visibleChords'
        for (i in (position + 1)..(position + visibleChords)) {
            val index = adapter?.toRealPosition(i) ?: return
            if (index < 0 || index >= uiItems.size) return
            val info = uiItems[index] as? CyveVexInfo ?: return
            val copy = info.copy(isPassed = false)
            uiItems[index] = copy
        }
        // The whole list is reassigned and every row redrawn, because up to several items change
        // in one call.
        adapter?.items = uiItems
        adapter?.notifyDataSetChanged()
    }

    /**
     * Items are replaced by copies rather than changed in place, and positions outside uiItems are
     * ignored; the new current item is also marked as passed.
     */
    private fun updateItemStates(currentPosition: Int, prevPosition: Int) {
        val lastItem = if (prevPosition in uiItems.indices)
            (uiItems[prevPosition] as? CyveVexInfo)?.copy(isCurrentChord = false)
        else null
        val newItem = if (currentPosition in uiItems.indices)
            (uiItems[currentPosition] as? CyveVexInfo)?.copy(
                isCurrentChord = true,
                isPassed = true
            )
        else null
        if (lastItem != null) {
            uiItems[prevPosition] = lastItem
        }
        if (newItem != null) {
            uiItems[currentPosition] = newItem
        }
    }


    fun isUpdating() = updating

    /**
     * Clears adapter and state so the view can be reused.
     */
    fun reset() {
        // updating stays true after reset, so setCurrentBeat is ignored until a later setChords
        // with a non-empty list completes.
        updating = true
        adapter?.updateItems(listOf())
        adapter = null
        recyclerView?.adapter = null
        lastBeat = noBeat
        lastPosition = 1
        uiItems.clear()
        chords.clear()
        chordByBeat.clear()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        recyclerView = findViewById(R.id.Ra)
        focusChordView = findViewById(R.id.W7)
    }

    init {
        inflate(context, R.layout.d5, this)
    }

    /**
     * Prepare chord data and initialize RecyclerView adapter.
     */
    fun setChords(list: List<String>) {
        // An empty list returns before any state changes, so the updating flag keeps whatever
        // value it had.
        if (list.isEmpty()) return
        updating = true
        buildChords(list)

        recyclerView?.let { view ->
            view.setOnTouchListener(::consumeTouch)
            val inflater =
                view.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
                    ?: return@let
            uiItems = getChordsUiData()
            adapter = MultiTypeLoopAdapter(
                inflater, chords.size, rowCount,
                ChordTextItemType(), SpacerItemType()
            )
            view.adapter = adapter
            view.layoutManager = CenterFocusLayoutManager(
                view.context, RecyclerView.HORIZONTAL, false
            )
            adapter?.updateItems(uiItems)
            // When a beat arrived earlier, the highlight is restored at lastPosition, the
            // visibleChords items before it are marked as passed, and the list jumps there without
            // animation.
            if (lastBeat != noBeat) {
                refreshHighlights(lastPosition, lastBeat)
                for (i in (lastPosition - visibleChords) until lastPosition) {
                    if (i < 0) continue
                    val index =
                        adapter?.toRealPosition(i) ?: return
                    val info = uiItems[index] as? CyveVexInfo ?: continue
                    uiItems[index] = info.copy(isPassed = true)
                }
                adapter?.items = uiItems
                adapter?.notifyDataSetChanged()
                view.scrollToPosition(lastPosition)
            }
        }
        updating = false
    }

    /**
     * Highlights the current beat within the chord progression and scrolls if needed.
     */
    fun setCurrentBeat(beat: Int) {
        // Repeated beats and beats that arrive while setChords runs are dropped, so lastBeat only
        // records beats that were acted on.
        if (lastBeat == beat || updating) return
        lastBeat = beat
        val nextPosition = if (beat < 0) {
            // Count-in beats -8 to -5 select the lead-in row; the other negative beats, including
            // those below -8, select defaultPosition.
            if (beat < -4 && beat >= -8) {
                leadInPosition
            } else {
                defaultPosition
            }
        } else {
            positionForBeat(beat)
        }
        // The focus view changes on every new beat, but highlights and scrolling change only when
        // the position moves.
        updateFocus(nextPosition, beat)
        if (lastPosition == nextPosition) return

        refreshHighlights(nextPosition, beat)
        // Because the layout manager is a CenterFocusLayoutManager, this scroll ends with the
        // current item centred.
        recyclerView?.smoothScrollToPosition(nextPosition)
        lastPosition = nextPosition
    }
}
