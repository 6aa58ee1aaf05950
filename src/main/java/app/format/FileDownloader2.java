/*
 * Copies bytes from an input stream into a file, creating parent directories first, either
 * reporting to an Android Handler or silently returning a boolean. The URL methods open an
 * HttpURLConnection and pass its stream to a copy helper or copy it inline, so the network and
 * disk work run on the calling thread. Handler messages use what 4353, and arg1 -1 with arg2 65552
 * marks a failure. writeStreamToFile signals success with arg1 1 and the path in obj, while
 * downloadFile sends arg1 1 for percent progress in arg2 and arg1 2 with the path when done.
 */
package app.format;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader2 {
    /**
     * 从输入流中保存至文件
     *
     * @param inputStream 输入流
     * @param path        文件路径
     */
    public static void writeStreamToFile(InputStream inputStream, String path, Handler handler) {
        // 用于分多次从网络流中读取数据
        FileOutputStream fileOutputStream = null;
        Message msg = Message.obtain();
        try {
            File file = new File(path);
            // For a path with no parent directory getParentFile returns null, and the resulting
            // exception is reported as a failure by the catch block below.
            file.getParentFile().mkdirs();
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            // Copies in 1024-byte chunks; read returns -1 at end of stream, and only len bytes are
            // written each time because a read can fill less than the whole buffer.
            byte[] bytes = new byte[1024];
            int len;
            while ((len = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, len);
            }
            fileOutputStream.flush();

            msg.arg1 = 1;
            msg.what = 4353;
            msg.obj = path;
            if (handler != null) {
                handler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while creating or writing the file sends arg1 -1 and arg2 65552, with
            // no path in obj.
            msg.arg1 = -1;
            msg.what = 4353;
            msg.arg2 = 65552;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } finally {
            // Both streams are closed here whatever the outcome, including the input stream the
            // caller passed in.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.arg2 = 65552;
                msg.what = 4353;
                msg.arg1 = -1;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }
    }


    //静默下载
    public static boolean saveStream(InputStream inputStream, String path) {
        // 用于分多次从网络流中读取数据
        FileOutputStream fileOutputStream = null;
        Message.obtain();
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            byte[] bytes = new byte[1024];
            int len;
            while ((len = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, len);
            }
            fileOutputStream.flush();

            // Returns true only after the copy and flush; the finally block still runs and turns
            // the result into false if a close throws.
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // a failed close counts as a failed save
                return false;
            }
        }
        // Reached when the copy threw; the exception has only been printed.
        return false;
    }

    //sychronized,return path
    public static String downloadToFileSync(String address, String filePath) throws Exception {
        // Blocks for the whole download, so on Android it has to run off the main thread; returns
        // filePath on success or null if saveStream failed, while connection errors are thrown to
        // the caller.
        URL url = new URL(address);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        InputStream inputStream = httpURLConnection.getInputStream();
        boolean success = FileDownloader2.saveStream(inputStream, filePath);
        inputStream.close();
        if (success) {
            return filePath;
        } else {
            return null;
        }
    }

    //sychronized
    public static void downloadStream(String address, String filePath, Handler handler) throws Exception {
        // Errors while connecting are thrown to the caller; errors during the copy reach the
        // caller only through the handler.
        URL url = new URL(address);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        InputStream inputStream = httpURLConnection.getInputStream();
        FileDownloader2.writeStreamToFile(inputStream, filePath, handler);
        inputStream.close();
    }

    /**
     * 下载文件
     *
     * @param address  下载地址
     * @param filePath 那么文件的路径
     */
    public static void downloadFile(String address, String filePath, Handler handler) throws Exception {
        // Copies inline rather than through writeStreamToFile so it can count bytes and send
        // progress; connection errors are thrown, copy errors go to the handler.
        URL url = new URL(address);
        Log.d("TAG", "downloadFile:1 " + address);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        InputStream inputStream = httpURLConnection.getInputStream();
        // Is -1 when the server sends no length; progress messages are then skipped.
        long total = httpURLConnection.getContentLength();
        long downloadedLength = 0;

        FileOutputStream fileOutputStream = null;

        // lastProgress starts at -1 so the first chunk with a known total always sends a message,
        // even at 0 percent.
        int progress, lastProgress = -1;
        try {
            File file = new File(filePath);
            file.getParentFile().mkdirs();
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            byte[] bytes = new byte[1024];
            int len;


            Message msg;
            while ((len = inputStream.read(bytes)) != -1) {
                downloadedLength += len;
                // Percent of bytes so far, e.g. 512 of 2048 gives 25; an unknown total keeps the
                // last value so no progress message is sent.
                progress = total > 0 ? (int) (downloadedLength * 100 / total) : lastProgress;

                fileOutputStream.write(bytes, 0, len);

                // A message goes out only when the whole percent changes, so at most 101 progress
                // messages are sent; 20480 bytes in 1024-byte chunks gives 5, 10 and so on up to
                // 100, twenty messages.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    // A fresh Message is obtained for each send, since a sent message belongs to
                    // the handler's queue.
                    msg = Message.obtain();
                    msg.arg1 = 1;
                    msg.what = 4353;
                    msg.arg2 = progress;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            }
            fileOutputStream.flush();
            // Completion uses arg1 2 with the path in obj, which keeps it apart from the arg1 1
            // progress messages.
            msg = Message.obtain();
            msg.arg1 = 2;
            msg.what = 4353;
            msg.obj = filePath;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.arg1 = -1;
            msg.what = 4353;
            msg.arg2 = 65552;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } finally {
            // Close errors are only printed here; unlike writeStreamToFile, no failure message
            // follows.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
