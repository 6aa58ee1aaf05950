/*
 * Sends a session insert to the fitness service. doExecute builds a new SessionInsertRequest from
 * the stored one, which also carries a zzes built from this operation, and passes it to zzd on the
 * zzcd service.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.internal.fitness.zzbh;
import com.google.android.gms.internal.fitness.zzcd;
import com.google.android.gms.internal.fitness.zzep;
import com.google.android.gms.internal.fitness.zzes;

public final class InsertSessionOp extends BleFailureMethod {
    /**
     * Used only as the source of that new request; this operation never changes it.
     */
    public final SessionInsertRequest request;

    public InsertSessionOp(zzep apiImpl, GoogleApiClient googleApiClient, SessionInsertRequest sessionInsertRequest) {
        super(googleApiClient);
        this.request = sessionInsertRequest;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((zzcd) ((zzbh) client).getService()).zzd(new SessionInsertRequest(this.request, new zzes(this)));
    }
}
