package com.pritezo.fitcloud.sdk.semaphore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Held by the operation queue while one operation runs. The operation (or the queue, when the
 * operation ends) releases it; releasing is idempotent, so every exit path may call release().
 */
public final class FcReleaseSemaphore {

    private final CountDownLatch latch = new CountDownLatch(1);
    private final AtomicBoolean released = new AtomicBoolean(false);

    public void release() {
        // Only the first call flips the flag and counts down; later calls do nothing, so double
        // release is harmless.
        if (released.compareAndSet(false, true)) {
            latch.countDown();
        }
    }

    public boolean isReleased() {
        return released.get();
    }

    /** Blocks until released or the timeout passes; returns whether it was released. */
    public boolean awaitRelease(long timeout, TimeUnit unit) throws InterruptedException {
        // Returns true at once if already released, false if the timeout passes first.
        return latch.await(timeout, unit);
    }
}
