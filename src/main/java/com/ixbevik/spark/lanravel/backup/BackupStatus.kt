package com.ixbevik.spark.lanravel.backup

/** Backup state of the on-device presets. */
sealed class BackupStatus {
    /** [count] presets are not backed up. */
    data class NotBackedUp(val count: Int) : BackupStatus()
    /**
     * Carries no data, so one shared instance serves every use.
     */
    object BackedUp : BackupStatus()
    /** The backup could not be reached; [lastVerifiedEpochMs] is the last verification time, if any. */
    data class CantReach(val lastVerifiedEpochMs: Long?) : BackupStatus()
    object Unknown : BackupStatus()
}
