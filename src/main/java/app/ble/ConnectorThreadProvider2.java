package app.ble;

/**
 * Whether the work queued on the watch connector's thread is running. A new sync stops it first,
 * so the old work does not mix with the new.
 */
public class ConnectorThreadProvider2 {
    private static final ConnectorThreadProvider2 INSTANCE = new ConnectorThreadProvider2();
    private volatile boolean running;

    public static ConnectorThreadProvider2 getInstance() {
        return INSTANCE;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
