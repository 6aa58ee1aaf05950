// Part of the stand-in for RxAndroidBle3 (the library is not served): an open link to a device
// in BleAir. Writes reach the device on the device's own thread (BleAir.deviceThread, shared by
// its links); notifications reach the app on a second thread, each in order, as over a radio link.
package com.polidea.rxandroidble3.internal;

import com.polidea.rxandroidble3.RxBleConnection;
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble3.exceptions.BleException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

final class RxBleConnectionImpl implements RxBleConnection {

    /** Largest MTU the stand-in link agrees to. */
    static final int MAX_MTU = 247;

    private final BlePeripheral peripheral;
    private final String macAddress;
    private final Consumer<Throwable> onLost;
    private final ExecutorService toDevice;
    private final ExecutorService toCentral;
    private final Map<UUID, Subject<byte[]>> notifications = new ConcurrentHashMap<>();
    private volatile boolean open;
    private volatile int mtu = GATT_MTU_MINIMUM;

    RxBleConnectionImpl(BlePeripheral peripheral, String macAddress, Consumer<Throwable> onLost) {
        this.peripheral = peripheral;
        this.macAddress = macAddress;
        this.onLost = onLost;
        this.toDevice = BleAir.deviceThread(peripheral);
        this.toCentral = Executors.newSingleThreadExecutor(r -> new Thread(r, "ble-notify-" + macAddress));
    }

    void open() {
        open = true;
        BleLink link = new BleLink() {
            @Override
            public void notify(UUID characteristic, byte[] value) {
                if (!open) return;
                byte[] copy = value.clone();
                post(toCentral, () -> {
                    Subject<byte[]> subject = notifications.get(characteristic);
                    if (subject != null) subject.onNext(copy);
                });
            }

            @Override
            public void drop() {
                post(toCentral, () -> close(true));
            }
        };
        post(toDevice, () -> peripheral.onConnected(link));
    }

    /** Ends the link; lost = the device went away (the app gets an error), else the app let go. */
    void close(boolean lost) {
        if (!open) return;
        open = false;
        post(toDevice, peripheral::onDisconnected);
        toCentral.shutdown();
        BleDisconnectedException error = new BleDisconnectedException(macAddress);
        for (Subject<byte[]> s : notifications.values()) {
            s.onError(error);
        }
        if (lost) {
            try {
                onLost.accept(error);
            } catch (Throwable ignored) {
                // the app's error path does not affect the link
            }
        }
    }

    private static void post(ExecutorService executor, Runnable r) {
        try {
            executor.execute(r);
        } catch (RejectedExecutionException ignored) {
            // link already closed
        }
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid) {
        return Observable.defer(() -> {
            if (!open) return Observable.error(new BleDisconnectedException(macAddress));
            if (!peripheral.hasNotifyCharacteristic(characteristicUuid)) {
                // A missing characteristic gives a plain BleException here, whereas RxAndroidBle
                // reports BleCharacteristicNotFoundException.
                return Observable.error(new BleException("No notify characteristic " + characteristicUuid));
            }
            Subject<byte[]> subject = notifications.computeIfAbsent(characteristicUuid,
                    k -> PublishSubject.<byte[]>create().toSerialized());
            return Observable.just((Observable<byte[]>) subject).concatWith(Observable.never());
        });
    }

    @Override
    public Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data) {
        // The Single succeeds once the write is queued for the device, not after the device
        // acknowledges it. It also never checks that the characteristic exists, which RxAndroidBle
        // does.
        return Single.fromCallable(() -> {
            if (!open) throw new BleDisconnectedException(macAddress);
            if (data.length > mtu - 3) {
                throw new BleException("Value of " + data.length + " bytes exceeds MTU " + mtu);
            }
            byte[] copy = data.clone();
            post(toDevice, () -> peripheral.onWrite(characteristicUuid, copy));
            return data;
        });
    }

    @Override
    public Single<Integer> requestMtu(int requested) {
        return Single.fromCallable(() -> {
            if (!open) throw new BleDisconnectedException(macAddress);
            // Any request is granted after clamping, with no exchange with the device: asking for
            // 512 gives 247 and asking for 10 gives 23. A real MTU is the value both sides agree
            // on.
            mtu = Math.max(GATT_MTU_MINIMUM, Math.min(requested, MAX_MTU));
            return mtu;
        });
    }

    @Override
    public int getMtu() {
        return mtu;
    }
}
