/*
 * Asks the fitness service to release a BLE device by address alone. doExecute sends a zzf with
 * the address, a null device and a zzes built from this operation to zzd on the zzbx service.
 * ClaimBleDevice makes the same call with a full device.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.fitness.request.zzf;
import com.google.android.gms.internal.fitness.zzbx;
import com.google.android.gms.internal.fitness.zzcp;
import com.google.android.gms.internal.fitness.zzcy;
import com.google.android.gms.internal.fitness.zzes;
import com.google.android.gms.internal.fitness.zzm;

public final class UnclaimBleDevice extends FailureStatusMethod {
    /**
     * The only device data sent; it is not checked for null or format here.
     */
    public final String address;

    public UnclaimBleDevice(zzcy apiImpl, GoogleApiClient googleApiClient, String str) {
        super(googleApiClient);
        this.address = str;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((zzbx) ((zzm) client).getService()).zzd(new zzf(this.address, (BleDevice) null, (zzcp) new zzes(this)));
    }
}
