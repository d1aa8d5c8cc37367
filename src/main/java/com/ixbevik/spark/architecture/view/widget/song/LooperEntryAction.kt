/*
 * Names the two ways of entering the looper: free mode and drum machine.
 */
package com.ixbevik.spark.architecture.view.widget.song

enum class LooperEntryAction {
    FreeMode, DrumMachine
}
