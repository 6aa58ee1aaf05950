package ble.watch.controller;

import app.core.AppContext;

/**
 * Whether the app keeps trying to reach the watch. While a firmware or dial update owns the link
 * the frequent reconnects are paused.
 */
public class ConnectionStateManager {

    public static ConnectionStateManager instance;

    public static ConnectionStateManager getInstance() {
        if (instance == null) {
            instance = new ConnectionStateManager();
        }
        return instance;
    }

    public boolean paused;

    public void setPaused(boolean paused) {
        this.paused = paused;
        // The SDK may not exist yet; paused is still recorded, but the reconnect setting reaches
        // the SDK only when it does exist.
        if (AppContext.getInstance().getFcSdk() != null) {
            // Frequent reconnects are on exactly while not paused.
            AppContext.getInstance().getFcSdk().setReConnectFrequent(!paused);
        }
    }
}
