/*
 * Takes events from the watch connection in parseServiceData, which switches on an integer type
 * and mostly turns a JSON string into entities with Gson before storing them through DataManager.
 * Minute, RRI and GPS history arrive as index ranges. An index event fills a pending range list
 * and adds to the progress counters. Each record event saves its record, reports progress and
 * removes its range once the range's last sequence arrives. Removing a minute range rebuilds that
 * day's steps, heart rates, readings and sports, and removing a GPS range stores that day's GPS
 * points. A finished sync, throttled to once per two seconds, uploads daily summaries, a step
 * score and game scores. The pending lists are static, the counters and the totals that
 * buildSportSegment adds to are instance fields, and saveSportFromMinData resets those totals
 * before it uses them.
 */
package app.dial.dfu;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.ble.message.NotificationUpdate;
import com.dorlebex.ble.sdk.ht.entity.HTGameData;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.common.entity.Blood;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.GameScore;
import com.dorlebex.hitfitpro.common.entity.HealthGpsDataBean;
import com.dorlebex.hitfitpro.common.entity.HealthMinDataBean;
import com.dorlebex.hitfitpro.common.entity.HealthRriDataBean;
import com.dorlebex.hitfitpro.common.entity.HeartRate;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.common.entity.Sport;
import com.dorlebex.hitfitpro.common.entity.SportSegment;
import com.dorlebex.hitfitpro.common.entity.Stress;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.entity.DateTable62Index;
import com.dorlebex.hitfitpro.main.entity.DateTable6AIndex;
import com.dorlebex.hitfitpro.main.entity.DateTable6BIndex;
import com.dorlebex.hitfitpro.main.service.entity.GpsItemBean;
import com.dorlebex.hitfitpro.main.service.entity.IWGpsBean;
import com.dorlebex.hitfitpro.main.service.entity.SleepEntity;
import com.dorlebex.hitfitpro.main.service.entity.SportEntity;
import com.dorlebex.hitfitpro.main.service.entity.StepEntity;
import com.dorlebex.http.utils.daily.entity.UploadDayEntity;
import com.dorlebex.http.utils.daily.entity.UploadGame;
import com.dorlebex.http.utils.daily.entity.UploadGameItem;
import com.dorlebex.http.utils.leader.entity.PKUploadEntity;

import org.greenrobot.eventbus.EventBus;

import ble.watch.controller.BleController;
import app.ble.ConnectorWorkState;
import app.ble.command.BleCommandDispatcher;
import app.device.info.DeviceModuleManager;
import app.data.DataManager;
import device.model.DeviceInfo2;
import app.dial.dfu.codes.CodeMapper;
import devicesettings.DeviceSettingsManager;
import app.leader.ui.PkManager;
import app.pk.extra.PkReserved;
import app.model2.ItemIndex;
import app.dial.sync.SyncRange;
import app.http.ApiClient;
import app.http2.ApiRequester.ResultCallback;
import app.http.daily.DailyApi;
import app.leader.LeaderApi;
import app.label.extra.StyleChangeEvent;
import app.label.position.Position;
import app.log.upload.LogFileUploader;
import app.log.upload.LogHelper;
import app.common.device.DeviceHelper;
import app.core.AppContext;
import app.format.SettingsStore;
import model.IntRange;
import app.util.AppInfo2;
import app.util.AudioKeyController;
import app.util.FormatUtils;
import app.util.MessageController;
import app.util.TimeUtils;
import app.wristband.core.device.ht.client.SdkClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * getInstance creates the one shared instance. Its fields carry state from one parser event to the
 * next, so an event's handling depends on the events that came before it.
 */
public class SleepDataSyncManager {
    public static SleepDataSyncManager instance;
    /**
     * This value appears only in the cache file names built by buildFilePaths and
     * buildCandidatePaths.
     */
    public static long uid = 12345L;
    /**
     * Stays empty until the first getInstance call sets it to the absolute path of the "sleep"
     * cache directory.
     */
    public static String cachePath = "";
    /**
     * Ranges of minute-record sequence numbers still expected. Event 4114 replaces the list and
     * removeMinRange shrinks it. The list is null until that event first arrives, so a minute
     * record that comes earlier throws inside parseServiceData and is caught there.
     */
    public static List<SyncRange> pendingDayRanges;
    /**
     * RRI ranges still expected. Event 4116 replaces the list and removeRriRange shrinks it. When
     * it becomes empty, fetchMissingDays runs.
     */
    public static List<SyncRange> pendingRriRanges;
    /**
     * GPS ranges still expected. Event 4118 replaces the list and removeGpsRange shrinks it.
     */
    public static List<SyncRange> pendingGpsRanges;
    /**
     * Total count of records expected across all ranges. Each range that events 4114, 4116 and
     * 4118 add increases it. It is the divisor of the progress value.
     */
    public int totalRangeCount;
    /**
     * Counts the records received. It is set back to 0 each time an index event adds a range, and
     * each minute, RRI or GPS record adds one.
     */
    public int doneRangeCount;
    /**
     * Last progress value sent to updateSportGoal(3, ...), equal to doneRangeCount * 20 /
     * totalRangeCount. It lets a report go out only when the value changes.
     */
    public int syncProgress;
    /**
     * Set by isStepsChanged to the day row it last compared. A successful daily upload copies its
     * totals into lastSteps, even when the row came from an earlier call.
     */
    public DailySteps currentSteps;
    /**
     * Dates that received a range from event 4114 or 4118, without duplicates. fetchMissingDays
     * walks this list.
     */
    public List<String> pendingDates = new ArrayList<>();
    /**
     * Totals of the last successful daily upload. While this is null, isStepsChanged always
     * reports a change.
     */
    public DailySteps lastSteps = null;
    /**
     * Time in milliseconds that isThrottleExpired last accepted. Its start value of 0 makes the
     * first check pass.
     */
    public long lastSyncTime = 0L;
    /**
     * heartRateSum and heartRateCount sum the non-zero per-segment heart-rate averages from
     * buildSportSegment, not the per-minute values.
     */
    public int heartRateSum = 0;
    public int heartRateCount = 0;
    /**
     * The running sport totals below are added to by buildSportSegment and reset by
     * saveSportFromMinData. totalCalorie holds calories times 1000, and it is divided back by 1000
     * when a sport or segment is built.
     */
    public int totalSteps = 0;
    public int avgHeartRate = 0;
    public float totalDistance = 0.0F;
    public float totalCalorie = 0.0F;
    /**
     * sportTimeAccum sums segment durations in seconds, and saveSportFromMinData overwrites it
     * when an end record was seen. totalSportTime sums only the seconds between active and stop
     * records.
     */
    public float sportTimeAccum = 0.0F;
    public float totalSportTime = 0.0F;
    /**
     * lastSportStart is the millisecond time of the latest state 1 record, and 0 means no sport
     * has started in the current pass. lastMinOfDay is the minute of the group being collected.
     */
    public long lastSportStart = 0L;
    public int lastMinOfDay = 0;

    /**
     * Static helper that the main-looper runnable of the connected event calls to reach
     * updateBoundDevice on this instance.
     */
    public static void refreshBoundDevice(SleepDataSyncManager manager) {
        manager.updateBoundDevice();
    }

    /**
     * Static helper that the upload callbacks call to continue with the remaining game items after
     * each response.
     */
    public static void continueUploadGames(SleepDataSyncManager manager, List<UploadGameItem> items) {
        manager.uploadGameItems(items);
    }

    /**
     * Creates the instance lazily. The "sleep" directory under the application cache directory is
     * created, and cachePath set, only on the first call.
     */
    public static SleepDataSyncManager getInstance() {
        if (instance == null) {
            instance = new SleepDataSyncManager();
            File dir = new File(HitFitApplication.getInstance().getCacheDir(), "sleep");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            cachePath = dir.getAbsolutePath();
        }
        return instance;
    }

    /**
     * Returns two strings: the day directory (cachePath, the date and "/") and a file name built
     * from uid, the date and the current user id. The date goes in as given, which requestDayData
     * passes as yyyyMMdd.
     */
    public static String[] buildFilePaths(String date) {
        String path = cachePath + date + "/";
        return new String[]{path, "uid-" + uid + "-date-" + date + "-source-" + DataManager.getInstance().getCurrentUserId() + ".json"};
    }

    /**
     * Returns full file paths for the previous day and for the given day, in that order. The date
     * must be in yyyyMMdd, because previousDay is called with that pattern.
     */
    public static String[] buildCandidatePaths(String date) {
        String yesterDay = TimeUtils.previousDay(date, "yyyyMMdd");
        String pathTody = cachePath + date + "/";
        String fileName = "uid-" + uid + "-date-" + date + "-source-" + DataManager.getInstance().getCurrentUserId() + ".json";

        String pathYesterday = cachePath + yesterDay + "/";
        String fileNameYesterday = "uid-" + uid + "-date-" + yesterDay + "-source-" + DataManager.getInstance().getCurrentUserId() + ".json";
        return new String[]{pathYesterday + fileNameYesterday, pathTody + fileName};
    }

    /**
     * Clears the connector's running flag at once. The sync itself is posted to the main looper
     * 5.5 seconds later and starts only if the watch is still connected then. The log line is
     * written in either case.
     */
    public final void startDelayedSync() {
        if (ConnectorWorkState.getInstance().isRunning()) {
            ConnectorWorkState.getInstance().setRunning(false);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BleController.getInstance().isConnected()) {
                    BleController.getInstance().startSync(true);
                }
                LogHelper.logLevel3("TAG_log", "start sync ");
            }
        }, 5500L);
    }

    /**
     * Sends day summaries to the server. It needs the "daily_rank_setting" flag (true by default),
     * a current user, a non-blank web id and bound web info, and otherwise returns quietly. Every
     * day not yet uploaded that has a non-zero total becomes an entity with sleep and heart-rate
     * figures. Today is added separately when the list lacks it and its totals changed. A success
     * marks each sent day as uploaded.
     */
    public final void uploadDailySteps() {
        User user = DataManager.getInstance().getCurrentUser();
        boolean flag = SettingsStore.getBoolean(HitFitApplication.getInstance(), "daily_rank_setting", true);
        if (!flag) {
            return;
        }
        if (user == null) return;
        // The web id is parsed with Integer.parseInt further down, so a non-numeric id throws
        // there. When this runs from parseServiceData, the catch there absorbs it.
        String userId = DataManager.getInstance().getWebIdByUserId(user.getUserId());
        DeviceWebInfo webInfo = BleController.getInstance().getBoundWebInfo();
        if (FormatUtils.isBlank(userId)) return;
        if (webInfo == null) return;
        int deviceId = webInfo.getDevice_id();
        List<DailySteps> list = DataManager.getInstance().listUnuploadedDailySteps(user.getUserId());
        List<UploadDayEntity> uploadDayEntities = new ArrayList<>();
        boolean checkToday = false;
        for (DailySteps dailySteps : list) {
            UploadDayEntity entity = new UploadDayEntity();
            // A day whose distance, calorie and step totals are all zero is left out of the batch.
            // Such a day also does not count as today for checkToday.
            if (dailySteps.getTotalDistance() == 0 && dailySteps.getTotalCalorie() == 0 && dailySteps.getTotalSteps() == 0) {
                continue;
            }
            // When today is in the unuploaded list, the loop handles it and the separate today
            // block below is skipped.
            if (dailySteps.getDate().equals(TimeUtils.todayDateString())) {
                checkToday = true;
            }
            // With no sleep row for the date, the sleep fields keep the entity's defaults.
            Sleep sleep = DataManager.getInstance().findSleepOfDate(dailySteps.getDate());
            if (sleep != null) {
                entity.setAwakeSleepTime(sleep.getAwakeSleepTime());
                // Bedtime and wake-up states are copied only when they are non-zero, so a 0 from
                // the sleep row leaves the entity's own default.
                if (sleep.getBedtimeState() != 0) {
                    entity.setBedtimeStatus(sleep.getBedtimeState());
                }
                if (sleep.getWakeUpState() != 0) {
                    entity.setWakeUpStatus(sleep.getWakeUpState());
                }
                entity.setTotalTime(sleep.getTotalTime());
                entity.setStartTime(sleep.getStartTime());
                entity.setEndTime(sleep.getEndTime());
                entity.setLightSleepTime(sleep.getLightSleepTime());
                // REM time is what remains after awake, light and deep sleep
                entity.setRemSleepTime(sleep.getTotalTime() - sleep.getAwakeSleepTime() - sleep.getLightSleepTime() - sleep.getDeepSleepTime());
                entity.setDeepSleepTime(sleep.getDeepSleepTime());
            }
            entity.setId(dailySteps.getUploadId());
            entity.setUserId(Integer.parseInt(userId));
            entity.setProjectId(webInfo.getProjectId());
            entity.setCalorie(dailySteps.getTotalCalorie());
            entity.setDate(dailySteps.getDate());
            entity.setDeviceId(deviceId);
            entity.setDistance(dailySteps.getTotalDistance());
            entity.setSteps(dailySteps.getTotalSteps());
            // Active time is multiplied by 60, so 45 becomes 2700.
            entity.setSportTime(dailySteps.getTotalActiveTime() * 60);
            // The array is read by position: 0 average, 1 maximum, 2 minimum, 3 middle.
            int[] heartRates = DataManager.getInstance().getHeartRateStats(dailySteps.getDate());
            entity.setAvgHeartrate(heartRates[0]);
            entity.setMaxHeartrate(heartRates[1]);
            entity.setMinHeartrate(heartRates[2]);
            entity.setMidHeartrate(heartRates[3]);
            // The filter runs after the entity is built. Rows with 84600 or more steps, or with a
            // user id of 0, are dropped.
            if (entity.getSteps() >= 84600 || entity.getUserId() == 0) {
                continue;
            }
            uploadDayEntities.add(entity);
        }
        // Today's row is found directly, because the unuploaded list may lack it.
        if (!checkToday) {
            DailySteps dailySteps = DataManager.getInstance().findDailySteps(user.getUserId(), TimeUtils.todayDateString());
            if (dailySteps != null) {
                // isStepsChanged also stores this row in currentSteps. If today's totals equal
                // lastSteps, the method returns here, and the batch built above is not sent in
                // this call.
                if (!isStepsChanged(dailySteps)) return;
                UploadDayEntity entity = new UploadDayEntity();
                Sleep sleep = DataManager.getInstance().findSleepOfDate(dailySteps.getDate());
                if (sleep != null) {
                    entity.setAwakeSleepTime(sleep.getAwakeSleepTime());
                    if (sleep.getBedtimeState() != 0) {
                        entity.setBedtimeStatus(sleep.getBedtimeState());
                    }
                    if (sleep.getWakeUpState() != 0) {
                        entity.setWakeUpStatus(sleep.getWakeUpState());
                    }
                    entity.setId(dailySteps.getUploadId());
                    entity.setTotalTime(sleep.getTotalTime());
                    entity.setStartTime(sleep.getStartTime());
                    entity.setEndTime(sleep.getEndTime());
                    entity.setLightSleepTime(sleep.getLightSleepTime());
                    entity.setRemSleepTime(sleep.getTotalTime() - sleep.getAwakeSleepTime() - sleep.getLightSleepTime() - sleep.getDeepSleepTime());
                    entity.setDeepSleepTime(sleep.getDeepSleepTime());
                }
                entity.setUserId(Integer.parseInt(userId));
                entity.setCalorie(dailySteps.getTotalCalorie());
                entity.setDate(dailySteps.getDate());
                entity.setDeviceId(deviceId);
                entity.setProjectId(webInfo.getProjectId());
                entity.setDistance(dailySteps.getTotalDistance());
                entity.setSteps(dailySteps.getTotalSteps());
                entity.setSportTime(dailySteps.getTotalActiveTime() * 60);
                int[] heartRates = DataManager.getInstance().getHeartRateStats(TimeUtils.todayDateString());
                entity.setAvgHeartrate(heartRates[0]);
                entity.setMaxHeartrate(heartRates[1]);
                entity.setMinHeartrate(heartRates[2]);
                entity.setMidHeartrate(heartRates[3]);
                // This path drops a row only when its user id is 0.
                if (entity.getUserId() != 0) {
                    uploadDayEntities.add(entity);
                }
            }
        }
        // No request is made when every day was filtered out.
        if (uploadDayEntities.size() > 0) {

            // The API client gets this user's web id when its own id is blank or "0", before the
            // request is built.
            if (FormatUtils.isBlank(ApiClient.getInstance().getUserId()) || ApiClient.getInstance().getUserId().equals("0")) {

                ApiClient.getInstance().setUserId(userId, AppInfo2.getVersionName());
            }
            DailyApi dailyApi = new DailyApi();
            dailyApi.uploadDays(uploadDayEntities, new ResultCallback() {
                @Override
                public <T> void onSuccess(T response) {
                    // lastSteps is rebuilt from currentSteps, the row isStepsChanged last saw. If
                    // currentSteps is null, lastSteps keeps the defaults of a new DailySteps.
                    lastSteps = new DailySteps();
                    if (currentSteps != null) {
                        lastSteps.setTotalSteps(currentSteps.getTotalSteps());
                        lastSteps.setTotalDistance(currentSteps.getTotalDistance());
                        lastSteps.setTotalCalorie(currentSteps.getTotalCalorie());
                    }
                    if (uploadDayEntities != null && uploadDayEntities.size() > 0) {
                        for (UploadDayEntity entity : uploadDayEntities) {
                            // Each sent day is read again by date for the current user and stored
                            // with upload id 1.
                            DailySteps steps = DataManager.getInstance().findDailySteps(DataManager.getInstance().getCurrentUserId(), entity.getDate());
                            if (steps != null) {
                                steps.setUploadId(1);
                                DataManager.getInstance().saveDailySteps(steps);
                            }
                        }
                    }
                    LogHelper.logLevel3("tracer", "onSuccess: ");
                }

                @Override
                public <T> void onError(T response) {

                }
            });
        }
    }

    /**
     * Uploads the steps taken since the PK flag step count. It runs only while within a PK and
     * while uploads are allowed. A result of zero or less is not sent. A success posts PkReserved
     * on the default EventBus.
     */
    public final void uploadPkScore() {
        if (!PkManager.getInstance().isWithinPk()) return;
        if (!PkManager.getInstance().canUpload()) return;
        float stepsIn24 = 0;
        float stepsFlag = PkManager.getInstance().getFlagStep();
        // If the flag was taken yesterday, the count is yesterday's total minus the flag plus
        // today's total. Example: flag 3000, yesterday 8000 and today 2500 give 7500.
        if (TimeUtils.formatMillis(PkManager.getInstance().getFlagStepTime(), "yyyy-MM-dd").equals(TimeUtils.previousDayIso(TimeUtils.todayDateString()))) {
            DailySteps dailySteps = DataManager.getInstance().findDailySteps(DataManager.getInstance().getCurrentUserId(), TimeUtils.previousDayIso(TimeUtils.todayDateString()));
            if (dailySteps != null) {
                // If yesterday's row is missing, the count stays 0 and nothing is sent, whatever
                // today holds.
                stepsIn24 = dailySteps.getTotalSteps() - stepsFlag;
                DailySteps dailySteps1 = DataManager.getInstance().findDailySteps(DataManager.getInstance().getCurrentUserId(), TimeUtils.todayDateString());
                if (dailySteps1 != null) {
                    stepsIn24 = stepsIn24 + dailySteps1.getTotalSteps();
                }
            }
        } else {
            // Otherwise the count is today's total minus the flag. Example: today 6000 and flag
            // 2000 give 4000.
            DailySteps dailySteps = DataManager.getInstance().findDailySteps(DataManager.getInstance().getCurrentUserId(), TimeUtils.todayDateString());
            if (dailySteps != null) {
                stepsIn24 = stepsIn24 + dailySteps.getTotalSteps() - stepsFlag;
            }
        }


        if (stepsIn24 <= 0) return;
        PKUploadEntity entity = new PKUploadEntity();
        // The float count is truncated to an int and sent as text.
        entity.setData(String.valueOf((int) stepsIn24));
        entity.setUserId(DataManager.getInstance().getWebIdByUserId(DataManager.getInstance().getCurrentUserId()));
        LeaderApi leaderApi = new LeaderApi();
        leaderApi.uploadPkResult(entity, new ResultCallback() {
            @Override
            public <T> void onSuccess(T response) {
                LogHelper.logLevel3("tracer", "onSuccess: " + entity.toString());
                EventBus.getDefault().post(new PkReserved());
            }

            @Override
            public <T> void onError(T response) {

            }
        });

    }

    /**
     * Sends the items one at a time. The head is removed from the caller's own list, and the next
     * item is sent only from the callback, on success or on error, so at most one request of the
     * chain is in flight. A null or empty list ends the chain.
     */
    public final void uploadGameItems(List<UploadGameItem> items) {
        if (items != null && items.size() > 0) {
            UploadGameItem item = items.remove(0);
            // An item with a blank user id is dropped, and the method recurses straight to the
            // next one without a request.
            if (FormatUtils.isBlank(item.getUserId())) {
                uploadGameItems(items);
                return;
            }
            DailyApi dailyApi = new DailyApi();
            dailyApi.uploadGame(item, new ResultCallback() {
                @Override
                public <T> void onSuccess(T response) {
                    if (response != null) {
                        UploadGame uploadGame = (UploadGame) response;
                        GameScore gameScore;
                        // The local score is found by the item's id, which collectAndUploadGames
                        // copies from the record's time field. The server id is then stored in it
                        // as an int.
                        gameScore = DataManager.getInstance().findGameScoreById(item.getId());
                        gameScore.setUploadId((int) uploadGame.getData2().getId());
                        DataManager.getInstance().updateGameScore(gameScore);
                    }
                    // The same list, already one item shorter, continues the chain.
                    continueUploadGames(SleepDataSyncManager.this, items);

                }

                @Override
                public <T> void onError(T response) {
                    continueUploadGames(SleepDataSyncManager.this, items);
                }
            });
        }
    }

    /**
     * Turns the game score records that DataManager lists into upload items and starts the
     * one-at-a-time upload chain. It needs a web id and bound web info. Any exception is caught
     * here and printed.
     */
    public final void collectAndUploadGames() {
        try {
            String userId = DataManager.getInstance().getWebIdByUserId(DataManager.getInstance().getCurrentUserId());
            DeviceWebInfo webInfo = BleController.getInstance().getBoundWebInfo();
            if (FormatUtils.isBlank(userId)) return;
            if (webInfo == null) return;
            if (FormatUtils.isBlank(ApiClient.getInstance().getUserId()) || ApiClient.getInstance().getUserId().equals("0")) {
                ApiClient.getInstance().setUserId(userId, AppInfo2.getVersionName());
            }
            List<DeviceInfo2> gameUnuploadedScoreRecords = DataManager.getInstance().listGameScoreRecords();
            List<UploadGameItem> items = new ArrayList<>();
            if (gameUnuploadedScoreRecords != null && gameUnuploadedScoreRecords.size() > 0) {
                for (DeviceInfo2 info : gameUnuploadedScoreRecords) {
                    UploadGameItem item = new UploadGameItem();

                    // Fields are copied across by position: name becomes date, time becomes id,
                    // rssi becomes type, mac becomes user id and type becomes value.
                    item.setDate(info.getName());
                    item.setId(info.getTime());
                    item.setType(info.getRssi());
                    item.setUserId(info.getMac());
                    item.setVal(info.getType());
                    // Items without a user id are not queued, so uploadGameItems' own blank check
                    // rarely applies to items from here.
                    if (!FormatUtils.isBlank(item.getUserId())) {
                        items.add(item);
                    }
                }
                uploadGameItems(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the current device id is non-blank, the date is today and the given
     * id differs from the current one. Example: a record of today from device B while A is current
     * gives true, and any past date gives false.
     */
    public final boolean isOtherDevice(String date, String s) {
        String deviceId = AppContext.getInstance().getDeviceHelper().getDeviceId();
        if (!FormatUtils.isBlank(deviceId) && date.equals(TimeUtils.todayDateString())) {
            if (!deviceId.equals("" + s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Folds one group of minute records into a segment and adds the group's steps, distance,
     * calories and heart rate to the instance totals. The returned segment holds the running
     * totals, so the last segment of a sport carries the whole sport's figures.
     */
    public final SportSegment buildSportSegment(List<HealthMinDataBean> list) {
        int steps = 0;
        float distance = 0.0F;
        float calorie = 0.0F;
        int seconds = 0;
        long time = 0L;
        int heartRateSamples = 0;
        int heartRateTotal = 0;
        for (HealthMinDataBean bean : list) {
            // Only state 1 and state 2 records set the seconds. A state 1 record counts the rest
            // of its minute and a state 2 record the part of its minute already passed. Example:
            // second 20 gives 40 and 20. The last such record in the group wins.
            if (bean.getState_type() == 1) {
                seconds = 60 - bean.getSecond();
            } else if (bean.getState_type() == 2) {
                seconds = bean.getSecond();
            }
            // The time comes from the record's date, hour and minute. The last record in the group
            // sets it for the segment.
            time = TimeUtils.parseDateToMillis(bean.getDate()) + (bean.getHour() * 3600 + bean.getMin() * 60) * 1000;
            int sportType = bean.getSport_type();
            int stepValue = bean.getStep();
            float distanceValue = bean.getDistance();
            // Calories are scaled by 1000 while they are summed, and scaled back when the segment
            // and the sport are built.
            float calorieValue = bean.getCalorie() * 1000.0F;
            if (bean.getState_type() == 3) {
                // for these sport types a state 3 record adds no steps or distance
                if (sportType != 1 && sportType != 5 && sportType != 7 && sportType != 128
                        && sportType != 129 && sportType != 130 && sportType != 132 && sportType != 133
                        && sportType != 134 && sportType != 135 && sportType != 136 && sportType != 139
                        && sportType != 145 && sportType != 146 && sportType != 147 && sportType != 0) {
                    stepValue = bean.getStep();
                    distanceValue = bean.getDistance();
                } else {
                    stepValue = 0;
                    distanceValue = 0.0F;
                }
            }
            steps += stepValue;
            distance += distanceValue;
            calorie += calorieValue;
            // Only positive per-minute heart rates enter this group's average.
            if (bean.getAvg_bpm() > 0) {
                heartRateSamples++;
                heartRateTotal += bean.getAvg_bpm();
            }
        }
        totalSteps += steps;
        totalDistance += distance;
        totalCalorie += calorie;
        // A group without a state 1 or state 2 record, or with zero seconds, counts as a full 60
        // seconds.
        int duration = seconds <= 0 ? 60 : seconds;
        sportTimeAccum = sportTimeAccum + (float) duration;
        lastSportStart = time;
        int segmentHeartRate;
        if (heartRateSamples != 0) {
            segmentHeartRate = heartRateTotal / heartRateSamples;
        } else {
            segmentHeartRate = 0;
        }
        // Segments whose average is 0 leave the running heart-rate average unchanged.
        if (segmentHeartRate != 0) {
            heartRateSum += segmentHeartRate;
            heartRateCount++;
        }
        // The average is over segment averages. Example: segments averaging 100 and 120 give 110.
        int averageHeartRate = heartRateCount == 0 ? 0 : heartRateSum / heartRateCount;
        // Pace is seconds per kilometre of this group alone. Example: 60 seconds over 200 m give
        // 300.
        float pace = distance > 0.0F ? duration / (distance / 1000.0F) : 0.0F;
        // The segment time is local time in seconds, because the time-zone offset is added before
        // dividing by 1000.
        long timestamp = TimeUtils.addTimeZoneOffset(time) / 1000L;
        return new SportSegment(0L, timestamp, totalSteps, totalCalorie / 1000.0F, totalDistance, pace, averageHeartRate, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Ranges are end-exclusive, because event 4114 stores the gap end plus 1. Example: a range
     * from 100 to 151 is complete when sequence 150 arrives. Only the first match found from the
     * back is removed, and that date's minute data is then converted. Today also gets a goal
     * update.
     */
    public final void removeMinRange(String date, Integer seq) {
        for (int i = pendingDayRanges.size() - 1; i >= 0; i--) {
            SyncRange range = pendingDayRanges.get(i);
            if (!date.equals(range.getDate())) continue;
            // seq is unboxed here, so a null sequence throws and the catch in parseServiceData
            // handles it.
            if (seq == range.getEnd() - 1) {
                pendingDayRanges.remove(i);
                if (pendingDayRanges.size() == 0) {
                    LogHelper.logLevel3("ServiceDataParser", "check: is over 2");
                }
                convertMinDataToActivity(date);
                if (date.equals(TimeUtils.todayDateString())) {
                    BleController.getInstance().updateSportGoal(1, 100);
                }
                break;
            }
        }
    }

    /**
     * Works like removeMinRange, but the goal update (1, 100) is sent only when the last GPS range
     * is gone. Completing a range stores the GPS points of that date's sports.
     */
    public final void removeGpsRange(String date, int seq) {
        for (int i = pendingGpsRanges.size() - 1; i >= 0; i--) {
            SyncRange range = pendingGpsRanges.get(i);
            if (!date.equals(range.getDate())) continue;
            if (seq == range.getEnd() - 1) {
                pendingGpsRanges.remove(i);
                if (pendingGpsRanges.size() == 0) {
                    LogHelper.logLevel3("ServiceDataParser", "check: is over 2");
                    BleController.getInstance().updateSportGoal(1, 100);

                }
                saveGpsSegments(date);
                break;
            }
        }
    }

    /**
     * Matches ranges by sequence only and does not read the date argument. When the list becomes
     * empty, fetchMissingDays requests days that still have no sleep.
     */
    public final void removeRriRange(String date, int seq) {
        for (int i = 0; i < pendingRriRanges.size(); i++) {
            if (seq == pendingRriRanges.get(i).getEnd() - 1) {
                pendingRriRanges.remove(i);
                if (pendingRriRanges.size() == 0) {
                    fetchMissingDays();
                }
            }
        }
    }

    /**
     * Always stores the row in currentSteps as a side effect. It returns true when no upload has
     * succeeded yet, or when steps, calories or distance differ exactly from lastSteps.
     */
    public final boolean isStepsChanged(DailySteps dailySteps) {
        currentSteps = dailySteps;
        if (lastSteps == null) return true;
        if (dailySteps.getTotalSteps() != lastSteps.getTotalSteps() || dailySteps.getTotalCalorie() != lastSteps.getTotalCalorie() || dailySteps.getTotalDistance() != lastSteps.getTotalDistance()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts a call, and restamps the time, only when more than interval milliseconds lie between
     * the stamp and now. The absolute value also lets a clock moved backwards pass. Example: two
     * sync-over events 500 ms apart with interval 2000 let only the first through.
     */
    public final boolean isThrottleExpired(long interval) {
        if (Math.abs(lastSyncTime - System.currentTimeMillis()) > interval) {
            lastSyncTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Looks for GPS records of the date in the inclusive sequence range. If none is stored, the
     * whole range is returned. If one is stored and the range has one sequence, null is returned.
     * If one is stored otherwise, the range runs from the sequence of findLatestMinData to end.
     * With two or more stored, the result is null and nothing is requested.
     */
    public int[] findGpsGap(int start, int end, String date, String nextDate, String userId, String deviceId) {
        int[] range = new int[2];
        List<HealthGpsDataBean> list = DataManager.getInstance().listGpsDataInRange(date, nextDate, deviceId, start, end);
        if (list.size() == 1) {
            if (start == end) {
                return null;
            }
            range[0] = DataManager.getInstance().findLatestMinData(date, userId, deviceId).getSeq();
            range[1] = end;
            return range;
        }
        if (list.size() == 0) {
            range[0] = start;
            range[1] = end;
            return range;
        }
        return null;
    }

    /**
     * Same rule for RRI records, with the start of a partial gap taken from the latest stored RRI
     * record. Example: start 0, end 99 and nothing stored give 0 to 99, which the caller turns
     * into a range ending at 100.
     */
    public int[] findRriGap(int start, int end, String date, String nextDate, String userId, String deviceId) {
        int[] range = new int[2];
        List<HealthRriDataBean> list = DataManager.getInstance().listRriDataInRange(date, nextDate, deviceId, start, end);
        if (list.size() == 1) {
            if (start == end) {
                return null;
            }
            range[0] = DataManager.getInstance().findLatestRriData(date, userId, deviceId).getSeq();
            range[1] = end;
            return range;
        }
        if (list.size() == 0) {
            range[0] = start;
            range[1] = end;
            return range;
        }
        return null;
    }

    /**
     * Same rule for minute records. The returned pair is inclusive on both ends, and the caller
     * adds 1 to the second value.
     */
    public int[] findMinGap(int start, int end, String date, String nextDate, String userId, String deviceId) {
        int[] range = new int[2];
        List<HealthMinDataBean> list = DataManager.getInstance().listMinDataInRange(date, nextDate, deviceId, start, end);
        if (list.size() == 1) {
            if (start == end) {
                return null;
            }
            range[0] = DataManager.getInstance().findLatestMinData(date, userId, deviceId).getSeq();
            range[1] = end;
            return range;
        }
        if (list.size() == 0) {
            range[0] = start;
            range[1] = end;
            return range;
        }
        return null;
    }

    /**
     * A new CodeMapper is made on each call. The mapped code chooses the pace formula in
     * computeAvgPace and is stored with the sport.
     */
    public final int convertSportType(int sport_type) {
        CodeMapper mapper = new CodeMapper();

        return mapper.getMappedCode(sport_type);
    }

    /**
     * Loads the minute records of the day before the given yyyy-MM-dd date for the current user
     * and device. saveSportFromMinData puts them ahead of the new records.
     */
    public final List<HealthMinDataBean> loadMinData(String date) {
        DataManager manager = DataManager.getInstance();
        return manager.loadMinDataQuery(TimeUtils.previousDay(date, "yyyy-MM-dd"), manager.getCurrentUserId(), manager.getCurrentDeviceId());
    }

    /**
     * For each sport of the date, finds GPS records between the sport's start and end. Each
     * record's JSON point list is then stored as one sport segment per point, with altitude,
     * latitude, longitude and a timestamp.
     */
    public final void saveGpsSegments(String date) {
        String userId = DataManager.getInstance().getCurrentUserId();
        String deviceId = DataManager.getInstance().getCurrentDeviceId();

        List<Sport> sports = DataManager.getInstance().listSportsByDate(userId, deviceId, date);
        for (Sport sport : sports) {
            // A sport holds local seconds and a gps record epoch milliseconds.
            List<HealthGpsDataBean> gpsDataBeans = DataManager.getInstance().listGpsData(TimeUtils.removeTimeZoneOffset(sport.getStartTime() * 1000L),
                    TimeUtils.removeTimeZoneOffset(sport.getEndTime() * 1000L), deviceId);
            // A sport without GPS records in its time span gets no points.
            if (gpsDataBeans == null || gpsDataBeans.size() <= 0) {
                continue;
            }
            for (int i = 0; i < gpsDataBeans.size(); i++) {
                HealthGpsDataBean dataBean = gpsDataBeans.get(i);
                String mGnssMinDataList = dataBean.getMGnssMinDataList();
                List<GpsItemBean> minGps = new Gson().fromJson(mGnssMinDataList, new TypeToken<List<GpsItemBean>>() {
                }.getType());
                for (int j = 0; j < minGps.size(); j++) {
                    GpsItemBean bean = minGps.get(j);
                    SportSegment segment = new SportSegment();
                    segment.setSportId(sport.getId());
                    segment.setAltitude(bean.getAltitude());
                    // Coordinates are converted to float through their string form.
                    segment.setLatitude(Float.parseFloat(String.valueOf(bean.getLatitude())));
                    segment.setLongitude(Float.parseFloat(String.valueOf(bean.getLongitude())));
                    // points of one record are one second apart
                    segment.setDeltaTimestamp(dataBean.getTime() + j * 1000);
                    DataManager.getInstance().saveSportSegment(segment);
                }
            }

        }

    }

    /**
     * Rebuilds a day from its stored minute records. It stores heart rates, per-minute step
     * segments, blood pressure, oxygen and temperature readings, and a sport for each run of sport
     * records. It then writes the day totals into the DailySteps row, creating that row when it is
     * missing. With no records, the row is still created, but its totals are left alone.
     */
    public final void convertMinDataToActivity(String date) {
        LogHelper.logLevel3("onDataArrived1", "minData2ActivityData 1 " + date);
        List<HealthMinDataBean> sportMins = new ArrayList<>();
        Device device = DataManager.getInstance().getCurrentDevice();
        String deviceId;
        if (device != null) {
            deviceId = device.getDeviceId();
        } else {
            deviceId = "";
        }
        String userId = DataManager.getInstance().getCurrentUserId();
        List<HealthMinDataBean> beans = DataManager.getInstance().listMinData(date, deviceId);
        // order by minute of day, then by sequence number; sequences on both sides of 1440 are ordered the other way round
        Collections.sort(beans, new Comparator<HealthMinDataBean>() {
            @Override
            public int compare(HealthMinDataBean bean, HealthMinDataBean bean1) {
                if (bean.getMinOfDay().intValue() == bean1.getMinOfDay().intValue()) {
                    // Example: two records of the same minute with sequences 1430 and 1450 sort
                    // with 1450 first. With 1400 and 1430, 1400 comes first.
                    if (Math.max(bean.getSeq().intValue(), bean1.getSeq().intValue()) > 1440
                            && Math.min(bean.getSeq().intValue(), bean1.getSeq().intValue()) < 1440) {
                        return -(bean.getSeq().intValue() - bean1.getSeq().intValue());
                    }
                    return bean.getSeq().intValue() - bean1.getSeq().intValue();
                }
                return bean.getMinOfDay().intValue() - bean1.getMinOfDay().intValue();
            }
        });
        DailySteps steps = DataManager.getInstance().findDailySteps(userId, date);
        if (steps == null) {
            // A missing day row is created with zero totals. Its id from saveDailySteps becomes
            // the daily id of the new segments.
            Calendar dayCalendar = Calendar.getInstance();
            dayCalendar.setTimeInMillis(TimeUtils.parseDateToMillis(date));
            steps = new DailySteps(userId, deviceId, date, dayCalendar.get(Calendar.YEAR), dayCalendar.get(Calendar.MONTH) + 1,
                    dayCalendar.get(Calendar.DAY_OF_MONTH), 0, 0.0F, 0, 0);
            steps.setId(DataManager.getInstance().saveDailySteps(steps));
        }
        Calendar calendar = Calendar.getInstance();
        if (beans.size() > 0) {
            int stepSum = 0;
            int distanceSum = 0;
            float calorieSum = 0.0F;
            for (int i = 0; i < beans.size(); i++) {
                HealthMinDataBean bean = beans.get(i);
                calendar.setTimeInMillis(TimeUtils.parseDateToMillis(bean.getDate()));
                calendar.set(Calendar.HOUR_OF_DAY, bean.getHour());
                calendar.set(Calendar.MINUTE, bean.getMin());
                calendar.set(Calendar.SECOND, bean.getSecond());
                // A heart rate is kept only from 1 to 247, with its time in seconds of the day
                // taken from minOfDay.
                if (bean.getAvg_bpm() > 0 && bean.getAvg_bpm() < 248) {
                    int seconds = bean.getMinOfDay() * 60;
                    HeartRate rate = new HeartRate(userId, deviceId, false,
                            TimeUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"), seconds, bean.getAvg_bpm(),
                            null);
                    DataManager.getInstance().saveHeartRateIfNew(rate);
                }
                int sportType = bean.getSport_type();
                float distance;
                int stepCount;
                // State 3 records follow the same sport-type list as buildSportSegment. All other
                // states keep their steps and distance.
                if (bean.getState_type() == 3) {
                    if (sportType != 1 && sportType != 5 && sportType != 7 && sportType != 128
                            && sportType != 129 && sportType != 130 && sportType != 132 && sportType != 133
                            && sportType != 134 && sportType != 135 && sportType != 136 && sportType != 139
                            && sportType != 145 && sportType != 146 && sportType != 147 && sportType != 0) {
                        stepCount = bean.getStep();
                        distance = bean.getDistance();
                    } else {
                        distance = 0.0F;
                        stepCount = 0;
                    }
                } else {
                    stepCount = bean.getStep();
                    distance = bean.getDistance();
                }
                float calorie = bean.getCalorie();
                // Only minutes with steps, calories or distance add to the totals and make a
                // segment. The totals grow before the future-minute check, so a minute still to
                // come counts in the totals but is not stored.
                if (stepCount > 0 || bean.getCalorie() > 0.0F || distance > 0.0F) {
                    stepSum += stepCount;
                    // distanceSum is an int, so each minute's fraction of distance is dropped as
                    // it is added.
                    distanceSum = (int) (distanceSum + distance);
                    calorieSum = bean.getCalorie() + calorieSum;
                    // Each segment covers one minute, from minOfDay to minOfDay plus 1, with kind
                    // 1, and the day row id is truncated to an int.
                    DailyStepsSegment segment = new DailyStepsSegment((int) steps.getId().longValue(), stepCount,
                            calorie, (int) distance, bean.getMinOfDay(),
                            bean.getMinOfDay() + 1, 1);
                    // a minute that ends in the future is not stored yet
                    if (TimeUtils.parseDateToMillis(date) + segment.getEndTime() * 60 * 1000 > System.currentTimeMillis()) {
                        // This also skips the sport grouping and the readings below for that
                        // record.
                        continue;
                    }
                    DataManager.getInstance().saveDailyStepsSegment(segment);
                }
                // A sport type above 1 starts or extends a run, and type 0 records join only while
                // a run is open. A state 2 record is added and closes the run, which is saved as a
                // sport. Type 1 records never start a run.
                if (sportType > 1 || sportMins.size() > 0 && sportType == 0) {
                    if (bean.getState_type() == 2) {
                        if (sportMins.size() > 0) {
                            sportMins.add(bean);
                            saveSportFromMinData(sportMins, false, date);
                            sportMins.clear();
                        }
                    } else {
                        bean.getState_type().intValue();
                        sportMins.add(bean);
                    }
                }
                // Time of the minute in milliseconds from the day start. It becomes the time
                // fields of the readings below.
                long time = TimeUtils.parseDateToMillis(bean.getDate()) + bean.getMinOfDay() * 60 * 1000;
                // Pressures are divided by 10 with integer division and stored as
                // "diastolic,systolic" with kind 1. Example: 800 and 1200 give "80,120".
                if (bean.getSbp() > 0 && bean.getDbp() > 0) {
                    Blood blood = new Blood(AppContext.getInstance().getDeviceHelper().getUserId(), AppContext.getInstance().getDeviceHelper().getDeviceId(), 1,
                            bean.getDbp() / 10 + "," + bean.getSbp() / 10, time, time, time);
                    DataManager.getInstance().saveBloodIfNew(blood);
                }
                // Oxygen readings are stored as kind 2, holding the raw value as text.
                if (bean.getSpo2() > 0) {
                    Blood blood = new Blood(AppContext.getInstance().getDeviceHelper().getUserId(), AppContext.getInstance().getDeviceHelper().getDeviceId(), 2, "" + bean.getSpo2(), time,
                            time, time);
                    DataManager.getInstance().saveBloodIfNew(blood);
                }
                // Temperatures are hundredths, so 3650 becomes 36.5, and they are stored as
                // "body,def" with kind 3.
                if (bean.getTemperDef() > 0) {
                    Blood blood = new Blood(AppContext.getInstance().getDeviceHelper().getUserId(), AppContext.getInstance().getDeviceHelper().getDeviceId(), 3,
                            bean.getTemperBody() * 0.01F + "," + bean.getTemperDef() * 0.01F,
                            bean.getDate(), time, time, time);
                    DataManager.getInstance().saveBloodIfNew(blood);
                }
            }
            // These totals replace the row's earlier values rather than adding to them.
            steps.setTotalCalorie(calorieSum);
            steps.setTotalDistance(distanceSum);
            steps.setTotalSteps(stepSum);
            // Integer division happens first. Example: 1000 gives 15, then 900.
            steps.setTotalActiveTime(distanceSum / 66 * 60);
            DataManager.getInstance().saveDailySteps(steps);
        }
    }

    /**
     * Handles one event from the watch. obj is cast to a String before the try, so any other type
     * throws to the caller. Inside the try, a Gson error or a null lookup is caught and logged.
     * Several cases return early on empty data. Only unknown types reach the default case, which
     * dispatches the next queued command.
     */
    public void parseServiceData(int type, Object obj) {
        String data = (String) obj;
        try {
            app.log.LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "ServiceDataParser", "parserData: " + new Gson().toJson(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogHelper.logLevel3("TAG", "parserData: " + data);
        Gson gson = new Gson();
        try {
            switch (type) {
                case SdkClient.EVENT_SYNC_OVER: {
                    // Repeated sync-over events within two seconds are ignored. The accepted one
                    // sets sync mode 0, sends the goal update (1, 100), runs the three uploads and
                    // posts NotificationUpdate.
                    if (isThrottleExpired(2000L)) {
                        app.log.LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "SyncOver", "");
                        LogHelper.logLevel3("ServiceDataParser", "CMD_SYNC_OVER: ");
                        BleController.getInstance().setSyncMode(0);
                        BleController.getInstance().updateSportGoal(1, 100);
                        uploadDailySteps();
                        uploadPkScore();
                        collectAndUploadGames();
                        EventBus.getDefault().post(new NotificationUpdate());
                    }
                    break;
                }
                case SdkClient.EVENT_SYNC_FAIL: {
                    LogHelper.logLevel3("ServiceDataParser", "CMD_SYNC_FAIL: ");
                    // The log files are uploaded on every sync failure.
                    new LogFileUploader().uploadLogs(HitFitApplication.getInstance(), 2, 0);
                    app.log.LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "SyncFail", "");
                    break;
                }
                case SdkClient.EVENT_CAMERA: {
                    // "3" gives Position(0), "4" gives Position(2), and any other text gives
                    // Position(1).
                    if (data.equals("3")) {
                        EventBus.getDefault().post(new Position(0));
                    } else if (data.equals("4")) {
                        EventBus.getDefault().post(new Position(2));
                    } else {
                        EventBus.getDefault().post(new Position(1));
                    }
                    LogHelper.logLevel3("tracer_serviceDataParser", "parserData: ");
                    break;
                }
                case SdkClient.EVENT_CONNECTED: {
                    // The bound-device refresh is posted to the main looper, so it runs after this
                    // handler returns and before the delayed sync fires 5.5 seconds later.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            refreshBoundDevice(SleepDataSyncManager.this);
                        }
                    });
                    BleController.getInstance().setWatchMode(32);
                    EventBus.getDefault().post(new NotificationUpdate());
                    startDelayedSync();
                    break;
                }
                case SdkClient.EVENT_FLAGS: {
                    // This case has no effect.
                    TextUtils.isEmpty(data);
                    break;
                }
                case 35: {
                    if (TextUtils.isEmpty(data)) return;
                    // The range's high value becomes the temperature unit and its low value the
                    // metric unit. A missing current user throws, and the catch handles it.
                    IntRange intRange = gson.fromJson(data, IntRange.class);
                    User user = DataManager.getInstance().getCurrentUser();
                    user.setTempUnit(intRange.getHigh());
                    user.setMetricUnit(intRange.getLow());
                    DataManager.getInstance().saveUser(user);
                    EventBus.getDefault().post(new ItemIndex());
                    LogHelper.logLevel3("demo", "parserData: " + intRange.getLow() + " " + intRange.getHigh());
                    break;
                }
                case SdkClient.EVENT_STRESS: {
                    // The goal update (3, 20) is sent before the empty check, so it goes out even
                    // for empty data. The steps, heart rate, sleep and sport cases do the same.
                    BleController.getInstance().updateSportGoal(3, 20);
                    if (TextUtils.isEmpty(data)) return;
                    List<Stress> list = gson.fromJson(data, new TypeToken<List<Stress>>() {
                    }.getType());
                    for (Stress stress : list) {
                        DataManager.getInstance().saveStress(stress);
                    }
                    break;
                }
                case SdkClient.EVENT_GPS: {
                    if (TextUtils.isEmpty(data)) return;
                    List<SportEntity> sportEntities = gson.fromJson(data, new TypeToken<List<SportEntity>>() {
                    }.getType());
                    app.log.LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "tracer", "parserData gps: " + data);
                    for (SportEntity sportEntity : sportEntities) {
                        if (sportEntity != null) {
                            // The sport id comes from the stored sport with the same watch id.
                            // Entities without a sport attach their segments to id 0.
                            long sportId = sportEntity.getSport() != null
                                    ? DataManager.getInstance().findSportByWatchId(sportEntity.getSport().getWatchId()).getId()
                                    : 0L;
                            if (sportEntity.getList() != null) {
                                for (SportSegment segment : sportEntity.getList()) {
                                    segment.setSportId(sportId);
                                    DataManager.getInstance().saveSportSegment(segment);
                                }
                            }
                        }
                    }
                    break;
                }
                case 19: {
                    // String.valueOf turns a null payload into the text "null".
                    MessageController.getInstance().showMessage(String.valueOf(obj));
                    break;
                }
                case 20: {
                    AudioKeyController.getInstance().togglePlayPause(HitFitApplication.getInstance());
                    break;
                }
                case 21: {
                    AudioKeyController.getInstance().nextTrack(HitFitApplication.getInstance());
                    break;
                }
                case 22: {
                    AudioKeyController.getInstance().previousTrack(HitFitApplication.getInstance());
                    break;
                }
                case 23: {
                    AudioKeyController.getInstance().volumeUp(HitFitApplication.getInstance());
                    break;
                }
                case 24: {
                    AudioKeyController.getInstance().volumeDown(HitFitApplication.getInstance());
                    break;
                }
                case SdkClient.EVENT_DISCONNECTED: {
                    BleController.getInstance().setWatchMode(25);
                    EventBus.getDefault().post(new NotificationUpdate());
                    break;
                }
                case SdkClient.EVENT_STEPS: {
                    BleController.getInstance().updateSportGoal(3, 20);
                    if (TextUtils.isEmpty(data)) return;
                    StepEntity stepEntity = gson.fromJson(data, StepEntity.class);
                    if (stepEntity != null) {
                        app.log.LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "ServiceDataParser", new Gson().toJson(stepEntity));

                        if (stepEntity.getDailySteps() != null) {
                            // The returned row id is the daily id of every segment in this event,
                            // truncated to an int.
                            long dp = DataManager.getInstance().saveDailySteps(stepEntity.getDailySteps());
                            String date = stepEntity.getDailySteps().getDate();
                            if (stepEntity.getList() != null && stepEntity.getList().size() > 0) {

                                for (DailyStepsSegment segment : stepEntity.getList()) {
                                    segment.setDailyId((int) dp);
                                    // a minute that ends in the future is not stored yet
                                    long endTime = segment.getEndTime() * 60 * 1000L + TimeUtils.parseDateToMillis(date);
                                    if (endTime > System.currentTimeMillis()) continue;
                                    DataManager.getInstance().saveDailyStepsSegment(segment);
                                }

                            }
                            // the day summary only grows to the totals of its stored segments
                            DailySteps steps = DataManager.getInstance().findDailySteps(stepEntity.getDailySteps().getUserId(), stepEntity.getDailySteps().getDate());

                            // The totals come from the stored segments of this row, and each one
                            // only raises the row's value. Example: row steps 5000 with segment
                            // sum 5200 give 5200, and with segment sum 4800 they stay 5000.
                            HashMap<String, Object> map = DataManager.getInstance().getDailyTotals(String.valueOf(steps.getId()));
                            int totalSteps = (int) map.get("TOTAL_STEPS");
                            float totalCal = (float) map.get("TOTAL_CAL");
                            int totalDistance = (int) map.get("TOTAL_DISTANCE");
                            int totalTime = (int) map.get("TOTAL_SPORT_TIME");
                            if (totalSteps > steps.getTotalSteps()) {
                                steps.setTotalSteps(totalSteps);
                            }
                            if (totalCal > steps.getTotalCalorie()) {
                                steps.setTotalCalorie(totalCal);
                            }
                            if (totalDistance > steps.getTotalDistance()) {
                                steps.setTotalDistance(totalDistance);
                            }
                            if (totalTime > steps.getTotalActiveTime()) {
                                steps.setTotalActiveTime(totalTime);
                            }
                            DataManager.getInstance().saveDailySteps(steps);
                        }
                    }
                    break;
                }
                case SdkClient.EVENT_HEART_RATE: {
                    BleController.getInstance().updateSportGoal(3, 20);
                    if (TextUtils.isEmpty(data)) return;
                    List<HeartRate> heartRateList = gson.fromJson(data, new TypeToken<List<HeartRate>>() {
                    }.getType());
                    for (HeartRate heartRate : heartRateList) {
                        DataManager.getInstance().saveHeartRateIfNew(heartRate);
                    }
                    break;
                }
                case 4099:
                    // This type returns at once, without dispatching the next command.
                    return;
                case SdkClient.EVENT_SLEEP: {
                    BleController.getInstance().updateSportGoal(3, 20);
                    if (TextUtils.isEmpty(data)) return;
                    Calendar calendar = Calendar.getInstance();
                    SleepEntity sleepEntity = gson.fromJson(data, SleepEntity.class);
                    if (sleepEntity != null) {
                        // a summary of today without segments only creates the day or raises its totals
                        if (sleepEntity.getSleep() != null && sleepEntity.getList() == null
                                && sleepEntity.getSleep().getDate().equals(TimeUtils.todayDateString())) {
                            Sleep sleep1 = sleepEntity.getSleep();
                            Sleep cSleep = DataManager.getInstance().findSleepByUserAndDate(sleep1.getUserId(), sleep1.getDate());
                            if (cSleep == null) {
                                // This calendar was never set to the sleep date, so year, month
                                // and day come from the current date, which for this branch is
                                // today.
                                Sleep sleepNew = new Sleep(sleep1.getUserId(), sleep1.getDeviceId(), sleep1.getStartTime(), sleep1.getEndTime(), sleep1.getTotalTime(), sleep1.getDeepSleepTime(), sleep1.getLightSleepTime(), sleep1.getAwakeSleepTime(), sleep1.getDate(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                                DataManager.getInstance().saveSleep(sleepNew);
                                return;
                            }
                            // The stored row changes only when the new total is larger. Total,
                            // light and deep time are replaced, and awake time is kept.
                            if (cSleep.getTotalTime() < sleep1.getTotalTime()) {
                                cSleep.setTotalTime(sleep1.getTotalTime());
                                cSleep.setLightSleepTime(sleep1.getLightSleepTime());
                                cSleep.setDeepSleepTime(sleep1.getDeepSleepTime());
                                DataManager.getInstance().saveSleep(cSleep);
                            }
                            return;
                        }
                        Sleep sleep1 = sleepEntity.getSleep();
                        if (sleep1 != null) {
                            // drop a past day's sleep that another device stored
                            try {
                                Sleep cSleep = DataManager.getInstance().findSleepByUserAndDate(sleep1.getUserId(), sleep1.getDate());
                                // Only a past day's sleep with a positive total from a different
                                // device is deleted, along with its segments. Errors here are
                                // printed and the merge continues.
                                if (cSleep != null && !cSleep.getDeviceId().equals(sleep1.getDeviceId()) && cSleep.getTotalTime() > 0 && !cSleep.getDate().equals(TimeUtils.todayDateString())) {

                                    DataManager.getInstance().deleteSleep(cSleep);
                                    DataManager.getInstance().deleteSleepSegments(cSleep.getSleepId());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            calendar.setTimeInMillis(TimeUtils.parseDateToMillis(sleep1.getDate()));
                            Sleep sleepTemp = DataManager.getInstance().findSleepByUserAndDate(sleep1.getUserId(), sleep1.getDate());

                            // 660 minutes (11:00) splits the day; a new part that starts after the stored end is appended
                            if (sleepTemp != null && ((sleep1.getStartTime() > 660 && sleepTemp.getEndTime() > 660 && sleepTemp.getEndTime() <= sleep1.getStartTime()) || (sleep1.getStartTime() < 660 && sleepTemp.getEndTime() < 660 && sleepTemp.getEndTime() <= sleep1.getStartTime()) || (sleep1.getStartTime() < 660 && sleepTemp.getEndTime() > 660 && sleepTemp.getEndTime() <= (sleep1.getStartTime() + 24 * 60)) || isOtherDevice(sleepTemp.getDate(), sleepTemp.getDeviceId()))) {
                                sleepTemp = new Sleep(sleepTemp.getUserId(), sleepTemp.getDeviceId(), sleepTemp.getStartTime(), sleep1.getEndTime(), sleepTemp.getTotalTime() + sleep1.getTotalTime(), sleepTemp.getDeepSleepTime() + sleep1.getDeepSleepTime(), sleepTemp.getLightSleepTime() + sleep1.getLightSleepTime(), sleepTemp.getAwakeSleepTime() + sleep1.getAwakeSleepTime(), sleep1.getDate(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

                            } else {
                                sleepTemp = new Sleep(sleep1.getUserId(), sleep1.getDeviceId(), sleep1.getStartTime(), sleep1.getEndTime(), sleep1.getTotalTime(), sleep1.getDeepSleepTime(), sleep1.getLightSleepTime(), sleep1.getAwakeSleepTime(), sleep1.getDate(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                            }
                            long sleepId = DataManager.getInstance().saveSleep(sleepTemp);

                            List<SleepSegment> sleepSegments = sleepEntity.getList();
                            // A sleep without segments ends the event here.
                            if (sleepSegments == null || sleepSegments.size() == 0)
                                return;

                            // -1: look up the id of the stored sleep
                            if (sleepId == -1) {
                                Sleep sleep = DataManager.getInstance().findSleepByUserAndDate(sleep1.getUserId(), sleep1.getDate());
                                if (sleep != null) {
                                    sleepId = sleep.getSleepId();
                                }
                            }
                            if (sleepId != -1) {
                                for (SleepSegment segment : sleepSegments) {
                                    segment.setSleepId(sleepId);
                                    DataManager.getInstance().saveSleepSegment(segment);
                                }
                            }
                        }
                    }
                    break;
                }
                case SdkClient.EVENT_DEVICE_INFO: {
                    if (TextUtils.isEmpty(data)) return;
                    Device device = gson.fromJson(data, Device.class);
                    Device deviceTemp = DataManager.getInstance().getCurrentDevice();
                    if (deviceTemp != null) {
                        // Only the firmware version is copied onto the current device. The device
                        // module manager is released even when no device is stored.
                        deviceTemp.setFirmwareVersion(device.getFirmwareVersion());

                        DataManager.getInstance().saveDevice(deviceTemp);
                    }
                    DeviceModuleManager.getInstance().release();
                    break;
                }
                case SdkClient.EVENT_OXYGEN: {
                    if (TextUtils.isEmpty(data)) return;

                    Blood bomBo = gson.fromJson(data, Blood.class);
                    Blood newBlood = DataManager.getInstance().getLatestBloodByUser(bomBo.getUserId());
                    Blood blood = new Blood(bomBo.getUserId(), bomBo.getDeviceId(), 2, String.valueOf(bomBo.getValue()), bomBo.getCreateTime(), System.currentTimeMillis(), System.currentTimeMillis());
                    blood.setDate(bomBo.getDate());
                    // a value within a minute of the last stored one is skipped
                    if (newBlood != null &&
                            Math.abs(newBlood.getCreateTime() - blood.getCreateTime()) < 60000L
                    ) {
                        return;
                    }

                    DataManager.getInstance().saveBloodIfNew(blood);
                    break;
                }
                case SdkClient.EVENT_OXYGEN_MEASURE: {
                    if (TextUtils.isEmpty(data)) return;

                    Blood bomBo = gson.fromJson(data, Blood.class);
                    Blood blooderPre = DataManager.getInstance().getLatestBloodByUser(bomBo.getUserId());
                    // Type 2 is written here, the same type the earlier record is looked up with.
                    Blood newBlood = new Blood(bomBo.getUserId(), bomBo.getDeviceId(), 2, String.valueOf(bomBo.getValue()), bomBo.getCreateTime(), System.currentTimeMillis(), System.currentTimeMillis());
                    newBlood.setDate(bomBo.getDate());
                    // The same 60-second rule applies against the latest reading of the user.
                    if (blooderPre != null && Math.abs(blooderPre.getCreateTime() - newBlood.getCreateTime()) < 60000L) {
                        return;
                    }
                    DataManager.getInstance().saveBloodIfNew(newBlood);
                    break;
                }
                case SdkClient.EVENT_SPORT: {
                    BleController.getInstance().updateSportGoal(3, 20);
                    if (TextUtils.isEmpty(data)) return;
                    List<SportEntity> sportEntities = gson.fromJson(data, new TypeToken<List<SportEntity>>() {
                    }.getType());
                    app.log.LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "tracer", "parserData: " + data);
                    for (SportEntity sportEntity : sportEntities) {
                        if (sportEntity != null) {
                            long sportId;
                            if (sportEntity.getSport() != null) {
                                // A StyleChangeEvent with the sport's type is posted before the
                                // sport is saved. The segments then get the id from
                                // saveSportIfValid, or 0 when the entity has no sport.
                                EventBus.getDefault().post(new StyleChangeEvent(1, sportEntity.getSport().getSportType()));
                                sportId = DataManager.getInstance().saveSportIfValid(sportEntity.getSport());
                            } else {
                                sportId = 0L;
                            }

                            if (sportEntity.getList() != null) {
                                for (SportSegment segment : sportEntity.getList()) {
                                    segment.setSportId(sportId);
                                    DataManager.getInstance().saveSportSegment(segment);
                                }
                            }
                        }
                    }
                    break;
                }
                case SdkClient.EVENT_BLOOD_PRESSURE: {
                    if (TextUtils.isEmpty(data)) return;
                    List<Blood> bloods = gson.fromJson(data, new TypeToken<List<Blood>>() {
                    }.getType());
                    for (Blood blood : bloods) {
                        Blood lastBlood = DataManager.getInstance().getLatestBloodType1ByUser(blood.getUserId());
                        // One entry within 60 seconds of the latest kind 1 reading ends the whole
                        // event, so later entries in the list are not saved.
                        if (lastBlood != null && Math.abs(lastBlood.getCreateTime() - blood.getCreateTime()) < 60000L) {
                            return;
                        }
                        // The date is derived from the create time, not taken from the payload.
                        blood.setDate(TimeUtils.formatMillis(blood.getCreateTime(), "yyyy-MM-dd"));
                        DataManager.getInstance().saveBloodIfNew(blood);
                    }
                    break;
                }
                case SdkClient.EVENT_TEMPERATURE: {
                    if (TextUtils.isEmpty(data)) return;
                    List<Blood> bloods = gson.fromJson(data, new TypeToken<List<Blood>>() {
                    }.getType());
                    for (Blood blood : bloods) {
                        Blood lastBlood = DataManager.getInstance().getLatestBloodByUser(blood.getUserId());
                        // The same early end applies, but it compares against the latest reading
                        // of the user from getLatestBloodByUser.
                        if (lastBlood != null && Math.abs(lastBlood.getCreateTime() - blood.getCreateTime()) < 60000L) {
                            return;
                        }
                        blood.setDate(TimeUtils.formatMillis(blood.getCreateTime(), "yyyy-MM-dd"));
                        DataManager.getInstance().saveBloodIfNew(blood);
                    }
                    break;
                }
                case SdkClient.EVENT_TEMPERATURE_MEASURE: {
                    if (TextUtils.isEmpty(data)) return;
                    List<Blood> bloods = gson.fromJson(data, new TypeToken<List<Blood>>() {
                    }.getType());
                    for (Blood blood : bloods) {
                        // Measured temperatures have no 60-second check here and go straight to
                        // saveBloodIfNew.
                        DataManager.getInstance().saveBloodIfNew(blood);
                    }
                    break;
                }
                case 4114: {
                    if (TextUtils.isEmpty(data)) return;
                    // A new minute index clears pendingDates and the shown progress, and the range
                    // list is replaced. totalRangeCount is only added to.
                    pendingDates.clear();
                    syncProgress = 0;
                    List<DateTable6BIndex> dtIndexs = gson.fromJson(data, new TypeToken<List<DateTable6BIndex>>() {
                    }.getType());

                    pendingDayRanges = new ArrayList<>();
                    for (int i = 0; i < dtIndexs.size(); i++) {
                        DateTable6BIndex index = dtIndexs.get(i);
                        String date2 = index.getYear() + "-" + TimeUtils.padTwoDigitsLong(index.getMonth()) + "-" + TimeUtils.padTwoDigitsLong(index.getDay());
                        int start = index.getStart_index();
                        // the minute index wraps at 4096
                        int end = index.getEnd_index() > 4095 ? index.getEnd_index() - 4096 : index.getEnd_index();
                        Device device1 = DataManager.getInstance().getCurrentDevice();
                        String deviceId1 = device1 != null ? device1.getDeviceId() : "";
                        // end minus 1 is the last sequence of the range, so the gap search works
                        // on an inclusive span.
                        int[] daysSerialNum = findMinGap(start, end - 1, date2, TimeUtils.nextDayIso(date2), DataManager.getInstance().getCurrentUserId(), deviceId1);
                        if (daysSerialNum != null) {
                            pendingDayRanges.add(new SyncRange(date2, daysSerialNum[0], daysSerialNum[1] + 1));
                            int count = daysSerialNum[1] + 1 - daysSerialNum[0];
                            // A range that wraps gets 4095 added to its count. Example: a gap from
                            // 4090 to 4 gives 5 - 4090 = -4085, and adding 4095 makes 10.
                            if (count <= 0) {
                                count += 4095;
                            }
                            totalRangeCount = totalRangeCount + count;
                            if (!pendingDates.contains(date2)) {
                                pendingDates.add(date2);
                            }
                            doneRangeCount = 0;
                        }
                    }
                    // With nothing to fetch, the goal update (1, 100) is sent at once.
                    if (pendingDayRanges.size() == 0) {
                        BleController.getInstance().updateSportGoal(1, 100);
                    }
                    break;
                }
                case 4115: {
                    if (TextUtils.isEmpty(data)) return;
                    HealthMinDataBean bean = gson.fromJson(data, HealthMinDataBean.class);
                    DataManager.getInstance().saveMinDataIfNew(bean);
                    doneRangeCount++;
                    // Removing the range may run the whole day conversion before the progress is
                    // computed.
                    removeMinRange(bean.getDate(), bean.getSeq());
                    // Progress is scaled to 20. Example: 30 of 120 records give 5, and the update
                    // is sent only when this differs from the last value.
                    int progress = totalRangeCount == 0 ? 0 : doneRangeCount * 20 / totalRangeCount;
                    if (progress != syncProgress) {
                        syncProgress = progress;
                        BleController.getInstance().updateSportGoal(3, syncProgress);
                    }
                    break;
                }
                case 4116: {
                    if (TextUtils.isEmpty(data)) return;
                    List<DateTable6AIndex> dtIndexRri = gson.fromJson(data, new TypeToken<List<DateTable6AIndex>>() {
                    }.getType());
                    // Unlike the minute and GPS indexes, the RRI index leaves pendingDates and
                    // syncProgress as they are.
                    pendingRriRanges = new ArrayList<>();
                    for (int i = 0; i < dtIndexRri.size(); i++) {
                        DateTable6AIndex index = dtIndexRri.get(i);
                        String date2 = index.getYear() + "-" + TimeUtils.padTwoDigitsLong(index.getMonth()) + "-" + TimeUtils.padTwoDigitsLong(index.getDay());
                        int start = index.getStart_index();
                        // Only ends above 2048 are reduced by 2048, and a wrapped count gets 2047
                        // added.
                        int end = index.getEnd_index() > 2048 ? index.getEnd_index() - 2048 : index.getEnd_index();
                        Device device1 = DataManager.getInstance().getCurrentDevice();
                        String deviceId1 = device1 != null ? device1.getDeviceId() : "";
                        int[] daysSerialNum = findRriGap(start, end - 1, date2, TimeUtils.nextDayIso(date2), DataManager.getInstance().getCurrentUserId(), deviceId1);
                        if (daysSerialNum != null) {
                            SyncRange syncRange = new SyncRange(date2, daysSerialNum[0], daysSerialNum[1] + 1);
                            pendingRriRanges.add(syncRange);
                            int count = daysSerialNum[1] + 1 - daysSerialNum[0];
                            if (count <= 0) {
                                count += 2047;
                            }
                            totalRangeCount = totalRangeCount + count;
                            doneRangeCount = 0;
                        }
                    }
                    // With no RRI gap, missing days are requested at once instead of after the
                    // last RRI record.
                    if (pendingRriRanges.size() == 0) {
                        fetchMissingDays();
                    }
                    break;
                }
                case 4117: {
                    if (TextUtils.isEmpty(data)) return;
                    HealthRriDataBean rri = gson.fromJson(data, HealthRriDataBean.class);

                    DataManager.getInstance().saveRriDataIfNew(rri);
                    doneRangeCount++;
                    int progress = totalRangeCount == 0 ? 0 : doneRangeCount * 20 / totalRangeCount;
                    if (progress != syncProgress) {
                        syncProgress = progress;
                        BleController.getInstance().updateSportGoal(3, syncProgress);
                    }
                    // Progress is reported before the range check here. Removal matches on
                    // sequence alone.
                    removeRriRange(rri.getDate(), rri.getSeq());
                    break;
                }
                case 4118: {
                    if (TextUtils.isEmpty(data)) return;
                    // Clears pendingDates and the progress like the minute index, then fills a new
                    // GPS range list.
                    pendingDates.clear();
                    syncProgress = 0;
                    List<DateTable62Index> dtIndexGps = gson.fromJson(data, new TypeToken<List<DateTable62Index>>() {
                    }.getType());

                    pendingGpsRanges = new ArrayList<>();
                    for (int i = 0; i < dtIndexGps.size(); i++) {
                        DateTable62Index index = dtIndexGps.get(i);
                        String date2 = index.getYear() + "-" + TimeUtils.padTwoDigitsLong(index.getMonth()) + "-" + TimeUtils.padTwoDigitsLong(index.getDay());
                        int start = index.getStart_index();
                        // Ends above 2047 are reduced by 2048. Example: 2050 gives 2.
                        int end = index.getEnd_index() > 2047 ? index.getEnd_index() - 2048 : index.getEnd_index();
                        Device device1 = DataManager.getInstance().getCurrentDevice();
                        String deviceId1 = device1 != null ? device1.getDeviceId() : "";
                        int[] daysSerialNum = findGpsGap(start, end - 1, date2, TimeUtils.nextDayIso(date2), DataManager.getInstance().getCurrentUserId(), deviceId1);
                        if (daysSerialNum != null) {
                            pendingGpsRanges.add(new SyncRange(date2, daysSerialNum[0], daysSerialNum[1] + 1));
                            int count = daysSerialNum[1] + 1 - daysSerialNum[0];
                            if (count <= 0) {
                                count += 2047;
                            }
                            totalRangeCount = totalRangeCount + count;
                            if (!pendingDates.contains(date2)) {
                                pendingDates.add(date2);
                            }
                            doneRangeCount = 0;
                        }
                    }
                    if (pendingGpsRanges.size() == 0) {
                        BleController.getInstance().updateSportGoal(1, 100);
                    }
                    break;
                }
                case 4119: {
                    if (TextUtils.isEmpty(data)) return;
                    IWGpsBean gpsBean = gson.fromJson(data, IWGpsBean.class);
                    HealthGpsDataBean dataBean = new HealthGpsDataBean();
                    Calendar c = Calendar.getInstance();
                    // The record's time is built in the local time zone from the payload's year,
                    // month, day, hour and minute. The month is made zero-based for Calendar.
                    c.set(Calendar.YEAR, gpsBean.getYear());
                    c.set(Calendar.MONTH, gpsBean.getMonth() - 1);
                    c.set(Calendar.DATE, gpsBean.getDay());
                    c.set(Calendar.HOUR_OF_DAY, gpsBean.getHour());
                    c.set(Calendar.MINUTE, gpsBean.getMin());
                    dataBean.setDate(TimeUtils.formatMillis(c.getTimeInMillis(), "yyyy-MM-dd"));
                    dataBean.setTime(c.getTimeInMillis());
                    dataBean.setUserId(AppContext.getInstance().getDeviceHelper().getUserId());
                    dataBean.setDeviceId(AppContext.getInstance().getDeviceHelper().getDeviceId());
                    // The point list is stored as JSON text, and saveGpsSegments parses it back.
                    dataBean.setMGnssMinDataList(new Gson().toJson(gpsBean.getmGnssMinDataList()));
                    dataBean.setIndex(gpsBean.getIndex());
                    dataBean.setCmd(gpsBean.getCmd());
                    dataBean.setDay(gpsBean.getDay());
                    dataBean.setHour(gpsBean.getHour());
                    dataBean.setMin(gpsBean.getMin());
                    dataBean.setYear(gpsBean.getYear());
                    dataBean.setMonth(gpsBean.getMonth());
                    dataBean.setCtrl(gpsBean.getCtrl());
                    dataBean.setFreq(gpsBean.getFreq());
                    dataBean.setNum(gpsBean.getNum());

                    DataManager.getInstance().saveGpsDataIfNew(dataBean);
                    doneRangeCount++;
                    int progress = totalRangeCount == 0 ? 0 : doneRangeCount * 20 / totalRangeCount;
                    if (progress != syncProgress) {
                        syncProgress = progress;
                        BleController.getInstance().updateSportGoal(3, syncProgress);
                    }
                    // The record's index works as its sequence for the range check, and its date
                    // comes from the calendar built above.
                    removeGpsRange(dataBean.getDate(), gpsBean.getIndex());
                    break;
                }
                case 4120: {
                    List<HTGameData> htGameDatas = gson.fromJson(data, new TypeToken<List<HTGameData>>() {
                    }.getType());
                    LogHelper.logLevel3("tracer", "parserData: game " + data);
                    for (HTGameData htGameData : htGameDatas) {
                        GameScore gameScore = new GameScore();
                        gameScore.setDuration(htGameData.getDuration());
                        // type 255 and records older than 30 days are skipped
                        if (htGameData.getType() == 255 || Math.abs(System.currentTimeMillis() - htGameData.getTimestamp()) > 30L * 24 * 60 * 60 * 1000) continue;
                        gameScore.setLevel(htGameData.getLevel());
                        gameScore.setType(htGameData.getType());
                        gameScore.setScore(htGameData.getScore());
                        gameScore.setUserId(AppContext.getInstance().getDeviceHelper().getUserId());
                        gameScore.setDeviceId(AppContext.getInstance().getDeviceHelper().getDeviceId());
                        gameScore.setCreateTime(htGameData.getTimestamp());
                        gameScore.setUpdateTime(System.currentTimeMillis());
                        gameScore.setDate(TimeUtils.formatMillis(htGameData.getTimestamp(), "yyyy-MM-dd"));
                        DataManager.getInstance().saveGameScoreIfNew(gameScore);
                    }
                    break;
                }
                case 4121: {
                    List<HTGameData> htGameDatas = gson.fromJson(data, new TypeToken<List<HTGameData>>() {
                    }.getType());
                    LogHelper.logLevel3("tracer", "parserData: game max  " + data);
                    for (HTGameData htGameData : htGameDatas) {
                        GameScore gameScore = new GameScore();
                        gameScore.setDuration(htGameData.getDuration());
                        // This variant also skips type 0 entries with zero duration and score, and
                        // entries with negative timestamps.
                        if (htGameData.getType() == 255 || (htGameData.getType() == 0 && htGameData.getDuration() == 0 && htGameData.getScore() == 0)) continue;
                        if (htGameData.getTimestamp() < 0) continue;
                        if (Math.abs(System.currentTimeMillis() - htGameData.getTimestamp()) > 30L * 24 * 60 * 60 * 1000) continue;
                        gameScore.setLevel(htGameData.getLevel());
                        gameScore.setType(htGameData.getType());
                        gameScore.setScore(htGameData.getScore());
                        gameScore.setUserId(AppContext.getInstance().getDeviceHelper().getUserId());
                        gameScore.setDeviceId(AppContext.getInstance().getDeviceHelper().getDeviceId());
                        gameScore.setCreateTime(htGameData.getTimestamp());
                        gameScore.setUpdateTime(System.currentTimeMillis());
                        gameScore.setDate(TimeUtils.formatMillis(htGameData.getTimestamp(), "yyyy-MM-dd"));
                        DataManager.getInstance().saveGameScoreIfNew(gameScore);
                    }
                    break;
                }
                case SdkClient.EVENT_CONNECT_TIMEOUT:
                    // Each of these four events sets the watch mode to the event's own number.
                    BleController.getInstance().setWatchMode(8193);
                    break;
                case 8194:
                    BleController.getInstance().setWatchMode(8194);
                    break;
                case 8195:
                    BleController.getInstance().setWatchMode(8195);
                    break;
                case 8196:
                    BleController.getInstance().setWatchMode(8196);
                    break;
                default:
                    // Only event types without a case of their own move the command queue on.
                    BleCommandDispatcher.getInstance().dispatchNext();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            app.log.LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "ServiceDataParser", "parserData: JsonSyntaxException --- " + e.getMessage());
        }
    }

    /**
     * Makes the connected device the bound device. An all-zero address is replaced by the stored
     * current device's id. If no device is stored, the method stops. Then a different stored
     * device is unbound, the record for this address and user is found or created, and it is
     * bound, renamed when a name is known, given the project id and saved. The settings are
     * refreshed last.
     */
    public final void updateBoundDevice() {
        DeviceHelper deviceHelper = AppContext.getInstance().getDeviceHelper();

        String user = DataManager.getInstance().getCurrentUserId();
        Device deviceCurrent = DataManager.getInstance().getCurrentDevice();
        String projectId = AppContext.getInstance().getSdkImpl().getProjectId();
        // an empty address is replaced by the stored device's id
        if (deviceHelper.getDeviceId().equals("00:00:00:00:00:00")) {

            if (deviceCurrent == null) return;
            deviceHelper.setDeviceId(deviceCurrent.getDeviceId());
            AppContext.getInstance().setDeviceHelper(deviceHelper);
        }
        if (deviceCurrent != null) {
            // The old current device loses its binding only when its id differs from the connected
            // one.
            if (!deviceCurrent.getDeviceId().equals(deviceHelper.getDeviceId())) {
                deviceCurrent.setBindStatus(false);
                DataManager.getInstance().saveDevice(deviceCurrent);
            }
        }
        // The lookup uses both the device id and the current user, so the same watch under another
        // user gets a new record.
        Device deviceHiFit = DataManager.getInstance().findDevice(deviceHelper.getDeviceId(), user);

        if (deviceHiFit == null) {
            deviceHiFit = new Device(deviceHelper.getDeviceId(), DataManager.getInstance().getCurrentUserId(),
                    deviceHelper.getDeviceName(),
                    "DemoWatch", "",
                    true, null, null, "", 0L, 0L, 0L);
        }
        deviceHiFit.setBindStatus(true);
        // A blank name from the connection keeps the stored name.
        if (!FormatUtils.isBlank(deviceHelper.getDeviceName())) {
            deviceHiFit.setDeviceName(deviceHelper.getDeviceName());
        }


        deviceHiFit.setProjectId(projectId);
        DataManager.getInstance().saveDevice(deviceHiFit);
        DeviceSettingsManager.getInstance().refreshSettings();
    }

    /**
     * Requests the day data for every pending date that has no sleep row. The date is converted
     * from yyyy-MM-dd to yyyyMMdd.
     */
    public final void fetchMissingDays() {
        for (int i = 0; i < pendingDates.size(); i++) {
            String date = pendingDates.get(i);
            if (DataManager.getInstance().findSleepOfDate(date) == null) {
                requestDayData(TimeUtils.formatMillis(TimeUtils.parseDateWithPattern(date, "yyyy-MM-dd"), "yyyyMMdd"));
            }
        }
    }

    /**
     * Builds and saves one sport from minute records, with skipHistory false putting the previous
     * day's records first. A state 1 record starts a group. Records of the same minute join it. A
     * state 2 record joins it and sets the end. A record of a new minute closes the group into a
     * segment and starts another. Records before the first state 1 record are ignored.
     */
    public final void saveSportFromMinData(List<HealthMinDataBean> list, boolean skipHistory, String date) {
        List<HealthMinDataBean> beans;
        if (!skipHistory) {
            beans = new ArrayList<>();
            List<HealthMinDataBean> history = loadMinData(date);
            if (history != null && history.size() > 0) {
                beans.addAll(history);
            }
            if (list.size() > 0) {
                beans.addAll(list);
            }
        } else {
            beans = list;
        }
        // The running totals on the instance are reset here, because buildSportSegment adds to
        // them. totalSportTime is reset as well, so each sport counts only its own moving time.
        int activeStart = -1;
        heartRateSum = 0;
        heartRateCount = 0;
        totalSteps = 0;
        avgHeartRate = 0;
        totalDistance = 0.0F;
        totalCalorie = 0.0F;
        sportTimeAccum = 0.0F;
        totalSportTime = 0.0F;
        lastSportStart = 0L;
        lastMinOfDay = 0;
        List<SportSegment> segments = new ArrayList<>();
        List<HealthMinDataBean> group = new ArrayList<>();
        long endTime = 0L;
        long startTime = 0L;
        int sportType = 0;
        int lastState = 0;
        for (int i = 0; i < beans.size(); i++) {
            HealthMinDataBean bean = beans.get(i);
            LogHelper.logLevel3("demo123",
                    "saveSport: min:" + bean.getMinOfDay() + " s:" + bean.getSecond() + " State:" + bean.getState_type());
            long dayStart = TimeUtils.parseDateToMillis(bean.getDate());
            int offset = (bean.getHour() * 3600 + bean.getMin() * 60 + bean.getSecond()) * 1000;
            long previousStart = startTime;
            // startTime is set for each record but put back for every record that is not state 1.
            // After the loop it holds the time of the last state 1 record.
            startTime = dayStart + offset;
            if (bean.getState_type() == 1) {
                sportType = bean.getSport_type();
                lastSportStart = startTime;
                lastMinOfDay = bean.getMinOfDay();
                group.add(bean);
            } else {
                // records before the first state 1 record are ignored
                if (lastSportStart == 0L) {
                    startTime = previousStart;
                    continue;
                }
                if (bean.getState_type() == 2) {
                    group.add(bean);
                    endTime = startTime;
                } else if (lastMinOfDay == bean.getMinOfDay()) {
                    group.add(bean);
                } else if (group.size() > 0) {
                    segments.add(buildSportSegment(group));
                    group.clear();
                    group.add(bean);
                    lastMinOfDay = bean.getMinOfDay();
                }
                startTime = previousStart;
            }
            int secondOfDay = bean.getMinOfDay() * 60 + bean.getSecond();
            // seconds from a state 1 or 4 record to the next state 2 or 3 record add to the sport time
            if ((lastState == 1 || lastState == 4) && (bean.getState_type() == 3 || bean.getState_type() == 2)) {
                // Example: a state 1 record at second 100 of the day and a state 3 record at
                // second 400 add 300 seconds.
                int elapsed = secondOfDay - activeStart;
                totalSportTime += (float) elapsed;
            }
            // The active start is taken only when the state moves into 1 or 4 from another state,
            // so a run of such records keeps its first time.
            if ((bean.getState_type() == 1 || bean.getState_type() == 4) && lastState != 1 && lastState != 4) {
                LogHelper.logLevel3("demo124",
                        "saveSport: min:" + bean.getMinOfDay() + " s:" + bean.getSecond() + " State:"
                        + bean.getState_type());
                activeStart = secondOfDay;
            }
            lastState = bean.getState_type();
        }
        if (group.size() > 0) {
            segments.add(buildSportSegment(group));
        }
        if (endTime != 0L) {
            // When an end record was seen, the sport time becomes the span between the last start
            // and the end. Example: 08:00:10 to 08:30:40 give 1830 seconds.
            sportTimeAccum = (endTime - startTime) / 1000.0F;
        }
        float distance = totalDistance;
        // The default pace is active seconds per kilometre. Example: 1800 seconds over 5000 m give
        // 360.
        int defaultPace = distance > 0.0F ? (int) (totalSportTime / (distance / 1000.0F)) : 0;
        int count = heartRateCount;
        if (count != 0) {
            avgHeartRate = heartRateSum / count;
        }
        Calendar calendar = Calendar.getInstance();
        // The sport's year, month, day and date string are all taken from the end time.
        calendar.setTimeInMillis(endTime);
        int mappedType = convertSportType(sportType);
        int pace = computeAvgPace(mappedType, defaultPace, (int) totalSportTime, (int) totalDistance);
        Sport sport = new Sport(AppContext.getInstance().getDeviceHelper().getUserId(), AppContext.getInstance().getDeviceHelper().getDeviceId(), totalSteps, totalCalorie / 1000.0F, totalDistance, 0.0F, pace, avgHeartRate, 0,
                (int) sportTimeAccum, TimeUtils.addTimeZoneOffset(startTime) / 1000L, TimeUtils.addTimeZoneOffset(endTime) / 1000L, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                TimeUtils.formatMillis(endTime, "yyyy-MM-dd"), mappedType);
        // The segments get whatever id saveSportIfValid returns.
        long sportId = DataManager.getInstance().saveSportIfValid(sport);
        for (SportSegment segment : segments) {
            segment.setSportId(sportId);
            DataManager.getInstance().saveSportSegment(segment);
        }
    }

    /**
     * The date is in yyyyMMdd. It passes the cache file paths of the previous day and of the given
     * day, in that order, together with the date and a fixed device name, to requestSyncFile.
     */
    public void requestDayData(String date) {
        List<String> dates = new ArrayList<>();
        String yestoday = TimeUtils.previousDay(date, "yyyyMMdd");
        dates.add(yestoday);
        dates.add(date);
        for (int i = 0; i < dates.size(); i++) {

            // Minute data is looked up by the yyyy-MM-dd form of each date for the current device.
            List<HealthMinDataBean> beans = DataManager.getInstance().listMinData(TimeUtils.formatMillis(TimeUtils.parseDateWithPattern(dates.get(i), "yyyyMMdd"), "yyyy-MM-dd"), DataManager.getInstance().getCurrentDeviceId());
            if (beans.size() > 0) {
                buildFilePaths(dates.get(i));
            }
        }

        String[] files = buildCandidatePaths(date);
        String deviceName = "deviceName";
        requestSyncFile(files[0], files[1], date, deviceName);
    }

    /**
     * For mapped type 3, the result is distance per hour. Example: 10000 m in 3600 s give 10000.
     * For type 4, it is seconds per kilometre, so 600 s over 2000 m give 300. A zero divisor
     * returns 0, and other types keep the default pace.
     */
    public int computeAvgPace(int sportType, int defaultAvgPace, int sportTime, int totalDistance) {
        switch (sportType) {
            case 3:
                if (sportTime == 0) return 0;
                return (int) (totalDistance / ((float) sportTime / 3600));
            case 4:
                if (totalDistance == 0) return 0;
                return (int) (sportTime / ((float) totalDistance / 1000));
            default:
                return defaultAvgPace;
        }
    }

    public void requestSyncFile(String path, String path2, String date, String deviceName) {
    }

}
