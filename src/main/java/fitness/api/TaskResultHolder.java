/*
 * Adapts a Status callback to a Task by completing the held TaskCompletionSource. TaskUtil
 * completes the task without a value when the status succeeds and fails it with an ApiException
 * otherwise.
 */
package fitness.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskResultHolder implements BaseImplementation.ResultHolder {
    public final TaskCompletionSource taskSource;

    @Override
    public final void setFailedResult(Status status) {
        throw new UnsupportedOperationException("This method should never get invoked");
    }

    @Override
    public final void setResult(Object obj) {
        TaskUtil.setResultOrApiException((Status) obj, this.taskSource);
    }

    public TaskResultHolder(TaskCompletionSource taskCompletionSource) {
        this.taskSource = taskCompletionSource;
    }
}
