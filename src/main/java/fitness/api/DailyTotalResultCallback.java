/*
 * Forwards each DailyTotalResult received through the zzd override to the owning
 * DailyTotalOperation, which completes its pending call via setResult.
 */
package fitness.api;

import com.google.android.gms.fitness.result.DailyTotalResult;
import com.google.android.gms.internal.fitness.zzbj;

public final class DailyTotalResultCallback extends zzbj {
    public final DailyTotalOperation owner;

    public DailyTotalResultCallback(DailyTotalOperation dailyTotalOperation) {
        this.owner = dailyTotalOperation;
    }

    @Override
    public final void zzd(DailyTotalResult dailyTotalResult) {
        this.owner.setResult(dailyTotalResult);
    }
}
