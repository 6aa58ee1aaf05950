/*
 * Runs as an LDNetAsyncTaskEx task, and startDiagnosis hands its arguments to execute.
 * doInBackground writes every step through line, which appends to the shared log and publishes the
 * text as progress. The finished log is returned, and onPostExecute passes it to the callback. All
 * the facts written come from the constructor and setIfUseJNICTrace, so those must be set before
 * the run starts.
 */
package com.dorlebex.http.check.netease.LDNetDiagnoService;

import android.content.Context;

import app.network.diagnose.check.ping.DiagnoseCallback;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Diagnoses the way to one domain: writes the app and device facts, resolves the domain and times
 * TCP connections to each of its addresses, line by line to the callback's progress and as one
 * log at the end.
 */
public class LDNetDiagnoService extends LDNetAsyncTaskEx<String, String, String> {

    /**
     * Each address is tried this many times, each attempt with a connect timeout of TIMEOUT_MS.
     * One unreachable address can therefore take up to 9 seconds.
     */
    private static final int CONNECT_TIMES = 3;
    private static final int TIMEOUT_MS = 3000;

    private final Context context;
    private final String appCode;
    private final String appName;
    private final String appVersion;
    private final String uid;
    private final String deviceId;
    private final String domain;
    private final String carrierName;
    private final String isoCountryCode;
    private final String mobileCountryCode;
    private final String mobileNetCode;
    private final DiagnoseCallback callback;
    private final StringBuilder log = new StringBuilder();
    // The trace route runs through the JNI tracer when true; this build has none, so it only
    // shows in the log.
    private boolean useJniTrace;

    public LDNetDiagnoService(Context context, String appCode, String appName, String appVersion, String uid,
                              String deviceId, String domain, String carrierName, String isoCountryCode,
                              String mobileCountryCode, String mobileNetCode, DiagnoseCallback callback) {
        this.context = context;
        this.appCode = appCode;
        this.appName = appName;
        this.appVersion = appVersion;
        this.uid = uid;
        this.deviceId = deviceId;
        this.domain = domain;
        this.carrierName = carrierName;
        this.isoCountryCode = isoCountryCode;
        this.mobileCountryCode = mobileCountryCode;
        this.mobileNetCode = mobileNetCode;
        this.callback = callback;
    }

    public void setIfUseJNICTrace(boolean useJniTrace) {
        this.useJniTrace = useJniTrace;
    }

    /** Starts the diagnosis. */
    public void startDiagnosis(String... params) {
        execute(params);
    }

    @Override
    public String doInBackground(String... params) {
        line("App code: " + appCode);
        line("App name: " + appName);
        line("App version: " + appVersion);
        line("User id: " + uid);
        line("Device id: " + deviceId);
        line("Device: " + android.os.Build.MODEL + ", Android " + android.os.Build.VERSION.RELEASE);
        line("Carrier: " + carrierName + " " + isoCountryCode + " " + mobileCountryCode + "/" + mobileNetCode);
        line("JNI trace: " + useJniTrace);
        line("Domain: " + domain);
        String host = domain;
        int port = 80;
        // A single colon splits host and port: "example.com:8080" gives host example.com and port
        // 8080. A colon in first place, or more than one colon as in an IPv6 literal, leaves the
        // whole string as the host on port 80. A non-numeric port makes parseInt throw.
        int colon = domain.lastIndexOf(':');
        if (colon > 0 && domain.indexOf(':') == colon) {
            host = domain.substring(0, colon);
            port = Integer.parseInt(domain.substring(colon + 1));
        }
        InetAddress[] addresses;
        long start = System.currentTimeMillis();
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (IOException e) {
            line("DNS: " + host + " unknown host (" + (System.currentTimeMillis() - start) + " ms)");
            return log.toString();
        }
        StringBuilder names = new StringBuilder();
        for (InetAddress a : addresses) names.append(' ').append(a.getHostAddress());
        // The time printed covers the lookup only; each resolved address follows after a space.
        line("DNS:" + names + " (" + (System.currentTimeMillis() - start) + " ms)");
        for (InetAddress a : addresses) {
            // Cancellation is checked before each attempt, so a connect already waiting still runs
            // to its timeout.
            for (int i = 0; i < CONNECT_TIMES && !isCancelled(); i++) {
                long t = System.currentTimeMillis();
                // try-with-resources closes the socket after each attempt, so every attempt makes
                // its own TCP handshake and is timed alone.
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(a, port), TIMEOUT_MS);
                    line("TCP " + a.getHostAddress() + ":" + port + " connected in " + (System.currentTimeMillis() - t) + " ms");
                } catch (IOException e) {
                    line("TCP " + a.getHostAddress() + ":" + port + " failed: " + e.getMessage());
                }
            }
        }
        return log.toString();
    }

    /**
     * Every line goes both to the log that doInBackground returns and to progress, so the callback
     * sees the same text twice over: piece by piece, then whole.
     */
    private void line(String text) {
        log.append(text).append('\n');
        publishProgress(text);
    }

    @Override
    public void onProgressUpdate(String... values) {
        // Only the first value is forwarded; line always publishes exactly one string.
        if (callback != null && values.length > 0) callback.onDiagnoProgress(values[0]);
    }

    @Override
    public void onPostExecute(String result) {
        if (callback != null) callback.onDiagnoFinished(result);
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public ThreadPoolExecutor createExecutor() {
        // One worker and an unbounded queue, so tasks on this executor run one at a time, in the
        // order they were queued.
        return new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }
}
