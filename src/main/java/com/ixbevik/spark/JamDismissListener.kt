/*
 * When the microphone instruction dialog is dismissed, the jam moves on to get ready.
 */
package com.ixbevik.spark

import app.velvanix.MicInstructionDialog

class JamDismissListener(
    private val jam: Jam,
) : MicInstructionDialog.DismissListener {
    override fun onDismiss() {
        jam.goGetReady()
    }
}
