package com.google.android.gms.fitness.service;

import android.app.Service;
import android.os.Binder;
import android.os.Process;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.List;

/**
 * Stand-in for Google Fit's FitnessSensorService (play-services-fitness is not served): a service
 * through which an app offers its own sensors to Fit. With no Fit service on the device, only the
 * app itself may call it.
 */
public abstract class FitnessSensorService extends Service {
    public abstract List<DataSource> onFindDataSources(List<DataType> dataTypes);

    public abstract boolean onRegister(FitnessSensorServiceRequest request);

    public abstract boolean onUnregister(DataSource dataSource);

    /** Refuses a caller from another app. */
    public void zza() {
        if (Binder.getCallingUid() != Process.myUid()) {
            throw new SecurityException("Unauthorized caller " + Binder.getCallingUid());
        }
    }
}
