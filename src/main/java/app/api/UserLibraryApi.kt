/*
 * Declares the Retrofit endpoints for a user's library: saved songs, recently played songs, saved
 * jam-track slots and feedback upload. Song lists come back as pages requested with a next_token
 * cursor and a page size, and jam-track slots are addressed by an integer slot in the path. Every
 * call returns a Response, so the caller checks the status and body itself.
 */
package app.api

import com.ixbevik.spark.architecture.model.dto.Page
import com.ixbevik.spark.architecture.model.dto.profile.IsSongSaved
import com.ixbevik.spark.architecture.model.dto.profile.SavedSong
import com.ixbevik.spark.architecture.model.dto.song.jamtrack.JamTrackDto
import com.ixbevik.spark.architecture.model.dto.song.jamtrack.JamTrackListDto
import com.ixbevik.spark.architecture.model.dto.song.jamtrack.JamTrackResponse

import network.Authenticated
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface UserLibraryApi {
    @DELETE("/api/user/saved_jam_track/{slot}")
    @Authenticated
    suspend fun deleteSavedJamTrack(@Path("slot") index: Int): Response<Unit>

    /**
     * A null nextToken is left out of the query string, while page_size is sent on every call.
     */
    @GET("/api/user/recently_played")
    @Authenticated
    suspend fun getRecentlyPlayed(@Query("next_token") nextToken: String?, @Query("page_size") size: Int): Response<Page<SavedSong>>

    @GET("/api/user/saved_songs")
    @Authenticated
    suspend fun getSavedSongs(@Query("next_token") nextToken: String?, @Query("page_size") size: Int): Response<Page<SavedSong>>

    @GET("/api/user/is_song_saved/{songId}")
    @Authenticated
    suspend fun isSongSaved(@Path("songId") songId: String): Response<IsSongSaved>

    /**
     * Uploads a whole jam track into the given slot as multipart. The drummer and track name go as
     * text parts, and the drum, bass and meta JSON go as file parts that carry their own part
     * names.
     */
    @Multipart
    @PUT("/api/user/saved_jam_track/{slot}")
    @Authenticated
    suspend fun replaceSavedJamTrack(
        @Path("slot") index: Int,
        @Part("drummer") drummer: RequestBody,
        @Part("track-name") trackName: RequestBody,
        @Part drumPatternBody: MultipartBody.Part,
        @Part bassPatternBody: MultipartBody.Part,
        @Part metaJsonBody: MultipartBody.Part
    ): Response<JamTrackResponse<JamTrackDto>>

    /**
     * This call has no Authenticated mark, unlike the others here, and it sends the feedback
     * archive as a single unnamed file part.
     */
    @Multipart
    @POST("/api/feedback/{uuid}")
    suspend fun submitFeedback(
        @Path("uuid") uuid: String,
        @Part zipBody: MultipartBody.Part
    ): Response<Unit>

    @GET("/api/user/saved_jam_track")
    @Authenticated
    suspend fun getSavedJamTracks(): Response<JamTrackResponse<JamTrackListDto>>

    @POST("/api/user/recently_played/{songId}")
    @Authenticated
    suspend fun addRecentlyPlayed(@Path("songId") songId: String): Response<Unit>

    @POST("/api/user/saved_songs/{songId}")
    @Authenticated
    suspend fun saveSong(@Path("songId") songId: String): Response<Unit>

    @DELETE("/api/user/saved_songs/{songId}")
    @Authenticated
    suspend fun unsaveSong(@Path("songId") songId: String): Response<Unit>

    /**
     * Uses the same PUT path as replaceSavedJamTrack but sends only the track-name part.
     */
    @Multipart
    @PUT("/api/user/saved_jam_track/{slot}")
    @Authenticated
    suspend fun renameSavedJamTrack(
        @Path("slot") index: Int,
        @Part("track-name") trackName: RequestBody
    ): Response<JamTrackResponse<JamTrackDto>>

    @DELETE("/api/user/recently_played")
    @Authenticated
    suspend fun clearRecentlyPlayed(): Response<Unit>
}
