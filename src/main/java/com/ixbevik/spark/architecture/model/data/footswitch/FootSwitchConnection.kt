package com.ixbevik.spark.architecture.model.data.footswitch

/**
 * A sealed class representing the connection status of a FootSwitch.
 */
sealed class FootSwitchConnection {
    /**
     * A data class representing a successful connection to a FootSwitch.
     *
     * @property footSwitch The FootSwitch Controller Data that was successfully connected to.
     */
    data class Success(
        val footSwitch: FootSwitch,
    ) : FootSwitchConnection()

    /**
     * A data class representing a failed connection to a FootSwitch.
     *
     * @property footSwitch The FootSwitch Controller Data that failed to connect.
     * @property exception The exception that caused the failure. This is nullable.
     */
    data class Error(
        val footSwitch: FootSwitch,
        val exception: Exception?,
    ) : FootSwitchConnection()
}
