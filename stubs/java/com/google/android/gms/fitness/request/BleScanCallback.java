package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.BleDevice;

/**
 * Stand-in for Google Fit's BleScanCallback (play-services-fitness is not served): told of each
 * device a BLE scan finds and of the scan's end.
 */
public abstract class BleScanCallback {
    public abstract void onDeviceFound(BleDevice device);

    public abstract void onScanStopped();
}
