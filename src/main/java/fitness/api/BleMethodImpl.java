/*
 * Base for calls tied to zzbh.zzf, where zzbh is the client class that NoOptionsClientBuilder and
 * SignInBleClientBuilder construct.
 */
package fitness.api;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.internal.fitness.zzbh;

public abstract class BleMethodImpl extends BaseImplementation.ApiMethodImpl {
    public BleMethodImpl(GoogleApiClient client) {
        super(zzbh.zzf, client);
    }

    @Override
    @KeepForSdk
    public final void setResult(Object result) {
        // The cast narrows the framework's Object argument to Result, and anything else throws
        // ClassCastException.
        super.setResult((Result) result);
    }
}
