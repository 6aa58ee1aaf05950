/*
 * Holds the fixed identity of a cricket match (its id, name, time and the two team ids) as final
 * fields set once in the constructor. The score-bearing match classes extend it, so these values
 * stay the same while the scores change.
 */
package com.pritezo.fitcloud.sdk.v2.model.special.cricket;

import org.jetbrains.annotations.NotNull;

public class FcCricketUpcomingMatch {
    public final long matchId;
    @NotNull
    public final String matchName;
    public final long matchTime;
    public final int team1Id;
    public final int team2Id;

    public FcCricketUpcomingMatch(long matchId, @NotNull String matchName, long matchTime, int team1Id, int team2Id) {
        this.matchId = matchId;
        this.matchName = matchName;
        this.matchTime = matchTime;
        this.team1Id = team1Id;
        this.team2Id = team2Id;
    }

    public final long getMatchId() {
        return this.matchId;
    }

    @NotNull
    public final String getMatchName() {
        return this.matchName;
    }

    public final long getMatchTime() {
        return this.matchTime;
    }

    public final int getTeam1Id() {
        return this.team1Id;
    }

    public final int getTeam2Id() {
        return this.team2Id;
    }
}
