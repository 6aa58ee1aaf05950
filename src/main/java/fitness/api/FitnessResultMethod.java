/*
 * Base for calls tied to zzm.zzf. zzm is the client class that SignedInFitnessClientBuilder
 * constructs and that StartBleScanOperation and UnsubscribeOperation cast to.
 */
package fitness.api;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.internal.fitness.zzm;

public abstract class FitnessResultMethod extends BaseImplementation.ApiMethodImpl {
    public FitnessResultMethod(GoogleApiClient client) {
        super(zzm.zzf, client);
    }

    @Override
    @KeepForSdk
    public final void setResult(Object result) {
        // A non-Result argument throws ClassCastException at the cast.
        super.setResult((Result) result);
    }
}
