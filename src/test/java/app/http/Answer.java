package app.http;

import app.http2.ApiRequester;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A ResultCallback that a test waits on: which branch answered, with what. */
class Answer implements ApiRequester.ResultCallback {
    private final CountDownLatch done = new CountDownLatch(1);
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
        this.data = data;
        done.countDown();
    }

    @SuppressWarnings("unchecked")
    <T> T await() throws InterruptedException {
        if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError("no answer");
        return (T) data;
    }
}
