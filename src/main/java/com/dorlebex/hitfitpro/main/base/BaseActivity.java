package com.dorlebex.hitfitpro.main.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlebex.hitfitpro.dial.common.SyncStatusType;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItem;
import com.dorlebex.mobosmart.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.dial.dfu.DialDfuManager;
import app.dial.stats.DfuStatusEvent;
import dial.push.DialPushDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.loading.LoadingDialog;
import app.network.model.ApiResponse;
import app.util.DialogHelper;
import app.util.FormatUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * Base of the app's activities: content and view lookup, the main-thread handler, the run/resume
 * flags that callbacks check before they touch views, and analytics events.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * Runs posts from worker threads on the main thread. onDestroy drops every post still pending.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /** True from onCreate until onDestroy. */
    public boolean activityRun;
    /** True from onResume until onPause. */
    public boolean activityResume;
    /** True while the screen is in front; a watch-face push dialog opens only on such a screen. */
    public boolean activityAct;
    /** The push dialog of a watch face this screen shows, if any. */
    public DialPushDialog dialPushDialog;
    /**
     * Set by translucent screens before super.onCreate: Android 8 refuses a fixed orientation for
     * them, so the portrait lock is skipped.
     */
    public boolean isAndroid8;
    public FirebaseAnalytics analytics;
    /** The app's loading dialog, made on the first showLoadingDialog. */
    public LoadingDialog loadingDialog;
    /** When the screen was last resumed, for the page-stay events. */
    public long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRun = true;
        // Checked after super.onCreate, so a subclass must set isAndroid8 before calling
        // super.onCreate or the lock is applied anyway.
        if (!isAndroid8) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // If Firebase cannot start, analytics stays null and sendFirebase does nothing.
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            analytics = null;
        }
    }

    /**
     * Screens take the app's events (a watch-face push and their own) from here on; one that
     * registered itself in onCreate stays as it is.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when a subscriber registers twice, and onStart runs on every return to
        // the screen. The registration lasts until onDestroy, so stopped screens still receive
        // events. Because onEventMessage is declared here, every subclass has a @Subscribe method,
        // which register requires.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResume = true;
        activityAct = true;
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityResume = false;
        activityAct = false;
    }

    @Override
    protected void onDestroy() {
        // Cleared first so that callbacks already running see the screen as gone.
        activityRun = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (dialPushDialog != null && dialPushDialog.isShowing()) {
            dialPushDialog.dismiss();
        }
        // Drops pending posts, including those queued by onEventMessage.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void addContentView(int layoutResId) {
        setContentView(layoutResId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewByIds(int id) {
        return (T) findViewById(id);
    }

    public void sendFirebase(String event) {
        sendFirebase(event, new Bundle());
    }

    public void sendFirebase(String event, Bundle bundle) {
        if (analytics != null) {
            analytics.logEvent(event, bundle);
        }
    }

    /** Logs how long the screen has been shown since it was resumed, in seconds. */
    public void sendFirebaseTime(String event) {
        Bundle bundle = new Bundle();
        // Integer division truncates: 1999 ms logs as 1 second.
        bundle.putLong("time", (System.currentTimeMillis() - startTime) / 1000);
        sendFirebase(event, bundle);
    }

    /** Puts the cursor at the end of the field's text. */
    public void setEtCursor(EditText editText) {
        if (editText != null && editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    public void sendMessage(int what, int arg, Handler target) {
        // arg goes in both as arg1 and, boxed, as obj, so handlers may read either. target must
        // not be null.
        Message message = Message.obtain(target, what, arg, 0, arg);
        target.sendMessage(message);
    }

    /** Starts an activity as the one screen left: the ones below it are cleared. */
    public void startActivity2(Intent intent) {
        // The platform applies FLAG_ACTIVITY_CLEAR_TASK only together with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /** Shows page pos of a screen with pages (the main screen's bottom bar calls it); none here. */
    public void clickPage(int pos) {
    }

    /** Shows the loading dialog over this screen, unless it is closing. */
    public void showLoadingDialog() {
        // A window cannot be added for a closing activity, so showing the dialog here would throw.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Each screen makes one dialog and reuses it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /** Closes the loading dialog; callers may call it from any thread. */
    public void dismissLoadDialog() {
        // runOnUiThread runs the code at once on the main thread and posts it from any other
        // thread.
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    /** Colours the status bar like the skin's background, with dark icons on it. */
    public void setBlackStateBar() {
        getWindow().setStatusBarColor(SkinCompatResources.getColor(this, R.color.theme_bg_color));
        // This sets the whole flag value, so other system UI flags set earlier are cleared.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Tells the user that the server could not be reached. */
    public void showNetWorkErrorDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        DialogHelper.getInstance().showTipDialog(this, getString(R.string.server_error_network));
    }

    /** Shows the server's message of a refused request, else that the server could not be reached. */
    public <T> void showRequestFailDialog(T result) {
        if (result instanceof ApiResponse && !FormatUtils.isBlank(((ApiResponse) result).getMsg())) {
            if (!isFinishing() && !isDestroyed()) {
                DialogHelper.getInstance().showTipDialog(this, ((ApiResponse) result).getMsg());
            }
        } else {
            showNetWorkErrorDialog();
        }
    }

    /**
     * The steps of a watch-face push (DialDfuManager): SHOW_DIALOG opens the push dialog on the
     * screen in front, the others update the dialog that is open.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(final DfuStatusEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (event.getStatus() == SyncStatusType.SHOW_DIALOG) {
                    // activityAct is false while paused, so only the screen in front opens the
                    // dialog.
                    if (activityAct) {
                        showDialog();
                    }
                } else {
                    changeDialogUI(event);
                }
            }
        });
    }

    /** Opens the push dialog for the face DialDfuManager holds; opening it starts the push. */
    public void showDialog() {
        WatchFaceStyleItem style = DialDfuManager.getInstance().getStyle();
        if (style == null || isFinishing()) return;
        // Any open dialog is closed first, so this screen shows only one push dialog at a time.
        if (dialPushDialog != null && dialPushDialog.isShowing()) {
            dialPushDialog.dismiss();
        }
        dialPushDialog = new DialPushDialog(this, DialDfuManager.getInstance().isDiy(), style, R.style.Dialog, null);
        dialPushDialog.show();
    }

    /**
     * Shows a push step in the open dialog: 0 download, 1 prepare, 2 sending with its progress,
     * 3 done, 4 failed, 5 download failed.
     */
    public void changeDialogUI(DfuStatusEvent event) {
        // Steps that arrive while no dialog is open are dropped.
        if (dialPushDialog == null || !dialPushDialog.isShowing()) return;
        switch (event.getStatus()) {
            case DOWNLOAD:
                dialPushDialog.updateStatus(0, getString(R.string.dial_state_wait));
                break;
            case INITING:
                dialPushDialog.updateStatus(1, getString(R.string.dial_state_prepare));
                break;
            case SENDING:
                dialPushDialog.updateStatus(2, getString(R.string.dial_state_syncing));
                dialPushDialog.setProgressValue(event.getProgress());
                break;
            case FINISH:
                // Fills the bar even when the last SENDING step reported less than 100.
                dialPushDialog.setProgressValue(100);
                dialPushDialog.updateStatus(3, getString(R.string.dial_state_success));
                break;
            // A timeout shows the same failed step as a failure.
            case FAIL:
            case TIMEOUT:
                dialPushDialog.updateStatus(4, getString(R.string.dial_state_failure));
                break;
            case DOWNLOAD_FAIL:
                dialPushDialog.updateStatus(5, getString(R.string.dialPush_downloadFail));
                break;
            default:
                break;
        }
    }
}
