/*
 * Starts a session. doExecute wraps the stored Session in a zzat, together with a zzes built from
 * this operation, and sends it to zzg on the zzcd service, the same service that StopSessionOp and
 * InsertSessionOp call.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.zzat;
import com.google.android.gms.internal.fitness.zzbh;
import com.google.android.gms.internal.fitness.zzcd;
import com.google.android.gms.internal.fitness.zzcp;
import com.google.android.gms.internal.fitness.zzep;
import com.google.android.gms.internal.fitness.zzes;

public final class StartSessionOp extends BleFailureMethod {
    /**
     * Not checked for null here; it reaches the service exactly as passed.
     */
    public final Session session;

    public StartSessionOp(zzep apiImpl, GoogleApiClient googleApiClient, Session session) {
        super(googleApiClient);
        this.session = session;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((zzcd) ((zzbh) client).getService()).zzg(new zzat(this.session, (zzcp) new zzes(this)));
    }
}
