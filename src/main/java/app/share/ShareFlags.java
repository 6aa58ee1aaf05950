/*
 * Holds two flags, ready and active, in a lazily created shared instance; both start false, and
 * enableAll sets both true.
 */
package app.share;

public class ShareFlags {
    public static ShareFlags instance;
    public boolean ready;
    public boolean active;

    public static ShareFlags getInstance() {
        // The instance is created on the first call and the same one is returned afterwards.
        if (instance == null) instance = new ShareFlags();
        return instance;
    }

    public void enableAll() {
        this.ready = true;
        this.active = true;
    }

    public boolean isReady() { return ready; }
    public boolean isActive() { return active; }
    public void setReady(boolean v) { this.ready = v; }
    public void setActive(boolean v) { this.active = v; }
}
