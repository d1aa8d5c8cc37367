package app.media

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.ixbevik.spark.videorecording.VideoTrimmingActivity
import com.ixbevik.spark.videorecording.utils.VideoFrames
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.TimeUnit

object VideoTrimmer {

    /**
     * Cut according to Mp4 sync sample.
     */
    private fun findSyncAdjustedTime(
        track: Track,
        time: Double,
        findInequality: Boolean
    ): Double {
        var accSampleDuration: Double
        var previousAccSampleDuration = 0.0

        // Arrays.binarySearch requires syncSamples to be sorted ascending. runTrim calls this only
        // for a track whose syncSamples are non-null and non-empty.
        val syncSamples = track.syncSamples
        val length = syncSamples.size
        val timeArray = DoubleArray(length)

        accSampleDuration = 0.0
        // Sample numbers start at 1
        var currentSample = 1L
        for ((i, sample) in track.sampleDurations.withIndex()) {
            val index = Arrays.binarySearch(syncSamples, currentSample)
            VideoTrimmingActivity.getLogger().logInfo("[Sync]correct time: i: $i, sample: $currentSample")
            if (index >= 0) {
                VideoTrimmingActivity.getLogger().logInfo("[Sync]found index: $index")
                // timeArray[k] ends up holding the accumulated time at which the k-th listed sync
                // sample starts.
                timeArray[index] = accSampleDuration
            }
            accSampleDuration += sample.toDouble() / track.trackMetaData.timescale
            currentSample++
        }

        // Example: syncSamples [1, 31, 61], with each sample adding 1/30 to accSampleDuration,
        // give timeArray [0.0, 1.0, 2.0]. A time of 1.5 returns 1.0 when findInequality is false
        // and 2.0 when it is true.
        // A time of 2.5 returns 2.0, or the track's end when findInequality is true.
        for (i in 0 until length) {
            if (timeArray[i] > time) {
                return if (findInequality) return timeArray[i] else previousAccSampleDuration
            }
            previousAccSampleDuration = timeArray[i]
        }
        return if (findInequality) accSampleDuration else previousAccSampleDuration
    }

    /**
     * Extract frames from a video.
     */
    private fun emitFrames(
        context: Context,
        videoUri: Uri,
        numberOfFrames: Int,
        emitter: ObservableEmitter<VideoFrames>
    ) {
        try {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(context, videoUri)
            val videoLengthInMs =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: return emitter.onComplete()
            // frameDistance is in microseconds, as getFrameAtTime expects. 10,000 ms over 10
            // frames gives 1,000,000, so frames come from 0 s, 1 s, … 9 s. A numberOfFrames of
            // zero throws ArithmeticException, which is reported through onError.
            val frameDistance = videoLengthInMs * 1000 / numberOfFrames

            val frames = mutableListOf<Bitmap>()
            for (i in 0 until numberOfFrames) {
                val bitmap = mediaMetadataRetriever.getFrameAtTime(i * frameDistance)
                if (bitmap == null) {
                    break
                } else {
                    frames.add(bitmap)

                    // Report every 3 frames.
                    if (frames.size % 3 == 0) emitter.onNext(VideoFrames(frames.toList()))
                }
            }

            emitter.onNext(VideoFrames(frames))
            emitter.onComplete()

        } catch (e: Exception) {
            e.printStackTrace()
            emitter.onError(e)
        }
    }

    /**
     * Create trim process observable.
     *
     * Emits pairs of progress between 0 and 1 and a stage message;
     * emits 1 with "trim finish" when trimming is done.
     *
     * @param destPath The destination where trimmed file to be saved.
     */
    private fun createTrimObservable(
        trackList: Movie,
        requestedStartTime: Double,
        requestedEndTime: Double,
        destPath: String
    ): Observable<Pair<Float, String>> {
        return Observable.create<Pair<Float, String>> { emitter ->
            runTrim(
                requestedStartTime,
                requestedEndTime,
                trackList,
                destPath,
                emitter
            )
        }
    }

    private fun runTrim(
        requestedStartTime: Double,
        requestedEndTime: Double,
        trackList: Movie,
        destPath: String,
        emitter: ObservableEmitter<Pair<Float, String>>
    ) {
        var startTime = requestedStartTime
        var endTime = requestedEndTime

        var progress = 0f
        try {
            emitter.onNext(Pair(progress, "start"))

            // First: move startTime/endTime to the sync samples of the track that has them.
            val workflowTracks = trackList.tracks
            trackList.tracks = arrayListOf()

            var lockStartTime = false
            for (track in workflowTracks) {
                if (track.syncSamples != null && track.syncSamples.isNotEmpty()) {
                    // Only one track may carry sync samples. A second such track throws, and the
                    // exception reaches the observer through onError.
                    if (lockStartTime) throw RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.")
                    // startTime moves back to the sync sample at or before it, and endTime moves
                    // forward to the next sync sample after it.
                    startTime = findSyncAdjustedTime(
                        track,
                        startTime,
                        false
                    )
                    endTime = findSyncAdjustedTime(
                        track,
                        endTime,
                        true
                    )

                    lockStartTime = true
                }
            }

            if (endTime == 0.0) {
                // Example: a request of 2.7 to 8.2 with start corrected to 2.0 gives (5.5).toInt()
                // = 5, so endTime becomes 7.0.
                endTime = (requestedEndTime - requestedStartTime).toInt() + startTime
            }

            // Initiating 10% progress after time correction.
            progress += 10/100f
            emitter.onNext(Pair(progress, "time corrected"))

            // Split the rest of the progress across the tracks.
            val remainingProgress = if (workflowTracks.size > 0) ((1f - progress) / workflowTracks.size) else 0f

            for (track in workflowTracks) {
                var subProgress = 0f

                progress += subProgress
                emitter.onNext(Pair(progress, "start write track"))

                var accSampleDuration = 0.0
                var lastSampleTime = -1.0
                var currentTimeCode = 0L
                // Indices of the last samples starting at or before startTime and endTime.
                var startListTimeCode = -1L
                var endListTimeCode = -1L

                for (sampleDuration in track.sampleDurations) {
                    // Indices are 0-based and stay -1 if no sample qualifies. Requiring a strictly
                    // later start keeps the earlier index when a sample has zero duration.
                    if (accSampleDuration > lastSampleTime && accSampleDuration <= startTime) {
                        startListTimeCode = currentTimeCode
                    }
                    if (accSampleDuration > lastSampleTime && accSampleDuration <= endTime) {
                        endListTimeCode = currentTimeCode
                    }
                    lastSampleTime = accSampleDuration
                    accSampleDuration += sampleDuration.toDouble() / track.trackMetaData.timescale

                    currentTimeCode++
                }

                // 20% of this track's share covers the sample scan, for example 0.09 of 0.45,
                // leaving 0.36 for writing.
                subProgress = remainingProgress * 0.2f

                progress += subProgress

                // The rest of this track's share is used while writing.
                subProgress = remainingProgress - subProgress

                emitter.onNext(Pair(progress, "start write track: time adjusted"))

                trackList.addTrack(CroppedTrack(
                    track,
                    startListTimeCode,
                    endListTimeCode
                ))

                val mp4Builder = DefaultMp4Builder().build(trackList)
                // When this is null nothing is written for the track, but "track wrote" is still
                // emitted.
                if (mp4Builder != null) {
                    val writer = ProgressContainerWriter(mp4Builder)
                    // Continue from the trimming progress while writing to
                    // the disk in writer.writeContainer
                    val writingProgress = progress
                    writer.progressCallback = { given ->
                        progress = writingProgress + given * subProgress
                        emitter.onNext(
                            Pair(
                                progress,
                                "writing..."
                            )
                        )
                    }

                    val file = File(destPath)
                    if (!file.exists()) {
                        file.parentFile.mkdirs()
                        file.createNewFile()
                    }
                    // FileOutputStream truncates an existing file, so every track iteration
                    // rewrites destPath from the current trackList.
                    val stream = FileOutputStream(destPath)
                    val fc = stream.channel
                    writer.writeContainer(fc)
                    fc.close()
                    stream.close()
                }

                emitter.onNext(Pair(progress, "track wrote"))
            }

            emitter.onNext(Pair(1f, "trim finish"))
        } catch (e: Exception) {
            emitter.onError(e)
        }
        emitter.onComplete()
    }

    /**
     * Trim video to mp4 file. This should be done in a background thread.
     * @param video The video.
     * @param startTime The start time in seconds.
     * @param endTime The end time in seconds.
     * @param toDest new trimmed video saved file.
     *
     * @return Observable to observe the process of trimming and complete the trim process.
     */
    @Throws(IOException::class)
    fun trim(
        video: File,
        startTime: Double,
        endTime: Double,
        toDest: String
    ): Observable<Pair<Float, String>> {
        val trackList = MovieCreator.build(video.absolutePath)
        return createTrimObservable(
            trackList,
            startTime,
            endTime,
            toDest
        )
    }

    /**
     * Extract frames from video. This should be done in a background thread.
     * @param video The video.
     * @param numberOfFrames The number of frames.
     *
     * @return Observable to observe the process of frame extraction, emitting VideoFrames only.
     */
    fun extractFrames(
        context: Context,
        video: Uri,
        numberOfFrames: Int
    ): Observable<VideoFrames> {
        return Observable.create<VideoFrames> { emitter ->
            emitFrames(
                context,
                video,
                numberOfFrames,
                emitter
            )
        }
    }

    /**
     * Extract frames from video. This should be done in a background thread.
     * @param video The video.
     * @param numberOfFrames The number of frames.
     *
     * @return Observable to observe the process of frame extraction, emitting VideoFrames only.
     */
    fun extractFramesFromFile(
        context: Context,
        video: File,
        numberOfFrames: Int
    ): Observable<VideoFrames> {
        return extractFrames(
            context,
            Uri.fromFile(video),
            numberOfFrames
        )
    }

    fun getFrameAt(
        context: Context,
        video: File,
        timeInMs: Long
    ): Bitmap? {
        return try {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(
                context,
                Uri.fromFile(video)
            )
            // getFrameAtTime takes microseconds, so 1,500 ms becomes 1,500,000 µs. Any exception,
            // including one from setDataSource, returns null.
            mediaMetadataRetriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(timeInMs))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
