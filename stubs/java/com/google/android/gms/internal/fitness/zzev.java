package com.google.android.gms.internal.fitness;

/**
 * Stand-in for Google Fit's internal BLE device list callback base, named zzev by the shrunk
 * library (play-services-fitness is not served): what the project's callbacks extend.
 */
public abstract class zzev implements zzew {
}
