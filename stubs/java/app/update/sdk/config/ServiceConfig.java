// Stands in for the upgrade SDK's service configuration (not part of the tree, not served): the
// time limits of its downloads. DLService reads DEFAULTS once so that it is set up first.
package app.update.sdk.config;

public class ServiceConfig {
    public static final ServiceConfig DEFAULTS = new ServiceConfig(15000, 30000);

    /** Milliseconds to wait for the connection and for each read. */
    public final int connectTimeout;
    public final int readTimeout;

    public ServiceConfig(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }
}
