// Part of the stand-in for RxAndroidBle3 (the library is not served): the devices that are in
// range. Devices switch themselves on (add) and off (remove); scans and connections look here.
package com.polidea.rxandroidble3.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BleAir {

    private static final List<BlePeripheral> PERIPHERALS = new CopyOnWriteArrayList<>();

    private BleAir() {
    }

    public static void add(BlePeripheral peripheral) {
        remove(peripheral.getMacAddress());
        PERIPHERALS.add(peripheral);
    }

    public static void remove(String macAddress) {
        for (BlePeripheral p : PERIPHERALS) {
            if (p.getMacAddress().equalsIgnoreCase(macAddress)) {
                PERIPHERALS.remove(p);
            }
        }
    }

    public static BlePeripheral find(String macAddress) {
        for (BlePeripheral p : PERIPHERALS) {
            if (p.getMacAddress().equalsIgnoreCase(macAddress)) {
                return p;
            }
        }
        return null;
    }

    public static List<BlePeripheral> inRange() {
        return new ArrayList<>(PERIPHERALS);
    }

    static String normalize(String macAddress) {
        return macAddress.toUpperCase(Locale.US);
    }
}
