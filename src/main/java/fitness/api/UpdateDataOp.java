/*
 * Applies a data update request as a pending call. On execution it copies the stored
 * DataUpdateRequest with a zzes callback bound to this operation and sends it to the zzca service,
 * and a failure surfaces as a bare Status through StatusFailureApiMethod.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.internal.fitness.zzaj;
import com.google.android.gms.internal.fitness.zzca;
import com.google.android.gms.internal.fitness.zzds;
import com.google.android.gms.internal.fitness.zzes;

public final class UpdateDataOp extends StatusFailureApiMethod {
    public final DataUpdateRequest request;

    public UpdateDataOp(zzds updateDataCallback, GoogleApiClient googleApiClient, DataUpdateRequest dataUpdateRequest) {
        super(googleApiClient);
        this.request = dataUpdateRequest;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        // The client must be a zzaj, or this cast throws ClassCastException before the callback is
        // created.
        zzca service = (zzca) ((zzaj) client).getService();
        zzes callback = new zzes(this);
        service.zzj(new DataUpdateRequest(this.request, callback));
    }
}
