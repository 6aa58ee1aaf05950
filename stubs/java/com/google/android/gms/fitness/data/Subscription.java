package com.google.android.gms.fitness.data;

/**
 * Stand-in for Google Fit's Subscription (play-services-fitness is not served): a standing request
 * to record a data type. The project only passes it along.
 */
public final class Subscription {
}
