package com.pritezo.fitcloud.sdk.v2.model.settings.dial

/**
 * A dial space on the device, with the dial it holds.
 *
 * @param dialType if value is [DIAL_TYPE_NONE], no dial can be pushed to this space
 */
data class FcDialSpace(val dialType: Byte, val dialNum: Int, val binVersion: Int, val components: List<FcDialComponent>?, val binFlag: Byte, val spaceSize: Int) {

    /**
     * Only DIAL_TYPE_NONE blocks pushing; any other byte, including values not listed below,
     * counts as pushable.
     */
    val isPushable: Boolean get() = dialType != DIAL_TYPE_NONE

    companion object {
        const val DIAL_TYPE_NONE: Byte = 0x00
        const val DIAL_TYPE_NORMAL: Byte = 0x10
        /**
         * The custom style types run 0x20 to 0x24; each names a colour variant.
         */
        const val DIAL_TYPE_CUSTOM_STYLE_WHITE: Byte = 0x20
        const val DIAL_TYPE_CUSTOM_STYLE_BLACK: Byte = 0x21
        const val DIAL_TYPE_CUSTOM_STYLE_YELLOW: Byte = 0x22
        const val DIAL_TYPE_CUSTOM_STYLE_GREEN: Byte = 0x23
        const val DIAL_TYPE_CUSTOM_STYLE_GRAY: Byte = 0x24
    }
}
