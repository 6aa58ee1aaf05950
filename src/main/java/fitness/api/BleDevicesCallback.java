/*
 * Passes a BLE device list result from the fitness service into a ResultHolder. ListBleDevicesOp
 * builds this callback with itself as the holder, so zzb completes that pending call with the
 * returned BleDevicesResult.
 */
package fitness.api;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.fitness.result.BleDevicesResult;
import com.google.android.gms.internal.fitness.zzcw;
import com.google.android.gms.internal.fitness.zzev;

public final class BleDevicesCallback extends zzev {
    public final BaseImplementation.ResultHolder resultHolder;

    public BleDevicesCallback(BaseImplementation.ResultHolder resultHolder, zzcw ignored) {
        this.resultHolder = resultHolder;
    }

    @Override
    public final void zzb(BleDevicesResult bleDevicesResult) {
        this.resultHolder.setResult(bleDevicesResult);
    }
}
