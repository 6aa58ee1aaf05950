// Stands in for RxAndroidBle3's BleScanException (the library is not served).
package com.polidea.rxandroidble3.exceptions;

/** A scan could not start; the reason tells why. */
public class BleScanException extends BleException {

    public static final int BLUETOOTH_CANNOT_START = 0;
    public static final int BLUETOOTH_DISABLED = 1;
    /**
     * RxAndroidBle defines more reasons than these three.
     */
    public static final int BLUETOOTH_NOT_AVAILABLE = 2;

    private final int reason;

    public BleScanException(int reason) {
        super("Scan failed, reason " + reason);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
