package helpers

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** This text as a multipart form field. */
fun String.toHttpMediaType(): RequestBody = toRequestBody(MultipartBody.FORM)
