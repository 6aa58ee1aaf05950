/*
 * Requests the subscriptions for one DataType. doExecute gives a ListSubscriptionsCallback this
 * operation as its result holder, so the service's ListSubscriptionsResult passes straight to
 * setResult. The zzae request carrying the type goes out through zzd on the zzar client's service.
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

public final class ListSubscriptionsByTypeOperation extends SensorsApiMethod {
    public final DataType dataType;

    public ListSubscriptionsByTypeOperation(zzea api, GoogleApiClient client, DataType type) {
        super(client);
        this.dataType = type;
    }

    @Override
    public final Result createFailedResult(Status status) {
        // zza turns a failure into a ListSubscriptionsResult, which keeps the result type the same
        // as on success.
        return ListSubscriptionsResult.zza(status);
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        zzar recordingClient = (zzar) client;
        ListSubscriptionsCallback callback = new ListSubscriptionsCallback(this, null);
        // ListSubscriptionsOperation sends this same request with a null type, and that is the
        // only difference between the two.
        zzae request = new zzae(this.dataType, (zzcg) callback);
        ((zzcb) recordingClient.getService()).zzd(request);
    }
}
