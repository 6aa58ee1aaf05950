/*
 * Sends a sensor removal request. doExecute puts the data source and PendingIntent, together with
 * a zzes built from this operation, in a zzan and sends it to zzf on the zzcc service. Unlike
 * RegisterSensorOp, it sends no SensorRequest.
 */
package fitness.api;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.zzv;
import com.google.android.gms.fitness.request.zzan;
import com.google.android.gms.internal.fitness.zzaz;
import com.google.android.gms.internal.fitness.zzcc;
import com.google.android.gms.internal.fitness.zzee;
import com.google.android.gms.internal.fitness.zzes;

public final class UnregisterSensorOp extends ClientOperation {
    public final PendingIntent intent;
    public final zzv dataSource;

    public UnregisterSensorOp(zzee apiImpl, GoogleApiClient googleApiClient, zzv dataSource, PendingIntent pendingIntent) {
        super(googleApiClient);
        this.dataSource = dataSource;
        this.intent = pendingIntent;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((zzcc) ((zzaz) client).getService()).zzf(new zzan(this.dataSource, this.intent, new zzes(this)));
    }

    @Override
    public final Result createFailedResult(Status status) {
        // A failure is reported as the bare Status, which implements Result, with no other
        // payload.
        return status;
    }
}
