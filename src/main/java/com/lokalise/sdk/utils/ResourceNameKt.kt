/*
 * Extension that wraps any String as a ResourceName value.
 */
@file:JvmName("ResourceNameKt")

package com.lokalise.sdk.utils

fun String.toResName() = ResourceName(this)
