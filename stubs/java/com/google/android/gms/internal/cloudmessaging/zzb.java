package com.google.android.gms.internal.cloudmessaging;

/**
 * Stand-in for an internal interface of Google's cloud messaging library, named zzb by the shrunk
 * library (play-services-cloud-messaging is not served). The project only holds one, through zze.
 */
public interface zzb {
}
