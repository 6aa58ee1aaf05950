/*
 * Base for operations on the BleMethodImpl path whose failure result is the Status itself rather
 * than a richer result object.
 */
package fitness.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

public abstract class BleFailureMethod extends BleMethodImpl {
    public BleFailureMethod(GoogleApiClient client) {
        super(client);
    }

    @Override
    public final Result createFailedResult(Status status) {
        // A success status throws IllegalArgumentException here.
        Preconditions.checkArgument(!status.isSuccess());
        return status;
    }
}
