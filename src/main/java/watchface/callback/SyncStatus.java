/*
 * Mutable event pairing a SyncStatusType with an int progress. DfuManager.postStatus fills a new
 * one per call and posts it on EventBus.
 */
package watchface.callback;

import com.dorlebex.hitfitpro.dial.common.SyncStatusType;

public class SyncStatus {
    /**
     * Defaults are STOP and 0 until set.
     */
    public SyncStatusType status = SyncStatusType.STOP;
    public int progress = 0;

    public int getProgress() {
        return progress;
    }

    public SyncStatusType getStatus() {
        return status;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(SyncStatusType status) {
        this.status = status;
    }
}
