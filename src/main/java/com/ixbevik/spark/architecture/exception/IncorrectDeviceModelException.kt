package com.ixbevik.spark.architecture.exception

/**
 *  The device model doesn't meet the requirements.
 */
class IncorrectDeviceModelException : Exception("Device model doesn't meet requirements.")
