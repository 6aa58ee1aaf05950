package app.http;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.http2.ApiRequester;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A ResultCallback that a test waits on: which branch answered, with what. */
class Answer implements ApiRequester.ResultCallback {
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Set by the callback on the main looper and read by the test thread.
     */
    volatile boolean success;
    volatile Object data;

    @Override
    public <T> void onSuccess(T data) {
        this.success = true;
        this.data = data;
        done.countDown();
    }

    @Override
    public <T> void onError(T data) {
        // success stays false, so success alone tells which branch answered; data may be null
        // here.
        this.data = data;
        done.countDown();
    }

    @SuppressWarnings("unchecked")
    <T> T await() throws InterruptedException {
        // the answer is delivered on the main thread, which runs while the test waits
        long end = System.currentTimeMillis() + 20_000;
        while (!done.await(10, TimeUnit.MILLISECONDS)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer");
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Unchecked cast: a caller asking for the wrong type gets a ClassCastException where it
        // uses the value.
        return (T) data;
    }
}
