/*
 * Holds a ranking and its trend for one game type, as plain data.
 */
package com.pritezo.fitcloud.sdk.v2.model.settings.game

import androidx.annotation.IntDef

data class FcGameRankingTrend(
    val gameType: Int,
    val ranking: Int,
    @Trend val trend: Int,
) {

    /**
     * Lint limits trend to these three constants, but nothing checks the value at runtime.
     */
    @IntDef(Trend.DOWN, Trend.UNCHANGED, Trend.UP)
    @Retention(AnnotationRetention.BINARY)
    annotation class Trend {
        companion object {
            const val DOWN = 0
            const val UNCHANGED = 1
            const val UP = 2
        }
    }
}
