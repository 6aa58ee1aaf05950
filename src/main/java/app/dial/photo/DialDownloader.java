/*
 * Works through a list of dial items one at a time. Each item is downloaded into a cache folder
 * under its last URL segment and checked with DfuManager.checkMd5, using the item's name as the
 * expected MD5. Archives are then decrypted and extracted into a folder named after the URL's base
 * name. start hands the list to processQueue, which skips verified items and starts one download
 * for the head item. The main-thread handler then advances or retries the queue based on the
 * message's arg1. mergeBitmaps is separate: it layers image files into one tinted bitmap.
 */
package app.dial.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import app.crypto.StatusListener;
import app.dial.shop.DfuManager;
import app.format.FileDownloader2;
import app.util.FileCrypto;
import app.util.FormatUtils;
import app.util.ZipUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DialDownloader {

    /**
     * Shared queue whose head is the item in progress; it is the caller's list, so removals show
     * up there too.
     */
    public List<DialItem> pendingItems;
    public DownloadListener callback;
    public ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Consecutive failure messages; zeroed on success, not by start.
     */
    public int retryCount = 0;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 这里处理消息
            if (msg.arg1 == 1) {
                // An arg1 of 1 counts as success: the head leaves the queue, a URL containing zip
                // is decrypted and extracted, then the next item starts or onFinish fires.
                retryCount = 0;
                if (pendingItems != null && pendingItems.size() > 0) {
                    DialItem di = pendingItems.remove(0);
                    if (di.getUrl().contains("zip")) {
                        downloadAndUnzip(di.getUrl());
                    }
                    processQueue();
                }
            } else {
                if (pendingItems != null && pendingItems.size() > 0) {
                    // The first two failures retry the same head; from the third on,
                    // callback.onStart is called and the queue stays put. For example, counts 0
                    // and 1 retry, and count 2 calls onStart.
                    if (retryCount < 2) {
                        processQueue();
                    } else {
                        callback.onStart();
                    }
                    retryCount++;
                }
            }

        }
    };

    public boolean isDownloaded(DialItem item) {
        String urlF = item.getUrl();
        String fname = getLastSegment(urlF);
        String pathF = resolveCachePath(fname);
        File f = new File(pathF);
        return f.exists() && DfuManager.getInstance().checkMd5(f.getAbsolutePath(), item.getName());
    }

    /**
     * listFiles returns null when the path is not a readable directory, which also counts as
     * missing.
     */
    public boolean isUnzipMissing(DialItem item) {
        String urlZip = item.getUrl();
        String unzipPath = resolveUnzipPath(getBaseName(urlZip));
        File unzipDir = new File(unzipPath);
        return !unzipDir.exists() || unzipDir.listFiles() == null || unzipDir.listFiles().length == 0;
    }

    /**
     * A thrown exception is only printed and nothing is sent to the handler from here, so the
     * queue moves only on what downloadStream reports.
     */
    public void downloadFileAsync(String url, String targetPath, Handler handler) {
        executor.execute(() -> {
            try {
                FileDownloader2.downloadStream(url, targetPath, handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * A null or empty list starts nothing and never fires onFinish.
     */
    public void start(List<DialItem> items, DownloadListener cb) {
        this.pendingItems = items;
        this.callback = cb;
        startQueue();
    }

    public void downloadItem(String url) {
        String fileName = getLastSegment(url);
        String targetPath = resolveCachePath(fileName);
        downloadFileAsync(url, targetPath, handler);
    }

    /**
     * The first decoded image fixes the output size, and every image is drawn at the origin over
     * the earlier ones. A non-blank name turns on an SRC_ATOP tint, taken from name when
     * changeColor is set and from path otherwise, as hex without the hash; for example, FF0000
     * gives red. A null decode or bad colour throws, is caught and ends the loop, returning the
     * layers drawn so far, or null if the first file failed.
     */
    public Bitmap mergeBitmaps(List<DialFileInfo> pathList,boolean changeColor) {
        Bitmap retBitmap = null;
        if (pathList != null) {
            try {
                if (pathList.size() > 0) {
                    Canvas canvas = null;
                    for (int i = 0; i < pathList.size(); i++) {
                        Paint paint = new Paint();
                        DialFileInfo dfi = pathList.get(i);
                        String fPath = dfi.getUrl();
                        File file = new File(fPath);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (retBitmap == null) {
                            retBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            canvas = new Canvas(retBitmap);
                        }
                        paint.setAntiAlias(true);
                        if (!FormatUtils.isBlank(dfi.getName())) {
                            int n;
                            if(changeColor){
                                 n = Color.parseColor("#" + dfi.getName());
                            }else {
                                 n = Color.parseColor("#" + dfi.getPath());
                            }

                            ColorFilter cf = new PorterDuffColorFilter(n, PorterDuff.Mode.SRC_ATOP);
                            paint.setColorFilter(cf);
                        } else {
                            paint.setColorFilter(null);
                        }
                        canvas.drawBitmap(bitmap, 0, 0, paint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retBitmap;
    }

    public void reset() {

    }

    /**
     * Last segment up to its first dot, e.g. dl/face12.v2.zip gives face12; empty when the input
     * is blank, has no slash or the segment has no dot.
     */
    public String getBaseName(String zipUrl) {
        String str = "";
        if (!FormatUtils.isBlank(zipUrl) && zipUrl.contains("/")) {
            String[] split = zipUrl.split("/");
            String zipName = split[split.length - 1];
            if (zipName.contains(".")) {
                str = zipName.split("\\.")[0];
            }
        }
        return str;
    }


    public String getLastSegment(String url) {
        String fileName = "";
        if (!FormatUtils.isBlank(url) && url.contains("/")) {
            String[] split = url.split("/");
            fileName = split[split.length - 1];
        }
        return fileName;
    }

    public String resolveCachePath(String fName) {
        return new File(getDialCachePath(), fName).getAbsolutePath();
    }

    public String getDialCachePath() {
        return new File(HitFitApplication.getInstance().getCacheDir(), "dial_ai_2").getAbsolutePath();
    }

    public String getUnzipDirPath() {
        return new File(HitFitApplication.getInstance().getCacheDir(), "dial_ai_unzip_2").getAbsolutePath();
    }

    public String resolveUnzipPath(String name) {
        return new File(getUnzipDirPath(), name).getAbsolutePath();
    }

    /**
     * Returns before extraction finishes. The decryption listener extracts whatever file it
     * reports and then deletes it, whatever the status value. The temp file is named with the base
     * name plus temp_ai.zip, in the cache root.
     */
    public void downloadAndUnzip(String url) {
        String zipName = getLastSegment(url);
        File f = new File(resolveCachePath(zipName));
        File unzipDir = new File(resolveUnzipPath(getBaseName(url)));
        File tempF2 = new File(HitFitApplication.getInstance().getCacheDir(), getBaseName(url) + "temp_ai.zip");
        FileCrypto.getInstance().decryptFilesAsync(HitFitApplication.getInstance(), tempF2.getAbsolutePath(), f.getAbsolutePath(), new StatusListener() {
            @Override
            public void onStatus(int status, String filePath) {
                try {
                    ZipUtils.unzip(filePath, unzipDir.getAbsolutePath());
                    File zf = new File(filePath);
                    zf.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Needs a non-null list. A verified head is dropped at once, extracting it if its folder is
     * empty, and the method recurses, one nested call per cached item. Otherwise a download starts
     * and the handler resumes the queue.
     */
    public void processQueue() {
        if (pendingItems.size() > 0) {
            DialItem currentItem = pendingItems.get(0);
            if (isDownloaded(currentItem)) {
                if (isUnzipMissing(currentItem)) {
                    downloadAndUnzip(currentItem.getUrl());
                }
                pendingItems.remove(0);
                processQueue();
            } else {
                // 如果没下载，就继续下载
                downloadItem(currentItem.getUrl());
            }
        } else {
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    public void startQueue() {
        if (pendingItems != null) {
            if (pendingItems.size() > 0) {
                processQueue();
            }
        }
    }

}
