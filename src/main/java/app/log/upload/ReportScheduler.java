/*
 * Decides when to export and upload a report log. A stored timestamp of the last report limits
 * exports to one per window, and checkReportConfig starts an attempt only when the stored config
 * has a report2 item. The export runs on a new thread, and its file goes to
 * CosUploader.uploadReportFile on the shared instance.
 */
package app.log.upload;

import app.constants.PreferenceKeys;
import app.data.DataManager;
import app.onboarding.UserProfiles;
import app.util2.PrefsHelper;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.log.entity.GetLogConfig;

import com.google.gson.Gson;

import java.io.File;

import app.log.FileCallback;

public class ReportScheduler {
    public long lastReportTime;
    public static ReportScheduler instance;

    public static ReportScheduler getInstance() {
        if (instance == null) {
            instance = new ReportScheduler();
            // Loads the stored time once, when the instance is first created.
            instance.loadLastReportTime();
        }
        return instance;
    }

    public final void loadLastReportTime() {
        lastReportTime = PrefsHelper.getLong2(HitFitApplication.getInstance(), PreferenceKeys.LOG_CONFIG_TIME,0L);
        // No stored time means a first run: now is saved, so the first report can only happen a
        // full window later.
        if (lastReportTime == 0) {
            lastReportTime = System.currentTimeMillis();
            PrefsHelper.putLong2(HitFitApplication.getInstance(), PreferenceKeys.LOG_CONFIG_TIME, System.currentTimeMillis());
        }
    }

    public void touchReportTime() {
        long now = System.currentTimeMillis();
    }

    /**
     * Any report2 item is enough, whatever its level or user list; an empty or unparsable config
     * leaves getCon false, and a null config returns early.
     */
    public void  checkReportConfig() {
        String configStr = PrefsHelper.getString2(HitFitApplication.getInstance(), PreferenceKeys.LOG_CONFIG2, "");
        boolean getCon = false;
        try {
            GetLogConfig getLogConfig = new Gson().fromJson(configStr, GetLogConfig.class);
            if (getLogConfig == null) {
                return;
            }
            for (GetLogConfig.ConfigItem item : getLogConfig.getData2()) {
                if (item.getKey().equals("report2")) {
                    getCon = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getCon) {
            reportLog(1);
        }
    }

    // Reports at most once every 12 hours.
    public  void reportLog(int interval) {

        // 12*3600*1000 is 43,200,000 ms, which fits in an int. The absolute difference also lets a
        // clock set back by more than that trigger a report. The time is saved before the thread
        // starts, so calls made during the export do not start a second one.
        if (Math.abs(  lastReportTime - System.currentTimeMillis()  ) > 12*3600*1000) {
            lastReportTime = System.currentTimeMillis();
            PrefsHelper.putLong2(HitFitApplication.getInstance(), PreferenceKeys.LOG_CONFIG_TIME, lastReportTime);
            new Thread(() -> {
                String filesDir = new File(HitFitApplication.getInstance().getCacheDir(), "HitFit_Pro_Log").getAbsolutePath();
                User user = DataManager.getInstance().getCurrentUser();
                if (user == null) {
                    // With no current user, a placeholder user with web id -1 names the file, such
                    // as log_-1_1_<millis>.log.
                    user = UserProfiles.createUser();
                    user.setWebId("-1");
                }
                String name = "log_" + user.getWebId()   + "_" + interval+"_" + System.currentTimeMillis() + ".log" ;
                File logFile = new File(filesDir, name);
                // 1536000 is the same limit getSizeLimit returns for level 1.
                app.log.LogHelper.getInstance().exportLogAll(logFile,  1536000L, new FileCallback() {
                    @Override
                    public void onExported(File file) {
                        LogHelper.logLevel3("uploader1", "callback: " + file.getAbsolutePath());
                        CosUploader uploader = CosUploader.getInstance();
                        uploader.uploadReportFile( file.getName(), file.getAbsolutePath(),HitFitApplication.getInstance());
                    }
                });
            }
            ).start();
        }
    }
}
