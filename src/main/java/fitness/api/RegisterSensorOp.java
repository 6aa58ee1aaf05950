/*
 * Registers a sensor request with the fitness service. doExecute packs the SensorRequest, the data
 * source and the PendingIntent into one zzak, together with a zzes built from this operation, and
 * passes it to zze on the zzcc service. UnregisterSensorOp sends the matching call with the same
 * data source and intent.
 */
package fitness.api;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.zzv;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.fitness.request.zzak;
import com.google.android.gms.internal.fitness.zzaz;
import com.google.android.gms.internal.fitness.zzcc;
import com.google.android.gms.internal.fitness.zzee;
import com.google.android.gms.internal.fitness.zzes;

public final class RegisterSensorOp extends ClientOperation {
    public final PendingIntent intent;
    /**
     * Type zzv from the fitness.data package, sent as given.
     */
    public final zzv dataSource;
    public final SensorRequest request;

    public RegisterSensorOp(zzee apiImpl, GoogleApiClient googleApiClient, SensorRequest sensorRequest, zzv dataSource, PendingIntent pendingIntent) {
        super(googleApiClient);
        this.request = sensorRequest;
        this.dataSource = dataSource;
        this.intent = pendingIntent;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((zzcc) ((zzaz) client).getService()).zze(new zzak(this.request, this.dataSource, this.intent, new zzes(this)));
    }

    @Override
    public final Result createFailedResult(Status status) {
        // Status itself implements Result, so the failure status is the whole result and there is
        // no payload to fill.
        return status;
    }
}
