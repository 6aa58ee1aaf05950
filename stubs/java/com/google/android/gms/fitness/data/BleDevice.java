package com.google.android.gms.fitness.data;

/**
 * Stand-in for Google Fit's BleDevice (play-services-fitness is not served): a Bluetooth LE device
 * that Fit can claim, known by its address.
 */
public final class BleDevice {
    final String address;

    public BleDevice(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
