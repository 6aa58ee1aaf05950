package com.google.android.gms.fitness.data;

/**
 * Stand-in for Google Fit's Session (play-services-fitness is not served): a period of activity
 * that a session request names. The project only passes it along.
 */
public final class Session {
}
