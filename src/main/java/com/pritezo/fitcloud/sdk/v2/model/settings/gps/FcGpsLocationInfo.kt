/*
 * One coordinate pair whose constructor and destructuring order puts lng before lat.
 */
package com.pritezo.fitcloud.sdk.v2.model.settings.gps

data class FcGpsLocationInfo(
    val lng: Double,
    val lat: Double,
)
