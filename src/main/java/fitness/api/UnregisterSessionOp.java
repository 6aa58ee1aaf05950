/*
 * Passes a PendingIntent to the session service. doExecute wraps the stored intent, together with
 * a zzes built from this operation, in a zzar and sends it to zzf on the zzcd service.
 */
package fitness.api;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.request.zzar;
import com.google.android.gms.internal.fitness.zzbh;
import com.google.android.gms.internal.fitness.zzcd;
import com.google.android.gms.internal.fitness.zzcp;
import com.google.android.gms.internal.fitness.zzep;
import com.google.android.gms.internal.fitness.zzes;

public final class UnregisterSessionOp extends BleFailureMethod {
    /**
     * Sent unchanged; no null check is made here.
     */
    public final PendingIntent intent;

    public UnregisterSessionOp(zzep apiImpl, GoogleApiClient googleApiClient, PendingIntent pendingIntent) {
        super(googleApiClient);
        this.intent = pendingIntent;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((zzcd) ((zzbh) client).getService()).zzf(new zzar(this.intent, (zzcp) new zzes(this)));
    }
}
