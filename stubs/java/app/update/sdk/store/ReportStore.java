// Stands in for the upgrade SDK's report store (not part of the tree, not served): download
// results are kept in the upgrade service's preferences until the upgrade server has taken them.
package app.update.sdk.store;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.info.DeviceInfo2;
import app.info.DownloadReport;
import app.info.VersionInfo;
import app.update.sdk.info.ReportRecord;
import net.HttpClient;
import net.LogUtil;
import net.PrefsUtil;
import net.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class ReportStore {
    private static final String KEY_REPORTS = "key_download_reports";
    private static ReportStore instance;

    private final Context context;

    private ReportStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ReportStore getInstance(Context context) {
        if (instance == null) {
            instance = new ReportStore(context);
        }
        return instance;
    }

    public synchronized void save(ReportRecord record) {
        List<ReportRecord> records = load();
        records.add(record);
        store(records);
    }

    /**
     * Sends the kept reports one by one; a report the server did not accept stays for the next
     * try.
     */
    public synchronized void sendReports() {
        List<ReportRecord> records = load();
        List<ReportRecord> left = new ArrayList<>();
        for (ReportRecord record : records) {
            DownloadReport report = new DownloadReport();
            report.mid = DeviceInfo2.getInstance().mid;
            report.token = DeviceInfo2.getInstance().token;
            report.deltaId = VersionInfo.getInstance().deltaId;
            report.downloadStatus = record.status;
            report.downStart = String.valueOf(record.downStart);
            report.downEnd = String.valueOf(record.downEnd);
            String result = HttpClient.getInstance().reportDownResult(report);
            if (TextUtils.isEmpty(result) || !ResponseParser.isSuccess(result)) {
                left.add(record);
            }
        }
        LogUtil.log("ReportStore", "sendReports() sent " + (records.size() - left.size()) + " of " + records.size());
        store(left);
    }

    private List<ReportRecord> load() {
        String json = PrefsUtil.getString(context, KEY_REPORTS, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<ReportRecord> records = new Gson().fromJson(json, new TypeToken<List<ReportRecord>>() {
        }.getType());
        return records != null ? records : new ArrayList<>();
    }

    private void store(List<ReportRecord> records) {
        PrefsUtil.putString(context, KEY_REPORTS, new Gson().toJson(records));
    }
}
