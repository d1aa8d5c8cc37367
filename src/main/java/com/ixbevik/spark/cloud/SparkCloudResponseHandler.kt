/*
 * Base for cloud request callbacks that reacts to a missing connection by showing a message dialog
 * whose button action is empty, through MainActivity's fragment manager.
 */
package com.ixbevik.spark.cloud

import com.ixbevik.spark.auth.CloudResultHandler as ConnectionListener
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.MessageDialogFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

abstract class SparkCloudResponseHandler : ConnectionListener {

    /** Told when the request is given up before an answer; nothing by default. */
    open fun onCancel() {}

    override fun onNoConnection() {
        // MainScope runs on the main thread, where fragment transactions must run, whatever thread
        // calls onNoConnection.
        MainScope().launch {
            MessageDialogFragment()
                .setMessageRes(R.string.no_connection_message)
                .setPositiveButtonRes(
                    R.string.no_connection_button
                ) { }
                .show(
                    MainActivity.instance.supportFragmentManager, "NoConnection"
                )
        }
    }
}
