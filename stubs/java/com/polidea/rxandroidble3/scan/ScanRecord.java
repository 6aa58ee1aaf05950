// Stands in for RxAndroidBle3's ScanRecord (the library is not served): the parsed advertisement.
package com.polidea.rxandroidble3.scan;

import android.util.SparseArray;

/**
 * Only name, manufacturer data and bytes are kept, whereas RxAndroidBle's ScanRecord also gives
 * service UUIDs and TX power.
 */
public class ScanRecord {

    private final String deviceName;
    private final SparseArray<byte[]> manufacturerSpecificData;
    private final byte[] bytes;

    public ScanRecord(String deviceName, SparseArray<byte[]> manufacturerSpecificData, byte[] bytes) {
        this.deviceName = deviceName;
        this.manufacturerSpecificData = manufacturerSpecificData;
        this.bytes = bytes;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** Company identifier -> data, as advertised. */
    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return manufacturerSpecificData.get(manufacturerId);
    }

    public byte[] getBytes() {
        return bytes;
    }
}
