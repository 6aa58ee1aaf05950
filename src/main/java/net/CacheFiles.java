/*
 * Finds and deletes numbered text files in the app's cache directory. The directory is the
 * external cache when storage is mounted, otherwise the internal cache. listCacheFiles checks
 * names 1.txt up to (processor count + 1).txt and keeps only files that exist and are non-empty.
 * deleteCacheFiles and isCacheEmpty both work from that list.
 */
package net;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheFiles {

    /**
     * Returns true whether or not each individual delete succeeds.
     */
    public static boolean deleteCacheFiles(Context context) {
        List<File> fileList = listCacheFiles(context);
        for (File f : fileList) {
            f.delete();
        }
        return true;
    }

    public static List<File> listCacheFiles(Context context) {
        List<File> fileList = new ArrayList<File>();
        // 检查编号1到CPU个数+1的非空缓存文件
        int length = getProcessorCount() + 1;
        String filePath;
        // The index i runs from 0 to length - 1 and names use i + 1, so 4 processors give length 5
        // and the files checked are 1.txt to 5.txt.
        for (int i = 0; i < length; i++) {
            filePath = getCacheDirPath(context) + File.separator + (i + 1) + ".txt";
            File file = new File(filePath);
            // Zero-length files are skipped, so they are never listed, counted or deleted.
            if (file.exists() && file.length() > 0) {
                fileList.add(file);
            }
        }
        return fileList;
    }

    public static int getProcessorCount() {
        int count = 0;
        try {
            count = Runtime.getRuntime().availableProcessors();
        } catch (Exception e) {
            // If the runtime query throws, 4 processors are assumed, giving five candidate files.
            count = 4;
        }
        return count;
    }

    public static String getCacheDirPath(Context context) {
        File cacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
        String cacheDirPath = cacheDir.getAbsolutePath();
        return cacheDirPath;
    }

    public static boolean isCacheEmpty(Context context) {
        // True only when no numbered file both exists and has content.
        return listCacheFiles(context).size() <= 0;
    }

}
