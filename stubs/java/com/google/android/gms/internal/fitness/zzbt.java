package com.google.android.gms.internal.fitness;

import android.os.RemoteException;

import com.google.android.gms.fitness.result.DataTypeResult;

/**
 * Stand-in for Google Fit's internal data type callback interface, named zzbt by the shrunk
 * library (play-services-fitness is not served): takes the reply to a request.
 */
public interface zzbt {
    void zzd(DataTypeResult result) throws RemoteException;
}
