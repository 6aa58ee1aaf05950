/*
 * Adapts a Status callback to a Task by completing the held TaskCompletionSource, using the
 * status's success flag as the Boolean result.
 */
package fitness.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class BooleanTaskResultHolder implements BaseImplementation.ResultHolder {
    public final TaskCompletionSource taskSource;

    /**
     * Throws instead of reporting a failure, so the task can only be completed through setResult.
     */
    @Override
    public final void setFailedResult(Status status) {
        throw new UnsupportedOperationException("This method should never get invoked");
    }

    @Override
    public final void setResult(Object obj) {
        Status status = (Status) obj;
        // TaskUtil sets the Boolean as the result on success and otherwise fails the task with an
        // ApiException, so a completed task only ever holds true.
        TaskUtil.setResultOrApiException(status, Boolean.valueOf(status.isSuccess()), this.taskSource);
    }

    public BooleanTaskResultHolder(TaskCompletionSource taskCompletionSource) {
        this.taskSource = taskCompletionSource;
    }
}
