package com.ixbevik.aijam

import android.content.Context
import com.ixbevik.spark.R

/** The AI jam's errors: each has the code the engine and the jam screen pass around, and a title to show. */
enum class AIJamError(val code: Int, val titleResID: Int) {
    Unexpected(1, R.string.aijam_error_unexpected),
    FailedToConnect(2, R.string.aijam_error_failed_to_connect),
    PermissionRequired(3, R.string.aijam_error_permission_required),
    UserCancelled(4, R.string.aijam_error_user_cancelled);

    fun message(context: Context): String = context.getString(titleResID)

    companion object {
        fun fromCode(code: Int): AIJamError? = entries.firstOrNull { it.code == code }
    }
}
