/*
 * Receives a Status and a PendingIntent from the U2F service and completes the stored task.
 * TaskUtil.setResultOrApiException sets the zzt built from the PendingIntent as the result when
 * the status is successful. Otherwise it fails the task with an ApiException made from the status.
 */
package u2f.callback;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.fido.u2f.U2fApiClient;
import com.google.android.gms.internal.fido.zzt;
import com.google.android.gms.internal.fido.zzu;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes a task with the result of a U2F API call.
 */
public final class ApiResultCallback extends zzu {
  public final TaskCompletionSource taskSource;

  public ApiResultCallback(U2fApiClient u2fApiClient,
                           TaskCompletionSource taskSource) {
    this.taskSource = taskSource;
  }

  @Override
  public void zzb(Status status, PendingIntent pendingIntent)
      throws RemoteException {
    TaskUtil.setResultOrApiException(status, new zzt(pendingIntent), taskSource);
  }
}
