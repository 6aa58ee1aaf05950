/*
 * Keeps a 2-byte payload of switches for the pages a device shows. The Builder turns a page on or
 * off by its Flag number through setFlagEnabledInternal, create() wraps the bytes, and
 * isFlagEnabled reads a page back through isFlagEnabledInternal.
 */
package com.pritezo.fitcloud.sdk.v2.model.config;

import static com.pritezo.fitcloud.sdk.v2.model.config.FcPageConfig.Flag.Companion.INSTANCE;

import com.pritezo.fitcloud.sdk.v2.model.BaseConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FcPageConfig extends BaseConfig {

    /**
     * The length passed to both constructors as the literal 2.
     */
    public static final int PAYLOAD_LENGTH = 2;

    /**
     * CLASS retention leaves the annotation out at runtime, and Java does not restrict the ints
     * marked with it.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Flag {
        int TIME = 0;
        int STEP = 1;
        int DISTANCE = 2;
        int CALORIES = 3;
        int SLEEP = 4;
        int HEART_RATE = 5;
        int OXYGEN = 6;
        int BLOOD_PRESSURE = 7;
        int WEATHER = 8;
        int FIND_PHONE = 9;
        int ID = 10;
        /**
         * Numbers 11 and 12 have no name here.
         */
        int STOP_WATCH = 13;

        /**
         * The Companion repeats every Flag value, so both lists must change together.
         */
        @NotNull
        Companion Companion = INSTANCE;

        final class Companion {
            public static final int TIME = 0;
            public static final int STEP = 1;
            public static final int DISTANCE = 2;
            public static final int CALORIES = 3;
            public static final int SLEEP = 4;
            public static final int HEART_RATE = 5;
            public static final int OXYGEN = 6;
            public static final int BLOOD_PRESSURE = 7;
            public static final int WEATHER = 8;
            public static final int FIND_PHONE = 9;
            public static final int ID = 10;
            public static final int STOP_WATCH = 13;
            public static final Companion INSTANCE = new Companion();
        }
    }

    public static final class Builder extends BaseConfigBuilder {

        public Builder() {
            this(null);
        }

        public Builder(@Nullable byte[] bytes) {
            // The bytes go to the base builder with no length conversion.
            super(2, bytes);
        }

        @NotNull
        public final FcPageConfig create() {
            return new FcPageConfig(getBytes());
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

    public FcPageConfig(@Nullable byte[] payloadBytes) {
        super(2, payloadBytes);
    }

    public final boolean isFlagEnabled(@Flag int flag) {
        // Uses the same flag numbers the Builder writes.
        return isFlagEnabledInternal(flag);
    }
}
