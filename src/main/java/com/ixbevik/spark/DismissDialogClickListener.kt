package com.ixbevik.spark

import android.view.View

class DismissDialogClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // No-op when settingsPanel is null; dismissal works even after state is saved.
        activity.settingsPanel?.dismissAllowingStateLoss()
    }
}
