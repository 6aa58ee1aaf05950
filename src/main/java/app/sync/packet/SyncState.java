/*
 * Mutable pair of sync status and progress, starting as STOP with progress 0. The setters accept
 * any value without range checks.
 */
package app.sync.packet;

import com.dorlebex.hitfitpro.dial.common.SyncStatusType;

public class SyncState {
    public SyncStatusType syncStatus = SyncStatusType.STOP;
    public int progress = 0;

    public int getProgress() {
        return progress;
    }

    public SyncStatusType getSyncStatus() {
        return syncStatus;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSyncStatus(SyncStatusType syncStatus) {
        this.syncStatus = syncStatus;
    }
}
