/*
 * Fixes the failure result of a zzaj-bound pending call to the failing Status itself.
 */
package fitness.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

public abstract class StatusFailureApiMethod extends FitnessApiMethod {
    public StatusFailureApiMethod(GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    @Override
    public final Result createFailedResult(Status status) {
        // Requires a non-success status and throws IllegalArgumentException for a successful one;
        // XOR with true negates isSuccess.
        Preconditions.checkArgument(status.isSuccess() ^ true);
        return status;
    }
}
