/*
 * Turns views into bitmaps for sharing and runs a watch firmware update whose progress is shown in
 * progressDialog. For sharing, a view is drawn into a bitmap and saved as a JPEG in the app cache.
 * It is then offered through the system share chooser. The watch-face variants first add an
 * inflated card to a container and wait 1.5 s on the caller's handler before capturing it. For
 * firmware, notifyFirmwareAvailable and onDownloadCallBack post messages 17 and 19 to a
 * main-looper handler, which prompts the user, tracks the download, checks the MD5 and calls
 * startDfu. EventBus SyncStatus events then drive the same dialog until the transfer finishes or
 * fails.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.dial.WatchFaceItemActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.firmwareversion.FirmwareVersionActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.firmwareversion.ctrl.FirmWareManager;
import com.dorlebex.http.utils.ble.entity.WatchFirmwareMessage;
import com.dorlebex.mobosmart.R;

import ble.watch.controller.BleController;
import app.dial.shop.DfuManager;
import app.dialog.CustomDialog;
import app.data.DataManager;
import dialog.PushDialog;
import download.DownloadCallback;
import app.format.SettingsStore;
import app.log.upload.LogHelper;
import app.util.AppInfo2;
import app.util.DensityUtils;
import app.util.DialogHelper.Callback2;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util2.PrefsHelper;
import watchface.callback.SyncStatus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class MainShareHelper implements DownloadCallback {
    /**
     * Supplies resources and dialog context, and is the activity that launches the share chooser
     * from the delayed capture runnables.
     */
    public Activity activity;
    // 17: new firmware available, 19: firmware download progress (101 means finished)
    public Handler handler = new Handler(Looper.getMainLooper()) {
        // The handler is bound to the main looper, so the dialog calls here run on the UI thread
        // even when onDownloadCallBack is called from another thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:
                    // The prompt only makes sense with a watch connected; without one, message 17
                    // is dropped and is not queued for later.
                    if (!BleController.getInstance().isConnected()) {
                        return;
                    }
                    try {
                        // Skips the prompt while progressDialog is showing, so it does not cover a
                        // download or transfer already in progress.
                        if (progressDialog == null || !progressDialog.isShowing()) {
                            // The second argument becomes the dialog body and the third becomes
                            // the text of the action button (tv_cancel).
                            showConfirmDialog(activity,
                                    activity.getResources().getString(R.string.home_newVersionFirmwareContent),
                                    activity.getResources().getString(R.string.home_newVersionFirmwareAction),
                                    new Callback2() {
                                        @Override
                                        public void onProceed() {
                                            activity.startActivity(new Intent(activity, FirmwareVersionActivity.class));
                                        }
                                    });
                        }
                    } catch (Exception t) {
                    }
                    break;
                case 19:
                    // obj carries the boxed Integer set by onDownloadCallBack; the cast unboxes
                    // it.
                    int progress = (int) msg.obj;
                    // The first progress message opens the dialog and makes it non-cancelable for
                    // the rest of the download.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                    }
                    // 101 marks a finished download; any other value is shown as progress, e.g. 42
                    // sets the bar to 42.
                    if (progress != 101) {
                        progressDialog.setProgress(progress);
                        progressDialog.setTitleText(activity.getResources().getString(R.string.firm_downloadingFirm));
                    } else {
                        // firmwarePath is stored here because the delayed runnable in startDfu
                        // reads this field.
                        firmwarePath = FirmWareManager.getInstance().getFilePath();
                        // Verifies the downloaded file against the MD5 carried by the message
                        // given to notifyFirmwareAvailable.
                        boolean md5 = FirmWareManager.getInstance().verifyInstallPackage(FirmWareManager.getInstance().getFilePath(), firmwareMessage.getMd5());
                        LogHelper.logLevel3("sampleM1ota", "onEventMessage: " + md5);
                        // On a blank path or an MD5 mismatch, the dialog stays open with the error
                        // title and no transfer is started.
                        if (FormatUtils.isBlank(firmwarePath) || !md5) {
                            progressDialog.setTitleText(activity.getResources().getString(R.string.firm_downloadError));
                            return;
                        } else if (progressDialog.isShowing()) {
                            startDfu();
                            return;
                        } else {
                            return;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Shared by download progress, startDfu and onEventMessage. It is not assigned in this class;
     * onEventMessage returns early while it is null.
     */
    public PushDialog progressDialog;
    /**
     * Built once by showConfirmDialog and then reused, so its message and button text stay those
     * of the first call.
     */
    public CustomDialog commonDialog;
    /**
     * Source of the MD5 used to verify the downloaded package.
     */
    public WatchFirmwareMessage firmwareMessage;
    /**
     * Set by notifyFirmwareAvailable; a FAIL event consumes it to retry startDfu once.
     */
    public boolean pendingDfu = false;
    public String firmwarePath;
    /**
     * Defaults to false; until it is set, startDfu and onEventMessage do nothing.
     */
    public boolean dfuEnabled;

    public MainShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The view must already be laid out: a width or height of zero makes createBitmap throw.
     * ARGB_4444 takes 2 bytes per pixel, e.g. 1080x1920 is about 4 MB.
     */
    public Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public String saveMainJpeg(Bitmap bitmap) {
        // The millisecond timestamp gives each share its own file, so a share still being read is
        // not overwritten by the next one.
        File shareFile = new File(HitFitApplication.getInstance().getCacheDir() + ("/share/main_" + System.currentTimeMillis()) + ".jpg");
        // The directory is created on first use; if that fails, FileOutputStream throws an
        // IOException, which the catch below handles.
        if (!shareFile.exists()) {
            if (shareFile.getParentFile() != null) {
                shareFile.getParentFile().mkdirs();
            }
        }

        try {
            OutputStream outStream = new BufferedOutputStream(
                    new FileOutputStream(shareFile));
            // JPEG has no alpha channel, so transparent areas of the capture lose their
            // transparency; quality 100 means minimal compression loss.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Callers treat the empty string as failure, e.g. shareWatchFace checks it with
            // isBlank.
            return "";
        }
        return shareFile.getAbsolutePath();
    }

    public String savePng(Bitmap bitmap) {
        // The fixed file name means each call overwrites the previous watch-face image.
        File shareFile = new File(HitFitApplication.getInstance().getCacheDir() + ("/share2/main2.png"));
        if (!shareFile.exists()) {
            if (shareFile.getParentFile() != null) {
                shareFile.getParentFile().mkdirs();
            }
        }

        try {
            OutputStream outStream = new BufferedOutputStream(
                    new FileOutputStream(shareFile));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return shareFile.getAbsolutePath();
    }

    /**
     * Works like savePng but writes to the caller's path, creating missing parent directories.
     */
    public String savePngTo(Bitmap bitmap, String path) {
        File shareFile = new File(path);
        if (!shareFile.exists()) {
            if (shareFile.getParentFile() != null) {
                shareFile.getParentFile().mkdirs();
            }
        }

        try {
            OutputStream outStream = new BufferedOutputStream(
                    new FileOutputStream(shareFile));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return shareFile.getAbsolutePath();
    }

    public void shareWatchFace(ConstraintLayout view, WatchFaceItemActivity activity) {
        // The saved path is stored under WATCH_FACE_SHARE_PRE; if saving fails, the previously
        // stored path is left in place.
        Bitmap bitmap = captureView(view, view.getWidth(), view.getHeight());
        String path = savePng(bitmap);
        if (!FormatUtils.isBlank(path)) {
            PrefsHelper.putString2(activity, "WATCH_FACE_SHARE_PRE", path);
        }

    }

    public final void startDfu() {
        if (!dfuEnabled) return;
        // Records when the transfer was started under the key dfu_time.
        SettingsStore.putLong(HitFitApplication.getInstance(), "dfu_time", System.currentTimeMillis());
        app.log.LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, MainShareHelper.class.getSimpleName(), "sendDFU ");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setOutsideCancelable(false);
        BleController.getInstance().clearFirmwareState();
        // FAIL, TIMEOUT and FINISH each reset this flag to false, so it covers one attempt.
        BleController.getInstance().setDialUpdate(true);
        DfuManager.getInstance().initManager();
        // The transfer begins 3000 ms later. postDelayed returns at once, so the progress reset
        // and the preparing title below are applied first.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With a null path, only the log line runs and no transfer starts.
                if (firmwarePath != null) {
                    File flie = new File(firmwarePath);
                    LogHelper.logLevel3("sample_dfu", "run: " + flie.exists() + "   " + firmwarePath);
                    if (flie.exists()) LogHelper.logLevel3("sample_dfu", "run: " + flie.length());
                    DfuManager.getInstance().startDfuOta(firmwarePath);
                }
                LogHelper.logLevel3("sample_dfu", "startDFU  ");
            }
        }, 3000L);
        progressDialog.setProgress(0);
        progressDialog.setTitleText(activity.getResources().getString(R.string.dial_progressPrepare));
    }

    public void setDfuEnabled(boolean dfuEnabled) {
        this.dfuEnabled = dfuEnabled;
    }

    public void showShareDial(final LinearLayout container, final View layoutView, final WatchFaceItemActivity activity, Handler handler) {
        // The loading dialog is shown before the user check and is dismissed by the delayed
        // runnable below.
        activity.showLoadingDialog();

        User user = DataManager.getInstance().getCurrentUser();
        if (user == null) return;
        container.setVisibility(View.VISIBLE);
        // The card is built in the caller's container so it gets laid out before it is captured.
        final LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_share_dial, null);

        ImageView iconIv = view.findViewById(R.id.iv_icon);
        final TextView iconTv = view.findViewById(R.id.tv_icon);
        TextView contentTv = view.findViewById(R.id.tv_text);
        ImageView watchFaceIv = view.findViewById(R.id.img_watch);
        final View layoutShare = view.findViewById(R.id.layout_share_content);

        // The caption is set only when a last name exists; otherwise the layout's default text
        // stays.
        if (!FormatUtils.isBlank(user.getLastName())) {
            String content = user.getLastName() + ": " + activity.getString(R.string.watchFace_shareDesc);
            contentTv.setText(content);
        }

        // The watch face is captured immediately, so layoutView must already have its final size.
        watchFaceIv.setImageBitmap(captureView(layoutView, layoutView.getWidth(), layoutView.getHeight()));


        // Without an icon URL, a badge with the first letter is shown on a 40 dp theme-coloured
        // oval, e.g. last name "lee" gives "L".
        if (FormatUtils.isBlank(user.getIconUrl())) {
            if (!FormatUtils.isBlank(user.getLastName())) {
                iconTv.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dpToPx(activity, 40.0F), GradientDrawable.OVAL, 0, SkinCompatResources.getColor(activity, R.color.theme_color)));
                iconTv.setText(user.getLastName().toUpperCase().substring(0, 1));
                iconTv.setVisibility(View.VISIBLE);
            }
        } else {
            iconIv.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dpToPx(activity, 40.0F), GradientDrawable.OVAL, 0, SkinCompatResources.getColor(activity, R.color.common_text_color_white)));
            iconTv.setVisibility(View.GONE);
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
            String url = user.getIconUrl();
            String path = user.getLocalIconUrl();
            // A local copy of the avatar is used instead of the remote URL when that file exists.
            if (path != null) {
                File file = new File(path);
                if (file.exists()) url = path;
            }

            // On failure, the initial-letter badge replaces the avatar. Returning false lets Glide
            // continue its own handling of the target.
            Glide.with(activity).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean
                        isFirstResource) {
                    if (iconTv != null && activity != null && !FormatUtils.isBlank(user.getLastName())) {
                        iconTv.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dpToPx(activity, 40.0F), GradientDrawable.OVAL, 0, SkinCompatResources.getColor(activity, R.color.theme_color)));
                        iconTv.setText(user.getLastName().toUpperCase().substring(0, 1));
                        iconTv.setVisibility(View.VISIBLE);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).apply(requestOptions).into(iconIv);
        }

        container.addView(view);
        // The 1500 ms wait gives the added card time to lay out and the avatar time to load before
        // capture.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the layout_share_content subtree is captured, not the whole inflated
                    // card.
                    Bitmap bitmap = captureView(layoutShare, layoutShare.getWidth(), layoutShare.getHeight());
                    shareBitmap(MainShareHelper.this.activity, bitmap);
                    // The card is removed after the chooser is launched, so the container is empty
                    // for the next share.
                    container.removeAllViews();
                    activity.dismissLoadDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                    activity.dismissLoadDialog();
                }
            }
        }, 1500L);

    }

    /**
     * Shows the given bitmap in a push share card and, as in showShareDial, captures and shares it
     * 1500 ms later. This method never shows the loading dialog itself; it only dismisses it.
     */
    public void showPushShareDial(final LinearLayout container, Bitmap bitmap, BaseActivity activity, Handler handler) {

        User user = DataManager.getInstance().getCurrentUser();
        if (user == null) return;
        container.setVisibility(View.VISIBLE);
        final LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_share_dial_push, null);

        ImageView watchFaceIv = view.findViewById(R.id.iv_watch_share);
        watchFaceIv.setImageBitmap(bitmap);
        container.addView(view);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = captureView(view, view.getWidth(), view.getHeight());
                    shareBitmap(MainShareHelper.this.activity, bitmap);
                    container.removeAllViews();
                    activity.dismissLoadDialog();
                    // Signals the caller's handler with what = 101 once sharing has started;
                    // nothing is sent if the capture throws.
                    handler.sendEmptyMessage(101);
                } catch (Exception e) {
                    e.printStackTrace();

                    activity.dismissLoadDialog();
                }
            }
        }, 1500L);


    }

    /**
     * The bitmap is recycled after saving, so callers must not draw or reuse it afterwards.
     */
    public final void shareBitmap(Activity activity, Bitmap bitmap) {
        String path = saveMainJpeg(bitmap);
        try {
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, AppInfo2.getPackageName() + ".fileprovider", new File(path));
        } else {
            imageUri = Uri.fromFile(new File(path));
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        activity.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * A null message is ignored. Otherwise the firmware details are stored and a retry is armed
     * before the prompt is posted.
     */
    public void notifyFirmwareAvailable(WatchFirmwareMessage message) {
        if (message != null) {
            this.firmwareMessage = message;
            this.pendingDfu = true;
            this.handler.sendEmptyMessage(17);
        }

    }

    public void showConfirmDialog(Context context, String msg, String title, Callback2 callback2) {
        // A new builder is created on every call but only used while commonDialog is null.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        if (this.commonDialog == null) {
            builder.setThemeResId(R.style.Dialog);
            builder.setHeightDimen(R.dimen.common_dialog_height);
            builder.setWidthDimen(R.dimen.common_dialog_width);
            builder.setCancelable(false);
            builder.setLayout(R.layout.common_dialog_tip);
            builder.setText2(R.id.tv_tipMessageMain, msg);
            builder.setText2(R.id.tv_cancel, title);
            // The action button runs the callback (opening the firmware screen from message 17)
            // and then dismisses the dialog.
            builder.setClickListener(R.id.tv_cancel, (view) -> {
                if (callback2 != null) callback2.onProceed();
                if (commonDialog != null) commonDialog.dismiss();

            });
            builder.setClickListener(R.id.iv_close, (view) -> {
                // The close button only dismisses; the callback is not run.
                commonDialog.dismiss();

            });
            this.commonDialog = builder.create();
        }

        if (null != this.commonDialog && !this.commonDialog.isShowing()) {
            this.commonDialog.show();
        }

    }

    @Override
    public void onDownloadCallBack(int progress) {
        // Moves the progress onto the main-looper handler, where case 19 updates the dialog.
        Message message = Message.obtain();
        message.what = 19;
        message.obj = progress;
        this.handler.sendMessage(message);
    }

    /**
     * EventBus delivers SyncStatus on the main thread, so the dialog can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SyncStatus progress) {
        if (!dfuEnabled) return;
        if (progressDialog == null) return;
        LogHelper.logLevel3("sample_dfu", "onEventMessage: " + progress.getStatus());
        switch (progress.getStatus()) {
            case INITING:
                progressDialog.setTitleText(activity.getResources().getString(R.string.dial_state_wait));
                // While the watch is initialising, the user may dismiss the dialog by tapping
                // outside it.
                progressDialog.setOutsideCancelable(true);
                break;
            case SENDING:
                progressDialog.setProgress(progress.getProgress());
                progressDialog.setTitleText(activity.getResources().getString(R.string.firm_updating));
                progressDialog.setOutsideCancelable(false);
                break;
            case FAIL:
                BleController.getInstance().setDialUpdate(false);
                // A FAIL progress of 2 selects the low-battery text instead of the generic sync
                // failure.
                if (progress.getProgress() == 2) {
                    progressDialog.setTitleText(activity.getResources().getString(R.string.dialog_lowBattery));
                    progressDialog.setOutsideCancelable(true);
                } else {
                    progressDialog.setTitleText(activity.getResources().getString(R.string.firm_syncFail));
                    progressDialog.setOutsideCancelable(true);
                }
                // retry once when a firmware update is still pending
                if (pendingDfu) {
                    // pendingDfu is cleared before the retry, so a second FAIL takes the reconnect
                    // branch. For example: FAIL, retry, FAIL, then reconnectDevice.
                    pendingDfu = false;
                    startDfu();
                } else {
                    BleController.getInstance().reconnectDevice();
                }
                break;
            case TIMEOUT:
                BleController.getInstance().setDialUpdate(false);
                // A timeout leaves the dialog open with the timeout title but does not retry or
                // reconnect.
                progressDialog.setTitleText(activity.getResources().getString(R.string.dial_progressTimeout));
                progressDialog.setOutsideCancelable(true);
                break;
            case FINISH:
                // The bar is forced to 100 before the dialog closes and the device reconnects.
                progressDialog.setProgress(100);
                app.log.LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, MainShareHelper.class.getSimpleName(), "onEventMessage " + progress.getStatus());
                BleController.getInstance().setDialUpdate(false);
                progressDialog.setOutsideCancelable(true);
                progressDialog.dismiss();
                BleController.getInstance().reconnectDevice();
                break;
            default:
                break;
        }

    }
}
