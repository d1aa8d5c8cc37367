/*
 * Holds the playback position, the trim start and end positions, the trim length and a music
 * selection in E_2 holders returned by getters. Label values are built from position, start and
 * end through a0_2.b with formatting lambdas. The start and end lambdas also recompute trimLength
 * each time they run.
 */
package ui.trimmusic

import androidx.lifecycle.B_2
import androidx.lifecycle.E_2
import androidx.lifecycle.a0_2
import androidx.lifecycle.b0_2

import com.ixbevik.spark.utilities.TimeFormatter

class TrimMusicViewModel : b0_2() {
    private val position = E_2<Int?>()
    private val positionLabel = a0_2.b(position) { formatPosition(it) }
    private val startPosition = E_2<Int?>()
    private val startLabel = a0_2.b(startPosition) { formatStartLabel(this, it) }
    private val endPosition = E_2<Int?>()
    private val endLabel = a0_2.b(endPosition) { formatEndLabel(this, it) }
    private val trimLength = E_2<Int?>()
    private val musicSelection = E_2<Any?>()

    fun getTrimLength(): E_2<Int?> {
        return trimLength
    }

    fun getEndLabel(): B_2<String> {
        return endLabel
    }

    fun getMusicSelection(): E_2<Any?> {
        return musicSelection
    }

    fun getPosition(): E_2<Int?> {
        return position
    }

    fun getEndPosition(): E_2<Int?> {
        return endPosition
    }

    fun getStartPosition(): E_2<Int?> {
        return startPosition
    }

    fun getStartLabel(): B_2<String> {
        return startLabel
    }

    companion object {
        @JvmStatic
        private fun formatPosition(integer: Int?): String {
            // Takes a non-null value, and null throws NullPointerException.
            return TimeFormatter.formatTime(integer!!)
        }

        @JvmStatic
        private fun formatStartLabel(viewModel: TrimMusicViewModel, integer: Int?): String {
            // If either bound is unset, the length falls back to position's value, or 0 if that is
            // unset as well. For example, start 1000 and end 5000 give 4000.
            val trimLen: Int =
                if (viewModel.endPosition.e() == null || viewModel.startPosition.e() == null) {
                    viewModel.position.e() ?: 0
                } else {
                    viewModel.endPosition.e()!! - viewModel.startPosition.e()!!
                }
            // trimLength is written as a side effect before the label is returned.
            viewModel.trimLength.o(trimLen)
            // The label formats the lambda's argument, not trimLen.
            return formatPosition(integer)
        }

        @JvmStatic
        private fun formatEndLabel(viewModel: TrimMusicViewModel, integer: Int?): String {
            // The same length calculation as for the start label, so a change to either bound that
            // runs its lambda refreshes trimLength.
            val trimLen: Int =
                if (viewModel.endPosition.e() == null || viewModel.startPosition.e() == null) {
                    viewModel.position.e() ?: 0
                } else {
                    viewModel.endPosition.e()!! - viewModel.startPosition.e()!!
                }
            viewModel.trimLength.o(trimLen)
            return formatPosition(integer)
        }
    }
}
