/*
 * Logs a hardware registration failure and still ends the registration check in the chain model.
 */
package com.ixbevik.spark

import logging.Logger

internal class HwRegistrationErrorHandler(private val activity: MainActivity) {
    fun handle(throwable: Throwable) {
        Logger.instance.error(throwable)
        activity.chainModel.finishHwRegistrationCheck()
    }
}
