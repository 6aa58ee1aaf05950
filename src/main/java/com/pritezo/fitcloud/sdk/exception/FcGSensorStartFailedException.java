package com.pritezo.fitcloud.sdk.exception;

/** The watch refused to start streaming G-sensor data. */
public final class FcGSensorStartFailedException extends FcException {

    /**
     * No message; the exception type alone says what failed.
     */
    public FcGSensorStartFailedException() {
        super();
    }
}
