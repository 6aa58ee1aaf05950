/*
 * Declares the three music playback state codes, 0 to 2, as int constants usable as an annotation
 * on int values, with the same constants repeated in a Companion class.
 */
package com.pritezo.fitcloud.sdk.v2.model.message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.CLASS)
public @interface FcMusicState {
    int STOP = 0;
    int PLAYING = 1;
    int PAUSE = 2;

    @NotNull
    Companion COMPANION = Companion.INSTANCE;

    /**
     * Companion object holding the same constants.
     */
    final class Companion {
        public static final int STOP = 0;
        public static final int PLAYING = 1;
        public static final int PAUSE = 2;
        public static final Companion INSTANCE = new Companion();
    }
}
