// Stands in for the upgrade SDK's self-upgrade setting (not part of the tree, not served). Self
// upgrade is off until the app turns it on; the app never does.
package app.update.sdk.config;

public class UpgradeConfig {
    private static UpgradeConfig instance;

    public boolean enabled;

    public static synchronized UpgradeConfig getInstance() {
        if (instance == null) {
            instance = new UpgradeConfig();
        }
        return instance;
    }
}
