/*
 * Holds three status flags, today's and total generation, a tree count and an update time; both
 * names default to null.
 */
package com.pritezo.fitcloud.sdk.v2.model.special

data class FcPhotovoltaicStation(
    val hasData: Boolean,
    val isValid: Boolean,
    val isFault: Boolean,
    val todayPowerGeneration: Float,
    val totalPowerGeneration: Float,
    val equivalentPlantTrees: Int,
    val updateTime: Long,
    val masterName: String? = null,
    val stationName: String? = null,
)
