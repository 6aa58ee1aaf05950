/*
 * Serves as the base for pending calls bound to the zzar.zzf API key. Subclasses supply doExecute
 * and createFailedResult.
 */
package fitness.api;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.internal.fitness.zzar;

public abstract class SensorsApiMethod extends BaseImplementation.ApiMethodImpl {
    public SensorsApiMethod(GoogleApiClient googleApiClient) {
        super(zzar.zzf, googleApiClient);
    }

    @Override
    @KeepForSdk
    public final void setResult(Object obj) {
        super.setResult((Result) obj);
    }
}
