/*
 * Collects results that arrive in batches into one DataReadResult and hands that to the holder
 * once enough batches have come in.
 */
package fitness.api;

import android.util.Log;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.fitness.result.DataReadResult;
import com.google.android.gms.internal.fitness.zzbm;
import com.google.android.gms.internal.fitness.zzdq;

public final class BatchReadCallback extends zzbm {
    public final BaseImplementation.ResultHolder holder;
    public int batchCount = 0;
    public DataReadResult batch;

    public BatchReadCallback(BaseImplementation.ResultHolder holder, zzdq outer) {
        this.holder = holder;
    }

    // Merges incoming batches and delivers the result once all expected batches have arrived.
    @Override
    public final void zzd(DataReadResult result) {
        // The lock makes the null check, the merge and the count one step, so two batches
        // delivered at once can't both be taken as the first.
        synchronized (this) {
            if (Log.isLoggable("Fitness", 2)) {
                Log.v("Fitness", "Received batch result " + this.batchCount);
            }

            if (this.batch == null) {
                this.batch = result;
            } else {
                this.batch.zzb(result);
            }

            ++this.batchCount;
            // Example: if batch.zza() returns 2, the first call leaves the count at 1. The second
            // call merges its result via zzb, reaches 2 and delivers the merged batch.
            if (this.batchCount == this.batch.zza()) {
                this.holder.setResult(this.batch);
            }

        }
    }
}
