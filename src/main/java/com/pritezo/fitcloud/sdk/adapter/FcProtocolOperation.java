/*
 * Base for operations that run against the protocol queue: they get the queue as an extra argument
 * next to the emitter and release semaphore.
 */
package com.pritezo.fitcloud.sdk.adapter;

import com.pritezo.fitcloud.sdk.operation.FcBaseOperation;
import com.pritezo.fitcloud.sdk.protocol.serialization.FcProtocolQueue;
import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore;

import io.reactivex.rxjava3.core.ObservableEmitter;

import org.jetbrains.annotations.NotNull;

public abstract class FcProtocolOperation<T> extends FcBaseOperation<T> {

    /**
     * This two-argument run is final and always throws, so callers must use the overload that also
     * passes the queue.
     */
    @Override
    public final void protectedRun(@NotNull ObservableEmitter<T> emitter,
                                   @NotNull FcReleaseSemaphore releaseSemaphore) {
        throw new UnsupportedOperationException();
    }

    public abstract void protectedRun(@NotNull ObservableEmitter<T> emitter,
                                      @NotNull FcReleaseSemaphore releaseSemaphore,
                                      @NotNull FcProtocolQueue fcProtocolQueue);

}
