/*
 * Runs a data-deletion request as a pending call. On execution it copies the stored
 * DataDeleteRequest with a zzes callback bound to this operation and sends it to the service, and
 * a failure comes back as a bare Status through StatusFailureApiMethod.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.internal.fitness.zzaj;
import com.google.android.gms.internal.fitness.zzca;
import com.google.android.gms.internal.fitness.zzds;
import com.google.android.gms.internal.fitness.zzes;

public final class DeleteDataOp extends StatusFailureApiMethod {
    public final DataDeleteRequest request;

    public DeleteDataOp(zzds deleteDataCallback, GoogleApiClient googleApiClient, DataDeleteRequest dataDeleteRequest) {
        super(googleApiClient);
        this.request = dataDeleteRequest;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        // The client must be a zzaj, such as FitnessClientBuilder returns, or this cast throws
        // ClassCastException.
        zzca service = (zzca) ((zzaj) client).getService();
        service.zzd(new DataDeleteRequest(this.request, new zzes(this)));
    }
}
