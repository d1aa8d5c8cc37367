/*
 * A fragment that shows the current song's chord slots in a four-column grid, scrolls to follow
 * the playing bar, and lets a long press pick a two-slot range for a new chord. pollTicker reads
 * the player's drum position into currentBar for each message from the channel and runs tick on
 * the main thread, which scrolls and rebinds items. Long presses go through SectionAdapter to
 * ChordPickerDialog, which calls back requestApply. requestApply edits a copy of the song and
 * sends it to AiJamViewModel, and ApplyChordCollector installs the result. Injection happens in
 * onAttach, and the setters must run before onCreateView, which reads needReload.
 */
package com.ixbevik.spark.aijam

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.di.ViewModelFactory
import app.looper2.AiJamViewModel
import com.ixbevik.spark.evretia.PGEvreTia
import injection.FragmentInjector
import org.json.JSONArray
import org.json.JSONObject
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import result.ApiResult
import com.ixbevik.aijam.MutableSongStructure
import com.ixbevik.aijam.SectionFormat
import com.ixbevik.aijam.SongStructureSection
import app.ui.binding.ScreenBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.io.File
import com.ixbevik.spark.utilities.DragSelector
import range.SelectionRange

class MidiPlayerPage : Fragment(), ChordPickerDialog.ChordPickerListener {

    // Set by the graph (MidiPlayerPageInjector).
    lateinit var evreTia: PGEvreTia
    /**
     * Used in requestApply to get the AiJamViewModel.
     */
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Taken from the MidiPlayer singleton in onCreateView; methods that read it before then throw.
     */
    private lateinit var mProvider: MidiProject


    private var adapter: RecyclerView.Adapter<*>? = null

    private var autoScrolling: Boolean = false

    private lateinit var midiPlayerBinding: ScreenBinding

    /**
     * Adapter position of the playing slot, also used as the view tag that scrollToCurrent looks
     * up.
     */
    private var currentBar: Int = 0

    private var tickerActive: Boolean = false

    private var scrollLocked: Boolean = false

    /**
     * When true, a long press selects the pair that starts at an even position, so a press on slot
     * 5 gives 4..5 rather than 5..6.
     */
    private var isBarAligned: Boolean = false

    fun refreshSongs() {

    }

    /**
     * Acts only while autoScrolling is on and the player is playing, and it moves the list only
     * when the current bar's view is missing or clipped.
     */
    private fun scrollToCurrent() {
        if (!autoScrolling) return
        MidiPlayer.getInstance().let { player ->
            if (player.isPlaying()) {

                val layoutManager = midiPlayerBinding.effectList.layoutManager as? GridLayoutManager ?: return
                val rect = Rect()
                val itemView = midiPlayerBinding.effectList.findViewWithTag<View>(currentBar)
                // Leave the list alone while the current bar is fully on screen
                if (itemView != null && itemView.getGlobalVisibleRect(rect) && rect.height() == itemView.height) {
                    return
                }
                layoutManager.scrollToPositionWithOffset(currentBar, 0)
            }
        }
    }

    /**
     * After 1.5 s, asks for the playing bar to be brought back into view on the UI thread;
     * scrollToCurrent still does nothing unless autoScrolling is on.
     */
    private suspend fun resetAutoScrolling() {
        delay(1500)

        scrollLocked = true
        activity?.runOnUiThread {
            scrollToCurrent()
        }
    }

    private fun scrollWithAnimator(layoutManager: GridLayoutManager, animator: ValueAnimator) {
        val value = animator.animatedValue as Int
        // Each animator frame places the current bar at the animated offset, so the bar slides up
        // into the top row.
        layoutManager.scrollToPositionWithOffset(currentBar, value)
    }

    /**
     * Runs on the main thread once per ticker message, with the bar that was current before the
     * update.
     */
    private fun tick(currentBefore: Int) {
        (midiPlayerBinding.effectList.layoutManager as? GridLayoutManager)?.let { layoutManager ->

            val currentView =
                layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())
            // Height of the last visible item, or 0 without one; it is the start offset for the
            // animation below.
            val h = currentView?.height ?: 0
            // Share of the last visible item that is actually on screen
            val visibility = currentView?.let { view ->
                Rect().let { rect ->
                    if (view.getGlobalVisibleRect(rect)) {
                        val layoutHeight = currentView.height
                        rect.height().toFloat() / layoutHeight
                    } else 0f
                }
            } ?: 0f

            val lastVisibleItem =
                if (visibility < 0.7f) layoutManager.findLastCompletelyVisibleItemPosition() else layoutManager.findLastVisibleItemPosition()
            val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()

            if (autoScrolling) {
                // With autoscroll, every 16th bar starts one 300 ms slide of the current bar to
                // the top. tickerActive blocks repeats while the bar stays on that multiple and is
                // cleared by the next bar that is not a multiple, so bar 16 animates once and bar
                // 17 re-arms it.
                val restart = (currentBar % 16 == 0)
                if (restart) {
                    if (!tickerActive) {
                        tickerActive = true

                        ValueAnimator.ofInt(h, 0).apply {
                            duration = 300
                            addUpdateListener { animation ->
                                scrollWithAnimator(layoutManager, animation)
                            }
                        }.start()
                    }
                } else tickerActive = false


            } else {
                if (midiPlayerBinding.effectList.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With autoscroll off and the list idle, a current bar that lies after the
                    // first visible item and before the last one sets scrollLocked.
                    if (firstVisibleItem + 1 <= currentBar && currentBar < lastVisibleItem) {
                        scrollLocked = true
                    }
                }
            }
            // A position that goes backwards, such as 31 to 0 when the song loops, jumps the list
            // straight to the new bar.
            if (currentBefore > currentBar) {
                layoutManager.scrollToPositionWithOffset(currentBar, 0)
            }

        }
        // Rebinds both the old and the new position so both slots are redrawn.
        midiPlayerBinding.effectList.adapter?.notifyItemChanged(currentBefore)
        midiPlayerBinding.effectList.adapter?.notifyItemChanged(currentBar)
    }

    /**
     * Runs until the channel is closed. currentBar is updated on this coroutine before tick is
     * launched on a new main-thread scope, and currentBefore is captured first so tick sees both
     * values.
     */
    private fun CoroutineScope.pollTicker(channelEnd: ReceiveChannel<Unit>) =
        this.launch {
            for (e in channelEnd) {
                val currentBefore = currentBar
                currentBar = MidiPlayer.getInstance().getDrumPosition()
                MainScope().launch {
                    tick(currentBefore)
                }
            }
        }

    /**
     * Shared long-press range selection for chord lists; subclasses map a position to its section.
     */
    abstract inner class SectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val gestureHandler = DragSelector.create()

        private var selecting: Boolean = false

        /**
         * Position of the last touched item, written by the touch listener before the gesture
         * detector sees the event.
         */
        private var selectedIndex: Int = 0

        var selectedRange: IntRange? = null

        inner class RangeGestureListener() : GestureDetector.SimpleOnGestureListener() {

            /**
             * Presses on Intro sections are ignored. The new two-slot range becomes the drag
             * selector's anchor and range, its items are redrawn as selected, and the picker opens
             * with the first slot's chord, or C when that chord is null or empty.
             */
            fun applyChordRange(position: Int) {
                selecting = true

                if (getSectionAt(position)?.format != SectionFormat.Intro) {

                    val newRange = if (isBarAligned) {
                        if (position % 2 == 0) {
                            (position..position + 1)
                        } else {
                            (position - 1..position)
                        }
                    } else {
                        (position..position + 1)
                    }
                    gestureHandler.anchor = SelectionRange(newRange.first, newRange.last)
                    gestureHandler.updateRange(gestureHandler.anchor)
                    gestureHandler.range?.let { IntRange(it.start, it.end) }?.let {

                        selectedRange = it
                        notifyItemChanged(currentBar)
                        notifyItemRangeChanged(it.first, it.count())
                        // The range's chord is picked anew; a range over two parts can't be applied to all.
                        val chord = mProvider.getCurrentSong()?.fullChords?.getOrNull(it.first)
                        ChordPickerDialog.showChordPicker(
                            childFragmentManager, chord?.ifEmpty { null } ?: "C", getSectionAt(it.first) != getSectionAt(it.last)
                        )
                    }
                }
            }

            override fun onLongPress(e: MotionEvent) {
                // A press inside the existing range does nothing. A press outside it selects a new
                // range and then redraws the old range so its items lose the highlight.
                val position = selectedIndex
                val range = selectedRange
                if (range != null) {
                    if (!range.contains(position)) {
                        applyChordRange(position)
                        notifyItemRangeChanged(range.first, range.count())
                    }
                } else {
                    applyChordRange(position)
                }
            }

        }

        abstract fun getSectionAt(position: Int): SongStructureSection?

        /** The item at position hands its touches to the range gestures, as the pressed one. */
        fun attachGestures(itemView: View, position: Int) {
            val detector = GestureDetector(itemView.context, RangeGestureListener())
            itemView.setOnTouchListener { _, event ->
                selectedIndex = position
                detector.onTouchEvent(event)
                // Consuming every event lets the detector see the whole touch sequence that a long
                // press needs, but it also keeps the item's own touch handling from running.
                true
            }
        }
    }

    /** The current song's chord slots, four to a bar. */
    inner class ChordSlotAdapter : SectionAdapter() {
        /**
         * Four slots to a bar, so slot 9 asks for section(2).
         */
        override fun getSectionAt(position: Int) = mProvider.getCurrentSong()?.section(position / 4)
        override fun getItemCount() = mProvider.getCurrentSong()?.fullChords?.size ?: 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = mProvider.getCurrentSong()?.fullChords?.get(position)
            // Lets scrollToCurrent find the view for a position with findViewWithTag.
            holder.itemView.tag = position
            holder.itemView.isSelected = selectedRange?.contains(position) == true
            // Touch handling is re-attached on every bind, so a recycled view reports its new
            // position.
            attachGestures(holder.itemView, position)
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so evreTia and viewModelFactory are set by the time
        // the fragment attaches.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        midiPlayerBinding = ScreenBinding.inflate(inflater, container, false)
        mProvider = MidiPlayer.getInstance().getProvider()
        // The setters, needReload included, have to be called before the view is created to take
        // effect.
        if (needReload) mProvider.reload()
        adapter = ChordSlotAdapter()
        // Four columns hold the four chord slots of one bar on each row.
        midiPlayerBinding.effectList.layoutManager = GridLayoutManager(context, 4)
        midiPlayerBinding.effectList.adapter = adapter
        return midiPlayerBinding.root
    }

    /**
     * True only when the current song has more than two sections, and false when there is no song.
     */
    override fun canApplyToAll() = (mProvider.getCurrentSong()?.sections?.size ?: 0) > 2

    /** The song with the chord over the selected range goes to the jam service, whose MIDI for it replaces the song's. */
    override fun requestApply(chord: String, allPart: Boolean, listener: (success: Boolean) -> Unit) {
        val range = (adapter as? SectionAdapter)?.selectedRange
        val song = mProvider.getCurrentSong()?.toMutableSongStructure()
        // Without a selection or a song, failure is reported at once and no request is made.
        if (range == null || song == null) return listener(false)
        if (allPart) {
            if (!song.applyChordToAll(chord, range)) return listener(false)
        } else {
            song.applyChord(chord, range)
        }
        // The metadata is the song's bpm plus a one-element files array holding the edited
        // structure as JSON.
        val meta = JSONObject().put("bpm", song.bpm).put("files", JSONArray().put(song.toJSONObject())).toString()
        // The same cache file is the destination on every apply.
        val destination = File(requireContext().cacheDir, "applied_chord.mid").path
        // lifecycleScope cancels the collection when the fragment is destroyed, and then the
        // listener is never called.
        lifecycleScope.launch {
            ViewModelProvider(this@MidiPlayerPage, viewModelFactory)[AiJamViewModel::class.java]
                .generateFromMidi(mProvider.getCurrentSongFile().path, destination, displayName, meta)
                .collect(ApplyChordCollector(song, listener))
        }
    }

    /**
     * Handles each result the generation flow emits. On success it installs the new file and the
     * edited structure, resets drum and bass, marks the player as applied, refreshes both lists,
     * saves the metadata and then reports true. On failure it only reports false.
     */
    inner class ApplyChordCollector(
        private val structure: MutableSongStructure,
        private val onResult: (Boolean) -> Any,
    ) : FlowCollector<ApiResult<File>> {

        override suspend fun emit(value: ApiResult<File>) {
            when (value) {
                is ApiResult.Success -> {
                    mProvider.replaceSongFile(value.value)
                    mProvider.replaceCurrentSong(structure)
                    refreshSongs()
                    MidiPlayer.getInstance().resetDrumAndBass()
                    MidiPlayer.getInstance().setApplied()
                    adapter?.notifyDataSetChanged()
                    midiPlayerBinding.presetList.adapter?.notifyDataSetChanged()
                    mProvider.saveMeta()
                    onResult(true)
                }
                is ApiResult.Failure -> {
                    onResult.invoke(false)
                }
            }
        }

    }

    // What the global player sets before it shows the page: the tempo, whether the songs must be
    // loaded again, smart or quick jam, looping, and the drummer and genre shown.
    private var bpm: Int = 0
    /**
     * Read once, in onCreateView, to decide whether the provider reloads.
     */
    private var needReload: Boolean = false
    private var smartJam: Boolean = false
    private var looping: Boolean = false
    private var displayName: String = ""
    private var genre: String = ""

    fun setBpm(value: Int) {
        bpm = value
    }

    fun setNeedReload(value: Boolean) {
        needReload = value
    }

    fun setSmartJam(value: Boolean) {
        smartJam = value
    }

    fun setLooping(value: Boolean) {
        looping = value
    }

    fun setDisplayName(value: String) {
        displayName = value
    }

    fun setGenre(value: String) {
        genre = value
    }

    /** Playback runs: the list follows the playing bar. */
    fun play() {
        // tickerActive starts true, so the first multiple of 16 reached right after play does not
        // animate until a later bar clears the flag.
        tickerActive = true
        autoScrolling = true
        scrollToCurrent()
    }

    /** Playback pauses: the list stays where it is. */
    fun pause() {
        tickerActive = false
        autoScrolling = false
    }

    /** Playback ends: the next start begins at the first bar. */
    fun stop() {
        pause()
        // Only the bar index is reset; the list is neither scrolled nor redrawn here.
        currentBar = 0
    }

    companion object {
        fun create(): MidiPlayerPage = MidiPlayerPage()
    }

    /**
     * Drag shadow built from a view that leaves its canvas blank, so a drag shows no image.
     */
    class DragShadow(view: View?) : View.DragShadowBuilder(view) {

        override fun onDrawShadow(canvas: Canvas) {
            // Don't draw a shadow.
        }
    }
}
