package com.ixbevik.spark.storage

import android.app.Application
import android.content.Context

/**
 * Service locator interface to find the correct StorageProvider
 */
interface PreferenceServiceLocator {

    fun getStorage(type: SparkPreferenceServiceLocator.Type): StorageProvider

    companion object {

        private var instance: PreferenceServiceLocator? = null
        private val lock = Any()

        /**
         * Create an instance of the PreferenceServiceLocator
         * @param context The context
         * We use a synchronized block to ensure that only one thread can execute the code with
         * in at a time. This makes sure that the instance does not get created more than once.
         */
        fun getInstance(context: Context): PreferenceServiceLocator {
            // Locking makes concurrent first calls create only one locator; later calls return the
            // same instance.
            synchronized(lock) {
                    if(instance == null) {

                        // The application context must be the Application itself
                        instance = SparkPreferenceServiceLocator(context.applicationContext as Application)
                    }
                    // Non-null here because the branch above assigns it while the lock is held.
                    return instance!!
                }
        }
    }
}
