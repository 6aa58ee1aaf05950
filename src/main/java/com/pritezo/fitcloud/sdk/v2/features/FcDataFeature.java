/*
 * Declares the health-data contract. It covers a sync stream with its own state stream and flags,
 * real-time health and ECG streams, and a real-time sport session keyed by mode. The sport session
 * has start, stop, pause, resume and report calls, plus status and data streams.
 */
package com.pritezo.fitcloud.sdk.v2.features;

import com.pritezo.fitcloud.sdk.v2.model.data.FcHealthDataResult;
import com.pritezo.fitcloud.sdk.v2.model.data.FcHealthDataType;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSportRealTimeData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSportRealTimeStatus;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSportRealTimeType;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSyncData;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import org.jetbrains.annotations.NotNull;

public interface FcDataFeature {

    @NotNull
    Observable<FcSyncData> syncData();

    @NotNull
    Observable<Integer> observerSyncState();

    boolean willExitSleepMonitor();

    boolean isSyncing();

    @NotNull
    Observable<FcHealthDataResult> openHealthRealTimeData(@FcHealthDataType int type);

    /**
     * Adds an int index to the one-argument form.
     */
    @NotNull
    Observable<FcHealthDataResult> openHealthRealTimeData(@FcHealthDataType int type, int index);

    /**
     * Each emission is a whole int array rather than a single sample.
     */
    @NotNull
    Observable<int[]> openEcgRealTimeData();

    /*****************************************Real time sport mode*******************************************************************************/

    @NotNull
    Completable startSportRealTime(int mode, @FcSportRealTimeType int type);

    @NotNull
    Completable stopSportRealTime(int mode);

    /**
     * Start and stop return Completable, whereas pause and resume yield a Boolean result.
     */
    @NotNull
    Single<Boolean> pauseSportRealTime(int mode, int type);

    @NotNull
    Single<Boolean> resumeSportRealTime(int mode, int type);

    /**
     * Units follow the parameter names: distance is a float in kilometres and duration is in whole
     * seconds. For 1.5 km over 10 minutes, pass 1.5f and 600.
     */
    @NotNull
    Completable reportSportRealTimeData(int mode, float distanceInKm, int durationInSecond, int totalStep, int currentHeartRate);

    @NotNull
    Observable<FcSportRealTimeStatus> observerSportRealTimeStatus();

    @NotNull
    Single<FcSportRealTimeStatus> requestSportRealTimeStatus();

    @NotNull
    Observable<FcSportRealTimeData> observerSportRealTimeData();
}
