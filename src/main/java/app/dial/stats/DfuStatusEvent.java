package app.dial.stats;

import com.dorlebex.hitfitpro.dial.common.SyncStatusType;

/**
 * Posted on the event bus by DialDfuManager at each step of a watch-face push: the status and,
 * while sending, the progress in percent.
 */
public class DfuStatusEvent {
    public SyncStatusType status;
    /**
     * Percent; this only has meaning while the face is being sent.
     */
    public int progress;

    public DfuStatusEvent(SyncStatusType status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    public SyncStatusType getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }
}
