package app.ble;

/**
 * Whether work is running on the watch connection's own thread; a new sync stops it first.
 */
public class ConnectorThreadProvider2 {

    private static ConnectorThreadProvider2 instance;

    /**
     * Synchronized, so threads racing on the first call all get the same instance.
     */
    public static synchronized ConnectorThreadProvider2 getInstance() {
        if (instance == null) {
            instance = new ConnectorThreadProvider2();
        }
        return instance;
    }

    /**
     * Volatile, so a flag set on the connection's thread is seen by other threads without a lock.
     */
    private volatile boolean running;

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
