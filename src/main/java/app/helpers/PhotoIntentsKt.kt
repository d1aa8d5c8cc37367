/*
 * Starts the camera or gallery picker from a dialog fragment, using request codes from
 * PhotoIntentType. launchCamera names a timestamped JPEG in the app's external pictures directory
 * and exposes it through the "<package>.provider" FileProvider authority. It then passes that Uri
 * as the capture output. The caller keeps the returned Uri to read the photo when the result
 * arrives, since the camera writes there.
 */
package app.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.architecture.extension.PhotoIntentType
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private fun createImageFile(context: Context): File {
    // Create an image file name
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    // This only builds a path and creates nothing on disk. Names have one-second resolution, so
    // two captures in the same second get the same file.
    return File(storageDir, "JPEG_${timeStamp}_.jpg")
}

fun BaseDialogFragment.launchCamera(): Uri? {
    val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    val photoFile: File? = try {
        createImageFile(requireContext())
    } catch (ex: IOException) {
        null
    }
    val photoUri = photoFile?.let {
        FileProvider.getUriForFile(
            requireContext(),
            "${requireContext().applicationContext.packageName}.provider",
            it
        )
    }
    // Without a Uri the intent still starts but has no output location, and null is returned.
    photoUri?.let { captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, it) }
    captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    startActivityForResult(captureIntent, PhotoIntentType.REQUEST_CAPTURE_PHOTO.value)
    return photoUri
}

fun BaseDialogFragment.launchGalleryPicker(){
    val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    // The picker starts only when some activity resolves the pick intent; otherwise the call does
    // nothing.
    pickIntent.resolveActivity(requireActivity().packageManager)?.let {
        startActivityForResult(pickIntent, PhotoIntentType.REQUEST_CHOOSE_FROM_PHOTO.value)
    }
}
