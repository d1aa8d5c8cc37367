/*
 * Moves a jam to MidiReady after a track is chosen, syncing the BPM and closing the loading
 * dialog.
 */
package com.ixbevik.spark

/**
 * Does nothing while the jam is hidden. The live jam defaults are shown only when an activity is
 * attached.
 */
internal fun Jam.finishSelectedTrack() {
    if (!isHidden) {
        requestTransition(Jam.JamState.MidiReady)
        peekLiveJamViewModel().syncBpm(peekBpm())
        peekLoadingDialog()?.dismissAllowingStateLoss()
        activity?.let {
            GlobalPlayerController.instance.showLiveJamDefaults(
                it.supportFragmentManager,
            )
        }
    }
}

/**
 * Unlike finishSelectedTrack, this runs even when the jam is hidden.
 */
internal fun Jam.dismissLoadingAndReady() {
    peekLoadingDialog()?.dismissAllowingStateLoss()
    requestTransition(Jam.JamState.MidiReady)
}
