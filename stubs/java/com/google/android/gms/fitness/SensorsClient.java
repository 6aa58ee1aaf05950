package com.google.android.gms.fitness;

/**
 * Stand-in for Google Fit's SensorsClient (play-services-fitness is not served): the client that
 * sensor listener calls belong to. The project only names the type.
 */
public class SensorsClient {
}
