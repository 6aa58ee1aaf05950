/*
 * Holds the four notification switches that NotificationHelper stores as JSON through Gson. Every
 * switch starts as true, so a fresh instance or a config that was never saved enables every
 * notice.
 */
package app.notice;

public class NoticeConfig {

    public boolean pkEnabled = true;
    public boolean sleepEnabled = true;
    public boolean dailyEnabled = true;
    public boolean syncEnabled = true;

    public boolean isPkEnabled() {
        return pkEnabled;
    }

    public boolean isSleepEnabled() {
        return sleepEnabled;
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public boolean isDailyEnabled() {
        return dailyEnabled;
    }

    public void setSleepEnabled(boolean sleepEnabled) {
        this.sleepEnabled = sleepEnabled;
    }

    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    public void setDailyEnabled(boolean dailyEnabled) {
        this.dailyEnabled = dailyEnabled;
    }
}
