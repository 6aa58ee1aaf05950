package com.pritezo.fitcloud.sdk.v2.model.sg

/** Language of the sensor games' pages. */
enum class FcSensorGameLanguage {
    /**
     * Pages come only in these two languages.
     */
    CHINESE,
    ENGLISH
}
