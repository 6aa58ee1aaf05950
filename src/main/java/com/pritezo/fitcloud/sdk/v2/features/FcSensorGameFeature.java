/*
 * Declares the sensor-game contract: setting user info and language, requesting the game list as a
 * Single, and starting a chosen game from an Android Activity.
 */
package com.pritezo.fitcloud.sdk.v2.features;

import android.app.Activity;

import com.pritezo.fitcloud.sdk.v2.model.sg.FcSensorGameInfo;
import com.pritezo.fitcloud.sdk.v2.model.sg.FcSensorGameLanguage;
import com.pritezo.fitcloud.sdk.v2.model.sg.FcSensorGames;

import io.reactivex.rxjava3.core.Single;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FcSensorGameFeature {

    /**
     * token may be null; userId and watch may not.
     */
    void setUserInfo(@NotNull String userId, @NotNull String watch, @Nullable String token);

    void setLanguage(@NotNull FcSensorGameLanguage language);

    /**
     * Start request
     */
    @NotNull
    Single<FcSensorGames> requestGames();

    /**
     * Start game
     */
    void startGame(@NotNull Activity activity, @NotNull FcSensorGameInfo game);
}
