// Stands in for RxAndroidBle3's BleException (the library is not served): base of the BLE errors.
package com.polidea.rxandroidble3.exceptions;

public class BleException extends RuntimeException {

    public BleException() {
        super();
    }

    public BleException(String message) {
        super(message);
    }

    public BleException(String message, Throwable cause) {
        super(message, cause);
    }
}
