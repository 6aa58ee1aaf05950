/*
 * Turns an operation body into a lazy Observable: run builds it, and each subscription calls
 * protectedRun through runProtectedSafely with the given semaphore. Any throwable escaping the
 * body becomes an error on the emitter and is logged. Priority defaults to NORMAL and drives
 * ordering through compareTo.
 */
package com.pritezo.fitcloud.sdk.operation;

import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore;

import app.ble.component.log.Logger;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import org.jetbrains.annotations.NotNull;

abstract public class FcBaseOperation<T> implements FcOperation<T> {

  @Override
  @NotNull
  public final Observable<T> run(@NotNull FcReleaseSemaphore releaseSemaphore) {
    Observable<T> observable =
        Observable.create(
            emitter -> {
              runProtectedSafely(this, releaseSemaphore, emitter);
            });
    return observable;
  }

  @Override
  @NotNull
  public FcPriority definedPriority() {
    return FcPriority.Companion.getNORMAL();
  }

  // Operations with a higher priority value are ordered first.
  @Override
  public int compareTo(@NotNull FcOperation<?> other) {
    // Example: this HIGH (100) against other NORMAL (50) gives 50 - 100 = -50, so this sorts
    // first.
    return other.definedPriority().getPriority() - this.definedPriority().getPriority();
  }

  // Runs the operation and forwards any unexpected exception to the emitter.
  public static final void runProtectedSafely(
      FcBaseOperation operation,
      FcReleaseSemaphore releaseSemaphore,
      ObservableEmitter emitter) {
    try {
      operation.protectedRun(emitter, releaseSemaphore);
    } catch (Throwable e) {
      // tryOnError forwards only while the emitter is live; after completion or disposal the error
      // is dropped.
      emitter.tryOnError(e);
      Logger.e(e, "QueueOperation terminated with an unexpected exception");
    }
  }

  public abstract void protectedRun(
      @NotNull ObservableEmitter<T> emitter, @NotNull FcReleaseSemaphore releaseSemaphore)
      throws Throwable;
}
