/*
 * Sends the stored key string in a zzbf to zzh on the zzbx service, together with a zzes built
 * from this operation. The BLE claim, unclaim and listing operations use the same service.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.request.zzbf;
import com.google.android.gms.internal.fitness.zzbx;
import com.google.android.gms.internal.fitness.zzcp;
import com.google.android.gms.internal.fitness.zzcy;
import com.google.android.gms.internal.fitness.zzes;
import com.google.android.gms.internal.fitness.zzm;

public final class UnsubscribeOp extends FailureStatusMethod {
    public final String key;

    public UnsubscribeOp(zzcy apiImpl, GoogleApiClient googleApiClient, String str) {
        super(googleApiClient);
        this.key = str;
    }

    /**
     * The client must be a zzm and its service a zzbx, or the casts throw ClassCastException.
     */
    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((zzbx) ((zzm) client).getService()).zzh(new zzbf(this.key, (zzcp) new zzes(this)));
    }
}
