package dto

/** The answer to deleting a tone-backup snapshot; its callers read nothing from it. */
class SnapshotDeleteResult
