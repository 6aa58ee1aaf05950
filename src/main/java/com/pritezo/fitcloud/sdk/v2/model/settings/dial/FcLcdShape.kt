/*
 * Pairs an lcd integer with an FcShape as an immutable value.
 */
package com.pritezo.fitcloud.sdk.v2.model.settings.dial

data class FcLcdShape(
    val lcd: Int,
    val shape: FcShape,
)
