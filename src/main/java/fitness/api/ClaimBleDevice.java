/*
 * Asks the fitness service to claim one BLE device. doExecute sends the device and its address in
 * a zzf, together with a zzes built from this operation, to zzd on the zzbx service.
 * UnclaimBleDevice makes the same service call but passes a null device.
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

public final class ClaimBleDevice extends FailureStatusMethod {
    /**
     * Read only in doExecute. A null device fails there with NullPointerException at getAddress,
     * not in the constructor.
     */
    public final BleDevice device;

    public ClaimBleDevice(zzcy apiImpl, GoogleApiClient googleApiClient, BleDevice bleDevice) {
        super(googleApiClient);
        this.device = bleDevice;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((zzbx) ((zzm) client).getService()).zzd(new zzf(this.device.getAddress(), this.device, (zzcp) new zzes(this)));
    }
}
