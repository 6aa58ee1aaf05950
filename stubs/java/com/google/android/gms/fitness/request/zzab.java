package com.google.android.gms.fitness.request;

/**
 * Stand-in for Google Fit's internal BLE scan callback interface, named zzab by the shrunk library
 * (play-services-fitness is not served): what a scan request carries to report found devices.
 */
public interface zzab {
}
