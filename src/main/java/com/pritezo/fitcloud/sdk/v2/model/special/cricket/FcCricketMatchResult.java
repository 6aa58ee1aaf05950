/*
 * Adds the scoreboard for both teams to the match identity inherited from FcCricketUpcomingMatch,
 * and is in turn extended by FcCricketLiveMatch. Each team has runs, wickets, overs and balls as
 * public mutable ints that start at zero. They can be set one at a time or as a group of four.
 */
package com.pritezo.fitcloud.sdk.v2.model.special.cricket;

import org.jetbrains.annotations.NotNull;

public class FcCricketMatchResult extends FcCricketUpcomingMatch {
    public int team1Runs;
    public int team1Wickets;
    public int team1Overs;
    public int team1Balls;
    public int team2Runs;
    public int team2Wickets;
    public int team2Overs;
    public int team2Balls;

    /**
     * Scores are not constructor parameters, so a new result shows zero for every team field until
     * one of the setters runs.
     */
    public FcCricketMatchResult(long matchId, @NotNull String matchName, long matchTime, int team1Id, int team2Id) {
        super(matchId, matchName, matchTime, team1Id, team2Id);
    }

    public final int getTeam1Runs() {
        return this.team1Runs;
    }

    public final void setTeam1Runs(int team1Runs) {
        this.team1Runs = team1Runs;
    }

    public final int getTeam1Wickets() {
        return this.team1Wickets;
    }

    public final void setTeam1Wickets(int team1Wickets) {
        this.team1Wickets = team1Wickets;
    }

    public final int getTeam1Overs() {
        return this.team1Overs;
    }

    public final void setTeam1Overs(int team1Overs) {
        this.team1Overs = team1Overs;
    }

    public final int getTeam1Balls() {
        return this.team1Balls;
    }

    public final void setTeam1Balls(int team1Balls) {
        this.team1Balls = team1Balls;
    }

    public final int getTeam2Runs() {
        return this.team2Runs;
    }

    public final void setTeam2Runs(int team2Runs) {
        this.team2Runs = team2Runs;
    }

    public final int getTeam2Wickets() {
        return this.team2Wickets;
    }

    public final void setTeam2Wickets(int team2Wickets) {
        this.team2Wickets = team2Wickets;
    }

    public final int getTeam2Overs() {
        return this.team2Overs;
    }

    public final void setTeam2Overs(int team2Overs) {
        this.team2Overs = team2Overs;
    }

    public final int getTeam2Balls() {
        return this.team2Balls;
    }

    public final void setTeam2Balls(int team2Balls) {
        this.team2Balls = team2Balls;
    }

    /**
     * Writes all four team 1 figures together, in the order runs, wickets, overs, balls. Swapping
     * two of these int arguments still compiles, so keep that order.
     */
    public final void setTeam1Data(int runs, int wickets, int overs, int balls) {
        this.team1Runs = runs;
        this.team1Wickets = wickets;
        this.team1Overs = overs;
        this.team1Balls = balls;
    }

    /**
     * Takes the same argument order as setTeam1Data and applies it to the team 2 fields.
     */
    public final void setTeam2Data(int runs, int wickets, int overs, int balls) {
        this.team2Runs = runs;
        this.team2Wickets = wickets;
        this.team2Overs = overs;
        this.team2Balls = balls;
    }
}
