/*
 * Checks and requests the CAMERA runtime permission. The request uses code 200, which the
 * fragment's permission result callback receives.
 */
package app.helpers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.ui2.BaseDialogFragment

fun Context.hasCameraPermission() =
    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

fun BaseDialogFragment.requestCameraPermission() =
    requestPermissions(arrayOf(Manifest.permission.CAMERA), 200)
