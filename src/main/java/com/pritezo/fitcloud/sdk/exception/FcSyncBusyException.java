package com.pritezo.fitcloud.sdk.exception;

/** A data sync is running, so the request cannot start now. */
public final class FcSyncBusyException extends FcException {

    /**
     * No message; the exception type alone says what failed.
     */
    public FcSyncBusyException() {
        super();
    }
}
