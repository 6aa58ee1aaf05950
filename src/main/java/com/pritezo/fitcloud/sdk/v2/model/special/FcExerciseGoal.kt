/*
 * Groups step, distance and calorie integers with a Long timestamp.
 */
package com.pritezo.fitcloud.sdk.v2.model.special

data class FcExerciseGoal(
    val step: Int,
    val distance: Int,
    val calorie: Int,
    val timestamp: Long,
)
