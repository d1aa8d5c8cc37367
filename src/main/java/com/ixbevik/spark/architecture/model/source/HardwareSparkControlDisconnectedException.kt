package com.ixbevik.spark.architecture.model.source

/**
 * Thrown when the Spark Control is reported disconnected.
 * The message is fixed and no cause is attached.
 */
class HardwareSparkControlDisconnectedException :
    Exception("Receive Spark Control Disconnected.")
