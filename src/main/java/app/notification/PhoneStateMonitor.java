package app.notification;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.dorlebex.ble.entity.cmd.NotificationSwitch;

import app.core.AppContext;
import app.format.SettingsStore;

/**
 * Shows incoming calls on the watch: a ringing phone rings the watch, a call answered stops it and
 * a call that rang out is shown as missed. Calls are sent only while call notifications are on.
 */
public class PhoneStateMonitor extends PhoneStateListener {

    /** The watch's message types for calls. */
    public static final byte TYPE_INCOMING = 0x01;
    public static final byte TYPE_ANSWERED = 0x02;
    public static final byte TYPE_MISSED = 0x19;

    public final Context context;
    /**
     * This is true from RINGING until the next OFFHOOK or IDLE. It tells an answered call from an
     * outgoing one, and a missed call from the end of a call that was answered.
     */
    public boolean ringing;

    public PhoneStateMonitor(Context context) {
        this.context = context;
    }

    /**
     * The call state can be followed only with the phone state permission.
     */
    public boolean isAvailable() {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        // A null number becomes empty text, so the watch always gets the name field.
        String number = phoneNumber == null ? "" : phoneNumber;
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                ringing = true;
                send(TYPE_INCOMING, AppContext.getInstance().getCallText(), number);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // OFFHOOK without ringing first is an outgoing call, which the watch is not told
                // about.
                if (ringing) {
                    send(TYPE_ANSWERED, AppContext.getInstance().getCallText(), number);
                }
                ringing = false;
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // IDLE straight after RINGING means the call rang out or was declined, so it is
                // shown as missed.
                if (ringing) {
                    send(TYPE_MISSED, AppContext.getInstance().getMissedCallText(), number);
                }
                ringing = false;
                break;
            default:
                break;
        }
    }

    public final void send(byte type, String content, String name) {
        Object object = SettingsStore.readObject(context, "KEY_NOTIFICATION");
        // When nothing is stored, or the stored object is of another type, a new
        // NotificationSwitch's defaults decide.
        NotificationSwitch notificationSwitch = object instanceof NotificationSwitch ? (NotificationSwitch) object
                : new NotificationSwitch();
        if (notificationSwitch.isCloseAll() || !notificationSwitch.isCall()) {
            return;
        }
        // The phone number goes in the name argument; the content is the call or missed-call text.
        AppContext.getInstance().getSdkImpl().sendMessage(0, type, content, name);
    }
}
