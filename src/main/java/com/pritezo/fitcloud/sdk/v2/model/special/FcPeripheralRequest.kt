/*
 * Pairs an FcPeripheral with an Int request code that the nested RequestType annotation restricts
 * to four constants.
 */
package com.pritezo.fitcloud.sdk.v2.model.special

/**
 * 外设请求
 *
 * @property peripheral 外设类型
 * @property requestType 请求类型
 */
data class FcPeripheralRequest(
    val peripheral: FcPeripheral,
    @RequestType val requestType: Int,
) {
    /**
     * BINARY retention keeps the annotation in compiled output but hides it from runtime
     * reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    annotation class RequestType {
        companion object {
            const val STOP = 0
            const val START = 1
            const val PAUSE = 2
            const val RESUME = 3
        }
    }
}
