/*
 * Wraps Firebase Remote Config in a lazily created singleton that sets the fetch interval,
 * installs bundled defaults and starts a fetch-and-activate as soon as it is constructed.
 * Construction runs the setup through the init block, so getInstance is the only entry point.
 * Lookups through the BackupStatus interface read straight from the Firebase instance.
 */
package com.ixbevik.spark.config

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.getOrInitSynchronized
import network.BackupStatus

class RemoteConfigManager private constructor() : BackupStatus {

    companion object {
        @Volatile
        private var instance: RemoteConfigManager? = null

        fun getInstance(): RemoteConfigManager = getOrInitSynchronized(instance, this) {
            instance = RemoteConfigManager()
            instance!!
        }
    }

    private var fetched = false
    private var initializing = false
    private lateinit var remoteConfig: FirebaseRemoteConfig

    init {
        initialize()
    }

    private fun initialize() {
        // fetched is set only by a successful fetch, and initializing is never cleared here, so
        // setup runs once per manager.
        if (fetched || initializing) return
        initializing = true
        remoteConfig = FirebaseRemoteConfig.getInstance()
        // Staging uses 0 so every fetch goes to the server; otherwise results are reused for 3600
        // seconds (one hour).
        val interval: Long = if (AppConfig.isStaging()) {
            0L
        } else {
            3600.toLong()
        }
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(interval)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // The listener fires asynchronously, so fetched stays false until the network call
        // completes successfully.
        remoteConfig.fetchAndActivate().addOnCompleteListener { onFetchComplete(it) }
    }

    private fun onFetchComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            fetched = true
        }
    }

    // BackupStatus implementation
    override fun getString(forKey: String): String = remoteConfig.getString(forKey)
}
