/*
 * Holds a connector failure as one immutable value: the underlying Throwable, a retry count, a
 * retryContinue flag, and an optional BleScanException. Fields are public final and are also
 * exposed through getters.
 */
package com.pritezo.fitcloud.sdk.connector;

import com.polidea.rxandroidble3.exceptions.BleScanException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FcConnectorError {
    @NotNull
    public final Throwable throwable;
    public final int retryNumber;
    public final boolean retryContinue;
    @Nullable
    public final BleScanException bleScanException;

    public FcConnectorError(@NotNull Throwable throwable, int retryNumber, boolean retryContinue, @Nullable BleScanException bleScanException) {
        // Only throwable is checked and throws on null. retryNumber and retryContinue take any
        // value, with no range check.
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        this.throwable = throwable;
        this.retryNumber = retryNumber;
        this.retryContinue = retryContinue;
        this.bleScanException = bleScanException;
    }

    /**
     * Default-argument bridge: when bit 8 of the mask is set, bleScanException is null.
     */
    public FcConnectorError(Throwable throwable, int retryNumber, boolean retryContinue, BleScanException bleScanException, int mask, DefaultConstructorMarker marker) {
        // Example: mask 8 gives 8 & 8 = 8, which is non-zero, so null is passed whatever exception
        // was given. Mask 0 keeps the passed exception, and other mask bits are ignored here.
        this(throwable, retryNumber, retryContinue, (mask & 8) != 0 ? null : bleScanException);
    }

    @NotNull
    public final Throwable getThrowable() {
        return this.throwable;
    }

    public final int getRetryNumber() {
        return this.retryNumber;
    }

    public final boolean getRetryContinue() {
        return this.retryContinue;
    }

    @Nullable
    public final BleScanException getBleScanException() {
        return this.bleScanException;
    }
}
