package com.ixbevik.spark.architecture.model.repository.menu

/**
 * Enum representing the result of saving/updating a device in the repository.
 */
enum class SavedDeviceStatus {
    /** Device was added as a new entry */
    Added,
    /** Device was updated */
    Updated,
    /** Device was removed from the repository */
    Deleted
}
