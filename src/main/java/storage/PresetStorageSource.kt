package storage

/** The preset storage that MixerFragment is handed; nothing in the mixer calls a member of it. */
interface PresetStorageSource
