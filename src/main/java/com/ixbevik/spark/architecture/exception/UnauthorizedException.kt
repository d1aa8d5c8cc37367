package com.ixbevik.spark.architecture.exception

/**
 * Unauthorized：401
 */
class UnauthorizedException(message: String = "Unauthorized (401): Please log in again.") : Exception(message)
