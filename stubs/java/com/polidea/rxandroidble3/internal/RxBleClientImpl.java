// Part of the stand-in for RxAndroidBle3 (the library is not served): the client over BleAir.
package com.polidea.rxandroidble3.internal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.SparseArray;

import com.polidea.rxandroidble3.RxBleClient;
import com.polidea.rxandroidble3.RxBleDevice;
import com.polidea.rxandroidble3.exceptions.BleScanException;
import com.polidea.rxandroidble3.scan.ScanRecord;
import com.polidea.rxandroidble3.scan.ScanResult;
import com.polidea.rxandroidble3.scan.ScanSettings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;

public final class RxBleClientImpl extends RxBleClient {

    /** How often a device in range advertises, as seen by a scan. */
    static final long ADVERTISING_INTERVAL_MS = 500;

    private final Context context;
    private final Map<String, RxBleDeviceImpl> devices = new HashMap<>();

    public RxBleClientImpl(Context context) {
        this.context = context;
    }

    BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    @Override
    public synchronized RxBleDevice getBleDevice(String macAddress) {
        String key = BleAir.normalize(macAddress);
        RxBleDeviceImpl device = devices.get(key);
        if (device == null) {
            device = new RxBleDeviceImpl(this, key);
            devices.put(key, device);
        }
        return device;
    }

    @Override
    public Observable<ScanResult> scanBleDevices(ScanSettings scanSettings) {
        return Observable.defer(() -> {
            // Only a missing adapter fails the scan here, whereas RxAndroidBle also fails with
            // BLUETOOTH_DISABLED when Bluetooth is switched off.
            if (adapter() == null) {
                return Observable.error(new BleScanException(BleScanException.BLUETOOTH_NOT_AVAILABLE));
            }
            Set<String> reported = new HashSet<>();
            boolean firstMatchOnly = scanSettings.getCallbackType() == ScanSettings.CALLBACK_TYPE_FIRST_MATCH;
            // The scan mode is ignored, and every device in BleAir is reported again on each 500
            // ms tick instead of as its advertisements arrive.
            return Observable.interval(0, ADVERTISING_INTERVAL_MS, TimeUnit.MILLISECONDS)
                    .concatMapIterable(tick -> BleAir.inRange())
                    .filter(p -> !firstMatchOnly || reported.add(BleAir.normalize(p.getMacAddress())))
                    .map(this::toScanResult);
        });
    }

    private ScanResult toScanResult(BlePeripheral p) {
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        if (p.getManufacturerId() >= 0) {
            manufacturerData.put(p.getManufacturerId(), p.getManufacturerData());
        }
        ScanRecord record = new ScanRecord(p.getName(), manufacturerData, advertisement(p));
        // The timestamp is System.nanoTime at report time, whereas Android stamps scan results
        // with elapsed realtime since boot.
        return new ScanResult(getBleDevice(p.getMacAddress()), p.getRssi(), System.nanoTime(), record);
    }

    /** The raw advertisement: a complete-local-name field and a manufacturer-data field. */
    private static byte[] advertisement(BlePeripheral p) {
        byte[] name = p.getName() == null ? new byte[0] : p.getName().getBytes();
        byte[] data = p.getManufacturerData() == null ? new byte[0] : p.getManufacturerData();
        boolean hasManufacturer = p.getManufacturerId() >= 0;
        byte[] out = new byte[2 + name.length + (hasManufacturer ? 4 + data.length : 0)];
        int i = 0;
        out[i++] = (byte) (name.length + 1);
        out[i++] = 0x09;
        System.arraycopy(name, 0, out, i, name.length);
        i += name.length;
        if (hasManufacturer) {
            out[i++] = (byte) (data.length + 3);
            out[i++] = (byte) 0xFF;
            out[i++] = (byte) (p.getManufacturerId() & 0xFF);
            out[i++] = (byte) ((p.getManufacturerId() >> 8) & 0xFF);
            System.arraycopy(data, 0, out, i, data.length);
        }
        return out;
    }
}
