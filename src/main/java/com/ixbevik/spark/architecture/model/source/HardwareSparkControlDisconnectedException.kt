package com.ixbevik.spark.architecture.model.source

/**
 * Thrown when the Spark Control is reported disconnected.
 */
class HardwareSparkControlDisconnectedException :
    Exception("Receive Spark Control Disconnected.")
