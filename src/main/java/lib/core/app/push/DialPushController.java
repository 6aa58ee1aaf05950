package lib.core.app.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorlebex.hitfitpro.dial.common.SyncStatusType;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import app.crypto.StatusListener;
import app.dial.shop.DfuManager;
import app.log.upload.LogHelper;
import app.sync.packet.SyncState;
import app.util.FileCrypto;
import app.util.FormatUtils;
import dfu.DfuController;
import dfu.DfuListener;

/**
 * Pushes a game skin to the watch when a push screen asks for it (its dialog posts a PacketInfo,
 * MainService hands it here): the skin file is taken from the cache or downloaded
 * (DfuManager.getSkinFile), checked against its MD5, decrypted and sent over the watch's update
 * path as a game file for the space's bin flag. The steps reach the push screens as SyncState
 * events: INITING, SENDING with its progress, then FINISH, FAIL, DOWNLOAD_FAIL or TIMEOUT. One
 * push runs at a time; busy holds others back until it ends.
 */
public class DialPushController {
    /** What FileDownloader2 answers a download with: arg1 -1 failed, else obj is the file's path. */
    public static final int MSG_DOWNLOAD = 4353;
    /** A push that has not ended this long after it started has timed out. */
    public static final long PUSH_TIMEOUT = 60 * 1000L;

    /**
     * Set by push(), cleared only by end(); every callback checks it, so reports arriving after a
     * timeout or failure are dropped.
     */
    public boolean busy;
    public DfuController dfuController;
    public String binMd5;
    public byte binFlag;

    /**
     * On the main looper: busy and the timeout are only touched on the main thread, and the
     * decrypt and update callbacks are posted here.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_DOWNLOAD || !busy) {
                return;
            }
            String path = msg.obj instanceof String ? (String) msg.obj : null;
            // A failed, blank or MD5-mismatched download is deleted so a bad copy is not taken
            // from the cache again.
            if (msg.arg1 == -1 || FormatUtils.isBlank(path) || !isWhole(path)) {
                if (path != null) {
                    new File(path).delete();
                }
                end(SyncStatusType.DOWNLOAD_FAIL, 100);
            } else {
                send(path);
            }
        }
    };

    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            end(SyncStatusType.TIMEOUT, 100);
        }
    };

    /**
     * @param url         the skin file's address
     * @param md5         the MD5 of the decrypted file, or blank to take the file unchecked
     * @param binFlag     the game space on the watch the skin goes to
     * @param canDownload false to push only a skin already in the cache
     */
    public void push(String url, String md5, byte binFlag, boolean canDownload) {
        // A second push while one runs is ignored and posts no state.
        if (busy) {
            return;
        }
        // A blank url fails without becoming busy, so there is nothing to end.
        if (FormatUtils.isBlank(url)) {
            postState(SyncStatusType.DOWNLOAD_FAIL, 100);
            return;
        }
        busy = true;
        this.binMd5 = md5;
        this.binFlag = binFlag;
        LogHelper.logLevel3("game_push", "push: " + url + " flag " + binFlag);
        postState(SyncStatusType.INITING, 0);
        // Removed before posting so only one timeout is ever pending.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, PUSH_TIMEOUT);
        // "fail" means failed, a path means a cached file, and null means the download's answer
        // comes later through handler as MSG_DOWNLOAD.
        String path = DfuManager.getInstance().getSkinFile(url, FormatUtils.isBlank(md5) ? "" : md5, handler, canDownload);
        if ("fail".equals(path)) {
            end(SyncStatusType.DOWNLOAD_FAIL, 100);
        } else if (path != null) {
            send(path);
        }
    }

    /** A downloaded file is taken when its MD5 matches, or when there is none to check. */
    public final boolean isWhole(String path) {
        return FormatUtils.isBlank(binMd5) || DfuManager.getInstance().checkMd5(path, binMd5);
    }

    public final void send(String path) {
        FileCrypto.getInstance().decryptCacheAsync(HitFitApplication.getInstance(), path, new StatusListener() {
            @Override
            public void onStatus(int status, String response) {
                // The decrypt answer is moved to the main thread, where busy is read and written.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!busy) {
                            return;
                        }
                        // Status 1 means decrypted, and response is then the decrypted file's
                        // path.
                        if (status != 1) {
                            end(SyncStatusType.FAIL, 100);
                            return;
                        }
                        startDfu(response);
                    }
                });
            }
        });
    }

    public final void startDfu(String path) {
        // One controller is kept and reused across pushes.
        if (dfuController == null) {
            dfuController = new DfuController();
        }
        dfuController.startStateObserver();
        dfuController.setListener(new DfuListener() {
            @Override
            public void onStateChanged(int state) {
                // Every state change is reported as INITING at 0 until progress comes in.
                postOnMain(SyncStatusType.INITING, 0);
            }

            @Override
            public void onProgressChanged(int progress) {
                postOnMain(SyncStatusType.SENDING, progress);
            }

            @Override
            public void onError(int code, int subCode) {
                LogHelper.logLevel3("game_push", "onError: " + code + " " + subCode);
                // Posted to the main thread; end() ignores it if the push has already ended.
                handler.post(() -> end(SyncStatusType.FAIL, 100));
            }

            @Override
            public void onSuccess() {
                handler.post(() -> end(SyncStatusType.FINISH, 100));
            }
        });
        dfuController.startGameDfu(HitFitApplication.getInstance(), path, binFlag);
    }

    public final void postOnMain(SyncStatusType status, int progress) {
        handler.post(() -> {
            if (busy) {
                postState(status, progress);
            }
        });
    }

    /** Ends the running push with its last state; later reports of it are dropped. */
    public final void end(SyncStatusType status, int progress) {
        // Only the first end() of a push posts a final state.
        if (!busy) {
            return;
        }
        busy = false;
        // The timeout is cancelled and the update is stopped on every ending, success included.
        handler.removeCallbacks(timeoutTask);
        if (dfuController != null) {
            dfuController.stopDfu();
        }
        postState(status, progress);
    }

    public final void postState(SyncStatusType status, int progress) {
        SyncState state = new SyncState();
        state.setSyncStatus(status);
        state.setProgress(progress);
        EventBus.getDefault().post(state);
    }
}
