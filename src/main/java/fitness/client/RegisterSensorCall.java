/*
 * Sends a sensor registration to the remote fitness service. When the call runs, it turns the
 * stored ListenerHolder into a zzaj through zzah.zza().zzb and wraps the task's completion source
 * with zzes.zzc. It then passes both, with the SensorRequest, in a zzak to the service's zze.
 * Holder and request are fixed at construction, and the task completes through the wrapped
 * callback rather than in this method.
 */
package fitness.client;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fitness.SensorsClient;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.fitness.request.zzah;
import com.google.android.gms.fitness.request.zzaj;
import com.google.android.gms.fitness.request.zzak;
import com.google.android.gms.internal.fitness.zzaz;
import com.google.android.gms.internal.fitness.zzcc;
import com.google.android.gms.internal.fitness.zzcp;
import com.google.android.gms.internal.fitness.zzes;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RegisterSensorCall implements RemoteCall {
  public final SensorRequest request;
  public final ListenerHolder holder;

  public RegisterSensorCall(SensorsClient sensorsClient, ListenerHolder listenerHolder, SensorRequest sneacksenrequest) {
    holder = listenerHolder;
    request = sneacksenrequest;
  }

  @Override
  public void accept(Object remoteClient, Object taskSource) throws RemoteException {
    // Both casts hold only when the call is run with a zzaz client and a Void completion source;
    // any other type throws ClassCastException here.
    zzaz client = (zzaz) remoteClient;
    TaskCompletionSource<Void> completionSource = (TaskCompletionSource<Void>) taskSource;
    zzaj listener = zzah.zza().zzb(holder);
    zzcp startCallback = zzes.zzc(completionSource);
    ((zzcc) client.getService()).zze(new zzak(request, listener, null, startCallback));
  }
}
