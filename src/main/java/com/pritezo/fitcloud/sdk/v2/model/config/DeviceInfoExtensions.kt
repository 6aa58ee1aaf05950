package com.pritezo.fitcloud.sdk.v2.model.config

/** Kotlin call form of FcDeviceInfoKt.isUnSupportFeature. */
fun FcDeviceInfo.isUnSupportFeature(feature: Int): Boolean = FcDeviceInfoKt.isUnSupportFeature(this, feature)
