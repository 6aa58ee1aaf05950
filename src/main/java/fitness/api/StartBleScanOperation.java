/*
 * Starts a scan by sending a StartBleScanRequest through zzf on the service of the zzm client,
 * with a zzes callback built around this operation. A failure comes back as the bare Status
 * through FailureStatusMethod.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.request.StartBleScanRequest;
import com.google.android.gms.fitness.request.zzab;
import com.google.android.gms.internal.fitness.zzbx;
import com.google.android.gms.internal.fitness.zzcy;
import com.google.android.gms.internal.fitness.zzes;
import com.google.android.gms.internal.fitness.zzm;

public final class StartBleScanOperation extends FailureStatusMethod {
    public final StartBleScanRequest request;
    public final zzab callbackHandle;

    public StartBleScanOperation(zzcy api, GoogleApiClient client, StartBleScanRequest request, zzab callbackHandle) {
        super(client);
        this.request = request;
        this.callbackHandle = callbackHandle;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        zzm bleClient = (zzm) client;
        zzes callback = new zzes(this);
        zzbx service = (zzbx) bleClient.getService();
        // Only the data types and the timeout are read from the stored request. The handle comes
        // from the constructor and the callback is the new zzes, so the rebuilt request carries
        // both.
        StartBleScanRequest scanRequest = new StartBleScanRequest(this.request.getDataTypes(), this.callbackHandle, this.request.getTimeoutSecs(), callback);
        service.zzf(scanRequest);
    }
}
