package com.ixbevik.spark.architecture.model.source

import kotlinx.coroutines.flow.Flow
import result.ApiResult
import java.io.File
import java.util.zip.ZipInputStream

interface ToneFileSource {
  fun uploadTone(
     name: String,
     genre: String,
     description: String,
     tags: String,
     toneFile: File,
     image: File
  ): Flow<ZipInputStream>

  /**
   * Unlike uploadTone, this also takes a language, and it suspends until the result is written.
   */
  suspend fun uploadMetadata(
     name: String,
     genre: String,
     description: String,
     tags: String,
     language: String,
     toneFile: File,
     image: File
  ): ApiResult<File>

  suspend fun uploadAudio(
     toneId: String,
     audioFile: File,
     signature: String,
     toneFile: File
  ): ApiResult<File>
}
