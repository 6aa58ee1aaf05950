/*
 * Immutable medal record: a type code, a count and a long achievement time, set once by the
 * constructor and read through public final fields or matching getters. The nested Type annotation
 * lists the type codes 0 to 4 and repeats them in a Companion class.
 */
package com.pritezo.fitcloud.sdk.v2.model.settings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * 勋章
 *
 * @property number 数目
 * @property type 类型 详见[Type]
 * @property timestamp 达成时间
 */
public final class FcMedal {

    /**
     * 勋章类型
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Type {
        /**
         * 基础成就
         */
        int ELEMENTARY = 0;
        /**
         * 月挑战
         */
        int MONTHLY_CHALLENGE = 1;
        /**
         * 超越自我
         */
        int EXCEED_ONESELF = 2;
        /**
         * 里程碑
         */
        int MILESTONE = 3;

        /**
         * 坚持专家
         */
        int PERSISTENCE_MASTER = 4;

        @NotNull
        Companion COMPANION = Companion.INSTANCE;

        /**
         * Holds the same values as the Type constants; a new type must be added in both places to
         * keep them equal.
         */
        final class Companion {
            public static final int ELEMENTARY = 0;
            public static final int EXCEED_ONESELF = 2;
            public static final int MILESTONE = 3;
            public static final int MONTHLY_CHALLENGE = 1;
            public static final int PERSISTENCE_MASTER = 4;
            public static final Companion INSTANCE = new Companion();
        }
    }

    /**
     * The Type annotation is not checked at runtime, so the constructor stores any int it is
     * given.
     */
    @Type
    public final int type;
    public final int number;
    public final long timestamp;

    public FcMedal(@Type int type,
                   int number,
                   long timestamp) {
        this.type = type;
        this.number = number;
        this.timestamp = timestamp;
    }

    public final int getNumber() {
        return number;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getType() {
        return type;
    }
}
