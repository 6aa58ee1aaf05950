// Stands in for RxAndroidBle3's RxBleConnection (the library is not served): an open GATT link.
package com.polidea.rxandroidble3;

import java.util.UUID;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public interface RxBleConnection {

    int GATT_MTU_MINIMUM = 23;

    enum RxBleConnectionState {
        CONNECTING, CONNECTED, DISCONNECTED, DISCONNECTING
    }

    /** Emits one Observable of the characteristic's notifications once they are switched on. */
    Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid);

    /** Writes one value (at most getMtu() - 3 bytes); emits the value written. */
    Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data);

    Single<Integer> requestMtu(int mtu);

    int getMtu();
}
