/*
 * Process-wide ActivityHolder, reached through the static instance field or getInstance(), which
 * returns that same object.
 */
package app.ui.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    public static ActivityHolder instance = new ActivityHolder();

    public static ActivityHolder getInstance() {
        return instance;
    }

    public void watchActivity(Activity activity) {
        new WeakReference<Activity>(activity);
    }

}
