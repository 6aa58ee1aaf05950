/*
 * Defines the exception for GPS hot-start failures. It carries one int error code, meant to be one
 * of the ERROR_ constants, and its text form reports only that code.
 */
package com.pritezo.fitcloud.sdk.v2.exception;

import com.pritezo.fitcloud.sdk.exception.FcException;
import com.pritezo.fitcloud.sdk.v2.dfu.ToStringHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class FcGpsHotStartException extends FcException {

    /**
     * The codes are plain ints that are read back through errorCode. Nothing ties a code to a
     * constant when the exception is built, so callers compare the field against these constants
     * by value.
     */
    public final static int ERROR_DISCONNECTED = 0;
    public final static int ERROR_UPDATING = 1;
    public final static int ERROR_NOT_SUPPORT = 1;
    public final static int ERROR_NOT_NECESSARY = 2;
    public final static int ERROR_NOT_READY = 3;
    public final static int ERROR_NO_LOCATION_INFO = 4;
    public final static int ERROR_NO_EPO_INFO = 5;
    public final static int ERROR_EPO_FILE = 6;
    public final static int ERROR_REFRESH_FAIL = 7;
    public final static int ERROR_REFRESH_TIMEOUT = 8;

    @NotNull
    public static final Companion Companion = new Companion(null);

    public final int errorCode;

    @Override
    @NotNull
    public String toString() {
        return ToStringHelper.begin("errorCode:").append(errorCode).toString();
    }

    /**
     * Any int is accepted without a check. No message or cause reaches FcException, because its
     * no-argument constructor runs implicitly.
     */
    public FcGpsHotStartException(int errorCode) {
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public static final class Companion {
        public Companion() {
        }

        /* synthetic */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
