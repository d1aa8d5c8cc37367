package com.ixbevik.spark.architecture.exception

/**
 * No Bluetooth device exists when connecting to the SparkControl
 */
class SparkControlConnectNoDeviceException : Exception()
