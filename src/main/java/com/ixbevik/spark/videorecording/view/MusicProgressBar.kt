/*
 * Shows song playback progress as elapsed and total time text and a percentage bar, with colored
 * markers over the overlay at each section boundary. setSongStructure or setImportMusic sets the
 * total length, and setSongStructure also builds the section marker list in bars.
 * observeSectionLayout re-places the markers on every layout change of the overlay, so they are
 * positioned once the container has a measured width. setProgress then measures the current second
 * against the stored total.
 */
package com.ixbevik.spark.videorecording.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixbevik.aijam.SectionFormat
import com.ixbevik.aijam.SongStructure
import com.ixbevik.spark.aijam.getSectionColor
import com.ixbevik.spark.utilities.DimensionUtils
import com.ixbevik.spark.utilities.TimeFormatter
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import app.ui.binding.ProgressOverlayBinding
import com.jakewharton.rxbinding4.view.layoutChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class MusicProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Marks the bar at which a new section format begins; equality and hashing use both fields.
     */
    class SectionMarker(val format: SectionFormat, val startTime: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SectionMarker) return false
            if (format != other.format) return false
            if (startTime != other.startTime) return false
            return true
        }

        override fun hashCode() = 31 * format.hashCode() + startTime.hashCode()

        override fun toString(): String = "Section(format=$format, startTime=$startTime)"
    }

    private var binding: ProgressOverlayBinding? = null
    private var layoutDisposable: Disposable? = null
    private val sections = mutableListOf<SectionMarker>()
    /**
     * Total length in bars, summed in setSongStructure and used as the denominator for marker
     * positions.
     */
    private var totalBars = 0

    private var totalSeconds = 0L

    init {
        binding = ProgressOverlayBinding.inflate(LayoutInflater.from(context), this)
        observeSectionLayout()
    }

    fun refresh() = observeSectionLayout()

    fun reset() {
        setProgress(0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops layout callbacks after detach; the null binding turns later binding?. calls into
        // no-ops.
        layoutDisposable?.dispose()
        layoutDisposable = null
        binding = null
    }

    // Redraws a marker at the start of each section whenever the section layout changes
    private fun observeSectionLayout() {
        // Dispose any earlier subscription so repeated refresh calls don't stack duplicate marker
        // redraws.
        layoutDisposable?.dispose()
        binding?.apply {
            layoutDisposable = overlayContainer.layoutChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    overlayContainer.removeAllViews()
                    sections.forEach { section ->
                        val view = View(this@MusicProgressBar.context)
                        val params = LayoutParams(
                            DimensionUtils.dpToPx(4f, this@MusicProgressBar.context).toInt(),
                            DimensionUtils.dpToPx(12f, this@MusicProgressBar.context).toInt()
                        )
                        // The margin is the start bar as a fraction of all bars times the
                        // container width; e.g. bar 8 of 32 in a 400 px container gives 100 px.
                        params.marginStart =
                            (section.startTime.toDouble() / totalBars * overlayContainer.measuredWidth).toInt()
                        view.layoutParams = params
                        view.setBackgroundColor(getSectionColor(section.format))
                        // Posting defers the insertion until after the current layout callback
                        // returns.
                        overlayContainer.post { overlayContainer.addView(view) }
                    }
                }
        }
    }

    companion object

    fun setImportMusic(historyMusic: HistoryMusic) {
        historyMusic.duration.let {
            // Duration is in milliseconds, and integer division truncates; e.g. 125900 ms gives
            // 125 s.
            totalSeconds = it / 1000
            binding?.titleView?.text = TimeFormatter.formatDuration(totalSeconds)
        }
    }

    fun setProgress(currentSecond: Long) {
        binding?.messageView?.text = TimeFormatter.formatDuration(currentSecond)
        // The bar takes a percentage; e.g. second 30 of 120 gives 25.
        binding?.progress?.progress = (currentSecond.toDouble() / totalSeconds * 100).toInt()
    }

    fun setSongStructure(songStructure: SongStructure) {
        totalSeconds = 0
        totalBars = 0
        sections.clear()
        var lastSection: SectionFormat? = null
        songStructure.sections.forEach {
            // A marker is added only when the format changes, so adjacent sections that share a
            // format merge; e.g. formats A, A, B of 4 bars each give A at bar 0, B at bar 8, and
            // totalBars 12.
            if (lastSection == null || lastSection != it.format) {
                lastSection = it.format
                sections.add(SectionMarker(it.format, totalBars))
            }
            totalBars += it.bar
        }
        totalSeconds = songStructure.totalDurationInSecond().toLong()
        binding?.titleView?.text = TimeFormatter.formatDuration(totalSeconds)
    }
}
