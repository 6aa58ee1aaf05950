/*
 * Receives a DataTypeResult through the zzd override and passes it unchanged to the stored
 * ResultHolder, which then completes whatever pending call or task that holder stands for.
 */
package fitness.api;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.fitness.result.DataTypeResult;
import com.google.android.gms.internal.fitness.zzbs;
import com.google.android.gms.internal.fitness.zzdc;

public final class DataTypeResultCallback extends zzbs {
    public final BaseImplementation.ResultHolder resultHolder;

    public DataTypeResultCallback(BaseImplementation.ResultHolder resultHolder, zzdc dataSourcesCallback) {
        this.resultHolder = resultHolder;
    }

    @Override
    public final void zzd(DataTypeResult dataTypeResult) {
        this.resultHolder.setResult(dataTypeResult);
    }
}
