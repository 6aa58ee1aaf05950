/*
 * Inserts one DataSet as a pending call. On execution the set is wrapped in a zzk together with a
 * zzes callback bound to this operation and passed to the zzca service, and a failure surfaces as
 * a bare Status through StatusFailureApiMethod.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.zzk;
import com.google.android.gms.internal.fitness.zzaj;
import com.google.android.gms.internal.fitness.zzca;
import com.google.android.gms.internal.fitness.zzcp;
import com.google.android.gms.internal.fitness.zzds;
import com.google.android.gms.internal.fitness.zzes;

public final class InsertDataSetOp extends StatusFailureApiMethod {
    public final DataSet dataSet;

    public InsertDataSetOp(zzds insertDataCallback, GoogleApiClient googleApiClient, DataSet dataSet, boolean flag) {
        super(googleApiClient);
        this.dataSet = dataSet;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        // The client must be a zzaj, or this cast throws ClassCastException before any request is
        // sent.
        zzca service = (zzca) ((zzaj) client).getService();
        service.zze(new zzk(this.dataSet, (zzcp) new zzes(this), false));
    }
}
