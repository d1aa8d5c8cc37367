/*
 * Models three Wi-Fi connection failures as a sealed hierarchy and turns each into a localized
 * dialog title and message or a plain log label. Both user-facing converters return an empty
 * string when no Context is given. The two cases that carry an error code insert it into their
 * message resource through String.format.
 */
package com.ixbevik.spark.architecture.viewmodel.wifi

import android.content.Context
import com.ixbevik.spark.R

sealed class WifiError {
    data object WrongPassword : WifiError()

    data class ConnectFailed (val errorCode : String) : WifiError()

    data class NoWifiAP (val errorCode : String) : WifiError()

    fun toMessage(context: Context?) : String{
        context ?: return ""
        return when (this) {
            is WrongPassword -> context.getString(R.string.wifi_error_wrong_password_message)
            is ConnectFailed -> String.format(context.getString(R.string.wifi_error_connect_failed_message), errorCode)
            is NoWifiAP -> String.format(context.getString(R.string.wifi_error_no_ap_message), errorCode)
        }
    }

    fun toTitle(context: Context?) : String {
        context ?: return ""
        return when (this) {
            is WrongPassword -> context.getString(R.string.wifi_error_wrong_password_title)
            is ConnectFailed -> context.getString(R.string.wifi_error_connect_failed_title)
            is NoWifiAP -> context.getString(R.string.wifi_error_no_ap_title)
        }
    }

    /**
     * Needs no Context, so it still gives a readable label when none is available.
     */
    fun toLogString() : String{
        return when (this) {
            is WrongPassword -> "WrongPassword"
            is ConnectFailed -> "ConnectedFailed: $errorCode"
            is NoWifiAP -> "NoWifiAP: $errorCode"
        }
    }
}
