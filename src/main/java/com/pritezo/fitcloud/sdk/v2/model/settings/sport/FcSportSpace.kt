package com.pritezo.fitcloud.sdk.v2.model.settings.sport

/** A sport the watch shows: its type, whether it is a connected (IOT) sport, and its push id. */
data class FcSportSpace(val sportType: Int, val isIOTSport: Boolean, val sportId: Byte)
