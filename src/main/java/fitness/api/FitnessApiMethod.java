/*
 * Serves as the base for pending calls bound to the zzaj.zzf API key. Subclasses supply doExecute
 * and createFailedResult.
 */
package fitness.api;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.internal.fitness.zzaj;

public abstract class FitnessApiMethod extends BaseImplementation.ApiMethodImpl {
    public FitnessApiMethod(GoogleApiClient googleApiClient) {
        super(zzaj.zzf, googleApiClient);
    }

    @Override
    @KeepForSdk
    public final void setResult(Object obj) {
        super.setResult((Result) obj);
    }
}
