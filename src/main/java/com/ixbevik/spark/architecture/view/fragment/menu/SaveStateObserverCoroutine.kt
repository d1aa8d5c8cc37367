package com.ixbevik.spark.architecture.view.fragment.menu

import kotlin.jvm.internal.Ref

/** Collects the coordinator's backup states with [SaveStateCollector]. */
internal suspend fun ToneBackupFragment.observeSaveState(saved: Ref.BooleanRef) =
    coordinator.status.collect(SaveStateCollector(this, saved))
