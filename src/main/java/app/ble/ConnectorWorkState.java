/*
 * A lazily created singleton that holds one flag, set on one thread and polled from others.
 */
package app.ble;

/**
 * Whether work is running on the watch connection's own thread; a new sync stops it first.
 */
public class ConnectorWorkState {

    private static ConnectorWorkState instance;

    /**
     * synchronized so that two first callers can't each create their own instance.
     */
    public static synchronized ConnectorWorkState getInstance() {
        if (instance == null) {
            instance = new ConnectorWorkState();
        }
        return instance;
    }

    /**
     * volatile so that a value set on one thread is seen by the next read on any other.
     */
    private volatile boolean running;

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
