/*
 * Singleton that runs firmware (mode 0) and dial (mode 1) DFU transfers through a DfuController
 * and reports progress as SyncStatus events on EventBus. It also fetches watch-face and skin
 * files, accepting a cached copy only when its AES-decrypted MD5 matches. The start methods reset
 * retryCount, record mode, address and key, call initManager, and start the transfer after a 2.5 s
 * delay on the main handler. The controller listener retries errors up to three times, 3 s apart,
 * re-running initManager and restarting with the saved mode, address and key. After that, onError2
 * reports failure.
 */
package app.dial.shop;

import org.greenrobot.eventbus.EventBus;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.dial.callback.DialUploadMessage;
import com.dorlebex.hitfitpro.dial.common.SyncStatusType;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItem;

import app.crypto.AesCrypto;
import app.format.FileDownloader2;
import app.log.upload.LogFileUploader;
import app.log.upload.LogHelper;
import app.util2.PrefsHelper;
import app.constants.PreferenceKeys;
import ble.watch.controller.BleController;
import ble.watch.controller.ConnectionStateManager;
import dfu.DfuController;
import dfu.DfuListener;
import watchface.callback.SyncStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;

public class  DfuManager {
    public static DfuManager instance;
    public DfuController dfuService;
    /**
     * Target of the current transfer; together with key and mode it lets the retry in initManager
     * restart the same DFU.
     */
    public String address;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Byte key;
    public int retryCount;
    /**
     * On retry, 0 restarts firmware DFU and 1 restarts dial DFU; any other value restarts nothing.
     */
    public int mode;

    /**
     * Emits two lowercase hex digits per byte, with the masks stripping sign extension: byte -85
     * gives a then b, so ab. Null or empty input gives an empty string.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        if(bytes!=null&&bytes.length>0){
            for (int i = 0; i < bytes.length; i++) {
                out.append(Integer.toHexString(bytes[i] >> 4 & 0xF));
                out.append(Integer.toHexString(bytes[i] & 0xF));
            }
            return out.toString();
        }else{
            return "";
        }
    }

    public static DfuManager getInstance() {
        if (instance == null) {
            instance = new DfuManager();
            LogHelper.logLevel3("nordvik_dfu", "create DialDFUManager: ");
        }
        return instance;
    }

    /**
     * Text after the last slash; a URL without a slash is returned whole.
     */
    public String getFileName(String binUrl) {
        String[] split = binUrl.split("/");
        return split[split.length - 1];
    }
    /**
     * Downloads on a new thread from the base URL plus binUrl. If downloadStream throws, a message
     * with what 4353 and arg1 -1 goes to the handler, so the caller still hears of the failure.
     */
    public void downloadFile(WatchFaceStyleItem styleItem, Handler handler, File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogHelper.logLevel3("nordvik_dial", "run: downfile ");
                    FileDownloader2.downloadStream(DialShopManager.getInstance().getBaseUrl2() + styleItem.getBinUrl(), file.getAbsolutePath(), handler);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = 4353;
                    msg.arg1 = -1;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }



    /**
     * Three outcomes. A cached copy under files/dailM1 that passes the MD5 check returns its path.
     * A cached copy that fails is deleted, a new download starts, and an empty string is returned.
     * With no copy, a download starts and null is returned. Callers must tell empty from null; the
     * downloads themselves report through the handler.
     */
    public String getFilePath(WatchFaceStyleItem styleItem, Handler handler) {
        String flName = getFileName(styleItem.getBinUrl());
        File filesDir = HitFitApplication.getInstance().getFilesDir();
        File rawFolder = new File(filesDir, "dailM1");
        if (!rawFolder.exists()) {
            rawFolder.mkdirs();
        }
        File file = new File(rawFolder, flName);
        LogHelper.logLevel3("marek", "getFilePath: "+DialShopManager.getInstance().getBaseUrl2()+styleItem.getBinUrl());
        if (file.exists()) {
            //如果文件存在，就做MD5验证 ，通过就直接应用，不通过就重新下载
            if(DfuManager.getInstance().checkMd5(file.getAbsolutePath(),styleItem.getBinMd5())){
                return file.getAbsolutePath();
            }else {
                file.delete();
                downloadFile(styleItem, handler, file);
                return "";
            }
        } else {
            LogHelper.logLevel3("nordvik_dial", "run: " + file.exists());
            downloadFile(styleItem, handler, file);
        }
        return null;
    }

    /**
     * Same check as getFilePath but in cache/gameSkin, where a non-empty file passing the check
     * returns its path. Otherwise, with canDownload true a download into the same path starts and
     * null is returned; with it false, fail is returned. A failing file is left in place, and
     * download exceptions are only printed.
     */
    public String getSkinFile(String url, String md5, Handler handler, boolean canDownload) {
        String flName = getFileName(url);
        File filesDir = HitFitApplication.getInstance().getCacheDir();
        File rawFolder = new File(filesDir, "gameSkin");
        if (!rawFolder.exists()) {
            rawFolder.mkdirs();
        }
        File file = new File(rawFolder, flName);
        if (file.exists() && file.length() > 0) {
            //如果文件存在，就做MD5验证 ，通过就直接应用，不通过就重新下载
            if (checkMd5(file.getAbsolutePath(), md5)) {
                return file.getAbsolutePath();
            }
        }
        if (canDownload) {
            LogHelper.logLevel3("nordvik_dial", "run: " + file.exists());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileDownloader2.downloadStream(url, file.getAbsolutePath(), handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            return null;
        } else {
            return "fail";
        }
    }


    /**
     * Can be called repeatedly: the controller is built once, but the state observer is started
     * and a new listener set on every call, including from the retry below.
     */
    public void initManager() {
        LogHelper.logLevel3("nordvik_dfu", "initManager: ");
        if (dfuService == null) {
            dfuService = new DfuController();
        }
        dfuService.startStateObserver();

        dfuService.setListener(new DfuListener() {
            @Override
            public void onStateChanged(int state) {
                DfuManager.this.onStateChanged(state, false);
            }

            @Override
            public void onProgressChanged(int percent) {
                onProgress(percent);
            }

            @Override
            public void onError(int errorCode, int reasonType) {
                LogHelper.logLevel3("nordvik_dfu", "onError count: "+retryCount);
                // Trace from retryCount 0: errors one to three raise it to 1, 2 and 3, each
                // scheduling a restart. The fourth error sees 3 > 2 and ends in onError2.
                if (retryCount > 2) {
                    onError2(errorCode, reasonType);
                } else {
                    retryCount = retryCount + 1;
                    if (dfuService != null) {
                        // Stops the failed run before the delayed restart, which re-initialises
                        // and restarts according to mode with the saved address and key.
                        dfuService.stopDfu();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initManager();
                            if(mode==0){
                                dfuService.startFirmwareDfu(HitFitApplication.getInstance(), address);
                            }else if(mode==1){
                                dfuService.startDialDfu(HitFitApplication.getInstance(), address, key);
                            }
                        }
                    }, 3000);
                }
            }


            @Override
            public void onSuccess() {
                onSuccess2();
            }

        });
    }


    /**
     * Final failure: clears the dial-update flag on BleController, posts FAIL with progress 0,
     * uploads logs and stops the controller.
     */
    public void onError2(int errorCode, int reasonType) {
        LogDataType logDataTy = LogDataType.SYNC_DATA;
        app.log.LogHelper.getInstance().logAsync(logDataTy, "onError: ", errorCode+" "+reasonType);
        LogHelper.logLevel3("nordvik_dfu", "onError: "+errorCode+" "+reasonType);
        BleController.getInstance().setDialUpdate(false);
        postStatus(SyncStatusType.FAIL, 0);
        LogFileUploader logFileUploader = new LogFileUploader();
        logFileUploader.uploadLogs(HitFitApplication.getInstance(), 2, 0);
        if (dfuService != null) {
            dfuService.stopDfu();
        }
    }

    /**
     * A negative percent is reported as FAIL at 100 and a positive one as SENDING; zero posts
     * nothing.
     */
    public void onProgress(int percent) {
        LogHelper.logLevel3("nordvik_dfu", "onProgressChanged: "+percent);
        if (percent < 0) {
            postStatus(SyncStatusType.FAIL, 100);
        } else if (percent > 0) {
            postStatus(SyncStatusType.SENDING, percent);
        }

    }

    public void onStateChanged(int newState, boolean hasError) {
        LogDataType logDataTy = LogDataType.SYNC_DATA;
        app.log.LogHelper.getInstance().logAsync(logDataTy, "onStateChanged: ", newState+" "+hasError);
        LogHelper.logLevel3("nordvik_dfu", "onStateChanged: "+ newState +" "+ hasError);
    }

    /**
     * Posts FINISH at 100, then a DialUploadMessage of type 1 for other subscribers, then stops
     * the controller.
     */
    public void onSuccess2() {
        LogHelper.logLevel3("nordvik_dfu", "onSuccess:");
        LogDataType logDataTy = LogDataType.SYNC_DATA;
        app.log.LogHelper.getInstance().logAsync(logDataTy, "onSuccess: ", "");
        postStatus(SyncStatusType.FINISH, 100);
        DialUploadMessage dialUploadMessage = new DialUploadMessage();
        dialUploadMessage.setMsgType(1);
        EventBus.getDefault().post(dialUploadMessage);
        if (dfuService != null) {
            dfuService.stopDfu();
        }
    }

    public void postStatus(SyncStatusType status, int progress) {
        SyncStatus syncStatus = new SyncStatus();
        syncStatus.setProgress(progress);
        syncStatus.setStatus(status);
        EventBus.getDefault().post(syncStatus);
    }

    // 按地址启动表盘 DFU
    public void startSyncWithAddress(String macAddress) {
        // Unlike startDfuWithKey, the key is chosen inside the delayed task. It stays 0 unless
        // BleController reports the device busy and a stored byte list has an entry at the stored
        // position.
        mode = 1;
        retryCount = 0;
        initManager(); // 确保 DfuController 初始化

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isMute = BleController.getInstance().isDeviceBusy();
                Byte pk = 0;
                if (isMute) {
                    // A missing stored list leaves the key at 0.
                    List<Byte> pushList = (List<Byte>) PrefsHelper.getObject(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_POSITION_VALUE);
                    if (pushList != null) {
                        if (pushList.size() > 0) {
                            int position = PrefsHelper.getInt2(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_POSITION, 0);
                            // The stored position is used only when it lies within pushList.
                            if (position >= 0 && position < pushList.size()) {
                                pk = pushList.get(position);
                            }
                        }
                    }
                }
                // The connection manager is paused and address and key are saved only when the
                // delayed task runs, just before the transfer starts.
                ConnectionStateManager.getInstance().setPaused(true);
                address = macAddress;
                key = pk;
                dfuService.startDialDfu(HitFitApplication.getInstance(), address, key);
            }
        }, 2500);

    }


    /**
     * Firmware DFU: pauses the connection manager at once and starts the keyless firmware transfer
     * 2.5 s later.
     */
    public void startDfuOta(String macAddress) {
        retryCount = 0;
        mode=0;
        initManager();
        ConnectionStateManager.getInstance().setPaused(true);
        address = macAddress;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dfuService.startFirmwareDfu(HitFitApplication.getInstance(), address);

            }
        }, 2500);

    }

    /**
     * Dial DFU with a caller-supplied key, stored before initManager so a retry reuses it.
     */
    public void startDfuWithKey(String macAddress, Byte pk) {
        retryCount = 0;
        mode=1;
        address = macAddress;
        key = pk;
        initManager();
        ConnectionStateManager.getInstance().setPaused(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dfuService.startDialDfu(HitFitApplication.getInstance(), address, key);
            }
        }, 2500);
    }


    /**
     * Reads the file, decrypts it with the AES key from AesCrypto, and compares the MD5 of the
     * plaintext, as lowercase hex, with sourceMd5, ignoring case. The file on disk is therefore
     * expected to be encrypted. Any exception, such as a missing file, failed decryption or null
     * sourceMd5, returns false.
     */
    public boolean checkMd5(String path, String sourceMd5) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            File file = new File(path);
            InputStream inputStream = new FileInputStream(file);
            byte[] buff = new byte[(int) file.length()];
            inputStream.read(buff);
            String key= AesCrypto.getKey();
            byte[] decodeByte = AesCrypto.decryptAes(key.getBytes("UTF-8"), buff);
            md.update(decodeByte);
            byte[] digest = md.digest();
            return toHex(digest).toLowerCase().equals(sourceMd5.toLowerCase());
        } catch (Exception e) {
        }
        return false;
    }



}
