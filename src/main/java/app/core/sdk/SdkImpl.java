package app.core.sdk;

import app.config.AppConfig;

/**
 * A watch SDK loaded by name: it builds the DeviceCallback that replaces the current one.
 */
public interface SdkImpl {

    /**
     * current is the callback in use; the returned one takes its place.
     */
    DeviceCallback createSdk(DeviceCallback current, AppConfig appConfig);
}
