package com.ixbevik.spark.architecture.model.source

/**
 * The message is fixed and no cause is attached.
 */
class HardwareSparkControlDisconnectedException :
    Exception("Receive Spark Control Disconnected.")
