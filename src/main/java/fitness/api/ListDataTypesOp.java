/*
 * Asks the fitness service to list data types. The request is a zzv carrying only a zzes built
 * from this operation, and it is passed to zze on the zzby service.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.request.zzv;
import com.google.android.gms.internal.fitness.zzby;
import com.google.android.gms.internal.fitness.zzcp;
import com.google.android.gms.internal.fitness.zzde;
import com.google.android.gms.internal.fitness.zzes;
import com.google.android.gms.internal.fitness.zzu;

public final class ListDataTypesOp extends SensorFailureMethod {
    public ListDataTypesOp(zzde apiImpl, GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    /**
     * This zzv is the request type from the fitness.request package, not the fitness.data zzv that
     * the sensor operations send.
     */
    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((zzby) ((zzu) client).getService()).zze(new zzv((zzcp) new zzes(this)));
    }
}
