/*
 * Runs one background job in the style of Android's AsyncTask, on a ThreadPoolExecutor that the
 * subclass supplies. execute records RUNNING, calls onPreExecute on the calling thread and submits
 * a FutureTask that wraps doInBackground. When the job ends, done() sends a message to a shared
 * main-looper handler, which calls finish and onPostExecute, or onCancelled. publishProgress uses
 * the same handler, so onProgressUpdate, onPostExecute and onCancelled all run on the main thread,
 * and each instance can be executed once.
 */
package com.dorlebex.http.check.netease.LDNetDiagnoService;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class LDNetAsyncTaskEx<Params, Progress, Result> {

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED;
    }

    /**
     * One handler serves all instances; each message carries its task inside a TaskResult, which
     * tells the handler which task to call.
     */
    public static final ResultHandler resultHandler = new ResultHandler(Looper.getMainLooper());

    public static ResultHandler getResultHandler() {
        return resultHandler;
    }

    /**
     * Only execute sets RUNNING and only finish sets FINISHED, so a cancelled task, which never
     * reaches finish, stays RUNNING.
     */
    public volatile Status status = Status.PENDING;

    /**
     * execute fills params before the task is submitted, so call sees them.
     */
    public final TaskWorker<Params, Result> worker = new TaskWorker<Params, Result>() {
        @Override
        public Result call() throws Exception {
            return doInBackground(this.params);
        }
    };

    public final FutureTask<Result> futureTask = new FutureTask<Result>(worker) {
        @Override
        public void done() {
            // An interrupted get() only logs and leaves result null, and any other Throwable is
            // ignored the same way, so onPostExecute can receive null without a cancellation.
            Result result = null;

            try {
                result = get();
            } catch (InterruptedException e) {
                Log.w(getClass().getSimpleName(), e);
            } catch (ExecutionException e) {
                // Thrown on the executor thread, so no main-thread callback follows a failed
                // doInBackground.
                throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                // A cancelled task sends only the cancel message and returns, so onPostExecute is
                // not called for it.
                getResultHandler().obtainMessage(RESULT_MESSAGE_CANCELLED, new TaskResult(LDNetAsyncTaskEx.this)).sendToTarget();
                return;
            } catch (Throwable t) {

            }

            getResultHandler().obtainMessage(RESULT_MESSAGE_FINISH,
                    new TaskResult(LDNetAsyncTaskEx.this, result)).sendToTarget();
        }
    };

    /**
     * Message codes read by ResultHandler.handleMessage.
     */
    private static final int RESULT_MESSAGE_FINISH    = 1;
    private static final int RESULT_MESSAGE_PROGRESS  = 2;
    private static final int RESULT_MESSAGE_CANCELLED = 3;

    public abstract Result doInBackground(final Params... params);

    public abstract void onCancelled();

    public abstract ThreadPoolExecutor createExecutor();

    public void onPreExecute() {
    }

    public void onPostExecute(final Result result) {
    }

    public void onProgressUpdate(final Progress... values) {
    }

    public final boolean cancelTask(boolean mayInterruptIfRunning){
        return futureTask.cancel(mayInterruptIfRunning);
    }

    /**
     * Throws if the status is not PENDING, so a second call fails. onPreExecute runs on the
     * caller's thread before createExecutor; if that returns null, nothing is submitted, null is
     * returned and status stays RUNNING.
     */
    public final LDNetAsyncTaskEx<Params, Progress, Result> execute(final Params... params) {
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:" + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        status = Status.RUNNING;

        onPreExecute();

        worker.params = params;
        ThreadPoolExecutor executor = createExecutor();
        if(executor != null){
            executor.execute(futureTask);
            return this;
        }
        return null;
    }

    public final boolean isCancelled() {
        return futureTask.isCancelled();
    }

    /**
     * May be called from doInBackground; the values are queued to the main-looper handler and
     * reach onProgressUpdate there.
     */
    public final void publishProgress(final Progress... values) {
        getResultHandler().obtainMessage(RESULT_MESSAGE_PROGRESS, new TaskResult<Progress>(this, values)).sendToTarget();
    }

    /**
     * Called on the main thread for the finish message. A cancelled task gets null instead of its
     * result, and status becomes FINISHED only after onPostExecute returns.
     */
    public void finish(final Result result) {
        onPostExecute(isCancelled() ? null : result);
        status = Status.FINISHED;
    }

    /**
     * Pairs a task with its payload: the finish message holds the single result at data[0], a
     * progress message holds the values, and the cancel message holds an empty array.
     */
    public static class TaskResult<Data> {

        public final LDNetAsyncTaskEx task;
        public final Data[] data;

        public TaskResult(final LDNetAsyncTaskEx task, final Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    public static abstract class TaskWorker<Params, Result> implements Callable<Result> {
        public Params[] params;
    }

    public static class ResultHandler extends Handler {
        public ResultHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            final TaskResult result = (TaskResult) msg.obj;

            switch (msg.what) {
                case RESULT_MESSAGE_FINISH:
                    result.task.finish(result.data[0]);
                    break;
                case RESULT_MESSAGE_CANCELLED:
                    result.task.onCancelled();
                    break;
                case RESULT_MESSAGE_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
            }
        }
    }
}
