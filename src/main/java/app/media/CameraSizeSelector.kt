package app.media

import android.graphics.Point
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Size
import android.view.Display

@Suppress("MagicNumber")
private val defaultSize = Size(1920, 1080)

/**
 * Returns the real size of [display].
 *
 * @param display the Android [Display] to query
 * @return a [Size] holding the display's real width and height
 */
fun getRealDisplaySize(display: Display): Size {
    val point = Point()
    @Suppress("DEPRECATION")
    display.getRealSize(point)
    return Size(point.x, point.y)
}

/**
 * Returns the largest supported capture size that fits within the bounds: the display
 * size when it is smaller than 1920 × 1080 in both dimensions, otherwise 1920 × 1080.
 *
 * Sizes are taken from the camera's [StreamConfigurationMap] for [targetClass],
 * or for [format] when it is provided.
 *
 * @param display the [Display] to use for screen dimensions
 * @param characteristics the camera's [CameraCharacteristics] used to query supported sizes
 * @param targetClass the output class (e.g., [android.graphics.SurfaceTexture]) to query
 * supported sizes; ignored when [format] is provided
 * @param format an optional image format; when non-null, sizes are retrieved via
 * [StreamConfigurationMap.getOutputSizes] for that format instead of for [targetClass]
 * @return the largest [Size] that fits within the resolved bounds
 * @throws NoSuchElementException if no supported size fits within the resolved bounds
 */
fun chooseOptimalSize(
    display: Display,
    characteristics: CameraCharacteristics,
    targetClass: Class<*>,
    format: Int? = null
): Size {
    val previewSize = getRealDisplaySize(display)
    // Both dimensions are compared in the display's current orientation. A 1280 × 720 landscape
    // display is used as is. A 1080 × 2340 portrait display fails the height test and falls back
    // to 1920 × 1080.
    val stagePreviewSize =
        if (previewSize.width < defaultSize.width && previewSize.height < defaultSize.height)
            previewSize else defaultSize

    // The !! throws NullPointerException when the camera reports no stream configuration map.
    val config = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
    if (format == null) StreamConfigurationMap.isOutputSupportedFor(targetClass)
    else config.isOutputSupportedFor(format)

    val choices = if (format == null) config.getOutputSizes(targetClass)
    else config.getOutputSizes(format)

    // Sorting by ascending area and then reversing puts the largest first. With choices 1920 ×
    // 1080, 1280 × 720 and 640 × 480 and bounds of 1280 × 720, the first fit is 1280 × 720.
    return choices
        .sortedBy { it.width * it.height }
        .map { Size(it.width, it.height) }
        .reversed()
        .first { it.width <= stagePreviewSize.width && it.height <= stagePreviewSize.height }
}
