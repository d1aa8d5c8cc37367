package com.ixbevik.spark.utilities

import android.content.Context
import android.content.pm.PackageManager

/** True when every permission that scanning and connecting need on this Android version is granted. */
fun Context.hasBluetoothPermission(): Boolean =
    getRequiredPermissions().all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
