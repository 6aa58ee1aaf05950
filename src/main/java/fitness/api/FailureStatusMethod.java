/*
 * Base for FitnessResultMethod operations, such as StartBleScanOperation and UnsubscribeOperation,
 * whose failure result is the Status itself.
 */
package fitness.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

public abstract class FailureStatusMethod extends FitnessResultMethod {
    public FailureStatusMethod(GoogleApiClient client) {
        super(client);
    }

    @Override
    public final Result createFailedResult(Status status) {
        // A success status throws IllegalArgumentException here.
        Preconditions.checkArgument(!status.isSuccess());
        return status;
    }
}
