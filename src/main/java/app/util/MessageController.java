package app.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;

/**
 * Shows the short messages that the watch asks the app to show, on the main thread, from any
 * thread.
 */
public class MessageController {

    private static MessageController instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on first use; synchronized so two threads cannot each create an instance.
     */
    public static synchronized MessageController getInstance() {
        if (instance == null) {
            instance = new MessageController();
        }
        return instance;
    }

    public void showMessage(final String message) {
        // Toasts must be made on a looper thread. Posting to the main looper lets callers on any
        // thread use this.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HitFitApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
