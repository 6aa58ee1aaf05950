package com.pritezo.fitcloud.sdk.v2.model.settings.dial

/** A component slot of a dial: its position, and the style chosen of styleCount. */
data class FcDialComponent(val width: Int, val height: Int, val positionX: Int, val positionY: Int, val styleCount: Int, val styleCurrent: Int)
