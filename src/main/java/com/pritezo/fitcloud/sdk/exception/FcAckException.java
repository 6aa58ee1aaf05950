/*
 * Unchecked exception that carries the raw transport bytes given to its constructor; the array
 * reference is kept without copying.
 */
package com.pritezo.fitcloud.sdk.exception;

import org.jetbrains.annotations.NotNull;

public final class FcAckException extends FcException {

    @NotNull
    public final byte[] transportData;

    public FcAckException(@NotNull byte[] transportData) {
        this.transportData = transportData;
    }

    @NotNull
    public final byte[] getTransportData() {
        return transportData;
    }
}
