package com.pritezo.fitcloud.sdk.util

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit

/**
 * retryWhen handler: retries up to maxRetries times, delayMillis apart, while the predicate
 * accepts the error; any other error, or one past the limit, is passed on.
 */
class ObservableRetryDelay(
    private val maxRetries: Int,
    private val delayMillis: Long,
    private val predicate: (Throwable) -> Boolean = { true }
) : Function<Observable<Throwable>, Observable<*>> {

    override fun apply(errors: Observable<Throwable>): Observable<*> {
        // The counter belongs to one apply() call; it counts every retry in that chain, and a
        // success does not reset it.
        var retries = 0
        return errors.flatMap { error ->
            if (retries < maxRetries && predicate(error)) {
                // The timer's single item makes retryWhen resubscribe after the delay.
                retries++
                Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
            } else {
                // Emitting the error ends the retried stream with that same error.
                Observable.error<Long>(error)
            }
        }
    }
}
