/*
 * Downloads a watch-face archive on a background pool, decrypts it asynchronously, unzips it into
 * the app's dial folder and records the style in history. downloadDial creates a three-thread pool
 * on first use and queues a DownloadTask. The task downloads synchronously, creates a temp zip
 * beside the result and hands both paths to FileCrypto with a ZipResultListener. When decryption
 * reports status 1, the listener extracts the returned path into getDialDir and saves the style id
 * and name through DialShopManager. The single instance and its executor are the only shared
 * state.
 */
package app.dial.shop;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import app.crypto.StatusListener;
import app.format.FileDownloader2;
import app.log.upload.LogHelper;
import app.util.FileCrypto;
import app.util.FormatUtils;
import app.util.ZipUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 说明: 用于表盘下载的
 */
public class DialDownloader {
    /**
     * Set by the first getInstance call and returned unchanged on every later call.
     */
    public static DialDownloader instance;
    public ExecutorService executor; // 线程池

    public DialDownloader(){
        // 定义主线程的Handler
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 处理接收到的消息
                int value = msg.arg1;
            }
        };
    }

    public static DialDownloader getInstance(){
        if (instance == null){
            instance = new DialDownloader();
        }
        return instance;
    }


    /**
     * Returns at once, and all work runs on the pool. At most three tasks run together and later
     * ones queue. styleId and name are only used for the history entry after extraction.
     */
    public void downloadDial(String downUrl,String filePath,int styleId,String name){
        if (executor== null){
            executor = Executors.newFixedThreadPool(3); // 线程数可以根据需要进行调整
        }
        executor.execute(new DownloadTask(this,downUrl,filePath,styleId, name));


    }


    /**
     * Static nested class, so the outer downloader is held explicitly in owner and used to find
     * the extraction folder.
     */
    private static class DownloadTask implements Runnable{
        private final DialDownloader owner;

        private final String url;
        private final String savePath;
        private final int styleId;
        private final String dialName;
        public DownloadTask(DialDownloader owner ,String url,String savePath,int styleId,String name) {
            this.owner = owner;
            this.url = url;
            this.savePath = savePath;
            this.styleId = styleId;
            this.dialName = name;
        }

        @Override
        public void run() {
            // 执行下载的多线程操作
            try {
                // Blocks this pool thread until the download ends. A blank path means there is no
                // file, and the task then does nothing more.
                String zipFilePath =FileDownloader2.downloadToFileSync(url, savePath);
                if (!FormatUtils.isBlank(zipFilePath)){
                    // 如果下载的地址存在
                    File zipFile = new File(zipFilePath);
                    // Recreates the parent folders only when the returned file is missing, so
                    // the temp file can still be created in that folder.
                    if (!zipFile.exists()) {
                        if (zipFile.getParentFile()!= null){
                            zipFile.getParentFile().mkdirs();
                        }
                    }
                    // The temp file gets a unique name beside the downloaded file, so downloads
                    // saved into one folder never share it. It is created up front so the
                    // path exists before the async decrypt gets it.
                    File tempZipFile = File.createTempFile("temp", ".zip", zipFile.getParentFile());
                    LogHelper.logLevel3("ruken_test", "downloadZip: 2");
                    // Decryption finishes later, and this run returns straight away. Extraction
                    // and history are handled only by the listener, not here.
                    FileCrypto.getInstance().decryptFilesAsync(HitFitApplication.getInstance(), tempZipFile.getAbsolutePath(), zipFile.getAbsolutePath(), new ZipResultListener(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public class ZipResultListener implements StatusListener {
            final DownloadTask task;
            public ZipResultListener(DownloadTask task){
                this.task = task;
            }
            @Override
            public void onStatus(int status, String result) {// 1成功
                // Only status 1 continues, and any other status is dropped silently. History is
                // saved only when extraction throws nothing, because both calls share one try
                // block.
                if (status  == 1){
                    try {
                        LogHelper.logLevel3("ruken_test", "getDecryptFilePath: 3--  " + task.owner.getDialDir());
                        ZipUtils.extractZipFile(result, task.owner.getDialDir());
                        LogHelper.logLevel3("ruken_test", "getDecryptFilePath: 4 ");
                        DialShopManager.getInstance().saveDiyHistory(task.styleId,task.dialName);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Lives under the cache directory, which Android may clear. The trailing slash lets callers
     * append file names directly.
     */
    public String getDiyDir() {
        return HitFitApplication.getInstance().getCacheDir().getPath() + "/hitfitProDiy/";
    }

    // 当前本地表盘文件夹
    public String getDialDir() {
        // Lives under internal files storage and is the extraction target for every completed
        // download.
        return HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/";
    }


}
