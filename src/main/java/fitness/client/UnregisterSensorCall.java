/*
 * Removes a sensor listener by looking up the ListenerHolder with zzah.zza().zzd. A found zzaj is
 * cast to zzv and sent in a zzan to the service's zzf, together with a null PendingIntent and a
 * stop callback made by zzes.zze. If the lookup returns null, the Boolean task completes with
 * false and no remote call is made.
 */
package fitness.client;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fitness.SensorsClient;
import com.google.android.gms.fitness.data.zzv;
import com.google.android.gms.fitness.request.zzah;
import com.google.android.gms.fitness.request.zzaj;
import com.google.android.gms.fitness.request.zzan;
import com.google.android.gms.internal.fitness.zzaz;
import com.google.android.gms.internal.fitness.zzcc;
import com.google.android.gms.internal.fitness.zzcp;
import com.google.android.gms.internal.fitness.zzes;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class UnregisterSensorCall implements RemoteCall {
  public final ListenerHolder holder;

  public UnregisterSensorCall(SensorsClient sensorsClient, ListenerHolder onDataPointListenerListenerHolder) {
    holder = onDataPointListenerListenerHolder;
  }

  @Override
  public void accept(Object remoteClient, Object taskSource) throws RemoteException {
    zzaz client = (zzaz) remoteClient;
    TaskCompletionSource<Boolean> completionSource = (TaskCompletionSource<Boolean>) taskSource;
    zzaj listener = zzah.zza().zzd(holder);
    if (listener == null ) {
      // no listener is registered for this holder
      completionSource.setResult(false);
      return;
    }
    zzcp stopCallback = zzes.zze(completionSource);
    ((zzcc) client.getService()).zzf(new zzan((zzv) listener, (PendingIntent) null, stopCallback));
  }
}
