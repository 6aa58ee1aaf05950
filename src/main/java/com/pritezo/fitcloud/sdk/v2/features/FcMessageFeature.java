/*
 * Declares the phone-to-device messaging contract as a set of Completable commands plus one
 * Observable of FcMessageInfo.
 */
package com.pritezo.fitcloud.sdk.v2.features;

import com.pritezo.fitcloud.sdk.v2.model.message.FcMessageInfo;
import com.pritezo.fitcloud.sdk.v2.model.message.FcMusicState;
import com.pritezo.fitcloud.sdk.v2.model.message.FcNotificationType;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FcMessageFeature {

    @NotNull
    Completable setCameraStatus(boolean open);

    /**
     * Sender and message may both be null; only the type is required.
     */
    @NotNull
    Completable sendNotification(@FcNotificationType int type, @Nullable String sender, @Nullable String message);

    @NotNull
    Completable setMusicInfo(@NotNull String singer, @NotNull String audioName, long audioDuration);

    /**
     * Takes the state, position and volume together; no call sets any one of them alone.
     */
    @NotNull
    Completable setMusicState(@FcMusicState int musicState, long pos, float volume);

    @NotNull
    Observable<FcMessageInfo> observerMessage();

    @NotNull
    Completable replayHangUpSms(boolean reject);

    @NotNull
    Completable replayFindPhone();

    @NotNull
    Completable stopFindPhone();

    @NotNull
    Completable findDevice();
}
