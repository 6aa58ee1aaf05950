package com.google.android.gms.internal.fitness;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.fitness.result.DataSourcesResult;

/**
 * Stand-in for Google Fit's internal data sources callback, named zzf by the shrunk library
 * (play-services-fitness is not served): hands the data sources found to a result holder.
 */
public final class zzf implements zzbq {
    final BaseImplementation.ResultHolder holder;

    public zzf(BaseImplementation.ResultHolder holder) {
        this.holder = holder;
    }

    @Override
    public void zzb(DataSourcesResult result) {
        holder.setResult(result);
    }
}
