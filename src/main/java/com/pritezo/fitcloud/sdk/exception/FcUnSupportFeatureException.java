package com.pritezo.fitcloud.sdk.exception;

/** The watch's device info does not list the feature the call needs. */
public final class FcUnSupportFeatureException extends FcException {

    /**
     * No message; the exception type alone says what failed.
     */
    public FcUnSupportFeatureException() {
        super();
    }
}
