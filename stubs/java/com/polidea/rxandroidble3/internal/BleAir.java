// Part of the stand-in for RxAndroidBle3 (the library is not served): the devices that are in
// range. Devices switch themselves on (add) and off (remove); scans and connections look here.
// Each device has one thread of its own, which takes the events of all its connections in turn.
package com.polidea.rxandroidble3.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BleAir {

    private static final List<BlePeripheral> PERIPHERALS = new CopyOnWriteArrayList<>();
    private static final Map<BlePeripheral, ExecutorService> DEVICE_THREADS = new WeakHashMap<>();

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

    /**
     * The device's own thread: connects, writes and disconnects reach the device on it in the
     * order they happen, so a link that ends is over for the device before the next one begins.
     */
    static synchronized ExecutorService deviceThread(BlePeripheral peripheral) {
        String name = "ble-device-" + peripheral.getMacAddress();
        return DEVICE_THREADS.computeIfAbsent(peripheral, p -> {
            ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            });
            executor.allowCoreThreadTimeOut(true);
            return executor;
        });
    }

    static String normalize(String macAddress) {
        return macAddress.toUpperCase(Locale.US);
    }
}
