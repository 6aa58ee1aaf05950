/*
 * Starts a BLE scan on the remote fitness service. The ListenerHolder is turned into a zze by
 * zzc.zza().zzb, cast to zzab, and sent in a StartBleScanRequest to the service's zzf along with
 * the data types and duration. The task's completion source is wrapped by zzes.zzc, so the remote
 * side completes the task, not this method.
 */
package fitness.client;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fitness.BleClient;
import com.google.android.gms.fitness.request.StartBleScanRequest;
import com.google.android.gms.fitness.request.zzab;
import com.google.android.gms.fitness.request.zzc;
import com.google.android.gms.fitness.request.zze;
import com.google.android.gms.internal.fitness.zzbx;
import com.google.android.gms.internal.fitness.zzcp;
import com.google.android.gms.internal.fitness.zzes;
import com.google.android.gms.internal.fitness.zzm;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public final class StartBleScanCall implements RemoteCall {
  public final ListenerHolder holder;
  public final List dataTypes;
  /**
   * Passed unchanged into StartBleScanRequest; no range check is made here.
   */
  public final int durationSec;

  public StartBleScanCall(BleClient bleClient, ListenerHolder listenerBleListenerHolder, List list, int durationSecs) {
    holder = listenerBleListenerHolder;
    dataTypes = list;
    durationSec = durationSecs;
  }

  @Override
  public void accept(Object remoteClient, Object taskSource) throws RemoteException {
    zzm client = (zzm) remoteClient;
    TaskCompletionSource<Void> completionSource = (TaskCompletionSource<Void>) taskSource;
    // The cast to zzab below throws ClassCastException if zzb returns some other kind of zze.
    zze request = zzc.zza().zzb(holder);
    zzcp startCallback = zzes.zzc(completionSource);
    ((zzbx) client.getService()).zzf(new StartBleScanRequest(dataTypes, (zzab) request, durationSec, startCallback));
  }
}
