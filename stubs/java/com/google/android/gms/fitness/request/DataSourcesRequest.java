package com.google.android.gms.fitness.request;

import com.google.android.gms.internal.fitness.zzbq;

/**
 * Stand-in for Google Fit's DataSourcesRequest (play-services-fitness is not served):
 * the request to find data sources, carrying the callback that the reply goes to.
 */
public final class DataSourcesRequest {
    final zzbq callback;

    public DataSourcesRequest(DataSourcesRequest request, zzbq callback) {
        // The request argument is ignored and only the callback is kept; Google Fit copies the
        // request's fields.
        this.callback = callback;
    }
}
