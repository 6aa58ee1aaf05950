/*
 * Runs on a thread started by LogFileUploader. It gathers device and user details and picks a
 * level from the stored log config for the requested log type. It then exports the recorded log
 * capped at that level's size limit and passes the file to LogFileCallback for upload. The export
 * is skipped when the stored config has no parse data or cannot be read.
 */
package app.log.upload;

import android.content.Context;
import android.text.TextUtils;

import app.constants.PreferenceKeys;
import app.data.DataManager;
import app.util2.PrefsHelper;

import ble.watch.controller.BleController;

import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.log.entity.GetLogConfig;

import com.google.gson.Gson;

import java.io.File;

import app.log.LogHelper;

/**
 * Exports the recorded log with the size limit of the configured level and
 * hands the file on for upload.
 */
public class UploadTask implements Runnable {

    public final int logType;
    public final Context context;

    public final LogFileUploader uploader;
    public final int uploadType;

    public UploadTask(LogFileUploader uploader, int logType, Context context, int uploadType) {
        this.uploader = uploader;
        this.logType = logType;
        this.context = context;
        this.uploadType = uploadType;
    }

    @Override
    public void run() {
        try {

            Device device = DataManager.getInstance().getCurrentDevice();
            // These defaults stay when no device is current, so the server report carries type 0
            // and empty strings.
            int deviceType = 0;
            String deviceId = "";
            String version = "";
            if (device != null) {
                deviceType = BleController.getInstance().loadProjectId(device.getDeviceName());
                deviceId = device.getDeviceId();
                version = device.getFirmwareVersion();
            }
            String userId = DataManager.getInstance().getWebIdByUserId(DataManager.getInstance().getCurrentUserId() + "");

            // Level 3 applies when no item's id equals logType, and with several matches the last
            // one wins. Level 1 gives a size limit of 1536000, level 2 gives 1048576, and any
            // other level gives 524288.
            int level = 3;
            try {
                String configStr = PrefsHelper.getString2(HitFitApplication.getInstance(), PreferenceKeys.LOG_CONFIG2, "");
                GetLogConfig getLogConfig = new Gson().fromJson(configStr, GetLogConfig.class);
                // An empty stored string yields a null config, so this line throws, and the catch
                // below ends the run without exporting.
                if (getLogConfig.getParseData() == null || getLogConfig.getParseData().size() == 0) {
                    return;
                }
                for (GetLogConfig.ConfigItem item : getLogConfig.getParseData()) {
                    if (item.getId() == logType) {
                        level = item.getLevel();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // A blank web id is replaced by 1.
            String finalUserId = TextUtils.isEmpty(userId) ? "1" : userId;
            LogHelper.getInstance().exportLog(new File(LogHelper.getInstance().getBleLogPath()), uploader.getSizeLimit(level),
                    new LogFileCallback(this, finalUserId,deviceType,deviceId,version));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
