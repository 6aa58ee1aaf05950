package com.google.android.gms.internal.fitness;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Fit's internal status callback interface, named zzcp by the shrunk library
 * (play-services-fitness is not served): takes the status that ends a request.
 */
public interface zzcp {
    void zzd(Status status) throws RemoteException;
}
