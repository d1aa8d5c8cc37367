/*
 * Hands out music repositories by type from a single process-wide provider that is created on
 * first request.
 */
package com.ixbevik.spark.videorecording.music

import android.app.Application
import android.content.Context
import app.music2.MusicRepositoryProvider as MusicRepositoryProviderImpl
import com.ixbevik.spark.videorecording.music.repository.MusicRepository

interface MusicRepositoryProvider {

    fun getRepository(type: MusicRepository.Type): MusicRepository

    companion object ProviderHolder {

        private val synchronizedObject = Any()

        private var cachedProvider: MusicRepositoryProvider? = null

        /**
         * The lock ensures that concurrent first calls create only one implementation. Later calls
         * return the cached one.
         */
        fun getInstance(context: Context): MusicRepositoryProvider {
            synchronized(synchronizedObject) {
                if (cachedProvider == null) {
                    // The application context is stored so that no activity is held. The cast
                    // requires it to be an Application.
                    cachedProvider = MusicRepositoryProviderImpl(context.applicationContext as Application)
                }
                return cachedProvider!!
            }
        }
    }
}
