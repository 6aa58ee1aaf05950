package com.google.android.gms.fitness.request;

/**
 * Stand-in for Google Fit's SensorRequest (play-services-fitness is not served): which sensor data
 * to deliver. The project only passes it along.
 */
public final class SensorRequest {
}
