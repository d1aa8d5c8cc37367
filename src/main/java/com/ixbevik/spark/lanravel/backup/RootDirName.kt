/*
 * Maps a preset type to its root preset folder name.
 */
package com.ixbevik.spark.lanravel.backup

import com.ixbevik.spark.evretia.dto.DordaZoType
import app.lanravel.ChainStorageKeys

internal val RootDirName: (DordaZoType) -> String = ChainStorageKeys::presetFolderName
