package com.google.android.gms.fitness.request;

import com.google.android.gms.internal.fitness.zzbt;

/**
 * Stand-in for Google Fit's DataTypeCreateRequest (play-services-fitness is not served):
 * the request to create a custom data type, carrying the callback that the reply goes to.
 */
public final class DataTypeCreateRequest {
    final zzbt callback;

    public DataTypeCreateRequest(DataTypeCreateRequest request, zzbt callback) {
        // The request argument is ignored and only the callback is kept; Google Fit copies the
        // request's fields.
        this.callback = callback;
    }
}
