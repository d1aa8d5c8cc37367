package com.ixbevik.spark.hardware.usecases

/** Stores the amp's hardware info, as MainActivityInjector hands it to the main screen; nothing calls it yet. */
interface SaveHwInfoUseCases
