package app.media

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.view.OrientationEventListener
import android.view.Surface
import androidx.lifecycle.LiveData

/**
 * Calculates closest 90-degree orientation to compensate for the device
 * rotation relative to sensor orientation.
 */
class OrientationLiveData(context: Context, characteristics: CameraCharacteristics) : LiveData<Int?>() {
    class CameraOrientationListener(
        private val characteristics: CameraCharacteristics,
        private val liveData: OrientationLiveData,
        context: Context
    ) : OrientationEventListener(context) {
        override fun onOrientationChanged(orientation: Int) {
            // Each bucket spans 90 degrees centred on its rotation, so 316..359 and 0..45 map to
            // ROTATION_0. ORIENTATION_UNKNOWN (-1) also falls through to ROTATION_0.
            val rotation = when (orientation) {
                in 46..135 -> Surface.ROTATION_90
                in 136..225 -> Surface.ROTATION_180
                in 226..315 -> Surface.ROTATION_270
                else -> Surface.ROTATION_0
            }
            val relativeRotation = rotationFor(characteristics, rotation)
            // Update [LiveData] only if the rotation has changed
            if (liveData.value != relativeRotation) {
                liveData.postValue(relativeRotation)
            }
        }
    }

    /**
     * Built with the application context so the listener never holds an Activity passed in as
     * context.
     */
    private val orientationListener = CameraOrientationListener(characteristics, this, context.applicationContext)

    override fun onActive() {
        super.onActive()
        // The sensor listener runs only between onActive() and onInactive(): it is enabled here and
        // disabled in onInactive().
        orientationListener.enable()
    }

    override fun onInactive() {
        super.onInactive()
        orientationListener.disable()
    }

    companion object {
        /**
         * Computes the image rotation in degrees for a [CameraCharacteristics] sensor orientation and a
         * device [Surface] rotation.
         *
         * @param characteristics the camera characteristics for the sensor
         * @param surfaceRotation the device rotation as a [Surface] rotation constant
         * @return the degrees of rotation to apply to the resulting image
         */
        @SuppressLint("InlinedApi")
        private fun rotationFor(
            characteristics: CameraCharacteristics,
            surfaceRotation: Int
        ): Int {
            val sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!

            val degrees = when (surfaceRotation) {
                Surface.ROTATION_0 -> 0
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> 0
            }

            // Front-facing cameras use the opposite sign.
            val sign = if (characteristics.get(CameraCharacteristics.LENS_FACING) ==
                CameraMetadata.LENS_FACING_FRONT) 1 else -1

            // Adding 360 keeps the value non-negative before %. For a back camera with sensor 90
            // and device 90: (90 + 90 + 360) % 360 = 180. For a front camera with sensor 270 and
            // device 90: (270 − 90 + 360) % 360 = 180.
            return (sensorOrientation - degrees * sign + 360) % 360
        }
    }
}
