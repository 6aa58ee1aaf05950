package com.pritezo.fitcloud.sdk.exception

/**
 * Instances come only from the companion factories, so errorType always matches the factory used.
 * A code means something only together with its type; the same number recurs across types.
 */
class FcDfuException private constructor(
    /**
     * Dfu Error Type
     *
     * @see FcDfuException.ERROR_TYPE_ENVIRONMENT
     * @see FcDfuException.ERROR_TYPE_DFU_FILE
     * @see FcDfuException.ERROR_TYPE_DFU_MODE
     * @see FcDfuException.ERROR_TYPE_DFU_DEVICE
     */
    val errorType: Int,
    /**
     * Error Code
     *
     * @see FcDfuException.ERROR_CODE_BT_UNSUPPORTED
     * @see FcDfuException.ERROR_CODE_BT_DISABLE
     * @see FcDfuException.ERROR_CODE_DFU_MODE_UNSUPPORTED
     * @see FcDfuException.ERROR_CODE_DFU_MODE_ABORT
     * @see FcDfuException.ERROR_CODE_DFU_MODE_CMD_FAILED
     * @see FcDfuException.ERROR_CODE_DFU_MODE_LOW_BATTERY
     * @see FcDfuException.ERROR_CODE_DFU_DEVICE_NOT_FOUND
     * @see FcDfuException.ERROR_CODE_DFU_DEVICE_SCAN_FAILED
     */
    val errorCode: Int,
    val errorMessage: String? = null,
    cause: Throwable? = null
) : FcException(cause) {

    /**
     * Only type, code and message are printed here, not the cause.
     */
    override fun toString(): String {
        return "errorType:$errorType errorCode:$errorCode errorMessage:$errorMessage"
    }

    companion object {
        /**
         * caused by Bluetooth is not supported on the device
         */
        const val ERROR_CODE_BT_UNSUPPORTED = 1

        /**
         * caused by Bluetooth is disable on the device
         */
        const val ERROR_CODE_BT_DISABLE = 2

        const val ERROR_TYPE_ENVIRONMENT = 1

        /**
         * caused by  that the device can't to update in this mode
         */
        const val ERROR_CODE_DFU_MODE_UNSUPPORTED = 4

        /**
         * caused by Dfu Abort
         */
        const val ERROR_CODE_DFU_MODE_ABORT = 3

        /**
         * caused by send DFU command failure
         */
        const val ERROR_CODE_DFU_MODE_CMD_FAILED = 1

        /**
         * caused by  battery low in dfu mode
         */
        const val ERROR_CODE_DFU_MODE_LOW_BATTERY = 2

        const val ERROR_TYPE_DFU_MODE = 3
        /**
         * Within the device type, 1 means scan failure and 2 means not found. Those same numbers
         * mean other things under the mode and file types.
         */
        const val ERROR_CODE_DFU_DEVICE_SCAN_FAILED = 1
        const val ERROR_CODE_DFU_DEVICE_NOT_FOUND = 2
        const val ERROR_TYPE_DFU_DEVICE = 4
        const val ERROR_CODE_DFU_FILE_CREATE = 1
        const val ERROR_CODE_DFU_FILE_DOWNLOAD = 2
        const val ERROR_CODE_DFU_FILE_NOT_EXIST = 3
        const val ERROR_CODE_DFU_FILE_CANNOT_READ = 4
        const val ERROR_CODE_DFU_FILE_FORMAT = 5
        const val ERROR_TYPE_DFU_FILE = 2

        /**
         * These process codes count down from Int.MAX_VALUE, so they stay clear of the small codes
         * 1 to 5 and of ERROR_CODE_UNKNOWN. For example, ERROR_CODE_DFU_PROCESS_ABORT is
         * Int.MAX_VALUE - 3.
         */
        const val ERROR_CODE_DFU_PROCESS_ABORT = Int.MAX_VALUE - 3
        const val ERROR_CODE_UNAVAILABLE_STORAGE = 3
        const val ERROR_CODE_INSUFFICIENT_STORAGE = 4
        const val ERROR_CODE_DFU_PROCESS_STARTUP_FAILED = Int.MAX_VALUE - 2
        const val ERROR_CODE_DFU_PROCESS_SERVICE_NOT_READY = Int.MAX_VALUE - 1
        const val ERROR_TYPE_DFU_PROCESS = 5
        /**
         * This is the default code for every factory, so a call with no code yields this value
         * under any type.
         */
        const val ERROR_CODE_UNKNOWN = Int.MAX_VALUE

        /**
         * Each factory fixes the type and leaves the code to the caller. Nothing checks that the
         * code belongs to that type.
         */
        fun environment(errorCode: Int = ERROR_CODE_UNKNOWN, errorMessage: String? = null, cause: Throwable? = null) = FcDfuException(ERROR_TYPE_ENVIRONMENT, errorCode, errorMessage, cause)

        fun mode(errorCode: Int = ERROR_CODE_UNKNOWN, errorMessage: String? = null, cause: Throwable? = null) = FcDfuException(ERROR_TYPE_DFU_MODE, errorCode, errorMessage, cause)

        fun device(errorCode: Int = ERROR_CODE_UNKNOWN, errorMessage: String? = null, cause: Throwable? = null) = FcDfuException(ERROR_TYPE_DFU_DEVICE, errorCode, errorMessage, cause)

        fun file(errorCode: Int = ERROR_CODE_UNKNOWN, errorMessage: String? = null, cause: Throwable? = null) = FcDfuException(ERROR_TYPE_DFU_FILE, errorCode, errorMessage, cause)

        fun process(errorCode: Int = ERROR_CODE_UNKNOWN, errorMessage: String? = null, cause: Throwable? = null) = FcDfuException(ERROR_TYPE_DFU_PROCESS, errorCode, errorMessage, cause)
    }
}
