/*
 * Receives a SessionStopResult through the zzd override and passes it unchanged to the stored
 * ResultHolder, which completes the pending call or task that holder stands for.
 */
package fitness.api;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.fitness.result.SessionStopResult;
import com.google.android.gms.internal.fitness.zzcl;
import com.google.android.gms.internal.fitness.zzen;

public final class SessionStopResultCallback extends zzcl {
    public final BaseImplementation.ResultHolder resultHolder;

    public SessionStopResultCallback(BaseImplementation.ResultHolder resultHolder, zzen sessionStopCallback) {
        this.resultHolder = resultHolder;
    }

    @Override
    public final void zzd(SessionStopResult sessionStopResult) {
        this.resultHolder.setResult(sessionStopResult);
    }
}
