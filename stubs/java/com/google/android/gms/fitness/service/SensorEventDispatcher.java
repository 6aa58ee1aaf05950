package com.google.android.gms.fitness.service;

import android.os.RemoteException;

import com.google.android.gms.fitness.data.DataPoint;

import java.util.List;

/**
 * Stand-in for Google Fit's SensorEventDispatcher (play-services-fitness is not served): where a
 * sensor service publishes the data points it reads.
 */
public interface SensorEventDispatcher {
    void publish(DataPoint dataPoint) throws RemoteException;

    void publish(List<DataPoint> dataPoints) throws RemoteException;
}
