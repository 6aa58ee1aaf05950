/*
 * Registers a data update listener as a pending call. On execution it copies the stored
 * DataUpdateListenerRegistrationRequest with a zzes callback bound to this operation and sends it
 * to the zzca service, and a failure surfaces as a bare Status through StatusFailureApiMethod.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.request.DataUpdateListenerRegistrationRequest;
import com.google.android.gms.internal.fitness.zzaj;
import com.google.android.gms.internal.fitness.zzca;
import com.google.android.gms.internal.fitness.zzds;
import com.google.android.gms.internal.fitness.zzes;

public final class RegisterDataUpdateListenerOp extends StatusFailureApiMethod {
    public final DataUpdateListenerRegistrationRequest request;

    public RegisterDataUpdateListenerOp(zzds insertDataCallback, GoogleApiClient googleApiClient, DataUpdateListenerRegistrationRequest dataUpdateListenerRegistrationRequest) {
        super(googleApiClient);
        this.request = dataUpdateListenerRegistrationRequest;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        // The client must be a zzaj, or this cast throws ClassCastException before the request is
        // copied.
        zzca service = (zzca) ((zzaj) client).getService();
        service.zzh(new DataUpdateListenerRegistrationRequest(this.request, new zzes(this)));
    }
}
