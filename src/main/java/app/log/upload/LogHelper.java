/*
 * Sends debug messages to logcat and, when a level and switch taken from the stored server log
 * config allow it, also to the recorded log. fetchLogConfig downloads the config on a background
 * thread, stores it in preferences and calls applyLogConfig. applyLogConfig reads the config back
 * and sets the static logLevel and logEnabled fields that the logging methods check.
 */
package app.log.upload;

import android.util.Log;

import app.constants.PreferenceKeys;
import app.data.DataManager;
import app.http2.ApiRequester;
import app.util.FormatUtils;
import app.util2.PrefsHelper;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.log.UploadLogUtil;
import com.dorlebex.http.utils.log.entity.GetLogConfig;

import com.google.gson.Gson;

import org.json.JSONArray;


/**
 * Logs to logcat and, when the server-side log config enables it for the
 * matching level, also to the recorded log.
 */
public class LogHelper {

    /**
     * Set by applyLogConfig, which only ever sets logEnabled to true, so logging stays on once a
     * matching item has been applied.
     */
    public static int logLevel = 1;
    public static boolean logEnabled = false;

    /**
     * Writes to the recorded log only when level 3 is configured and enabled; the debug-level
     * logcat line is written in every case.
     */
    public static void logLevel3(String TAG, String msg) {
        if (logLevel == 3 && logEnabled) {
            app.log.LogHelper.getInstance().logOther(TAG, msg);
        }
        Log.d(TAG, msg);
    }

    /**
     * log, logLevel, v and setLevel3 all behave exactly like logLevel3.
     */
    public static void log(String TAG, String msg) {
        logLevel3(TAG, msg);
    }

    public static void logLevel(String TAG, String msg) {
        logLevel3(TAG, msg);
    }

    public static void v(String TAG, String msg) {
        logLevel3(TAG, msg);
    }

    public static void setLevel3(String TAG, String msg) {
        logLevel3(TAG, msg);
    }

    /**
     * The level 2 counterpart: a configured level of 3 does not include these messages, and level
     * 2 does not include the level 3 ones.
     */
    public static void logLevel2(String TAG, String msg) {
        if (logLevel == 2 && logEnabled) {
            app.log.LogHelper.getInstance().logOther(TAG, msg);
        }
        Log.d(TAG, msg);
    }

    /**
     * An empty stored string makes Gson return null, which ends the method at the null check. Only
     * items keyed report2 count, and when several apply the last one sets the level.
     */
    public static void applyLogConfig() {
        String configStr = PrefsHelper.getString2(HitFitApplication.getInstance(), PreferenceKeys.LOG_CONFIG2, "");

        try {
            GetLogConfig getLogConfig = new Gson().fromJson(configStr, GetLogConfig.class);
            if (getLogConfig == null) {
                return;
            }
            for (GetLogConfig.ConfigItem item : getLogConfig.getData2()) {
                if (item.getKey().equals("report2")) {
                    if (item.getUserList() != null) {
                        String userId = DataManager.getInstance()
                                .getWebIdByUserId(DataManager.getInstance().getCurrentUserIdFromPrefs());
                        // With a blank web id or a blank user list, the item applies to everyone.
                        if (!FormatUtils.isBlank(userId) && !FormatUtils.isBlank(item.getUserList())
                                ) {
                            // The list is parsed as a JSON array of ints and matched against the
                            // numeric web id. With the list [12,34], web id 34 enables logging at
                            // the item's level, while 56 leaves the fields as they were. A
                            // non-numeric web id or entry throws, and the outer catch then skips
                            // any later items.
                            JSONArray jsonArray = new JSONArray(item.getUserList());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Integer id = (Integer) jsonArray.getInt(i);
                                if (id != null && id == Integer.parseInt(userId)) {
                                    logLevel = item.getLevel();
                                    logEnabled = true;
                                }
                            }
                        } else {
                            logLevel = item.getLevel();
                            logEnabled = true;
                        }
                    } else {
                        logLevel = item.getLevel();
                        logEnabled = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void fetchLogConfig() {
        new Thread(() -> {
            DataManager.getInstance().getWebIdByUserId(DataManager.getInstance().getCurrentUserId() + "");
            UploadLogUtil uploadLogUtil = new UploadLogUtil();
            uploadLogUtil.fetchLogConfig(new ApiRequester.ResultCallback() {
                @Override
                public <T> void onSuccess(T data) {
                    if (data != null) {
                        try {
                            GetLogConfig getLogConfig = (GetLogConfig) data;
                            // Copies the items into parse data before storing, because UploadTask
                            // reads getParseData from the stored JSON.
                            getLogConfig.setParseData(getLogConfig.getData2());
                            // The config is stored before applying, because applyLogConfig reads
                            // it from preferences rather than from this object.
                            PrefsHelper.putString2(HitFitApplication.getInstance(), PreferenceKeys.LOG_CONFIG2, new Gson().toJson(getLogConfig));
                            applyLogConfig();
                        } catch (Exception e) {

                        }
                    }
                    LogHelper.logLevel3("TAG", "getDataByNetWord success");
                }

                @Override
                public <T> void onError(T exception) {
                    LogHelper.logLevel3("TAG", "getDataByNetWord onFail");
                }
            });
        }).start();
    }

}
