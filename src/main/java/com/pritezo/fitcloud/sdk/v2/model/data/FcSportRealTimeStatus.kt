package com.pritezo.fitcloud.sdk.v2.model.data

/** The sport running on the watch: its start time (seconds, the sport's id) and state. */
data class FcSportRealTimeStatus(val sportTimeId: Int, val state: Int)
