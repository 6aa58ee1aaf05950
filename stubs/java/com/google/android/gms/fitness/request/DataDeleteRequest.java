package com.google.android.gms.fitness.request;

import com.google.android.gms.internal.fitness.zzcp;

/**
 * Stand-in for Google Fit's DataDeleteRequest (play-services-fitness is not served):
 * the request to delete history data, carrying the callback that the reply goes to.
 */
public final class DataDeleteRequest {
    final zzcp callback;

    public DataDeleteRequest(DataDeleteRequest request, zzcp callback) {
        // The request argument is ignored and only the callback is kept; Google Fit copies the
        // request's fields.
        this.callback = callback;
    }
}
