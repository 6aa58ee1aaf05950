/*
 * Pairs a current time with a nullable epoTime and a list of Uris.
 */
package com.pritezo.fitcloud.sdk.v2.model.settings.gps

import android.net.Uri

data class FcGpsEpoInfo(
    val currentTime: Long,
    val epoTime: Long?,
    val epoUris: List<Uri>,
)
