/*
 * Declares the multipart upload endpoints of the AI jam MIDI service. Each call sends optional
 * text parts together with file parts and returns the raw response body, which the caller must
 * read and close.
 */
package app.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface MidiApi {

    /**
     * These file parts have no name in the annotation, so each MultipartBody.Part must carry its
     * own form-data name.
     */
    @Multipart
    @POST("/ai-jam/midi/modifyChordProgression")
    suspend fun modifyChordProgression(
        @Part(value = "drummer") drummer: RequestBody?,
        @Part midiFile: MultipartBody.Part,
        @Part metaFile: MultipartBody.Part
    ): Response<ResponseBody>

    /**
     * Retrofit leaves any null text part out of the request, so callers can omit drummer, bpm,
     * beats, bars or track count.
     */
    @Multipart
    @POST("/ai-jam/midi/uploadSongStructure")
    suspend fun uploadSongStructure(
        @Part(value = "drummer") drummer: RequestBody?,
        @Part(value = "bpm") bpm: RequestBody?,
        @Part(value = "beats") beats: RequestBody?,
        @Part(value = "bars") bars: RequestBody?,
        @Part(value = "num-tracks") numTracks: RequestBody?,
        @Part audioFile: MultipartBody.Part
    ): Response<ResponseBody>

    @Multipart
    @POST("/ai-jam/midi/TrackSelection")
    suspend fun selectTracks(
        @Part(value = "drummer") drummer: RequestBody?,
        @Part(value = "bpm") bpm: RequestBody?,
        @Part(value = "beats") beats: RequestBody?,
        @Part(value = "bars") bars: RequestBody?,
        @Part jamSourceBody: MultipartBody.Part
    ): Response<ResponseBody>
}
