/*
 * Hands each GoalsResult received through the zzd override to the owning ReadGoalsOp, whose
 * setResult completes the pending goals read.
 */
package fitness.api;

import com.google.android.gms.fitness.result.GoalsResult;
import com.google.android.gms.internal.fitness.zzbv;

public final class GoalsResultCallback extends zzbv {
    public final ReadGoalsOp owner;

    public GoalsResultCallback(ReadGoalsOp readGoalsOp) {
        this.owner = readGoalsOp;
    }

    @Override
    public final void zzd(GoalsResult goalsResult) {
        this.owner.setResult(goalsResult);
    }
}
