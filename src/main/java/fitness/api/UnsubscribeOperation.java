/*
 * Sends a zzbb request holding the listener handle and a zzes callback through zzg on the service
 * of the zzm client. A failure comes back as the bare Status through FailureStatusMethod.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.request.zzab;
import com.google.android.gms.fitness.request.zzbb;
import com.google.android.gms.internal.fitness.zzbx;
import com.google.android.gms.internal.fitness.zzcy;
import com.google.android.gms.internal.fitness.zzes;
import com.google.android.gms.internal.fitness.zzm;

public final class UnsubscribeOperation extends FailureStatusMethod {
    /**
     * This field has the same request.zzab type as StartBleScanOperation's callbackHandle, so a
     * handle used to start a scan fits here.
     */
    public final zzab listener;

    public UnsubscribeOperation(zzcy api, GoogleApiClient client, zzab listener) {
        super(client);
        this.listener = listener;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        zzm bleClient = (zzm) client;
        zzes callback = new zzes(this);
        zzbx service = (zzbx) bleClient.getService();
        zzbb request = new zzbb(this.listener, callback);
        service.zzg(request);
    }
}
