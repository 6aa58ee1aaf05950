/*
 * Wraps ProtocolCodec.parseExerciseGoal as a function object that maps a packet to an exercise
 * goal.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.v2.model.special.FcExerciseGoal
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec

internal object ExerciseGoalParser : (FcProtocolPacket) -> FcExerciseGoal {
    /**
     * Validation and errors are whatever ProtocolCodec.parseExerciseGoal applies, because this
     * layer adds none.
     */
    override fun invoke(packet: FcProtocolPacket): FcExerciseGoal {
        return parseExerciseGoal(packet)
    }

    private fun parseExerciseGoal(packet: FcProtocolPacket): FcExerciseGoal {
        return ProtocolCodec.parseExerciseGoal(packet)
    }
}
