/*
 * Runs a network diagnosis against one host on whatever thread executes the Runnable from
 * createTask. The Runnable builds an LDNetDiagnoService from the app id, token, app info, user id
 * and host, and starts it. This object is passed in as the DiagnoseCallback. Progress is only
 * logged, while the final log goes to ServerConfig's log and on to NetworkDiagnoser.
 */
package app.network.diagnose;

import android.content.Context;
import android.util.Log;

import com.dorlebex.http.check.netease.LDNetDiagnoService.LDNetDiagnoService;

import app.http.ApiClient;
import app.http.ServerConfig;
import app.network.diagnose.check.ping.DiagnoseCallback;

public class NetDiagnoseTask extends DiagnoseTask implements DiagnoseCallback {

    /**
     * Every createTask call returns this same instance, and it reads context and host only when
     * run.
     */
    public Runnable task = new Runnable() {
        @Override
        public void run() {
            try {
                Log.d("TAG_test7", "run: task ");
                // Passing this task as the last argument routes results to the callbacks below.
                // Any exception while building or starting the service is only logged, so callers
                // see no failure.
                final LDNetDiagnoService _LDNStoServicer = new LDNetDiagnoService(context.getApplicationContext(),
                        ""+ServerConfig.getInstance().getAppId(),
                        ApiClient.getInstance().getToken(),
                        AppInfoHelper.getAppInfo(context),
                        ApiClient.getInstance().getUserId(),
                        "",
                        host,
                        "",
                        "",
                        "",
                        "",
                        NetDiagnoseTask.this);
                _LDNStoServicer.setIfUseJNICTrace(true);
                _LDNStoServicer.startDiagnosis(new String[]{});
            } catch (Exception e) {
                Log.d("TAG_test7", "run: task error ");
            }

        }
    };

    public Context context;
    public String host;

    /**
     * The host goes to the superclass and is also kept here, because the Runnable reads this
     * field.
     */
    public NetDiagnoseTask(Context context, String host) {
        super(host);
        this.context = context;
        this.host = host;
    }

    @Override
    public Runnable createTask() {
        return task;
    }

    @Override
    public void onDiagnoFinished(String log) {
        ServerConfig.getInstance().log("traceRoute", "OnNetDiagnoFinished: " + log);
        Log.d("TAG_test7", "OnNetDiagnoFinished: ");
        NetworkDiagnoser.getInstance().sendWeChatAlertPrimary(log);
    }

    @Override
    public void onDiagnoProgress(String log) {
        Log.d("TAG_test7", "OnNetDiagnoFinished: " + log);
    }
}
