/*
 * Reads fitness goals as a pending call. On execution it sends a copy of the GoalsReadRequest
 * carrying a GoalsResultCallback for this operation to the zzbz service, and that callback's
 * setResult completes the call. A failure produces a GoalsResult with the given status and an
 * empty goal list, so callers never receive a null list.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.GoalsReadRequest;
import com.google.android.gms.fitness.result.GoalsResult;
import com.google.android.gms.internal.fitness.zzab;
import com.google.android.gms.internal.fitness.zzbz;
import com.google.android.gms.internal.fitness.zzdh;

import java.util.Collections;

public final class ReadGoalsOp extends RecordingMethodImpl {
    public final GoalsReadRequest request;

    public ReadGoalsOp(zzdh goalsApi, GoogleApiClient googleApiClient, GoalsReadRequest goalsReadRequest) {
        super(googleApiClient);
        this.request = goalsReadRequest;
    }

    @Override
    public final Result createFailedResult(Status status) {
        return new GoalsResult(status, Collections.emptyList());
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        // The client must be a zzab, or this cast throws ClassCastException before the request is
        // built.
        zzbz service = (zzbz) ((zzab) client).getService();
        service.zzd(new GoalsReadRequest(this.request, new GoalsResultCallback(this)));
    }
}
