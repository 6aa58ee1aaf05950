// Stands in for RxAndroidBle3's RxBleClient (the library is not served): scanning and device
// lookup, over the devices that BleAir holds in range.
package com.polidea.rxandroidble3;

import android.content.Context;

import com.polidea.rxandroidble3.internal.RxBleClientImpl;
import com.polidea.rxandroidble3.scan.ScanResult;
import com.polidea.rxandroidble3.scan.ScanSettings;

import io.reactivex.rxjava3.core.Observable;

public abstract class RxBleClient {

    public static RxBleClient create(Context context) {
        return new RxBleClientImpl(context.getApplicationContext());
    }

    public abstract RxBleDevice getBleDevice(String macAddress);

    /** Emits a result for each advertisement until disposed. */
    public abstract Observable<ScanResult> scanBleDevices(ScanSettings scanSettings);
}
