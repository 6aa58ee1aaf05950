package com.pritezo.fitcloud.sdk.util

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** Makes a fresh retryWhen handler for each run of an operation. */
interface ObservableRetryStrategy {
    /**
     * Each call must return a new handler, so runs never share a retry counter.
     */
    fun create(): Function<Observable<Throwable>, Observable<*>>
}
