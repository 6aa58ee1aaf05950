package com.pritezo.fitcloud.sdk.v2.utils

/**
 * Holder for a value that may be null.
 */
internal data class Optional<T>(val value: T?)
