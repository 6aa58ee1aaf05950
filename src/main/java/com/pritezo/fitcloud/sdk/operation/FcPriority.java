/*
 * Immutable priority level wrapping an int; HIGH, NORMAL and LOW are shared instances at 100, 50
 * and 0, and the Companion getters return those same instances. Operations compare by this value,
 * larger first.
 */
package com.pritezo.fitcloud.sdk.operation;

import org.jetbrains.annotations.NotNull;

public final class FcPriority {

    public final int priority;

    /**
     * Any int is accepted, so levels between or beyond the presets can be made; 75 would sort
     * between HIGH and NORMAL.
     */
    public FcPriority(int priority) {
        this.priority = priority;
    }

    public final int getPriority() {
        return priority;
    }

    @NotNull
    public static final FcPriority HIGH = new FcPriority(100);

    @NotNull
    public static final FcPriority NORMAL = new FcPriority(50);

    @NotNull
    public static final FcPriority LOW = new FcPriority(0);

    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public Companion() {
        }

        @NotNull
        public final FcPriority getHIGH() {
            return HIGH;
        }

        @NotNull
        public final FcPriority getNORMAL() {
            return NORMAL;
        }

        @NotNull
        public final FcPriority getLOW() {
            return LOW;
        }
    }
}
