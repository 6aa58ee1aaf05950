/*
 * Runs a setup screen that makes sure skin files are downloaded before the main screen opens.
 * onCreate registers a progress listener with SkinDownloadManager, then calls refreshInitUi.
 * refreshInitUi starts the download under a 30-second watchdog, goes straight to checkSkin when
 * all skins are present, or shows the network-error state. Progress restarts the watchdog and
 * success runs checkSkin, while an error or a timeout shows retry and cancel. checkSkin and cancel
 * both post Size2 before leaving; back presses are ignored, so the screen only closes through
 * them.
 */
package com.dorlebex.hitfitpro.common.scan;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.dial.view.ProgressView;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.skin.layout.SkinEntity;
import com.dorlebex.mobosmart.R;

import ble.watch.controller.BleController;
import app.model2.Size2;
import app.util2.PrefsHelper;
import app.skin.SkinDownloadManager;
import app.skin.AutoSkinManager;
import app.skin.SkinStyleManager;
import app.skin.StyleChangeListener;
import app.skin.ThemeManager;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.ImageLoader;
import app.label.extra.Separator;
import app.util.TimeUtils;
import org.greenrobot.eventbus.EventBus;
import skin.theme.SkinManager;

import skin.support.content.res.SkinCompatResources;

public class SkinInitActivity extends BaseActivity {
    /**
     * Read from the "from" extra; 0, the default, makes finishToMain open MainActivity before
     * finishing, and any other value only finishes.
     */
    public int fromSource = 0;
    public TextView retryButton, cancelButton, statusText;
    public ImageView statusImage, preIcon, successIcon;
    public ProgressView preProgress;
    public View progressLayout;

    @Override
    public void onBackPressed() {
        // 禁用返回
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_skin_init);
        statusImage = findViewByIds(R.id.iv_image);
        statusText = findViewByIds(R.id.tv_state_text);
        retryButton = findViewByIds(R.id.tv_retry);
        cancelButton = findViewByIds(R.id.tv_cancel);
        progressLayout = findViewByIds(R.id.layout_progress);
        preIcon = findViewByIds(R.id.iv_pre);
        preProgress = findViewByIds(R.id.view_pre_progress);
        successIcon = findViewByIds(R.id.iv_success);
        fromSource = getIntent().getIntExtra("from", 0);

        retryButton.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        cancelButton.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 22), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        statusText.setTextColor(SkinCompatResources.getColor(this, R.color.theme_text_color));
        progressLayout.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 10), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_text_color_w)));
        cancelButton.setOnClickListener(view -> onCancelClick(view));
        retryButton.setOnClickListener(view -> onRetryClick(view));

        // init must come first, so the listener is registered before refreshInitUi may start a
        // download.
        init();
        refreshInitUi();
    }

    /**
     * 皮肤下载超时处理
     */
    public Runnable timeoutRunnable2 = () -> {
        onDownloadTimeout();
    };

    private void onDownloadTimeout() {
        showTimeoutError();
    }

    private void onCancelClick(View view) {
        // Records the failure before leaving, and Size2 is posted as on the success path. A
        // download still running goes on, but no longer reports to this screen.
        SkinDownloadManager.getInstance().setProgressListener(null);
        AutoSkinManager.getInstance().saveDownloadFailed(true);
        EventBus.getDefault().post(new Size2());
        finishToMain();
    }

    private void onRetryClick(View view) {
        // Clicks that TimeUtils.isCheckDue(800) rejects are dropped.
        if (!TimeUtils.isCheckDue(800)) return;
        if (!AutoSkinManager.getInstance().isListLoaded()) {
            showLoadingDialog();
            // The list request reports a theme id; only 0 leads back into refreshInitUi, and any
            // other id just closes the loading dialog and leaves the error state showing.
            AutoSkinManager.getInstance().requestSkinList(new StyleChangeListener() {
                @Override
                public void onStyleSelected(int themeId) {
                    dismissLoadDialog();
                    if (themeId == 0) {
                        refreshInitUi();
                    }
                }
            });
        } else {
            refreshInitUi();
        }
    }

    /**
     * Decides whether the saved theme differs from the current first style, then always posts
     * Size2, opens MainActivity and finishes.
     */
    public final void checkSkin() {
        int otherThemeId = 0;
        // otherThemeId stays 0 when no theme config is stored.
        if (ThemeManager.getInstance().loadThemeConfig()!=null) {
             otherThemeId = ThemeManager.getInstance().loadThemeConfig().getOtherThemeId();
            Log.d("TAG_456", "connectSuccess: " + otherThemeId);

        }
        // With FIRST_CHANGE_THEME set (default true) the saved config is cleared but the id read
        // above is kept; otherwise the id becomes -1, which blocks the refresh below. Example:
        // stored id 3, flag true, first style 5 gives a refresh and a Separator; with the flag
        // false nothing is refreshed.
        if (PrefsHelper.getBoolean2(SkinInitActivity.this,
                "FIRST_CHANGE_THEME", true)) {
            ThemeManager.getInstance().saveThemeConfig(null);
        } else {
            otherThemeId = -1;
        }
        int defaultTab = new SkinStyleManager().getFirstStyleId();
        Log.d(TAG, "run: TAG_456 init: ** scan " + defaultTab + " " + otherThemeId);
        // The first style is refreshed and a Separator posted (an open main screen closes, to
        // open again in the new theme) only when the stored id differs from the current first
        // style id and is not -1.
        if (defaultTab != otherThemeId) {
            if (otherThemeId != -1) {
                new SkinStyleManager().refreshFirstStyleId();
                EventBus.getDefault().post(new Separator());
            }
        }
        // Reached on every path: MainActivity starts whatever fromSource holds, unlike
        // finishToMain.
        EventBus.getDefault().post(new Size2());
        Intent intent = new Intent(SkinInitActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void init() {
        SkinDownloadManager.getInstance().setProgressListener(new SkinDownloadManager.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                // Each progress event restarts the 30 s watchdog, so a timeout means 30 s with no
                // progress, not 30 s in total.
                handler.removeCallbacks(timeoutRunnable2);
                handler.postDelayed(timeoutRunnable2, 30_000);
                Log.d("TAG_456", "onProgress: " + progress);
                showProgressDialog(progress);
            }

            @Override
            public void onSuccess() {
                // Success and error both cancel the watchdog first, so the timeout screen cannot
                // replace their result.
                AutoSkinManager.getInstance().saveDownloadFailed(false);
                handler.removeCallbacks(timeoutRunnable2);
                applyDialState(2);
                Log.d("TAG_456", ": onSuccess ");
                checkSkin();
            }

            @Override
            public void onError(int errorCode) {
                handler.removeCallbacks(timeoutRunnable2);
                Log.d("TAG_456", "onError: " + errorCode);
                // State 0 resets both icons to the pending look before the error screen shows.
                applyDialState(0);
                showNetworkError();
            }
        });
    }

    /**
     * Looks up the skin for the connected device's project id and treats it as light only when its
     * global background colour is exactly "#FAFAFA". A missing skin, global block or colour, or
     * any other string such as "#fafafa", counts as dark.
     */
    public boolean isDarkTheme() {
        int projectId = BleController.getInstance().loadProjectId(BleController.getInstance().getDeviceName());
        SkinEntity entity = SkinManager.getInstance().getEntityByProjectId(projectId);
        return entity == null
                || entity.getGlobal() == null
                || entity.getGlobal().getBackgroundColor() == null
                || !entity.getGlobal().getBackgroundColor().equals("#FAFAFA");
    }

    /**
     * Needs a system service, an active network, and that network both connected and in the
     * CONNECTED state; otherwise false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }

    public final void finishToMain() {
        if (fromSource == 0) {
            Intent intent = new Intent(SkinInitActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    public final void refreshInitUi() {
        Log.d("TAG_456", "initRequestUI ***  : ");
        // Without the skin list or a connection the screen goes straight to the error state with
        // retry and cancel.
        if (AutoSkinManager.getInstance().isListLoaded() && isNetworkAvailable(this)) {
            retryButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            statusImage.setImageDrawable(getDrawable(isDarkTheme() ? R.drawable.skin_init_img_b : R.drawable.skin_init_img));
            statusText.setText(R.string.device_connectInit);
            if (!AutoSkinManager.getInstance().checkSkinsDownloaded()) {
                Log.d("TAG_456", "need download : ");
                AutoSkinManager.getInstance().downloadPendingSkins();
                applyDialState(1);
                // This watchdog is removed by onProgress, onSuccess or onError; if none arrives
                // within 30 s, showTimeoutError runs.
                handler.postDelayed(timeoutRunnable2, 30_000);
            } else {
                Log.d("TAG_456", "not need download : ");
                // Nothing to download counts as success, so the stored failure flag is cleared
                // before checkSkin.
                AutoSkinManager.getInstance().saveDownloadFailed(false);
                checkSkin();
            }
        } else {
            showNetworkError();
        }
    }

    public final void showProgressDialog(int progress) {
        preProgress.setProgress(progress);
    }

    /**
     * 1 shows the download in progress, with an animated preview on a theme-coloured 17 dp round
     * background and the second icon pending. 2 shows both icons ready on theme backgrounds. Any
     * other value, as in onError, resets both to pending on transparent backgrounds.
     */
    public final void applyDialState(int state) {
        if (state == 1) {
            dialPreviewLoader.loadGifWithCache(this,
                    dialPreviewLoader.getDrawableIdForStyle("dial_push", this),
                    preIcon);
            preIcon.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 17), 0, 0,
                    SkinCompatResources.getColor(this, R.color.theme_color)));
            successIcon.setImageResource(R.drawable.dial_icon_pre);
            successIcon.setBackgroundColor(getResources().getColor(R.color.translate));

        } else if (state == 2) {
            preIcon.setImageResource(R.drawable.dial_icon_ready);
            preIcon.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 17), 0, 0,
                    SkinCompatResources.getColor(this, R.color.theme_color)));
            successIcon.setImageResource(R.drawable.dial_icon_ready);
            successIcon.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 17), 0, 0,
                    SkinCompatResources.getColor(this, R.color.theme_color)));

        } else {
            preIcon.setBackgroundColor(getResources().getColor(R.color.translate));
            successIcon.setBackgroundColor(getResources().getColor(R.color.translate));
            successIcon.setImageResource(R.drawable.dial_icon_pre);
            preIcon.setImageResource(R.drawable.dial_icon_pre);
        }
    }

    /**
     * Shares its layout with showTimeoutError; only the message differs.
     */
    public final void showNetworkError() {
        retryButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        statusImage.setImageDrawable(getDrawable(isDarkTheme() ? R.drawable.network_error_img_b : R.drawable.network_error_img));
        statusText.setText("Poor signal, please check network connection");
    }

    public final void showTimeoutError() {
        retryButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        statusImage.setImageDrawable(getDrawable(isDarkTheme() ? R.drawable.network_error_img_b : R.drawable.network_error_img));
        statusText.setText("Device initialization timed out");
    }

    /**
     * Created with the instance, so it exists before onCreate reaches applyDialState(1) through
     * refreshInitUi.
     */
    public ImageLoader dialPreviewLoader = new ImageLoader();
}
