package com.pritezo.fitcloud.sdk.v2.model.settings

/** Battery: charging flag, level in percent, voltage in tenths of a volt. */
data class FcBatteryStatus(val charging: Boolean, val level: Byte, val voltage: Byte) {
    /**
     * level is a signed Byte, so it is masked to 0..255. Example: a raw byte of 0x64 gives 100.
     */
    val percent: Int get() = level.toInt() and 0xFF
}

/** One phone-book entry sent to or read from the watch. */
data class FcContacts(val number: String, val name: String)

/** One G-sensor sample; valid is false for a sample the watch marked unusable. */
data class FcGSensorData(val valid: Boolean, val x: Int, val y: Int, val z: Int)

/**
 * A habit reminder: id, kind, start as minutes of the day, duration in minutes, repeat days
 * (FcRepeatFlag bits), whether it is on, and its name.
 */
data class FcHabit(
    val id: Int,
    val type: Int,
    val start: Int,
    val duration: Int,
    val repeat: Int,
    val isEnabled: Boolean,
    val name: String?
)

/** Power saving mode, with start and end as minutes of the day. */
class FcPowerSaveMode(enable: Boolean, startTime: Int, endTime: Int) {
    val isEnabled: Boolean = enable
    val start: Int = startTime
    val end: Int = endTime

    /**
     * Two modes are equal when all three values match.
     */
    override fun equals(other: Any?): Boolean =
        other is FcPowerSaveMode && other.isEnabled == isEnabled && other.start == start && other.end == end

    /**
     * Weights 961, 31 and 1, the same mixing as equals' three values.
     */
    override fun hashCode(): Int = (if (isEnabled) 1 else 0) * 31 * 31 + start * 31 + end

    override fun toString(): String = "FcPowerSaveMode(enabled=$isEnabled, start=$start, end=$end)"
}

/** The watch's UI: screen width and height in pixels, and the UI version. */
data class FcUiInfo(val width: Int, val height: Int, val version: Int)

/**
 * Today's weather: weather code, current, lowest and highest temperature (degrees Celsius),
 * humidity in percent, UV index and air quality index.
 */
data class FcWeatherToday(
    val code: Int,
    val temperature: Int,
    val lowTemperature: Int,
    val highTemperature: Int,
    val humidity: Int = 0,
    val uvIndex: Int = 0,
    val airQuality: Int = 0
)

/** A day of the forecast: weather code, lowest and highest temperature. */
data class FcWeatherForecast(val code: Int, val lowTemperature: Int, val highTemperature: Int)
