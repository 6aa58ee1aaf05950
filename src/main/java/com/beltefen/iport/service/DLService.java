/*
 * Runs update-related jobs on the IntentService worker thread, one Intent at a time, choosing each
 * job from the "net_task" string extra: sending stored reports, device registration, version
 * check, file download or self-upgrade. Callers share state with the jobs through static fields,
 * so context, listeners, downloadUrl and downloadTarget must be assigned before a job that reads
 * them starts. Results reach listeners through Runnables posted to the Handler made in onCreate. A
 * finished download is recorded as report type 1 and then goes to fetchSecretKey, which ends in
 * either onDownloadCompleted2 or onDownloadError2; each error is stored as a report and stored
 * reports are then sent.
 */
package com.beltefen.iport.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import app.update.sdk.AppContext;
import app.codes.ErrorMessages;
import app.update.sdk.config.ServiceConfig;
import app.update.sdk.config.UpgradeConfig;
import app.update.sdk.download.Downloader;
import app.info.DeviceInfo2;
import app.update.sdk.info.ReportRecord;
import app.info.UpdateStatus;
import app.info.VersionInfo;
import app.update.sdk.listener.DownloadListener;
import app.update.sdk.listener.VersionCheckListener;
import app.update.sdk.net.FileCipher;
import net.HttpClient;
import net.LogUtil;
import net.ResponseParser;
import net.RsaDecrypter;
import app.update.sdk.store.ReportStore;
import app.update.sdk.upgrade.SelfUpgrader;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every field is static, so its value outlives any single service instance and is shared by all
 * tasks the service runs.
 */
public class DLService extends IntentService {
    // 下载监听器
    public static DownloadListener downloadListener;
    // 更新监听器
    public static VersionCheckListener versionCheckListener;
    // 上下文对象
    public static Context context;
    // Android系统提供的线程处理器
    public static Handler handler;
    // 标记用户是否取消下载
    public static boolean isCancelled = false;
    // 标记是否已经开始下载
    public static boolean isDownloading = false;
    // 保存下载的url
    public static String downloadUrl;
    // 保存下载的路径
    public static File downloadTarget;
    // 记录开始下载的时间
    public static long downloadStartTime;

    /**
     * 服务配置：访问一次以确保配置类已初始化
     */
    static {
        ServiceConfig config = ServiceConfig.DEFAULTS;
    }

    /**
     * 构造函数，调用父类构造函数设置线程名称
     */
    public DLService() {
        // The name labels the single worker thread on which IntentService queues the
        // onHandleIntent calls.
        super("DLService Thread");
    }

    /**
     * 静态方法，获取下载监听器
     *
     * @return DownloadListener 下载监听器
     */
    public static DownloadListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * 静态方法，获取更新监听器
     *
     * @return VersionCheckListener 更新监听器
     */
    public static VersionCheckListener getVersionCheckListener() {
        return versionCheckListener;
    }

    /**
     * 下载状态：下载失败
     */
    public static void onDownloadError2(final int error) {

        // This runs on whichever thread called it; only the listener callback is moved to the
        // handler's thread.
        LogUtil.log("DLService", "onDownloadError() e = " + ErrorMessages.downloadErrorMessage(error));

        isDownloading = false;
        if (downloadListener != null) {
            // The listener is checked again inside run because the static field can be replaced or
            // cleared between posting and running.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getDownloadListener() != null) {
                        getDownloadListener().onError(error);
                    }
                }
            });
        }
        // 错误码转换为上报类型
        int type;
        // Maps the error code to a report type. For example, 8004 gives type 5, 7001 and 8008 both
        // give 9, and an unlisted code such as 8003 from runDownloadTask falls to 99.
        switch (error) {
            case 7001:
            case 8008:
                type = 9;
                break;
            case 9001:
                type = 2;
                break;
            case 8004:
                type = 5;
                break;
            case 8005:
                type = 6;
                break;
            case 8006:
                type = 7;
                break;
            case 8007:
                type = 8;
                break;
            case 8009:
                type = 4;
                break;
            case 8010:
                type = 3;
                break;
            default:
                type = 99;
                break;
        }

        // The report is stored and a send is attempted at once, synchronously on the calling
        // thread.
        reportDownloadResult(type);
    }

    /**
     * 静态方法，启动数据上报任务
     *
     * @param context 上下文对象
     */
    public static void startReportTask(Context context) {
        // This only queues the job, and runReportTask then runs on the worker thread through
        // onHandleIntent. The given context starts the service, but the job itself reads the
        // static context field.
        Intent intent = new Intent(context, DLService.class);
        intent.putExtra("net_task", "report_task");
        context.startService(intent);
    }

    /**
     * 静态方法，记录下载结果并上报
     *
     * @param status 上报类型
     */
    public static void reportDownloadResult(int status) {

        // The duration runs from downloadStartTime, which runDownloadTask sets, to now; if no
        // download has started in this process, the start time is still 0.
        ReportRecord record = new ReportRecord(
                AppContext.getInstance().appId,
                String.valueOf(status),
                downloadStartTime,
                System.currentTimeMillis()
        );
        // The record is saved first so that it is among what sendReports reads from the store;
        // runDownloadTask also calls runReportTask before each download.
        ReportStore store = ReportStore.getInstance(context);
        store.save(record);
        runReportTask();

    }

    /**
     * 上报历史数据
     */
    public static void runReportTask() {
        LogUtil.log("DLService", "report_task() start.");
        ReportStore store = ReportStore.getInstance(context);
        store.sendReports();
    }

    /**
     * 启动注册任务
     */
    public static synchronized void startTaskRegister() {
        // This uses the static context, so that field must be assigned before the call;
        // synchronized only serialises callers of this method.
        Intent intent = new Intent(context, DLService.class);
        intent.putExtra("net_task", "task_register");
        context.startService(intent);
    }

    public static void startSelfUpgrade2() {
        LogUtil.log("DLService", "startSelfUpgrade() .");

        // The enabled flag is checked here and again in runSelfUpgrade, so a job queued while the
        // flag was on still does nothing if the flag is off when it runs.
        if (!UpgradeConfig.getInstance().enabled) {
            LogUtil.log("DLService", "selfUpgrade_task() .not configure self_upgradate");
            return;
        }

        Intent intent = new Intent(context, DLService.class);
        intent.putExtra("net_task", "self_upgrade");
        context.startService(intent);
    }

    /**
     * 实际的下载任务处理
     */
    public final void runDownloadTask() {
        LogUtil.log("DLService", "download_task() start.");
        LogUtil.log("DLService", "download_task() start. is_downloading = " + isDownloading + " isCancel = " + isCancelled);
        // The flags are set before any work, so a cancel request made before this point is cleared
        // here.
        isDownloading = true;
        isCancelled = false;
        //上报未处理完成任务
        runReportTask();
        try {
            // The start time is taken before the download, so every report for this attempt,
            // whether success or failure, measures from this point.
            downloadStartTime = System.currentTimeMillis();
            boolean is_fini = downloadFile2(downloadUrl, downloadListener);
            // When download returns false without throwing, this method neither reports nor
            // fetches a key.
            if (is_fini) {
                reportDownloadResult(1);
                // Success is reported as type 1 before the key step, so a later decryption failure
                // adds a second report, type 9 from code 8008.
                fetchSecretKey();
            }
            LogUtil.log("DLService", "download_task() download_task file is finished," + is_fini);
        } catch (Exception e) {
            // Exceptions that escape downloadFile2, reportDownloadResult or fetchSecretKey become
            // code 8003, which is reported as type 99.
            onDownloadError2(8003);
            LogUtil.log("DLService", "download_task() is exception :" + e.getMessage());
        } finally {
            // The flags are reset even after an exception. The service stops by itself once the
            // last task started has run.
            isDownloading = false;
            isCancelled = false;
        }
        LogUtil.log("DLService", "download_task() end.");

    }

    /**
     * 注册 实际处理过程
     */
    public final void runRegisterTask() {
        // When the device info is not valid, registration is skipped with no log and no listener
        // callback, unlike the version check.
        if (DeviceInfo2.getInstance().isValid2()) {
            String register_json = HttpClient.getInstance().register(DeviceInfo2.getInstance());
            LogUtil.log("DLService", "register_task() json:" + register_json);
            if (!TextUtils.isEmpty(register_json)) {
                // The parsed status map is only logged; nothing is returned or handed to a
                // listener.
                Map<Integer, String> message = ResponseParser.parseStatus(context, register_json);
                for (Map.Entry<Integer, String> entry : message.entrySet()) {

                    LogUtil.log("DLService", "register_task() .message:key= " + entry.getKey() + " and value= " + entry.getValue());
                }
            } else {
                LogUtil.log("DLService", "register_task() json exception.");
            }
        }
    }

    /**
     * 实际的版本检测的处理过程
     */
    public final void runCheckVersionTask() {
        LogUtil.log("DLService", "check_version_task() start.");
        // Invalid device info fails fast with code 1101, before any network call is made.
        if (!DeviceInfo2.getInstance().isValid2()) {
            onCheckVersionError2(1101);
            return;
        }
        String jsonStr = HttpClient.getInstance().
                checkVersion(DeviceInfo2.getInstance());
        LogUtil.log("DLService", "check_version_task() jsonStr:" + jsonStr);
        // Only 1000 counts as success, and the VersionInfo singleton is then passed to the
        // listener as it stands. Any other result is passed on as the error code, but only if a
        // listener is set at this moment.
        int result = ResponseParser.handleResponse(context, jsonStr);
        if (result == 1000) {
            VersionInfo versionInfo = VersionInfo.getInstance();
            onCheckVersionSuccess2(versionInfo);
        } else {
            if (versionCheckListener != null) {
                onCheckVersionError2(result);
            }
        }
    }

    public final void onCheckVersionError2(final int result) {
        LogUtil.log("DLService", "onCheckVersionError() error:" + result + ",message:" + ErrorMessages.serverErrorMessage(result));
        // Posting moves the callback from the worker thread to the thread of the handler created
        // in onCreate.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getVersionCheckListener() != null) {
                    getVersionCheckListener().onError(result);
                }
            }
        });
    }

    public final void onCheckVersionSuccess2(final VersionInfo versionInfo) {
        LogUtil.log("DLService", "onCheckVersionSuccess() ");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getVersionCheckListener() != null) {
                    getVersionCheckListener().onSuccess(versionInfo);
                }
            }
        });
    }

    /**
     * 下载文件方法
     *
     * @param httpUrl 需要下载的文件的url
     * @return boolean 是否下载成功
     */
    public final boolean downloadFile2(String httpUrl, DownloadListener mListener) {
        // A new Downloader is made on each call, and the same static handler and listener are
        // passed into it. download() runs on the worker thread and its boolean is returned
        // unchanged.
        Downloader mDownloader = new Downloader();
        mDownloader.setContext(context);
        mDownloader.setUrl(httpUrl);
        mDownloader.setHandler(handler);
        mDownloader.setTarget(downloadTarget);
        mDownloader.setListener(mListener);
        boolean is_finish = mDownloader.download();
        LogUtil.log("DLService", "downloadFile()." + is_finish);
        return is_finish;
    }

    /**
     * 下载完成，在主线程通知下载监听器
     */
    public void onDownloadCompleted2(File file) {
        LogUtil.log("DLService", "onDownloadCompleted() .");
        // The file is copied into a final local so that the anonymous Runnable can capture it.
        final File f = file;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getDownloadListener() != null) {
                    getDownloadListener().onComplete(f);
                }

            }
        });
    }

    /**
     * 下载完成后处理密钥逻辑
     */
    public final void fetchSecretKey() {
        LogUtil.log("DLService", "get_secret_key_task() start." + UpdateStatus.getInstance().statusCode);
        // With any status code other than 1, the file at AppContext.getFilePath() is delivered as
        // downloaded, with no key request.
        if (UpdateStatus.getInstance().statusCode != 1) {
            LogUtil.log("DLService", "get_secret_key_task() \u5f53\u524d\u9879\u76ee\u672a\u52a0\u5bc6.");
            onDownloadCompleted2(new File(AppContext.getFilePath()));
            return;
        }
        // This network call runs on the worker thread, and its raw response is parsed as JSON
        // below, where a parse failure lands in the catch.
        String secretKey = HttpClient.getInstance().fetchSdkInfo();
        LogUtil.log("DLService", "get_secret_key_task() secretKey received.");
        try {
            // A response without code 200 or without "data" is reported as 8008, as is a failed
            // decryption.
            JSONObject json = new JSONObject(secretKey);
            if (json.has("code") && json.getInt("code") == 200) {
                LogUtil.log("DLService", "get_secret_key_task() success");

                if (json.has("data")) {
                    String data = json.getString("data");
                    JSONObject json_data = new JSONObject(data);
                    String key = "";

                    if (json_data.has("private")) {
                        key = json_data.getString("private");
                    }

                    // The "private" value is decrypted with statusMessage as the second input and
                    // set as the file cipher key; if "private" is absent, an empty string is
                    // passed.
                    FileCipher.setKey(RsaDecrypter.decryptRsa(key, UpdateStatus.getInstance().statusMessage));
                    boolean isDecrypt = FileCipher.decryptFile(AppContext.getFilePath(), AppContext.getFilePath() + ".dec");
                    // statusMessage is cleared once it has been used, whether or not decryption
                    // succeeded.
                    UpdateStatus.getInstance().statusMessage = "";
                    if (isDecrypt) {
                        // On success the encrypted file is deleted and the ".dec" file is renamed
                        // onto the original path, so the listener receives the same path. The
                        // exists and non-zero length check stands in for checking the results of
                        // delete and renameTo.
                        File encrypFile = new File(AppContext.getFilePath());
                        encrypFile.delete();
                        File decryptFile = new File(AppContext.getFilePath());
                        new File(AppContext.getFilePath() + ".dec").renameTo(decryptFile);
                        if (decryptFile.exists() && decryptFile.length() > 0) {
                            onDownloadCompleted2(decryptFile);
                            return;
                        }
                    }
                }
            }
            onDownloadError2(8008);

        } catch (Exception e) {
            onDownloadError2(8008);
            e.printStackTrace();
        }
    }

    /**
     * 当Service创建时调用
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // 创建主线程中的handler
        handler = new Handler();
    }

    /**
     * 当Service销毁时调用
     */
    @Override
    public void onDestroy() {
        LogUtil.log("DLService", "onDestroy()");
        // isCancelled stays true after the service ends, until runDownloadTask resets it at its
        // start.
        isCancelled = true;
        isDownloading = false;
        super.onDestroy();
    }

    /**
     * 抽象方法必须要实现的，是实现功能具体所在
     *
     * @param intent 意图，在这里是启动Service时候的意图
     */
    @Override
    public void onHandleIntent(Intent intent) {

        if (intent == null) {
            return;
        }
        // A missing or unrecognised net_task value matches no branch, and the Intent is dropped.
        String mType = intent.getStringExtra("net_task");
        if ("report_task".equals(mType)) {
            runReportTask();
        } else if ("check_version_task".equals(mType)) {
            runCheckVersionTask();
        } else if ("download_task".equals(mType)) {
            runDownloadTask();
        } else if ("self_upgrade".equals(mType)) {
            runSelfUpgrade();
        } else if ("task_register".equals(mType)) {
            runRegisterTask();
        }
    }

    public final void runSelfUpgrade() {
        if (!UpgradeConfig.getInstance().enabled) {
            LogUtil.log("DLService", "selfUpgrade_task() .not configure self_upgradate");
            return;
        }
        LogUtil.log("DLService", "selfUpgrade() start.");
        // A new SelfUpgrader is made for each run, bound to the static context, and prepare is
        // called before execute.
        SelfUpgrader mUpgrader = new SelfUpgrader();
        mUpgrader.setContext(context);
        mUpgrader.prepare();
        mUpgrader.execute();
    }
}
