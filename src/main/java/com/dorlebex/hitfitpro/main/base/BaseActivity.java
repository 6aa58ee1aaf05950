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

import com.dorlebex.mobosmart.R;
import com.google.firebase.analytics.FirebaseAnalytics;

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

    public String TAG = getClass().getSimpleName();
    public Handler handler = new Handler(Looper.getMainLooper());
    /** True from onCreate until onDestroy. */
    public boolean activityRun;
    /** True from onResume until onPause. */
    public boolean activityResume;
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
        if (!isAndroid8) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            analytics = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResume = true;
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityResume = false;
    }

    @Override
    protected void onDestroy() {
        activityRun = false;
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
        Message message = Message.obtain(target, what, arg, 0);
        target.sendMessage(message);
    }

    /** Starts an activity as the one screen left: the ones below it are cleared. */
    public void startActivity2(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /** Shows page pos of a screen with pages (the main screen's bottom bar calls it); none here. */
    public void clickPage(int pos) {
    }

    /** Shows the loading dialog over this screen, unless it is closing. */
    public void showLoadingDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /** Closes the loading dialog; callers may call it from any thread. */
    public void dismissLoadDialog() {
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    /** Colours the status bar like the skin's background, with dark icons on it. */
    public void setBlackStateBar() {
        getWindow().setStatusBarColor(SkinCompatResources.getColor(this, R.color.theme_bg_color));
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
}
