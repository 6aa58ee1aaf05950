package com.google.android.gms.fitness;

/**
 * Stand-in for Google Fit's BleClient (play-services-fitness is not served): the client that BLE
 * scan calls belong to. The project only names the type.
 */
public class BleClient {
}
