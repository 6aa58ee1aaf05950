package com.google.android.gms.internal.fitness;

import android.os.RemoteException;

import com.google.android.gms.fitness.result.BleDevicesResult;

/**
 * Stand-in for Google Fit's internal BLE device list callback interface, named zzew by the shrunk
 * library (play-services-fitness is not served): takes the reply to a request.
 */
public interface zzew {
    void zzb(BleDevicesResult result) throws RemoteException;
}
