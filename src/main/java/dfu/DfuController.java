/*
 * Drives watch-face, firmware and game updates through the SDK's FcDfuManager and forwards their
 * progress to one DfuListener. startStateObserver has to run before any start method, since it
 * creates the manager those methods use and subscribes to its state stream; stopDfu releases the
 * manager and ends that subscription. SDK states map to listener states: downloading or preparing
 * the file gives 1, preparing DFU gives 3, and an update in progress reports percentages, or state
 * 4 when its progress is -1. Each start call's success or error reaches the listener through
 * onSuccess or onError.
 */
package dfu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.pritezo.fitcloud.sdk.v2.dfu.FcDfuManager;

import app.core.AppContext;
import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

public class DfuController {

    public FcDfuManager dfuManager;
    public DfuListener listener;
    public Disposable stateSubscription;

    public static Uri getFileUri(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }

        return uri;
    }


    /**
     * Runs for each emitted StateProgress and logs it even when no listener is set; states other
     * than the four checked here are ignored.
     */
    private void onStateProgress(FcDfuManager.StateProgress stateProgress) throws Throwable {
        AppContext.getInstance().log("dorlebex_dfu", "fcDfuManager StateProgress : " + stateProgress);
        if (listener == null) {
            return;
        }
        if (stateProgress.getState() == FcDfuManager.DfuState.DFU_ING) {
            // A progress of -1 is sent as state 4 rather than as a percentage.
            if (stateProgress.getProgress() == -1) {
                listener.onStateChanged(4);
            }else{
                listener.onProgressChanged(stateProgress.getProgress());
            }
        } else if (stateProgress.getState() == FcDfuManager.DfuState.DOWNLOAD_FILE) {
            listener.onStateChanged(1);
        } else if(stateProgress.getState() == FcDfuManager.DfuState.PREPARE_FILE) {
            // preparing the file reports the same state as downloading
            listener.onStateChanged(1);
        }else if(stateProgress.getState() == FcDfuManager.DfuState.PREPARE_DFU) {
            listener.onStateChanged(3);
        }
    }

    private void onDialSuccess() throws Throwable {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private void onDialError(Throwable throwable) throws Throwable {
        // The codes array is read as a code at index 0 and a sub-code at index 1, so it needs at
        // least two elements.
        int[] codes = AppContext.getInstance().getErrorCodes(throwable);
        AppContext.getInstance().log("dorlebex_dfu", "startDialDFU: 1 " + (throwable == null ? " throwable is null " : new Gson().toJson(throwable)));
        if (listener != null) {
            listener.onError(codes[0], codes[1]);
        }
    }

    private void onFirmwareSuccess() throws Throwable {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private void onFirmwareError(Throwable throwable) throws Throwable {
        int[] codes = AppContext.getInstance().getErrorCodes(throwable);
        AppContext.getInstance().log("dorlebex_dfu", "startDialDFU: 1 " + (throwable == null ? " throwable is null " : new Gson().toJson(throwable)));
        if (listener != null) {
            listener.onError(codes[0], codes[1]);
        }
    }

    private void onGameSuccess() throws Throwable {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private void onGameError(Throwable throwable) throws Throwable {
        int[] codes = AppContext.getInstance().getErrorCodes(throwable);
        AppContext.getInstance().log("dorlebex_dfu", "startDialDFU: 1 " + (throwable == null ? " throwable is null " : new Gson().toJson(throwable)));
        if (listener != null) {
            listener.onError(codes[0], codes[1]);
        }
    }

    @SuppressLint("CheckResult")
    public void startStateObserver() {
        if (dfuManager == null) {
            // Created once and reused; stopDfu clears it, so the next call here builds a fresh
            // manager.
            dfuManager = AppContext.getInstance().getFcSdk().getConnector().newDfuManager(false, null);
            AppContext.getInstance().log("dorlebex_dfu", "create fcDfuManager: ");
        }
        // Subscribes only when no live subscription exists, so repeated calls do not deliver each
        // state twice.
        if (stateSubscription == null || stateSubscription.isDisposed()) {
            stateSubscription = dfuManager.observerStateProgress().subscribe(stateProgress -> onStateProgress(stateProgress));
        }
    }

    public void stopDfu() {
        if (dfuManager != null) {
            dfuManager.release();
            dfuManager = null;
            // Disposing stops state delivery from the released manager.
            if (stateSubscription != null && !stateSubscription.isDisposed()) {
                stateSubscription.dispose();
            }
        }
    }

    public void setListener(DfuListener listener) {
        this.listener = listener;
    }

    public void startDialDfu(Context context, String path, byte dialId) {
        try {
            AppContext.getInstance().log("dorlebex_dfu", "startDialDFU: 0 " + dialId);
            Uri fileUri = getFileUri(context, new File(path));
            // dfuManager is null unless startStateObserver ran; the resulting NullPointerException
            // is caught below and only printed, so the listener hears nothing.
            dfuManager.start(FcDfuManager.DfuType.DIAL, fileUri, dialId, false)
                    .subscribe(() -> onDialSuccess(), e -> onDialError(e));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startFirmwareDfu(Context context, String firewarePath) {
        try {
            Uri fileUri = getFileUri(context, new File(firewarePath));
            // A firmware update takes no id, so 0 fills that argument.
            dfuManager.start(FcDfuManager.DfuType.FIRMWARE, fileUri, (byte) 0, false)
                    .subscribe(() -> onFirmwareSuccess(), e -> onFirmwareError(e));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startGameDfu(Context context, String path, byte gameId) {
        try {
            Uri fileUri = getFileUri(context, new File(path));
            dfuManager.start(FcDfuManager.DfuType.GAME, fileUri, gameId, false)
                    .subscribe(() -> onGameSuccess(), e -> onGameError(e));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
