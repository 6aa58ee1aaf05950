package com.pritezo.fitcloud.sdk.v2.model.settings.dial

/**
 * What the watch tells about pushing dials: its LCD and shape, the toolkit version, and its dial
 * spaces.
 */
data class FcDialPushInfo(
    val lcd: Int,
    val shape: FcShape?,
    val toolVersion: String,
    val dialSpaces: List<FcDialSpace>
)
