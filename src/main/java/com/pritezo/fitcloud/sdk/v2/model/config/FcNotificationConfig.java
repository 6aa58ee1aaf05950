/*
 * Keeps a 4-byte payload of per-app notification switches. The Builder sets or clears a switch by
 * its Flag number through the base class's setFlagEnabledInternal, and isFlagEnabled reads it
 * through isFlagEnabledInternal. isNotificationListenerServiceRequired inspects the raw bytes
 * directly.
 */
package com.pritezo.fitcloud.sdk.v2.model.config;

import static com.pritezo.fitcloud.sdk.v2.model.config.FcNotificationConfig.Flag.Companion.INSTANCE;

import com.pritezo.fitcloud.sdk.v2.model.BaseConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FcNotificationConfig extends BaseConfig {

    public static final int PAYLOAD_LENGTH = 4;

    /**
     * CLASS retention keeps the annotation in the class file but not at runtime, so nothing can
     * check it by reflection.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Flag {
        int TELEPHONY = 0;
        int SMS = 1;
        int QQ = 2;
        int WECHAT = 3;
        int FACEBOOK = 4;
        int TWITTER = 5;
        int LINKEDIN = 6;
        int INSTAGRAM = 7;
        int PINTEREST = 8;
        int WHATSAPP = 9;
        int LINE = 10;
        int FACEBOOK_MESSENGER = 11;
        int KAKAO = 12;
        int SKYPE = 13;
        int EMAIL = 14;
        int TELEGRAM = 15;
        int VIBER = 16;
        int CALENDAR = 17;
        int SNAPCHAT = 18;
        int HIKE = 19;
        int YOUTUBE = 20;
        int APPLE_MUSIC = 21;
        int ZOOM = 22;
        int TIKTOK = 23;
        /**
         * Numbers 24 through 30 have no name, and OTHERS_APP skips to 31.
         */
        int OTHERS_APP = 31;

        /**
         * Each constant is declared twice, in Flag and in its Companion, so adding or changing a
         * flag means editing both lists.
         */
        @NotNull
        Companion Companion = INSTANCE;

        final class Companion {
            public static final int TELEPHONY = 0;
            public static final int SMS = 1;
            public static final int QQ = 2;
            public static final int WECHAT = 3;
            public static final int FACEBOOK = 4;
            public static final int TWITTER = 5;
            public static final int LINKEDIN = 6;
            public static final int INSTAGRAM = 7;
            public static final int PINTEREST = 8;
            public static final int WHATSAPP = 9;
            public static final int LINE = 10;
            public static final int FACEBOOK_MESSENGER = 11;
            public static final int KAKAO = 12;
            public static final int SKYPE = 13;
            public static final int EMAIL = 14;
            public static final int TELEGRAM = 15;
            public static final int VIBER = 16;
            public static final int CALENDAR = 17;
            public static final int SNAPCHAT = 18;
            public static final int HIKE = 19;
            public static final int YOUTUBE = 20;
            public static final int APPLE_MUSIC = 21;
            public static final int ZOOM = 22;
            public static final int TIKTOK = 23;
            public static final int OTHERS_APP = 31;
            public static final Companion INSTANCE = new Companion();
        }
    }

    public static final class Builder extends BaseConfigBuilder {

        public Builder() {
            this(null);
        }

        public Builder(@Nullable byte[] bytes) {
            super(4, bytes);
        }

        @NotNull
        public final FcNotificationConfig create() {
            return new FcNotificationConfig(getBytes());
        }

        @NotNull
        public final Builder setFlagEnabled(@Flag int flag, boolean enabled) {
            setFlagEnabledInternal(flag, enabled);
            return this;
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();

    public FcNotificationConfig(@Nullable byte[] payloadBytes) {
        super(4, payloadBytes);
    }

    /**
     * Reads the same flag numbering that setFlagEnabled writes.
     */
    public final boolean isFlagEnabled(@Flag int flag) {
        return isFlagEnabledInternal(flag);
    }

    public final boolean isNotificationListenerServiceRequired() {
        // Any nonzero value in bytes 0–2 counts, while byte 3 counts only above 3. For example,
        // byte 3 equal to 2 with the other bytes zero returns false, and 4 returns true. Negative
        // bytes (0x80–0xFF) never count.
        return getBytes() == null ? false : getBytes()[0] > 0 || getBytes()[1] > 0 || getBytes()[2] > 0 || getBytes()[3] > 3;
    }
}
