package com.ixbevik.spark.evretia.dto

/** The body of a Tone Cloud reply that wraps its payload under "data", as the preset download does. */
data class EvreTiaResult<T>(val data: T)
