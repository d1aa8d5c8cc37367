/*
 * Turns a video file into an ExoPlayer MediaItem and publishes it through the read-only
 * mediaState.
 */
package app.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.MediaItem
import java.io.File

class VideoViewModel : ViewModel() {

    private val mediaMutable = MutableLiveData<MediaItem>()
    val mediaState: LiveData<MediaItem> = mediaMutable

    private val fileMutable = MutableLiveData<Any>()
    val fileState: LiveData<Any> = fileMutable

    private lateinit var mediaItem: MediaItem

    fun loadVideo(videoFile: File) {
        mediaItem = MediaItem.fromUri(Uri.fromFile(videoFile))
        // Assigning value is a LiveData setValue call, so it must happen on the main thread.
        mediaMutable.value = mediaItem
    }
}
