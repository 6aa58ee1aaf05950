package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.BleDevice;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Fit's BleDevicesResult (play-services-fitness is not served): the claimed BLE
 * devices, with the status of the call.
 */
public final class BleDevicesResult implements Result {
    final List<BleDevice> devices;
    final Status status;

    private BleDevicesResult(List<BleDevice> devices, Status status) {
        this.devices = devices;
        this.status = status;
    }

    /** A result with nothing in it and the given (failure) status. */
    public static BleDevicesResult zza(Status status) {
        return new BleDevicesResult(Collections.<BleDevice>emptyList(), status);
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
