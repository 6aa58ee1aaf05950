package com.google.android.gms.internal.fitness;

/**
 * Stand-in for Google Fit's internal signed-in BLE API client builder key, named zzi by the shrunk
 * library (play-services-fitness is not served). The project only passes it along, as an argument
 * that the receiver ignores.
 */
public final class zzi {
}
