// Stands in for the upgrade SDK's package downloader (not part of the tree, not served): fetches
// the package over HTTP into the target file, and reports a failure through DLService with the
// SDK's download error codes.
package app.update.sdk.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.beltefen.iport.service.DLService;

import app.update.sdk.AppContext;
import app.update.sdk.config.ServiceConfig;
import app.update.sdk.listener.DownloadListener;
import net.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class Downloader {
    private Context context;
    private String url;
    private Handler handler;
    private File target;
    private DownloadListener listener;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setTarget(File target) {
        this.target = target;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true once the whole package is in the target file. On failure the error is
     * reported (7001 no url or target, 9001 no network, 8004 not found, 8005 other answer, 8006
     * time out, 8007 broken transfer, 8002 cancelled) and false returned.
     */
    public boolean download() {
        if (TextUtils.isEmpty(url) || target == null) {
            DLService.onDownloadError2(7001);
            return false;
        }
        if (!isOnline()) {
            DLService.onDownloadError2(9001);
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(ServiceConfig.DEFAULTS.connectTimeout);
            conn.setReadTimeout(ServiceConfig.DEFAULTS.readTimeout);
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                DLService.onDownloadError2(8004);
                return false;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                DLService.onDownloadError2(8005);
                return false;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (DLService.isCancelled) {
                        DLService.onDownloadError2(8002);
                        return false;
                    }
                    out.write(buffer, 0, len);
                }
            }
            AppContext.setFilePath(target.getAbsolutePath());
            LogUtil.log("Downloader", "download() " + target.length() + " bytes");
            return true;
        } catch (SocketTimeoutException e) {
            DLService.onDownloadError2(8006);
        } catch (Exception e) {
            LogUtil.log("Downloader", "download() exception: " + e);
            DLService.onDownloadError2(8007);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    private boolean isOnline() {
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
