/*
 * Declares the asynchronous operations an implementation offers for a connected device, each
 * returned as an RxJava type: Completable for commands that only finish or fail, Single for calls
 * that yield one value, and Observable for the stream of incoming peripheral requests. Every
 * list-taking setter accepts a null list, while byte arrays, strings and single model objects are
 * marked not null.
 */
package com.pritezo.fitcloud.sdk.v2.features;

import com.pritezo.fitcloud.sdk.v2.model.special.FcPeripheralData;
import com.pritezo.fitcloud.sdk.v2.model.special.FcPeripheralRequest;
import com.pritezo.fitcloud.sdk.v2.model.special.FcPeripheralResponse;
import com.pritezo.fitcloud.sdk.v2.model.special.FcPhotovoltaicStation;
import com.pritezo.fitcloud.sdk.v2.model.special.FcVibrationMode;
import com.pritezo.fitcloud.sdk.v2.model.special.cricket.FcCricketLiveMatch;
import com.pritezo.fitcloud.sdk.v2.model.special.cricket.FcCricketMatchResult;
import com.pritezo.fitcloud.sdk.v2.model.special.cricket.FcCricketUpcomingMatch;
import com.pritezo.fitcloud.sdk.v2.utils.annotation.IndeterminateApi;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FcSpecialFeature {
    //<editor-fold desc="Low Power Version Setting Information">
    @IndeterminateApi
    @NotNull
    Completable setVibration(boolean enable, @FcVibrationMode int mode);

    /**
     * Returns a stream instead of a one-shot result, so a subscriber can receive any number of
     * requests while it stays subscribed.
     */
    @IndeterminateApi
    @NotNull
    Observable<FcPeripheralRequest> observerPeripheralRequest();

    @IndeterminateApi
    @NotNull
    Completable setPeripheralData(@NotNull FcPeripheralData data);

    /**
     * Takes a response object where setPeripheralData takes a data object; both only complete or
     * fail.
     */
    @IndeterminateApi
    @NotNull
    Completable setPeripheralResponse(@NotNull FcPeripheralResponse response);

    /**
     * Custom ID
     */
    @IndeterminateApi
    @NotNull
    Completable setCustomAdvertising(@NotNull byte[] data);

    /**
     * Unlike the other setters here, it answers with a Single whose Integer is a result of the
     * call, not just completion.
     */
    @IndeterminateApi
    @NotNull
    Single<Integer> setGgUserInfo(@NotNull String data);

    @IndeterminateApi
    @NotNull
    Single<Integer> setGgUserData(@NotNull String data);

    @IndeterminateApi
    @NotNull
    Completable deleteNotification(boolean all, int id);

    @IndeterminateApi
    @NotNull
    Completable dismissNotification();
    //</editor-fold>

    //<editor-fold desc="Third Party App Data">

    /**
     * The cricket, Live Match List
     */
    @NotNull
    Completable setCricketLiveMatches(@Nullable List<? extends FcCricketLiveMatch> matches);

    /**
     * The match list of the cricket
     *
     * @param ids List of match ids
     */
    @NotNull
    Completable setCricketMatchesOrders(@Nullable List<Long> ids);

    /**
     * The cricket, Match Results List
     */
    @NotNull
    Completable setCricketMatchesResults(@Nullable List<? extends FcCricketMatchResult> results);

    /**
     * The cricket, Pending Match List
     */
    @NotNull
    Completable setCricketUpcomingMatches(@Nullable List<? extends FcCricketUpcomingMatch> matches);
    //</editor-fold>

    //<editor-fold desc="Solar Station Information">
    /**
     * Solar Station Information
     */
    @NotNull
    Completable setPhotovoltaicStations(@Nullable List<FcPhotovoltaicStation> stations);
    //</editor-fold>

}
