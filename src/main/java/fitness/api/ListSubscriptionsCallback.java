/*
 * Forwards each ListSubscriptionsResult it receives, unchanged, to the holder it was built with.
 * ListSubscriptionsOperation and ListSubscriptionsByTypeOperation pass themselves as that holder.
 */
package fitness.api;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.fitness.result.ListSubscriptionsResult;
import com.google.android.gms.internal.fitness.zzcf;
import com.google.android.gms.internal.fitness.zzdy;

public final class ListSubscriptionsCallback extends zzcf {
    public final BaseImplementation.ResultHolder holder;

    public ListSubscriptionsCallback(BaseImplementation.ResultHolder holder, zzdy outer) {
        this.holder = holder;
    }

    @Override
    public final void zzd(ListSubscriptionsResult result) {
        // There is no merging or checking, so each call delivers at once.
        this.holder.setResult(result);
    }
}
