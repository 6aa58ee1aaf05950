/*
 * Stops a BLE scan by looking up the zze for the stored ListenerHolder through zzc.zza().zzd. If
 * one is found, it is sent in a zzbb to the service's zzg, with a callback that zzes.zze builds
 * from the Boolean completion source. When the lookup gives null, the task ends at once with false
 * and nothing is sent to the service.
 */
package fitness.client;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fitness.BleClient;
import com.google.android.gms.fitness.request.zzab;
import com.google.android.gms.fitness.request.zzbb;
import com.google.android.gms.fitness.request.zzc;
import com.google.android.gms.fitness.request.zze;
import com.google.android.gms.internal.fitness.zzbx;
import com.google.android.gms.internal.fitness.zzcp;
import com.google.android.gms.internal.fitness.zzes;
import com.google.android.gms.internal.fitness.zzm;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class UnregisterBleScanCall implements RemoteCall {
  public final ListenerHolder holder;

  public UnregisterBleScanCall(BleClient bleClient, ListenerHolder listenerBleListenerHolder) {
    holder = listenerBleListenerHolder;
  }

  @Override
  public void accept(Object remoteClient, Object taskSource) throws RemoteException {
    zzm client = (zzm) remoteClient;
    TaskCompletionSource<Boolean> completionSource = (TaskCompletionSource<Boolean>) taskSource;
    zze request = zzc.zza().zzd(holder);
    if (request == null) {
      // no scan is registered for this listener
      completionSource.setResult(false);
      return;
    }
    // This uses zzes.zze on a Boolean completion source, where the start path uses zzes.zzc on a
    // Void one.
    zzcp stopCallback = zzes.zze(completionSource);
    ((zzbx) client.getService()).zzg(new zzbb((zzab) request, stopCallback));
  }
}
