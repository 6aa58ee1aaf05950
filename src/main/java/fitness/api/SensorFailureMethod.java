/*
 * Base for SensorMethodImpl operations whose failure result is the Status itself, so no result
 * object has to be built for errors.
 */
package fitness.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

public abstract class SensorFailureMethod extends SensorMethodImpl {
    public SensorFailureMethod(GoogleApiClient client) {
        super(client);
    }

    @Override
    public final Result createFailedResult(Status status) {
        // A success status throws IllegalArgumentException here.
        Preconditions.checkArgument(!status.isSuccess());
        return status;
    }
}
