/*
 * Watches request failures and probes connectivity, then chooses between the primary and backup
 * API hosts and sends alerts to a webhook. recordError counts errors; from the fourth one, while
 * mode is 0, probeNetwork pings two public hosts on background threads. Either success leads
 * checkNetwork to ping the hosts of ServerConfig's backup and base URLs. A good result on the
 * backup URL's host switches to primary and sets mode, while failures run a NetDiagnoseTask for
 * the failing host. The flags baiduOk, googleOk and checking are shared across those ping threads.
 * API errors and survey scores become text alerts throttled to one per 8 seconds per channel, and
 * syncServerTime feeds ApiClient's clock offset.
 */
package app.network.diagnose;

import android.util.Log;

import app.http.ApiClient;
import app.http.ServerConfig;
import app.network.diagnose.check.ping.PingTester;
import app.network.model.ApiResponse;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class NetworkDiagnoser {
    public static NetworkDiagnoser instance;
    /**
     * Times of the last sent primary and secondary webhook alerts, in device milliseconds, used
     * for the 8-second throttle.
     */
    public long lastWeChatSent;
    public long lastTestSent;
    public String log;
    public int errorCount;
    /**
     * 0 until a switch; switchToPrimary sets 1 and switchToBackup 2, and any value but 0 stops
     * recordError from probing until resetErrors.
     */
    public int mode;
    /**
     * Set by a successful ping of the first and second public host; checkNetwork consumes them.
     */
    public boolean baiduOk = false;
    public boolean googleOk = false;
    /**
     * True while a round of pings to the two API hosts runs; cleared when onPrimaryChecked handles
     * its result and by probeNetwork.
     */
    public boolean checking = false;

    public static NetworkDiagnoser getInstance() {
        if (instance == null) {
            instance = new NetworkDiagnoser();
        }
        return instance;
    }

    /**
     * Receives the ping result for the host of ServerConfig's backup URL: 1 switches to primary,
     * anything else runs a diagnosis against that host. Either way checking is cleared so a later
     * probe can start a new round.
     */
    private void onPrimaryChecked(int status) {
        if (status == 1) {
            switchToPrimary();
        } else {
            reportError(ServerConfig.getInstance().getBackupUrl());
        }
        checking = false;
    }

    /**
     * Result for the host of the base URL; only failure acts, running a diagnosis on that host,
     * and clearing checking is left to onPrimaryChecked.
     */
    private void onBackupChecked(int status) {
        Log.d("TAG_test7", "checkNetWorkConnected: " + status);
        if (status != 1) {
            reportError(ServerConfig.getInstance().getBaseUrl());
        }
    }

    /**
     * A failed ping still calls checkNetwork, which does nothing unless either flag is already
     * set.
     */
    private void onBaiduChecked(int status) {
        if (status == 1) {
            baiduOk = true;
        }
        checkNetwork();
    }

    private void onGoogleChecked(int status) {
        if (status == 1) {
            googleOk = true;
        }
        checkNetwork();
    }

    public void appendLog(String message) {
        log = log + message + "\n";
    }

    /**
     * Each call adds one; from the fourth call on (count above 3), while mode is 0, every call
     * starts a new probe.
     */
    public void recordError() {
        errorCount = errorCount + 1;
        if (errorCount > 3 && mode == 0) {
            Log.d("TAG_test7", "addErrorCount: * ");
            probeNetwork();
        }
    }

    public void reportError(String format) {
        Log.d("TAG_test7", "checkError: " + format);
        // NetDiagnoseTask.execute runs on the calling thread, which is a ping thread when reached
        // from the checks above; a context never set is passed as null.
        new NetDiagnoseTask(ApiClient.getInstance().getContext(), extractHost(format)).execute();
    }

    public final void checkNetwork() {
        // Runs only when a public host answered and no round is in progress; clearing both flags
        // and setting checking first keeps the other host's success from starting a second round.
        if ((this.baiduOk || this.googleOk) && !this.checking) {
            this.baiduOk = false;
            this.googleOk = false;
            this.checking = true;
            Log.d("TAG_test7", "checkNetWorkConnected: ");
            // Each ping runs on its own thread, so the two results can arrive in either order.
            pingHost(extractHost(ServerConfig.getInstance().getBackupUrl()), status -> onPrimaryChecked(status));
            pingHost(extractHost(ServerConfig.getInstance().getBaseUrl()), status -> onBackupChecked(status));
        }
    }

    public <T extends ApiResponse> void syncServerTime(T response) {
        long  timeDiff;
        // Only code 1028 carries a server time: the number parseStringByData reads from data,
        // minus the local clock, becomes ApiClient's offset, so server 1500 against local 1000
        // stores 500. A non-numeric value throws NumberFormatException to the caller.
        if (response.getCode() == 1028) {
            String data = response.getData();
            if (data != null && !data.equals("")) {
                timeDiff = Long.parseLong(response.parseStringByData(data)) - System.currentTimeMillis();
                ApiClient.getInstance().setTimeOffset(timeDiff);
            }
        }

    }

    // 去掉协议前缀和路径，只保留主机名
    public String extractHost(String url) {
        if (url.contains("https://")) {
            url = url.replace("https://", "");
        }
        if (url.contains("http://")) {
            url = url.replace("http://", "");
        }
        if (url.contains("/")) {
            String[] parts = url.split("/");
            url = parts[0];
        }

        return url;
    }

    public void resetErrors() {
        // Clearing the count and mode means recordError probes again only after four more errors.
        this.errorCount = 0;
        this.mode = 0;
    }

    public String getLog() {
        return this.log;
    }

    public void pingHost(String host, ConnectivityListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerConfig.getInstance().log("kestrel_test", "pingHost: " + host);
                // The result rests on the text PingTester reports: output containing error or
                // unknow counts as -1, anything else as 1.
                PingTester ping = new PingTester(out -> {
                    Log.d("TAG_test7", "run:****  " + out);
                    if (out.contains("error") || out.contains("unknow")) {
                        listener.onResult(-1);
                    } else {
                        listener.onResult(1);
                    }
                }, 4);
                // a run that sets a local server pings that machine in place of the named host
                ping.start(ServerConfig.localServer() == null ? host : android.net.Uri.parse(ServerConfig.localServer()).getHost(), false);
            }
        }).start();
    }

    public void sendWeChatAlertPrimary(String content) {
        try {
            // Alerts within 8000 ms of the last one, in either direction of the clock, are
            // dropped; the stamp is set before posting, so a failed post still starts the wait.
            if (Math.abs(lastWeChatSent - System.currentTimeMillis()) < 8000) {
                return;
            }
            lastWeChatSent = System.currentTimeMillis();
            // Builds a text message body of the form {msgtype: text, text: {content}}.
            JSONObject json = new JSONObject();
            json.put("msgtype", "text");
            JSONObject textObj = new JSONObject();
            textObj.put("content", content);
            json.put("text", textObj);
            // postJson sends asynchronously; these callbacks only log the outcome through
            // ServerConfig's listener, with no retry.
            ApiClient.getInstance().postJson("https://qyapi.weixin.qq.com/cgi-bin/webhook/send?key=YOUR_REPORT_WEBHOOK_KEY", json.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ServerConfig.getInstance().log("report", "onFailure: ");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ServerConfig.getInstance().log("report", "success" );
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void sendWeChatAlertSecondary(String content) {
        try {
            // The same 8-second gate as the primary alert, kept in lastTestSent so the two
            // channels do not hold each other back.
            if (Math.abs(lastTestSent - System.currentTimeMillis()) < 8000) {
                return;
            }
            lastTestSent = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            json.put("msgtype", "text");
            JSONObject textObj = new JSONObject();
            textObj.put("content", content);
            json.put("text", textObj);
            ApiClient.getInstance().postJson("https://qyapi.weixin.qq.com/cgi-bin/webhook/send?key=YOUR_SURVEY_WEBHOOK_KEY", json.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ServerConfig.getInstance().log("report", "onFailure: ");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ServerConfig.getInstance().log("report", "success" );
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void reportApiError(Request request, retrofit2.Response response, String rawBody) {
        try {
            
            String message = "";
            // The token is what fills the app name line.
            String appName = "App 名称：" + ApiClient.getInstance().getToken() + " \n";
            message = (message + appName);
            if (request != null) {
                Gson gson = new Gson();
                // Gson serializes the OkHttp Request by reflection and the method field is read
                // from that JSON; if that fails, the outer catch drops the whole report.
                JSONObject jsonObject = new JSONObject(gson.toJson(request));
                String apiUrl = jsonObject.getString("method");
                message += "接口类型 method: " + apiUrl + "\n";
                try {
                    String tags;
                    int tagsIndex = 0;
                    String requestInfo = request.toString();
                    if (requestInfo != null) {
                        tags = "tags=";
                        tagsIndex = requestInfo.indexOf(tags);
                        // Takes the text from the first [ after tags= up to but not including the
                        // next ], so tags={[x]} gives [x; a missing bracket throws into the empty
                        // catch and the tags line is left out.
                        tags = "请求参数 tags: " + requestInfo.substring(requestInfo.indexOf("[", tagsIndex), requestInfo.indexOf("]", tagsIndex));
                        message += (tags + "\n");
                    }
                } catch (Exception e) {
                }
            }

            // A null response throws here, and with the outer catch nothing is sent.
            String apiUrl1 = message + "请求回复 response: " + response.toString() + "\n";
            String apiUrl2 = apiUrl1 + "请求回复 json: " + rawBody + "\n";
            NetworkDiagnoser.getInstance().sendWeChatAlertPrimary("Android 接口异常报错：" + apiUrl2);

        } catch (Exception e) {
        }
    }

    public void reportSatisfaction(int score, String label) {
        String message;
        // Score 0 sends nothing; 1 to 3 map to Excellent, Good and Average, and any other value,
        // negatives included, to Poor.
        if (score == 0) {
            return;
        }
        try {
            String satisfaction = "App 名称：" + ApiClient.getInstance().getToken() + " \n";
            satisfaction += "App Version：" + ApiClient.getInstance().getVersion() + " \n";
            if (score == 1) {
                satisfaction += "满意度: " + "Excellent" + "\n";
            } else if (score == 2) {
                satisfaction += "满意度: " + "Good" + "\n";
            } else if (score == 3) {
                satisfaction += "满意度: " + "Average" + "\n";
            } else {
                satisfaction += "满意度: " + "Poor" + "\n";
            }
            message = satisfaction + "User info : " + label + "\n";
            Log.d("TAG", "sendReportApp: " + message);
            NetworkDiagnoser.getInstance().sendWeChatAlertSecondary("Android 满意度调查：" + message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void probeNetwork() {
        // Clears checking first so an unfinished round cannot block the new one; both pings report
        // back through checkNetwork.
        this.checking = false;
        pingHost("www.baidu.com", status -> onBaiduChecked(status));
        pingHost("play.google.com", status -> onGoogleChecked(status));
    }

    public void switchToBackup() {
        // reload and refresh both rebuild ServerConfig's UrlConfig from its current EnvConfig,
        // which picks the primary or backup API URL from the stored IS_BASE_URL_1 flag; neither
        // changes that flag, and ApiClient's cached Retrofit instances keep the base URLs they
        // were built with.
        ServerConfig.getInstance().reload(ApiClient.getInstance().getContext());
        this.mode = 2;
    }

    public final void switchToPrimary() {
        // Mode is set before refreshing, the reverse of switchToBackup; either nonzero mode stops
        // further probes.
        this.mode = 1;
        ServerConfig.getInstance().refresh(ApiClient.getInstance().getContext());
    }
}
