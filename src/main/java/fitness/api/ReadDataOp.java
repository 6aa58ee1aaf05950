/*
 * Runs a data-read request as a pending call on the zzaj service, with results delivered through a
 * BatchReadCallback bound to this operation. When the call fails, createFailedResult still returns
 * a DataReadResult holding one empty DataSet per requested source and per requested data type, so
 * callers see the shape of their request next to the failure status.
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
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.google.android.gms.internal.fitness.zzaj;
import com.google.android.gms.internal.fitness.zzca;
import com.google.android.gms.internal.fitness.zzds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReadDataOp extends FitnessApiMethod {
    public final DataReadRequest request;

    public ReadDataOp(zzds callback, GoogleApiClient googleApiClient, DataReadRequest dataReadRequest) {
        super(googleApiClient);
        this.request = dataReadRequest;
    }

    @Override
    public final Result createFailedResult(Status status) {
        List<DataType> dataTypes = this.request.getDataTypes();
        List<DataSource> dataSources = this.request.getDataSources();
        List arrayList = new ArrayList();
        // The sets for explicitly requested sources come first, in request order, followed by one
        // set for each requested data type.
        for (DataSource dataSource : dataSources) {
            arrayList.add(DataSet.builder(dataSource).build());
        }
        for (DataType dataType : dataTypes) {
            DataSource.Builder builder2 = new DataSource.Builder();
            // A data type requested without a source gets a built DataSource of type 1 with the
            // stream name Default, so every empty DataSet still has a source.
            builder2.setType(1);
            builder2.setDataType(dataType);
            builder2.setStreamName("Default");
            arrayList.add(DataSet.builder(builder2.build()).build());
        }
        // For example, a request for two sources and one data type yields three empty sets, with
        // the two source sets first; the second list is always empty here.
        return new DataReadResult(arrayList, Collections.emptyList(), status);
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        zzca service = (zzca) ((zzaj) client).getService();
        service.zzg(new DataReadRequest(this.request, new BatchReadCallback(this, null)));
    }
}
