/*
 * Looks up one data type by name. doExecute pairs the stored name with a DataTypeResultCallback
 * tied to this operation in a zzp and sends it to zzf on the zzby service. A failure yields a
 * DataTypeResult with the status and no data type.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.zzp;
import com.google.android.gms.fitness.result.DataTypeResult;
import com.google.android.gms.internal.fitness.zzbt;
import com.google.android.gms.internal.fitness.zzby;
import com.google.android.gms.internal.fitness.zzde;
import com.google.android.gms.internal.fitness.zzu;

public final class ReadDataTypeOp extends SensorMethodImpl {
    /**
     * Passed through as given; an empty or null name is not checked here and reaches the service
     * unchanged.
     */
    public final String dataTypeName;

    public ReadDataTypeOp(zzde apiImpl, GoogleApiClient googleApiClient, String str) {
        super(googleApiClient);
        this.dataTypeName = str;
    }

    @Override
    public final Result createFailedResult(Status status) {
        return new DataTypeResult(status, null);
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((zzby) ((zzu) client).getService()).zzf(new zzp(this.dataTypeName, (zzbt) new DataTypeResultCallback(this, null)));
    }
}
