/*
 * Asks the connected service for a daily total of one DataType. doExecute wraps this operation in
 * a DailyTotalResultCallback, packs the type and the includeAll flag into a zzh request, and sends
 * it through zzf on the service of the zzaj client. On failure, createFailedResult builds an empty
 * result instead.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.zzh;
import com.google.android.gms.fitness.result.DailyTotalResult;
import com.google.android.gms.internal.fitness.zzaj;
import com.google.android.gms.internal.fitness.zzbk;
import com.google.android.gms.internal.fitness.zzca;
import com.google.android.gms.internal.fitness.zzds;

public final class DailyTotalOperation extends FitnessApiMethod {
    public final boolean includeAll;
    public final DataType dataType;

    public DailyTotalOperation(zzds api, GoogleApiClient client, DataType type, boolean includeAll) {
        super(client);
        this.dataType = type;
        this.includeAll = includeAll;
    }

    @Override
    public final Result createFailedResult(Status status) {
        // The failure result still carries an empty DataSet whose source uses the requested type,
        // so a caller reading the data set sees the type it asked for rather than null.
        DataType type = this.dataType;
        DataSource.Builder builder = new DataSource.Builder();
        builder.setType(1);
        builder.setDataType(type);

        DataSource source = builder.build();
        return new DailyTotalResult(status, DataSet.builder(source).build());
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        zzaj fitnessClient = (zzaj) client;
        // The callback is given this operation so that the reply can be routed back to it.
        DailyTotalResultCallback callback = new DailyTotalResultCallback(this);
        zzh request = new zzh((zzbk) callback, this.dataType, this.includeAll);
        ((zzca) fitnessClient.getService()).zzf(request);
    }
}
