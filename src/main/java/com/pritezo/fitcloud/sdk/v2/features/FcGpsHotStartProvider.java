/*
 * Declares what a caller supplies for GPS hot start: location and EPO info as Optional results, a
 * file directory that may be null, and a logging switch.
 */
package com.pritezo.fitcloud.sdk.v2.features;

import com.pritezo.fitcloud.sdk.v2.model.settings.gps.FcGpsEpoInfo;
import com.pritezo.fitcloud.sdk.v2.model.settings.gps.FcGpsLocationInfo;
import com.pritezo.fitcloud.sdk.v2.utils.Optional;

import io.reactivex.rxjava3.core.Single;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FcGpsHotStartProvider {

    /**
     * RxJava 3 Singles cannot emit null, so Optional lets an absent location be delivered as a
     * success value.
     */
    @NotNull
    Single<Optional<FcGpsLocationInfo>> requestGpsLocationInfo();

    @NotNull
    Single<Optional<FcGpsEpoInfo>> requestGpsEpoInfo();

    @Nullable
    File getFileDir();

    boolean getLogEnabled();
}
