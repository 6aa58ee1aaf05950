package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Subscription;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Fit's ListSubscriptionsResult (play-services-fitness is not served): the
 * subscriptions, with the status of the call.
 */
public final class ListSubscriptionsResult implements Result {
    final List<Subscription> subscriptions;
    final Status status;

    private ListSubscriptionsResult(List<Subscription> subscriptions, Status status) {
        this.subscriptions = subscriptions;
        this.status = status;
    }

    /** A result with nothing in it and the given (failure) status. */
    public static ListSubscriptionsResult zza(Status status) {
        return new ListSubscriptionsResult(Collections.<Subscription>emptyList(), status);
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
