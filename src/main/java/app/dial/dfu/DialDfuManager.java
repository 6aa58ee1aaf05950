/*
 * Pushes a watch face to the connected watch. A show method stores the chosen style and posts
 * SHOW_DIALOG. The dialog click then either uploads a DIY or AI dial through DialUploader, or
 * calls startDfu for a plain style. startDfu fetches the bin when it is not local, decrypts it and
 * starts the sync through DfuManager. Progress reaches listeners only as DfuStatusEvent posts on
 * EventBus, and the shared status field gates new clicks through getBusyState. A main-looper
 * handler carries the download result and two timeouts: a 15 s download retry and a 40 s start
 * watchdog.
 */
package app.dial.dfu;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.crypto.StatusListener;
import app.options.Options;
import app.dial.shop.DfuManager;
import app.dial.shop.DialUploader;
import app.dial.shop.WatchFaceCache;
import app.dial.stats.DfuStatusEvent;
import app.label.extra.StyleChangeEvent;
import app.log.upload.LogHelper;
import app.util.FileCrypto;
import app.util.FormatUtils;
import ble.watch.controller.BleController;
import com.dorlebex.hitfitpro.dial.common.SyncStatusType;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItem;
import com.dorlebex.mobosmart.R;

import org.greenrobot.eventbus.EventBus;
import watchface.callback.SyncStatus;

import java.io.File;
import java.util.HashMap;

/**
 * Fields are plain, unsynchronized state read and written by the show methods, the click handler,
 * the handler tasks and the sync callback; the handler tasks run on the main looper.
 */
public class DialDfuManager {
    private WatchFaceStyleItem style;
    /**
     * Set by the download timeout once its retry has also failed, so a decrypt that completes
     * afterwards stops before starting the sync; onDialogClick clears it for the next attempt.
     */
    private boolean cancelled = false;

    public DialDfuManager() {
        HitFitApplication.getInstance();
    }

    private static DialDfuManager instance;

    /**
     * Lazily creates the shared instance on the first call; later calls return that same object.
     */
    public static DialDfuManager getInstance() {
        if (instance == null) {
            instance = new DialDfuManager();
        }

        return instance;
    }

    private int progress;
    private boolean diy = false;

    private boolean aiStyle = false;


    private boolean autoSync = false;

    private String binUrl = "";
    private File picFile;
    private File secondaryPicFile;

    /**
     * Drawable id handed to DialUploader for DIY and AI uploads; showDiyDialog replaces this
     * default, while showAiDialog keeps whatever value was last set.
     */
    private int rawableRes = R.drawable.white_normal_1;

    /**
     * Records the current style's picture URL under the connected device's identifier, the entry
     * isPicCached later looks up; a style must already be set.
     */
    public void cachePicture() {
        String mac = BleController.getInstance().getDeviceIdentifier();
        WatchFaceCache.getInstance().savePushShow(mac, style.getPicUrl());
    }

    /**
     * Compares the bin at binPath with the MD5 carried by the style, and returns false when no
     * style has been chosen yet.
     */
    public boolean verifyBinMd5(String binPath) {
        if (style == null) return false;
        return DfuManager.getInstance().checkMd5(binPath, style.getBinMd5());
    }

    /**
     * Returns 1 while a dial is downloading, initializing or sending, and 0 for every other
     * status, FAIL and DOWNLOAD_FAIL included. onDialogClick acts only on 0, so a second click
     * cannot start a parallel push.
     */
    public int getBusyState() {
        if (status == SyncStatusType.DOWNLOAD || status == SyncStatusType.INITING || status == SyncStatusType.SENDING) {
            return 1;
        }
        return 0;
    }

    /**
     * Starts at SHOW_DIALOG; onSyncStateChanged copies each status the watch reports into it, and
     * the push paths here overwrite it as they go.
     */
    public SyncStatusType status = SyncStatusType.SHOW_DIALOG;


    public SyncStatusType getStatus() {
        return status;
    }


    public WatchFaceStyleItem getStyle() {
        return style;
    }

    /**
     * 是否被缓存
     */
    public boolean isPicCached() {
        String mac = BleController.getInstance().getDeviceIdentifier();
        HashMap map = WatchFaceCache.getInstance().getPushShowMap(mac);
        if (style == null) return true;
        // Cached means the device's map holds any value for the style's picture URL, as written by
        // cachePicture; with no style chosen the check above already answers true.
        return map.get(style.getPicUrl()) != null;
    }

    public boolean isDiy() {
        return diy;
    }


    public boolean isAutoSync() {
        return autoSync;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }


    /**
     * Last path from DfuManager.getFilePath or from the download message; it is blank while a
     * download is pending.
     */
    private String downloadPath;

    /**
     * Counts download timeouts since the last startDfu, which resets it, so a download gets
     * exactly one retry before DOWNLOAD_FAIL.
     */
    private int retryCount = 0;

    /**
     * Prepares a plain style by clearing both DIY flags, so onDialogClick takes the startDfu path,
     * then posts SHOW_DIALOG. It returns without changes if the activity is finishing or
     * destroyed, and prints and swallows any exception.
     */
    public void showWatchFaceDialog(WatchFaceStyleItem item, Activity activity) {
        try {
            if (activity.isDestroyed() || activity.isFinishing()) return;
            EventBus.getDefault().post(new Options(true));
            this.diy = false;
            this.aiStyle = false;
            this.style = item;
            postShowDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares a DIY dial from two picture paths and a bin URL; it is AI-styled when aiStyle is
     * true. shareUrl2 becomes the primary picture and shareUrl the secondary, and both are opened
     * as local files for the merged upload. The style reaches WatchFaceCache only when the dialog
     * is clicked, and only on the AI path.
     */
    public void showAiDialog(boolean aiStyle, String shareUrl2, String shareUrl, String diyUrl, String rawablePath, boolean autoSync, Activity activity) {
        try {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            EventBus.getDefault().post(new Options(true));
            this.diy = true;
            this.aiStyle = aiStyle;
            this.style = new WatchFaceStyleItem();
            this.style.setPicUrl(shareUrl2);
            this.style.setRawablePath(rawablePath);
            this.autoSync = autoSync;
            this.style.setDiy(true);
            this.style.setAI(aiStyle);
            this.style.setBinUrl(diyUrl);
            this.style.setPicUrl2(shareUrl);
            this.binUrl = diyUrl;
            this.picFile = new File(style.getPicUrl());
            this.secondaryPicFile = new File(style.getPicUrl2());
            postShowDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the main looper, so the timeouts, the download result and the delayed sync start
     * all run one after another on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // dial download result; arg1 of -1 marks a failed download
                case 4353:
                    // The 15 s download timeout stays queued on this failure too, so it still
                    // fires later and may retry.
                    if (msg.arg1 == -1) {
                        LogHelper.logLevel3("dorlebex_dfu", "handleMessage: fail");
                        postEvent(SyncStatusType.DOWNLOAD_FAIL);
                    } else {
                        String path = (String) msg.obj;
                        downloadPath = path;
                        LogHelper.logLevel3("dorlebex_dfu", "handleMessage: download success " + path);
                        if (FormatUtils.isBlank(downloadPath)) {
                            return;
                        }

                        LogHelper.logLevel3("dorlebex_dfu", "handleMessage: download success " + (style == null));
                        LogHelper.logLevel3("dorlebex_dfu", "handleMessage: download success " + verifyBinMd5(path));

                        // A bin whose MD5 does not match starts nothing: status stays DOWNLOAD
                        // until the queued download timeout fires.
                        if (style != null && verifyBinMd5(path)) {
                            // startDfu asks DfuManager for the path again; once that path is not
                            // blank, it decrypts the bin and sends it.
                            startDfu(style);
                            EventBus.getDefault().post(new StyleChangeEvent(0, style.getStyleId()));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Fires 15 s after a download starts unless a successful decrypt removed it. The first firing
     * reruns startDfu; a second firing reports DOWNLOAD_FAIL and sets cancelled so that a late
     * decrypt does not start the sync.
     */
    private Runnable downloadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                progress = -1;
                if (retryCount == 0) {
                    startDfu(style);

                    // Incremented after startDfu because startDfu resets retryCount to 0; counting
                    // first would be wiped and the timeout would keep retrying.
                    retryCount = retryCount + 1;

                } else {
                    status = SyncStatusType.DOWNLOAD_FAIL;
                    EventBus.getDefault().post(new DfuStatusEvent(status, 0));
                    progress = -1;

                    cancelled = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    /**
     * Starts the push for whatever the last show method prepared, but only when getBusyState is 0.
     * AI dials are timestamped, cached and uploaded as a merged picture pair, while other DIY
     * dials upload one picture. Both arm the 40 s watchdog and wait 1.5 s before DialUploader
     * runs.
     */
    public void onDialogClick() {
        cancelled = false;
        LogHelper.logLevel3("dorlebex_dfu", "onClick: " + aiStyle + " " + diy + " " + status);
        if ((getBusyState() == 0)) {
            if (aiStyle) {
                status = SyncStatusType.INITING;
                postEvent(status);
                style.setTime(System.currentTimeMillis());
                handler.postDelayed(startTimeoutTask, 40 * 1000);
                WatchFaceCache.getInstance().addStyle(style);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialUploader dialUploader = new DialUploader();
                        dialUploader.setDialResId(rawableRes);
                        dialUploader.uploadMergedDial(picFile, secondaryPicFile, binUrl);
                    }
                }, 1500L);
                return;
            }
            if (diy) {
                status = SyncStatusType.INITING;
                postEvent(status);
                // Clearing first keeps one watchdog pending when the user clicks again after an
                // earlier attempt failed.
                handler.removeCallbacks(startTimeoutTask);
                handler.postDelayed(startTimeoutTask, 40 * 1000);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialUploader dialUploader = new DialUploader();
                        dialUploader.setDialResId(rawableRes);
                        dialUploader.uploadDial(picFile, binUrl);

                    }
                }, 1500L);
            } else {
                // INITING is set before startDfu, which replaces it with DOWNLOAD when the bin
                // still has to be fetched.
                status = SyncStatusType.INITING;
                startDfu(style);
            }
        }
    }

    /**
     * If onSyncStateChanged has not removed this task within 40 s of a push starting, the push is
     * reported as FAIL and the dial-update flag on BleController is cleared.
     */
    private Runnable startTimeoutTask = new Runnable() {
        @Override
        public void run() {
            status = SyncStatusType.FAIL;
            Log.v("YHF_TEST", "runStartDfuTimeOut !!");
            EventBus.getDefault().post(new DfuStatusEvent(status, 0));
            BleController.getInstance().setDialUpdate(false);
        }
    };

    private void postEvent(SyncStatusType status) {
        EventBus.getDefault().post(new DfuStatusEvent(status, 0));
    }

    /**
     * Clears only the dial-update flag that startDfu set before the sync; status is left
     * unchanged.
     */
    public void resetState() {
        LogHelper.logLevel3("dorlebex1", "resetState: ");
        BleController.getInstance().setDialUpdate(false);
    }

    /**
     * Any status other than SYNCDATA cancels the 40 s watchdog, so SYNCDATA alone leaves it armed.
     * Each status is mirrored to listeners with its progress, and FINISH or FAIL clear the
     * dial-update flag.
     */
    public void onSyncStateChanged(SyncStatus syncStatus) {
        if (syncStatus.getStatus() != SyncStatusType.SYNCDATA) {
            handler.removeCallbacks(startTimeoutTask);
        }

        this.status = syncStatus.getStatus();

        EventBus.getDefault().post(new DfuStatusEvent(status, syncStatus.getProgress()));

        switch (syncStatus.getStatus()) {
            case FINISH:
                resetState();
                break;
            case SENDING:
                this.status = SyncStatusType.SENDING;
                break;
            case FAIL:
                resetState();
                break;
        }
    }


    public void postShowDialog() {
        EventBus.getDefault().post(new DfuStatusEvent(SyncStatusType.SHOW_DIALOG, 0));
    }

    /**
     * Resets the retry count for this attempt, then asks DfuManager for the local bin path,
     * passing the handler that receives a download result.
     */
    public void startDfu(WatchFaceStyleItem style) {
        retryCount = 0;
        downloadPath = DfuManager.getInstance().getFilePath(style, handler);
        LogHelper.logLevel3("dorlebex_dfu", "sendDFU: *** 2 " + downloadPath);

        // A blank path means the bin is not local and a download is under way. Its result arrives
        // as FileDownloader2's message 4353 on the handler. If nothing arrives within 15 s, the
        // timeout task runs.
        if (FormatUtils.isBlank(downloadPath)) {
            status = SyncStatusType.DOWNLOAD;
            postEvent(status);
            handler.postDelayed(downloadTimeoutTask, 15000L);
            return;
        }

        // On success the follow-up is posted to the main handler, so it runs in sequence with the
        // timeouts and the download result.
        FileCrypto.getInstance().decryptCacheAsync(HitFitApplication.getInstance(), downloadPath, new StatusListener() {
            /**
             * 1 - success, anything else - failure
             *
             * @param status
             */
            @Override
            public void onStatus(int status, String path) {
                if (status == 1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A push that the download timeout has already failed is dropped here.
                            if (cancelled) return;
                            // The bin is ready, so the download retry is dropped and the 40 s
                            // watchdog now guards the sync start.
                            handler.removeCallbacks(downloadTimeoutTask);
                            handler.postDelayed(startTimeoutTask, 40 * 1000);

                            // Set before the sync starts; resetState or the watchdog clears it
                            // again.
                            BleController.getInstance().setDialUpdate(true);
                            cancelled = false;
                            // The sync starts 200 ms later, after INITING has been posted below; a
                            // null decrypted path skips it and leaves only the watchdog to end the
                            // attempt.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LogHelper.logLevel3("dorlebex_dfu", "startDialDFU  " + path);
                                    if (null != path) {
                                        DfuManager.getInstance().startSyncWithAddress(path);
                                    }
                                }
                            }, 200);

                            DialDfuManager.this.status = SyncStatusType.INITING;
                            postEvent(DialDfuManager.this.status);
                        }
                    });

                } else {
                    LogHelper.logLevel3("dorlebex_dfu", "onCallBack: Decrypt error");
                    DialDfuManager.this.status = SyncStatusType.FAIL;
                    postEvent(DialDfuManager.this.status);
                }
            }
        });

    }


    /**
     * Prepares a single-picture DIY dial: it stores the drawable id for the uploader, timestamps
     * the style and adds it to WatchFaceCache at once, then posts SHOW_DIALOG. It returns early if
     * the activity is finishing or destroyed.
     */
    public void showDiyDialog(String shareUrl, String diyUrl, int rawableRes, boolean autoSync, Activity activity) {
        LogHelper.logLevel3("TAG", "startWatchPushDIYDialog: ");
        if (activity.isFinishing() || activity.isDestroyed()) return;
        EventBus.getDefault().post(new Options(true));
        this.diy = true;
        this.aiStyle = false;
        this.rawableRes = rawableRes;
        this.style = new WatchFaceStyleItem();
        this.style.setPicUrl(shareUrl);
        this.style.setRawable(rawableRes);
        this.autoSync = autoSync;
        this.style.setDiy(true);
        this.style.setBinUrl(diyUrl);
        this.binUrl = diyUrl;
        this.style.setRawable(rawableRes);
        this.style.setTime(System.currentTimeMillis());
        WatchFaceCache.getInstance().addStyle(style);
        picFile = new File(style.getPicUrl());
        LogHelper.logLevel3("TAG", "startWatchPushDIYDialog: 1");
        postEvent(SyncStatusType.SHOW_DIALOG);
    }

    /**
     * Answers false in every case.
     */
    public boolean isSupported() {
        return false;
    }
}
