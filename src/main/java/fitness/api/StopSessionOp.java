/*
 * Stops a session by identifier. doExecute sends a zzav to zzh on the zzcd service, holding a null
 * first field, the stored identifier and a SessionStopResultCallback tied to this operation. On
 * failure the result holds the status and an empty session list.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.zzav;
import com.google.android.gms.fitness.result.SessionStopResult;
import com.google.android.gms.internal.fitness.zzbh;
import com.google.android.gms.internal.fitness.zzcd;
import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzep;

import java.util.Collections;

public final class StopSessionOp extends BleMethodImpl {
    /**
     * Set from the constructor's second string argument and sent as the second zzav argument.
     */
    public final String sessionId;

    public StopSessionOp(zzep apiImpl, GoogleApiClient googleApiClient, String str, String str2) {
        super(googleApiClient);
        this.sessionId = str2;
    }

    @Override
    public final Result createFailedResult(Status status) {
        // Collections.emptyList is immutable, so no sessions can be added to a failed result.
        return new SessionStopResult(status, Collections.emptyList());
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((zzcd) ((zzbh) client).getService()).zzh(new zzav((String) null, this.sessionId, (zzcm) new SessionStopResultCallback(this, null)));
    }
}
