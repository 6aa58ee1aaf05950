/*
 * Receives a SessionReadResult through the zzd override and passes it unchanged to the stored
 * ResultHolder, which completes the pending call or task that holder stands for.
 */
package fitness.api;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.fitness.result.SessionReadResult;
import com.google.android.gms.internal.fitness.zzci;
import com.google.android.gms.internal.fitness.zzel;

public final class SessionReadResultCallback extends zzci {
    public final BaseImplementation.ResultHolder resultHolder;

    public SessionReadResultCallback(BaseImplementation.ResultHolder resultHolder, zzel sessionReadCallback) {
        this.resultHolder = resultHolder;
    }

    @Override
    public final void zzd(SessionReadResult sessionReadResult) {
        this.resultHolder.setResult(sessionReadResult);
    }
}
