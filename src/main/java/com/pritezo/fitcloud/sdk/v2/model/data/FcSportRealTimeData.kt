package com.pritezo.fitcloud.sdk.v2.model.data

/**
 * v2 -- 运动实时状态数据
 * @param step 运动步数
 * @param heartRate 运动心率
 */
data class FcSportRealTimeData(
    val sportTimeId: Int,
    val step: Int,
    val heartRate: Int
)
