package com.pritezo.fitcloud.sdk.v2.model.data

/**
 * v2 -- 设备实时返回的体征数据
 * @param heartRate 心率
 * @param oxygen 血氧
 * @param diastolicPressure (diastolic)低压
 * @param systolicPressure （systolic）高压
 * @param respiratoryRate 呼吸率
 */
data class FcHealthDataResult(
    val heartRate: Int,
    val oxygen: Int,
    val diastolicPressure: Int,
    val systolicPressure: Int,
    val respiratoryRate: Int,
    val temperatureWrist: Float,
    val temperatureBody: Float,
    val pressure: Int
)
