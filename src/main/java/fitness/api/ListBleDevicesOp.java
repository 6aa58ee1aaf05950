/*
 * Asks the fitness service for BLE devices. doExecute sends a zzac holding a BleDevicesCallback
 * whose result holder is this operation. When the callback's zzb runs, it hands the returned
 * BleDevicesResult to this operation's setResult.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.zzac;
import com.google.android.gms.fitness.result.BleDevicesResult;
import com.google.android.gms.internal.fitness.zzbx;
import com.google.android.gms.internal.fitness.zzcy;
import com.google.android.gms.internal.fitness.zzew;
import com.google.android.gms.internal.fitness.zzm;

public final class ListBleDevicesOp extends FitnessResultMethod {
    public ListBleDevicesOp(zzcy apiImpl, GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    @Override
    public final Result createFailedResult(Status status) {
        // The failed result is built by BleDevicesResult.zza from the status alone, since this
        // operation stores no request data.
        return BleDevicesResult.zza(status);
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((zzbx) ((zzm) client).getService()).zze(new zzac((zzew) new BleDevicesCallback(this, null)));
    }
}
