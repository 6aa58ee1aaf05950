package com.google.android.gms.internal.fitness;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.tasks.TaskCompletionSource;

import fitness.api.BooleanTaskResultHolder;
import fitness.api.TaskResultHolder;

/**
 * Stand-in for Google Fit's internal status callback, named zzes by the shrunk library
 * (play-services-fitness is not served): hands the status that ends a request to a result holder,
 * or to a task through the project's task result holders.
 */
public final class zzes implements zzcp {
    final BaseImplementation.ResultHolder holder;

    public zzes(BaseImplementation.ResultHolder holder) {
        this.holder = holder;
    }

    /** Completes the task with no value on success, or fails it with the status. */
    public static zzes zzc(TaskCompletionSource<Void> source) {
        return new zzes(new TaskResultHolder(source));
    }

    /** Completes the task with true on success, or fails it with the status. */
    public static zzes zze(TaskCompletionSource<Boolean> source) {
        return new zzes(new BooleanTaskResultHolder(source));
    }

    @Override
    public void zzd(Status status) {
        holder.setResult(status);
    }
}
