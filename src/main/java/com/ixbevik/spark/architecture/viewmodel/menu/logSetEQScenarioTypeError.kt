/*
 * Logs the message of a failed EQ scenario write.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger

private inline fun logSetEQScenarioTypeError(error: Throwable) =
    Logger.log("[setEQScenario]: ${error.message}")
