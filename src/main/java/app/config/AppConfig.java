package app.config;

/**
 * What the app hands the watch SDK: where the watch's events (connection, synced data, requests
 * from the watch) are delivered, each as a code and a JSON text.
 */
public class AppConfig {

    public interface Listener {
        /**
         * The code says what kind of event arrived; the JSON carries its data.
         */
        void onEvent(int code, String json);
    }

    public final Listener listener;

    /**
     * The listener is stored as given, with no null check, and never changes.
     */
    public AppConfig(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }
}
