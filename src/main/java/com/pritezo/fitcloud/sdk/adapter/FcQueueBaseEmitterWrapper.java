/*
 * Bridges an upstream observer to a downstream emitter and ties one release semaphore to the
 * stream. Completion, error and cancel each dispose the stored upstream subscription and release
 * the semaphore. Completion and error also pass their terminal event on. Subclasses supply onNext
 * to turn items of type T into U.
 */
package com.pritezo.fitcloud.sdk.adapter;

import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Cancellable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 队列基础包装器
 * 用于对队列emitter的包装
 * 可处理disposable，将disposable和emitter的cancel、onError、onComplete联系起来
 */
public abstract class FcQueueBaseEmitterWrapper<T, U> implements Observer<T>, Cancellable {

    public final @NotNull ObservableEmitter<U> emitter;
    public final @NotNull FcReleaseSemaphore releaseSemaphore;
    public @Nullable Disposable disposable;

    public FcQueueBaseEmitterWrapper(@NotNull ObservableEmitter<U> emitter,
                                     @NotNull FcReleaseSemaphore releaseSemaphore) {
        this.emitter = emitter;
        this.releaseSemaphore = releaseSemaphore;
        // This runs before any upstream subscription exists, so downstream disposal reaches
        // cancel() from the start.
        emitter.setCancellable(this);
    }

    @Override
    public void onSubscribe(@NotNull Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void onError(@NotNull Throwable e) {
        Disposable disposable = this.disposable;
        // The subscription is still null if the terminal event arrives before onSubscribe, and
        // then the dispose step is skipped.
        if (disposable != null) {
            disposable.dispose();
        }
        releaseSemaphore.release();
        emitter.tryOnError(e);
    }

    @Override
    public void onComplete() {
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        releaseSemaphore.release();
        emitter.onComplete();
    }

    @Override
    public void cancel() {
        //取消订阅
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }

        //释放
        releaseSemaphore.release();
    }

    @NotNull
    public final ObservableEmitter<U> getEmitter() {
        return emitter;
    }

}
