package app.media

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixbevik.spark.utilities.openAppSettings
import com.ixbevik.spark.R
import com.ixbevik.spark.event.permission.PermissionEventTracker
import com.ixbevik.spark.utilities.ActionDialogFragment
import logging.Logger

/**
 * Centralizes CAMERA and RECORD_AUDIO permission requests for video-recording features.
 *
 * A single [ensurePermissions] call checks current grants, short-circuits when both are already
 * held, and otherwise requests them through a registered launcher. Register the launcher
 * per Fragment (via [registerLauncherForFragment]) or per Activity (via
 * [registerLauncherForActivity]).
 */
object CameraAudioPermissions {
    /**
     * Holds the last dialog shown by showPermissionDeniedDialog so the settings prompt can dismiss
     * it.
     */
    private var rationaleDialog: ActionDialogFragment? = null

    /** Callback invoked with `true` when both permissions are granted, `false` otherwise. */
    private var pendingCallback: ((Boolean) -> Unit)? = null

    /**
     * Ensures CAMERA and RECORD_AUDIO are granted.
     *
     * If both are already granted, [hasAll] is invoked with `true` right away.
     * Otherwise [launcher] is used to request the permissions.
     *
     * @param hasAll invoked with `true` when both permissions are granted, `false` otherwise
     */
    fun ensurePermissions(
        activity: FragmentActivity,
        launcher: ActivityResultLauncher<Array<String>>,
        hasAll: (Boolean) -> Unit
    ) {
        val hasCamera = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED

        val hasAudio = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

        // When both permissions are held, hasAll runs synchronously, launcher is not used and
        // pendingCallback is left unchanged.
        if (hasCamera && hasAudio) {
            hasAll(true)
            return
        }

        launchPermissionRequest(launcher, hasAll)
    }

    /**
     * Registers a permission request launcher for this Fragment.
     *
     * Pass the returned launcher to [ensurePermissions].
     *
     * @return the registered launcher for this Fragment
     */
    fun registerLauncherForFragment(fragment: Fragment): ActivityResultLauncher<Array<String>> {
        // AndroidX requires registerForActivityResult before the Fragment is started, otherwise it
        // throws IllegalStateException, so call this during creation.
        return fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            handleFragmentResult(fragment, result)
        }
    }

    /**
     * Registers a permission request launcher for this Activity.
     *
     * Pass the returned launcher to [ensurePermissions].
     *
     * @return the registered launcher for this Activity
     */
    fun registerLauncherForActivity(activity: FragmentActivity): ActivityResultLauncher<Array<String>> {
        // Same rule as for fragments: register before the Activity is started.
        return activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            handleActivityResult(activity, result)
        }
    }

    /**
     * Stores [callback] and requests CAMERA + RECORD_AUDIO using [launcher].
     */
    fun launchPermissionRequest(
        launcher: ActivityResultLauncher<Array<String>>,
        callback: (Boolean) -> Unit
    ): Unit {
        // There is one slot for the whole object. Launching again before a result arrives replaces
        // the earlier callback, which is then never invoked.
        pendingCallback = callback
        launcher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
    }

    /**
     * Handles the permission result of a launcher registered on [fragment].
     */
    private fun handleFragmentResult(
        fragment: Fragment,
        result: Map<String, Boolean>
    ): Unit {
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the result arrives.
        val activity = fragment.requireActivity()

        onPermissionsResult(activity, result)
    }

    /**
     * Handles the permission result of a launcher registered on [activity].
     */
    private fun handleActivityResult(
        activity: FragmentActivity,
        result: Map<String, Boolean>
    ): Unit {
        onPermissionsResult(activity, result)
    }

    private fun showPermissionPrompt(activity: FragmentActivity): Unit {
        (activity as AppCompatActivity).openAppSettings()
        dismissPermissionDialog()
    }

    private fun dismissPermissionDialog(): Unit {
        if (rationaleDialog != null) {
            // dismissAllowingStateLoss avoids IllegalStateException when the host's state has
            // already been saved.
            rationaleDialog?.dismissAllowingStateLoss()
        }
    }

    private fun onPermissionsResult(
        activity: FragmentActivity,
        result: Map<String, Boolean>
    ): Unit {
        // A missing key counts as denied. An empty result map therefore yields false for both,
        // which shows the both-denied dialog and calls back with false.
        val cameraGranted = result[Manifest.permission.CAMERA] ?: false
        val audioGranted = result[Manifest.permission.RECORD_AUDIO] ?: false

        // Every entry in result is tracked, not only the two permissions read above.
        result.forEach { (permission, isGranted) ->
            PermissionEventTracker.trackPermission(
                isGranted,
                permission
            )
        }

        // Output for logger
        Logger.log("[PERMISSION] camera: $cameraGranted, audio: $audioGranted")

        if (!cameraGranted || !audioGranted) {
            showPermissionDeniedDialog(activity, cameraGranted, audioGranted)
        }

        // The dialog is shown before the callback runs. The callback is cleared after use, so a
        // later result with no pending request invokes nothing.
        val callback = pendingCallback
        callback?.invoke(cameraGranted && audioGranted)
        pendingCallback = null
    }

    private fun showPermissionDeniedDialog(
        activity: FragmentActivity,
        cameraGranted: Boolean,
        audioGranted: Boolean
    ): Unit {
        // The else branch is reached only when both are granted, which the caller's check already
        // excludes. It leaves rationaleDialog null, so nothing is shown.
        rationaleDialog = when {
            !cameraGranted && !audioGranted -> {
                ActionDialogFragment.builder()
                    .setLayoutRes(R.layout.U5)
                    .setTitleRes(R.string.Sh)
                    .setDescriptionRes(R.string.Rh)
                    .setActionTitle(R.string.Qh) { view -> onBothDeniedRetry(activity, view) }
                    .build()
            }

            !cameraGranted -> {
                ActionDialogFragment.builder()
                    .setLayoutRes(R.layout.U5)
                    .setTitleRes(R.string.Vh)
                    .setDescriptionRes(R.string.Uh)
                    .setActionTitle(R.string.Th) { view -> onCameraDeniedRetry(activity, view) }
                    .build()
            }

            !audioGranted -> {
                ActionDialogFragment.builder()
                    .setLayoutRes(R.layout.U5)
                    .setTitleRes(R.string.ci)
                    .setDescriptionRes(R.string.bi)
                    .setActionTitle(R.string.ai) { view -> onAudioDeniedRetry(activity, view) }
                    .build()
            }

            else -> null
        }

        rationaleDialog?.show(activity.supportFragmentManager, "permission")
    }

    /**
     * All three denial cases lead to the same app-settings prompt, and view is not used.
     */
    private fun onBothDeniedRetry(
        activity: FragmentActivity,
        view: View
    ): Unit {
        showPermissionPrompt(activity)
    }

    private fun onCameraDeniedRetry(
        activity: FragmentActivity,
        view: View
    ): Unit {
        showPermissionPrompt(activity)
    }

    private fun onAudioDeniedRetry(
        activity: FragmentActivity,
        view: View
    ): Unit {
        showPermissionPrompt(activity)
    }
}
