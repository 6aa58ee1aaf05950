package app.core.main.ble.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the phone's settings page of this app, where the user allows it to keep running and to
 * post notices, so that the watch keeps getting the phone's messages.
 */
public class SettingsHelper {
    private static SettingsHelper instance;

    /**
     * Not synchronized; meant for a single thread.
     */
    public static SettingsHelper getInstance() {
        if (instance == null) {
            instance = new SettingsHelper();
        }
        return instance;
    }

    /**
     * Opens the app's details page; where the phone has none, its list of apps. The context may be
     * the application, so the page starts in a task of its own.
     */
    public void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no activity handles the details page, the general list of apps is opened instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
            // The new intent needs the flag again.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
