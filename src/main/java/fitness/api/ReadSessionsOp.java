/*
 * Reads sessions from the fitness service. doExecute builds a new SessionReadRequest from the
 * stored one, which carries a SessionReadResultCallback tied to this operation, and sends it to
 * zze on the zzcd service.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.SessionReadResult;
import com.google.android.gms.internal.fitness.zzbh;
import com.google.android.gms.internal.fitness.zzcd;
import com.google.android.gms.internal.fitness.zzep;

import java.util.ArrayList;

public final class ReadSessionsOp extends BleMethodImpl {
    public final SessionReadRequest request;

    public ReadSessionsOp(zzep apiImpl, GoogleApiClient googleApiClient, SessionReadRequest sessionReadRequest) {
        super(googleApiClient);
        this.request = sessionReadRequest;
    }

    @Override
    public final Result createFailedResult(Status status) {
        // A failure still yields two lists, both empty and newly made for each failure, so a
        // failed result gives no entries rather than null.
        return new SessionReadResult(new ArrayList(), new ArrayList(), status);
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((zzcd) ((zzbh) client).getService()).zze(new SessionReadRequest(this.request, new SessionReadResultCallback(this, null)));
    }
}
