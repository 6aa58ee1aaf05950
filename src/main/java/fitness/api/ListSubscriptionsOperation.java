/*
 * Requests subscriptions along the same path as ListSubscriptionsByTypeOperation, but with null in
 * the DataType slot of the zzae request. The reply comes back through ListSubscriptionsCallback
 * straight into this operation's setResult, and zza turns a failure into a
 * ListSubscriptionsResult.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.zzae;
import com.google.android.gms.fitness.result.ListSubscriptionsResult;
import com.google.android.gms.internal.fitness.zzar;
import com.google.android.gms.internal.fitness.zzcb;
import com.google.android.gms.internal.fitness.zzcg;
import com.google.android.gms.internal.fitness.zzea;

public final class ListSubscriptionsOperation extends SensorsApiMethod {
    public ListSubscriptionsOperation(zzea api, GoogleApiClient client) {
        super(client);
    }

    @Override
    public final Result createFailedResult(Status status) {
        return ListSubscriptionsResult.zza(status);
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        zzar recordingClient = (zzar) client;
        ListSubscriptionsCallback callback = new ListSubscriptionsCallback(this, null);
        // The cast gives null the static type DataType, which decides the parameter type used to
        // choose a zzae constructor.
        zzae request = new zzae((DataType) null, (zzcg) callback);
        ((zzcb) recordingClient.getService()).zzd(request);
    }
}
