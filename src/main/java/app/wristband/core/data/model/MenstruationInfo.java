package app.wristband.core.data.model;

import java.io.Serializable;

/**
 * The women's health reminder: on/off, the period length (days of bleeding), the cycle length and
 * the first day of the latest period as "yyyy-MM-dd".
 */
public class MenstruationInfo implements Serializable {
    public boolean enabled;
    public int duration;
    public int cycle;
    /**
     * Null until setLastDate or setMenstrualLast writes it.
     */
    public String latestDate;

    public boolean isEnabled() {
        return enabled;
    }

    public void setOpen(boolean enabled) {
        this.enabled = enabled;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Writes duration, the days of bleeding.
     */
    public void setMenstrualLength(int duration) {
        this.duration = duration;
    }

    public int getCycle() {
        return cycle;
    }

    /**
     * Writes cycle, the whole cycle length, not the period length kept in duration.
     */
    public void setPeriodLength(int cycle) {
        this.cycle = cycle;
    }

    public String getLatestDate() {
        return latestDate;
    }

    public void setLastDate(String latestDate) {
        this.latestDate = latestDate;
    }

    /**
     * Same as setLastDate; both write latestDate.
     */
    public void setMenstrualLast(String latestDate) {
        this.latestDate = latestDate;
    }
}
