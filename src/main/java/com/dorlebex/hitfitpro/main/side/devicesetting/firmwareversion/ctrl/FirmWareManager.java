/*
 * Downloads a firmware file over HTTP into a folder under the app cache directory, reports
 * progress through a callback, and checks the saved file against an expected MD5 digest. Callers
 * take the shared instance and call init to create the folder. They then call setName and
 * setCallBack before download, because writeFile reads dir, name and callBack when the response
 * arrives. The callback gets 0–100 while the body is copied, 101 once it has been flushed, and -1
 * on any failure. getFilePath rebuilds the same path that writeFile writes, so its result can be
 * passed to verifyInstallPackage together with the expected digest.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.firmwareversion.ctrl;

import android.content.Context;

import com.phy.ota.sdk.OTASDKUtils;
import com.phy.ota.sdk.firware.UpdateFirewareCallBack;

import download.DownloadCallback;
import app.log.upload.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FirmWareManager implements Serializable {

    private OTASDKUtils otasdkUtils;
    public File dir;
    public String name;
    public DownloadCallback callBack;
    public static FirmWareManager manager;
    public boolean isStart;

    /**
     * Lazily creates one instance kept in the static field, so the dir, name and callBack set by
     * one caller are the ones the next caller sees.
     */
    public static FirmWareManager getInstance() {
        if (manager == null) {
            manager = new FirmWareManager();
        }
        return manager;
    }

    public void setCallBack(DownloadCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * The call is enqueued, so both callbacks below run on an OkHttp background thread rather than
     * the caller's thread.
     */
    public void download(String downloadUrl) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(downloadUrl).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败
                LogHelper.logLevel2("myTag", "下载失败");
                // -1 is the single failure code, shared with non-success HTTP statuses and errors
                // while writing the file.
                callBack.onDownloadCallBack(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // name is read only when the response arrives, so setName must already have
                    // been called by then.
                    writeFile(response, name);
                } else {
                    response.close();
                    callBack.onDownloadCallBack(-1);
                }
            }
        });
    }

    private void writeFile(Response response, String fileName) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        long currentLength = 0;
        File file = new File(dir, fileName);
        try {
            is = response.body().byteStream();
            long total = response.body().contentLength();//总大小
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                currentLength += len;//当前进度
                // Example: with total 4096, after the first 2048 bytes the value is 2048/4096*100
                // = 50. When the length is unknown (-1), every chunk reports 0.
                int percent = total > 0 ? (int) ((currentLength * 1f / total) * 100) : 0;
                callBack.onDownloadCallBack(percent);
            }
            fos.flush();
            // 101 lies outside the 0–100 progress range and marks a finished write.
            callBack.onDownloadCallBack(101);
        } catch (Exception e) {
            //失败
            callBack.onDownloadCallBack(-1);
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {

            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {

            }
        }

        // This line sits after the try/catch, so it also runs when the copy failed and -1 was
        // already reported.
        LogHelper.logLevel2("myTag", "下载成功");
    }

    /**
     * The folder is created only while otasdkUtils is unset, and the method returns that field as
     * it currently stands.
     */
    public OTASDKUtils init(Context context, UpdateFirewareCallBack callBack) {
        if (otasdkUtils == null) {
            dir = new File(context.getCacheDir(), "/firmware");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return otasdkUtils;
    }

    public void setName(String fileName) {
        this.name = fileName;
    }

    /**
     * Joins dir and name exactly as writeFile does, which needs init and setName to have run
     * first.
     */
    public String getFilePath() {
        String filePath = new File(dir, name).getAbsolutePath();
        return filePath;
    }

    /**
     * Hashes the file in 4096-byte chunks until the bytes read reach the file length, then
     * compares hex strings ignoring case. Any exception, for example a missing file, returns
     * false.
     */
    public boolean verifyInstallPackage(String path, String md5) {
        long fileLength;
        try {
            MessageDigest md;

            md = MessageDigest.getInstance("MD5");
            File file = new File(path);
            fileLength = file.length();
            InputStream stream = new FileInputStream(file);


            byte[] data = new byte[4096];
            int readLength;

            long process = 0;
            while (process < fileLength) {
                // An interrupt stops reading early, so the digest then covers only part of the
                // file.
                if (Thread.interrupted()) {
                    break;
                }
                readLength = stream.read(data);
                process += readLength;

                md.update(data, 0, readLength);
            }
            byte[] digestBytes = md.digest();
            String digestStr = bytesToHexString(digestBytes);

            // bytesToHexString returns null for an empty array, and that case is compared here as
            // an empty string.
            digestStr = (digestStr == null ? "" : digestStr);

            return digestStr.toLowerCase().equals(md5.toLowerCase());
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Writes each byte as two hex digits, high nibble first, so byte 0xA3 gives "a3" and -1 gives
     * "ff". Null or empty input returns null rather than "".
     */
    public static String bytesToHexString(byte[] bytes) {

        String ret = "";
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        StringBuilder hexStr = new StringBuilder("");
        int i;
        for (i = 0; i < bytes.length; i++) {
            // Masking after the shift drops the sign-extended bits, so a negative byte still
            // yields one digit from 0 to f.
            hexStr.append(Integer.toHexString((bytes[i] >> 4) & 0x0F));
            hexStr.append(Integer.toHexString(bytes[i] & 0x0F));
        }

        ret = hexStr.toString();

        return ret;
    }
}
