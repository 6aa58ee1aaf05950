package app.config;

/**
 * The settings that AppContext hands to the watch SDK client and the SDK implementations when
 * it sets them up (AppContext.setAppConfig). The callers only pass it on; none reads a value
 * from it.
 */
public class AppConfig {
}
