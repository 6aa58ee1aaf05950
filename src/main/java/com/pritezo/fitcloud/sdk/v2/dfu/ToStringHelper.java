package com.pritezo.fitcloud.sdk.v2.dfu;

import androidx.annotation.NonNull;

/** toString helper: a StringBuilder started with the given text. */
public final class ToStringHelper {

    private ToStringHelper() {
    }

    @NonNull
    public static StringBuilder begin(@NonNull String start) {
        // Each call gives a new builder; callers append fields and call toString.
        return new StringBuilder(start);
    }
}
