package com.google.android.gms.fitness.data;

import android.os.RemoteException;

/**
 * Stand-in for Google Fit's internal data point listener interface, named zzv by the shrunk
 * library (play-services-fitness is not served): receives the points that a sensor publishes.
 */
public interface zzv {
    void zzd(DataPoint dataPoint) throws RemoteException;
}
