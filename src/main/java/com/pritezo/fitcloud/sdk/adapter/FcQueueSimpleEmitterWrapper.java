/*
 * Wrapper whose input and output types match and that forwards each upstream item unchanged to the
 * emitter. Termination and cancellation are handled by the base wrapper.
 */
package com.pritezo.fitcloud.sdk.adapter;

import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore;

import io.reactivex.rxjava3.core.ObservableEmitter;

import org.jetbrains.annotations.NotNull;

/**
 * 简单的队列包装器
 */
public final class FcQueueSimpleEmitterWrapper<T> extends FcQueueBaseEmitterWrapper<T, T> {

    public FcQueueSimpleEmitterWrapper(@NotNull ObservableEmitter<T> emitter,
                                       @NotNull FcReleaseSemaphore releaseSemaphore) {
        super(emitter, releaseSemaphore);
    }

    @Override
    public void onNext(@NotNull T t) {
        getEmitter().onNext(t);
    }
}
