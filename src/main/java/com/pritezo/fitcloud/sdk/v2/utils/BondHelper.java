/*
 * Bonds and unbonds a Bluetooth device through reflection on BluetoothDevice. Failures are logged
 * with the device address.
 */
package com.pritezo.fitcloud.sdk.v2.utils;

import timber.log.Timber;
import android.bluetooth.BluetoothDevice;

import io.reactivex.rxjava3.annotations.NonNull;

import java.lang.reflect.Method;


public class BondHelper {

    public static boolean createBond(@NonNull BluetoothDevice device) {
        try {
            // Hidden overload that takes a transport argument
            Method method = BluetoothDevice.class.getMethod("createBond", int.class);
            // Passes 1 as the transport argument. If the overload is missing or the call throws,
            // the catch falls back to the public no-argument createBond.
            return (Boolean) method.invoke(device, 1);
        } catch (Exception e) {
            Timber.e(e, "createBond %s error", device.getAddress());
            return device.createBond();
        }
    }

    public static boolean removeBond(@NonNull BluetoothDevice device) {
        try {
            // removeBond is looked up by reflection, and any failure returns false instead of
            // throwing.
            Method method = BluetoothDevice.class.getMethod("removeBond");
            return (Boolean) method.invoke(device);
        } catch (Exception e) {
            Timber.e(e, "removeBond %s error", device.getAddress());
            return false;
        }
    }
}
