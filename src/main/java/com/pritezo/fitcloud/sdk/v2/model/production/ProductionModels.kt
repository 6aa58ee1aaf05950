package com.pritezo.fitcloud.sdk.v2.model.production

/** Factory assist info: hardware and firmware versions, and the last test result code. */
data class FcAssistInfo(val hardwareVersion: String, val firmwareVersion: String, val testResult: Int)

/** One raw sleep sample: time (ms), movement count and heart rate. */
data class FcSleepRawItem(val timestamp: Long, val movement: Int, val heartRate: Int)
