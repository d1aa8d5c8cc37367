package com.ixbevik.spark.song;

import app.ellatix.Call;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import android.content.Context;

import com.ixbevik.spark.utilities.AppConfig;

public interface SongApi {
    /**
     * Initializes the API.
     * 
     * @param context context for initialization
     */
    void initialize(Context context);
    
    /**
     * Fetch videos filtered by type.
     * 
     * @param type The type of videos to filter by
     * @param callback Callback to receive the result
     */
    void fetchVideos(SongDataAPI.VideoType type, Function1<Object, Unit> callback);
    
    /**
     * Fetch details for a specific video.
     * 
     * @param info The video info
     * @param callback Callback to receive the result
     * @return a handle to the request
     */
    Call fetchVideoDetails(VideoInfo info, Function1<Object, Unit> callback);
    
    /**
     * Sends a request.
     * 
     * @param func Function identifier
     * @param args Arguments
     * @param callback Callback to receive the result
     */
    void sendRequest(String func, String args, Function2<Boolean, PGMusicIntent, Unit> callback);
    
    /**
     * Get the name of the current API provider.
     */
    String getProviderName();
    
    /**
     * Companion object providing the current API provider implementation.
     */
    final class SongApiProvider {
        /**
         * Single shared instance, reached through PROVIDER.
         */
        static final SongApiProvider INSTANCE = new SongApiProvider();
        
        private SongApiProvider() {}
        
        public final SongApi getApi() {
            // Internal builds use SongAPIChinaImpl; every other build uses FirebaseSongApi. The
            // flag is read on each call, not cached.
            if (AppConfig.INSTANCE.isInternalBuild()) {
                return SongAPIChinaImpl.INSTANCE;
            } else {
                return FirebaseSongApi.INSTANCE;
            }
        }
    }
    
    /**
     * Shared access point; callers use PROVIDER.getApi() instead of naming an implementation
     * directly.
     */
    SongApiProvider PROVIDER = SongApiProvider.INSTANCE;
}
