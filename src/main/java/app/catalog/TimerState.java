/*
 * Mutable timer state with public fields, where active starts true, locked starts false, level
 * starts at 1 and the start time is stamped on first read.
 */
package app.catalog;

public class TimerState {
    public long startTime;
    public boolean active = true;
    public boolean locked;
    public int level = 1;

    public long getStartTime() {
        // Zero means unset, so the first read stores the current wall-clock millis, and after
        // setStartTime(0) the next read stamps it again.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }
        return startTime;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
