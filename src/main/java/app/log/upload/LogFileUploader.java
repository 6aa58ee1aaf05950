package app.log.upload;

import android.content.Context;

import java.io.File;

import app.log.LogHelper;

/**
 * Exports the recorded log and uploads it to cloud storage.
 */
public class LogFileUploader {
    /**
     * Starts the export and upload on a background thread.
     * @param context The context for the upload
     * @param level The log type looked up in the stored log config
     * @param uploadType The upload type reported to the server
     */
    public void uploadLogs(Context context, int level, int uploadType) {
        // Export and upload run on a new thread on every call; nothing limits concurrent uploads.
        new Thread( new UploadTask(this, level, context, uploadType)).start();
    }
    /**
     * Flushes pending log records first so the export sees them; level 1 gives 1536000 bytes, 2
     * gives 1 MiB and any other value gives 512 KiB.
     */
    public final int getSizeLimit(int level){
        LogHelper.getInstance().flushIfPending();
        File file = new File(LogHelper.getInstance().getBleLogPath());
        if (level == 1) {
          return 1536000;
        }else if (level == 2) {
            return 1024*1024;
        }else {
           return 512*1024;
        }
    }
}
