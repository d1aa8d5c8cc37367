/*
 * Injects hardwareInfoSource in onCreate after super.onCreate. The field is lateinit, so reading
 * it before that throws.
 */
package com.ixbevik.spark.utilities

import android.os.Bundle

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource

import injection.Injector

import javax.inject.Inject

class HardwareInfoActivity : ActionDialogFragment() {

    @Inject
    lateinit var hardwareInfoSource: SparkMiniSettingsSource

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.inject(this)
    }
}
