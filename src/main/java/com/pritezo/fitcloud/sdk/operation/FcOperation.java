/*
 * Contract for queued operations: each declares a priority, compares with any other operation, and
 * runs as an Observable given a release semaphore.
 */
package com.pritezo.fitcloud.sdk.operation;

import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore;

import io.reactivex.rxjava3.core.Observable;

import org.jetbrains.annotations.NotNull;

public interface FcOperation<T> extends Comparable<FcOperation<?>> {

  @NotNull
  FcPriority definedPriority();

  @NotNull
  Observable<T> run(@NotNull FcReleaseSemaphore releaseSemaphore);
}
