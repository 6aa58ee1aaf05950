package com.pritezo.fitcloud.sdk.v2.features

import androidx.annotation.IntDef

/**
 * Immutable feature switches; copy() yields a changed set. Defaults leave only automatic time
 * setting on, with no caching.
 */
data class FcBuiltInFeatures(

    /**
     * If set true,when the application connects the device, automatically set the system language
     * for the device based on the application's current language settings.
     */
    val autoSetLanguage: Boolean = false,

    /**
     * If set true,when the application connects the device, automatically set the system time
     * for the device based on the system's current time settings.
     */
    val autoSetTime: Boolean = true,

    val mediaControl: Boolean = false,

    val telephonyControl: Boolean = false,

    val musicControl: Boolean = false,

    val gpsHotStartProvider: FcGpsHotStartProvider? = null,

    /**
     * Api key for the sensor game
     */
    val sensorGameApiKey: String? = null,

    /**
     * Device configs to cache
     * @see [CacheFlag]
     */
    @CacheFlag val cacheFlags: Int = 0
) {

    /**
     * flag = true lets lint accept bitwise combinations, e.g. NOTIFICATION_CONFIG or PAGE_CONFIG
     * gives 3.
     */
    @IntDef(
        value = [
            CacheFlag.NOTIFICATION_CONFIG,
            CacheFlag.PAGE_CONFIG,
            CacheFlag.FUNCTION_CONFIG,
            CacheFlag.HEALTH_MONITOR_CONFIG,
            CacheFlag.DRINK_WATER_CONFIG,
            CacheFlag.SEDENTARY_CONFIG,
            CacheFlag.BLOOD_PRESSURE_CONFIG,
            CacheFlag.TURN_WRIST_LIGHTING_CONFIG,
            CacheFlag.HEART_RATE_ALARM_CONFIG,
            CacheFlag.BLOOD_PRESSURE_ALARM_CONFIG,
            CacheFlag.DND_CONFIG,
            CacheFlag.WOMEN_HEALTH_CONFIG,
            CacheFlag.PROTECTION_REMINDER_CONFIG,
            CacheFlag.HAND_WASHING_REMINDER_CONFIG,
            CacheFlag.SCREEN_VIBRATE_CONFIG
        ],
        flag = true
    )
    /**
     * BINARY retention keeps the annotation in class files for lint but not at runtime reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    annotation class CacheFlag {
        companion object {
            /**
             * Each flag must occupy its own bit so combined values stay separable; a new flag
             * needs an unused shift, next is 1 shl 15.
             */
            const val NOTIFICATION_CONFIG = 1
            const val PAGE_CONFIG = 1 shl 1
            const val FUNCTION_CONFIG = 1 shl 2
            const val HEALTH_MONITOR_CONFIG = 1 shl 3
            /**
             * Declared out of bit order: this is bit 5 (32) while SEDENTARY_CONFIG below is bit 4
             * (16).
             */
            const val DRINK_WATER_CONFIG = 1 shl 5
            const val SEDENTARY_CONFIG = 1 shl 4
            const val BLOOD_PRESSURE_CONFIG = 1 shl 6
            const val TURN_WRIST_LIGHTING_CONFIG = 1 shl 7
            const val HEART_RATE_ALARM_CONFIG = 1 shl 8
            const val BLOOD_PRESSURE_ALARM_CONFIG = 1 shl 9
            const val DND_CONFIG = 1 shl 10
            const val WOMEN_HEALTH_CONFIG = 1 shl 11
            const val PROTECTION_REMINDER_CONFIG = 1 shl 12
            const val HAND_WASHING_REMINDER_CONFIG = 1 shl 13
            const val SCREEN_VIBRATE_CONFIG = 1 shl 14
        }
    }
}
