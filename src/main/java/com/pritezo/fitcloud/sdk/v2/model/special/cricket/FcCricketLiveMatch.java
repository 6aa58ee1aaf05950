/*
 * Models a cricket match in progress as the third level of a chain that starts with the match
 * identity in FcCricketUpcomingMatch and adds team scores in FcCricketMatchResult. On top of those
 * it keeps the innings number, the crr and rrr rates, two batsmen and the current bowler, all as
 * mutable public fields with matching final getters and setters. The grouped setters overwrite a
 * whole batsman, bowler or innings group in one call, so a caller updating from a live feed can
 * refresh one group at a time.
 */
package com.pritezo.fitcloud.sdk.v2.model.special.cricket;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FcCricketLiveMatch extends FcCricketMatchResult {

    public int innings;
    public float crr;
    public float rrr;

    /**
     * Null until a name is set. The grouped setter takes a non-null name, while setBatsman1Name
     * also accepts null.
     */
    @Nullable
    public String batsman1Name;
    public int batsman1Runs;
    public int batsman1Balls;

    @Nullable
    public String batsman2Name;
    public int batsman2Runs;
    public int batsman2Balls;

    @Nullable
    public String bowlerName;
    /**
     * Overs and balls are kept as two separate counts, as the team scores are in the parent class.
     */
    public int bowlerOvers;
    public int bowlerBalls;
    public int bowlerRuns;
    public int bowlerWickets;

    /**
     * Only the identity fields are set here. Every score, rate and count starts at zero and every
     * name at null until the setters run.
     */
    public FcCricketLiveMatch(long matchId, @NotNull String matchName, long matchTime, int team1Id, int team2Id) {
        super(matchId, matchName, matchTime, team1Id, team2Id);
    }

    public final int getInnings() {
        return this.innings;
    }

    public final float getCrr() {
        return this.crr;
    }

    public final float getRrr() {
        return this.rrr;
    }

    public final void setInnings(int innings) {
        this.innings = innings;
    }

    public final void setCrr(float crr) {
        this.crr = crr;
    }

    public final void setRrr(float rrr) {
        this.rrr = rrr;
    }

    @Nullable
    public final String getBatsman1Name() {
        return this.batsman1Name;
    }

    public final void setBatsman1Name(@Nullable String batsman1Name) {
        this.batsman1Name = batsman1Name;
    }

    public final int getBatsman1Runs() {
        return this.batsman1Runs;
    }

    public final void setBatsman1Runs(int batsman1Runs) {
        this.batsman1Runs = batsman1Runs;
    }

    public final int getBatsman1Balls() {
        return this.batsman1Balls;
    }

    public final void setBatsman1Balls(int batsman1Balls) {
        this.batsman1Balls = batsman1Balls;
    }

    @Nullable
    public final String getBatsman2Name() {
        return this.batsman2Name;
    }

    public final void setBatsman2Name(@Nullable String batsman2Name) {
        this.batsman2Name = batsman2Name;
    }

    public final int getBatsman2Runs() {
        return this.batsman2Runs;
    }

    public final void setBatsman2Runs(int batsman2Runs) {
        this.batsman2Runs = batsman2Runs;
    }

    public final int getBatsman2Balls() {
        return this.batsman2Balls;
    }

    public final void setBatsman2Balls(int batsman2Balls) {
        this.batsman2Balls = batsman2Balls;
    }

    @Nullable
    public final String getBowlerName() {
        return this.bowlerName;
    }

    public final void setBowlerName(@Nullable String bowlerName) {
        this.bowlerName = bowlerName;
    }

    public final int getBowlerOvers() {
        return this.bowlerOvers;
    }

    public final void setBowlerOvers(int bowlerOvers) {
        this.bowlerOvers = bowlerOvers;
    }

    public final int getBowlerBalls() {
        return this.bowlerBalls;
    }

    public final void setBowlerBalls(int bowlerBalls) {
        this.bowlerBalls = bowlerBalls;
    }

    public final int getBowlerRuns() {
        return this.bowlerRuns;
    }

    public final void setBowlerRuns(int bowlerRuns) {
        this.bowlerRuns = bowlerRuns;
    }

    public final int getBowlerWickets() {
        return this.bowlerWickets;
    }

    public final void setBowlerWickets(int bowlerWickets) {
        this.bowlerWickets = bowlerWickets;
    }

    /**
     * Replaces all three innings values together, so a new innings number is never left beside the
     * previous rates.
     */
    public final void setInningsData(int innings, float crr, float rrr) {
        this.innings = innings;
        this.crr = crr;
        this.rrr = rrr;
    }

    /**
     * Overwrites all five bowler fields at once. Passing the same name updates that bowler's
     * figures, while a new name replaces the previous bowler's numbers entirely.
     */
    public final void setBowlerData(@NotNull String name, int overs, int balls, int runs, int wickets) {
        this.bowlerName = name;
        this.bowlerOvers = overs;
        this.bowlerBalls = balls;
        this.bowlerRuns = runs;
        this.bowlerWickets = wickets;
    }

    public final void setBatsman1Data(@NotNull String name, int runs, int balls) {
        this.batsman1Name = name;
        this.batsman1Runs = runs;
        this.batsman1Balls = balls;
    }

    public final void setBatsman2Data(@NotNull String name, int runs, int balls) {
        this.batsman2Name = name;
        this.batsman2Runs = runs;
        this.batsman2Balls = balls;
    }
}
