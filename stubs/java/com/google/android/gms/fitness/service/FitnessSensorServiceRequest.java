package com.google.android.gms.fitness.service;

/**
 * Stand-in for Google Fit's FitnessSensorServiceRequest (play-services-fitness is not served): a
 * request to a sensor service to start sending data. The project only passes it along.
 */
public final class FitnessSensorServiceRequest {
}
