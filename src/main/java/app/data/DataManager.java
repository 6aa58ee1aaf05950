/*
 * Stores and queries a fitness app's users, devices, daily activity, sport, sleep, stress, heart
 * rate, blood readings, alarms, goals, game scores and raw watch samples in a local SQLite
 * database, all through one GreenDAO session. A single shared instance opens the database when it
 * is constructed, and every method then reaches the data through daoSession, using either query
 * builders or raw SQL. Most lookups limit rows to the current user, whose id is read from shared
 * preferences: the member id comes first and the account id second. Save methods mostly look up an
 * existing row by a natural key and then insert, update or skip. Device writes serialize on
 * string-literal monitors.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dorlebex.hitfitpro.common.db.AlarmDao;
import com.dorlebex.hitfitpro.common.db.BloodDao;
import com.dorlebex.hitfitpro.common.db.DailyStepsDao;
import com.dorlebex.hitfitpro.common.db.DailyStepsSegmentDao;
import com.dorlebex.hitfitpro.common.db.DaoMaster;
import com.dorlebex.hitfitpro.common.db.DaoSession;
import com.dorlebex.hitfitpro.common.db.DeviceConfigDao;
import com.dorlebex.hitfitpro.common.db.DeviceDao;
import com.dorlebex.hitfitpro.common.db.GameScoreDao;
import com.dorlebex.hitfitpro.common.db.GoalDao;
import com.dorlebex.hitfitpro.common.db.GreenDaoUpGradeHelper;
import com.dorlebex.hitfitpro.common.db.HealthGpsDataBeanDao;
import com.dorlebex.hitfitpro.common.db.HealthMinDataBeanDao;
import com.dorlebex.hitfitpro.common.db.HealthRriDataBeanDao;
import com.dorlebex.hitfitpro.common.db.HeartRateDao;
import com.dorlebex.hitfitpro.common.db.NoticeDao;
import com.dorlebex.hitfitpro.common.db.SleepDao;
import com.dorlebex.hitfitpro.common.db.SleepSegmentDao;
import com.dorlebex.hitfitpro.common.db.SportDao;
import com.dorlebex.hitfitpro.common.db.SportSegmentDao;
import com.dorlebex.hitfitpro.common.db.StressDao;
import com.dorlebex.hitfitpro.common.db.UserDao;
import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.common.entity.Blood;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.GameScore;
import com.dorlebex.hitfitpro.common.entity.Goal;
import com.dorlebex.hitfitpro.common.entity.HealthGpsDataBean;
import com.dorlebex.hitfitpro.common.entity.HealthMinDataBean;
import com.dorlebex.hitfitpro.common.entity.HealthRriDataBean;
import com.dorlebex.hitfitpro.common.entity.HeartRate;
import com.dorlebex.hitfitpro.common.entity.Notice;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.common.entity.Sport;
import com.dorlebex.hitfitpro.common.entity.SportSegment;
import com.dorlebex.hitfitpro.common.entity.Stress;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import ble.watch.controller.BleController;
import app.device.config.HealthRecord;
import app.constants.PreferenceKeys;
import device.model.DeviceInfo2;
import app.util2.PrefsHelper;
import app.log.upload.LogHelper;
import app.util.FormatUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Coordinates access to the GreenDAO entities of the local database.
 */
public class DataManager {

    /**
     * Shared instance, filled lazily by getInstance; it is public, so other code can also read or
     * replace it directly.
     */
    public static DataManager instance;
    /**
     * Created in initDatabase; every DAO call and raw query in this class goes through it, so no
     * method works until the constructor has completed.
     */
    public DaoSession daoSession;

    public DataManager() {
        HitFitApplication.getInstance().getHelper();
        HitFitApplication.getInstance().getDb();
        new ContentValues();
        // Takes the context from the application singleton, so callers can build the manager
        // without passing a context of their own.
        initDatabase(HitFitApplication.getInstance());
    }

    /**
     * Builds the manager on the first call and returns that same object on every later call.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Assigning daoSession again drops the reference to the earlier session; each call reopens the
     * database through the upgrade helper.
     */
    public final void initDatabase(Context context) {
        // Every DataManager instance opens "dorlebex.db" through the upgrade helper, and all DAOs
        // share this one session.
        Database db = new GreenDaoUpGradeHelper(context, "dorlebex.db", null).getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    /**
     * Returns "" instead of null when no usable device is bound. Because getCurrentDevice can
     * delete a malformed bound row, even this read can change the table.
     */
    public String getCurrentDeviceId() {
        Device current = getCurrentDevice();
        return current != null ? current.getDeviceId() : "";
    }

    /**
     * Returns its argument unchanged; listGameScoreRecords passes the game type through it before
     * storing it in the rssi slot.
     */
    public final int identity(int value) {
        return value;
    }


    /**
     * Resolves the id through getCurrentUserId, so a selected member wins over the account owner;
     * returns null when no row has that key.
     */
    public User getCurrentUser() {
        return loadUser(getCurrentUserId());
    }

    /**
     * Unlike getCurrentUser, this reads only the account id preference and ignores any selected
     * member. A blank preference falls back to the TOURIST key, so the load still runs against a
     * fixed id.
     */
    public User getMainUser() {
        String current = PrefsHelper.getString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", "");
        if (FormatUtils.isBlank(current)) {
            current = PreferenceKeys.TOURIST;
        }
        LogHelper.logLevel3("DataManager", "getMainUser: " + current);
        return loadUser(current);
    }

    /**
     * Resolution order is member id preference, then account id preference, then "". Example: a
     * blank member id with account "u1" gives "u1"; both blank gives "".
     */
    public String getCurrentUserId() {
        String id = PrefsHelper.getString2(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", "");
        return FormatUtils.isBlank(id) ? getCurrentUserIdFromPrefs() : id;
    }

    public String getUserId() {
        return getCurrentUserId();
    }

    /**
     * Turns a blank stored id into "" so callers see one empty form.
     */
    public String getCurrentUserIdFromPrefs() {
        String id = PrefsHelper.getString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", "");
        return !FormatUtils.isBlank(id) ? id : "";
    }

    /**
     * Returns the row id from insertOrReplace, which overwrites any existing row with the same
     * key, or 0 when user is null.
     */
    public long saveUser(User user) {
        return user != null ? daoSession.getUserDao().insertOrReplace(user) : 0;
    }

    /**
     * Writes every field of the passed entity over the row with its key, then returns that key;
     * the caller must have loaded or set the id first.
     */
    public long updateDailySteps(DailySteps dailySteps) {
        daoSession.getDailyStepsDao().update(dailySteps);
        return dailySteps.getId();
    }

    public void deleteDailySteps(DailySteps dailySteps) {
        daoSession.getDailyStepsDao().delete(dailySteps);
    }

    /**
     * Scans every user and returns the first, in query order, whose account contains "tourist:" or
     * whose id equals TOURIST; otherwise null. Each list() call runs the query again, so the table
     * is read twice when it has rows.
     */
    public User findTouristUser() {
        Query<User> query = daoSession.getUserDao().queryBuilder().build();
        if (query.list() != null) {
            for (User user : query.list()) {
                if ((!FormatUtils.isBlank(user.getAccount()) && user.getAccount().contains("tourist:"))
                        || user.getUserId().equals(PreferenceKeys.TOURIST)) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first user whose account equals the argument exactly, or null.
     */
    public User findUserByAccount(String account) {
        return daoSession.getUserDao().queryBuilder()
                .where(UserDao.Properties.Account.eq(account))
                .limit(1)
                .build()
                .unique();
    }

    /**
     * Primary-key lookup by user id; null when missing.
     */
    public User loadUser(String userId) {
        return daoSession.getUserDao().load(userId);
    }

    /**
     * Returns "" when the user row does not exist.
     */
    public String getWebIdByUserId(String userId) {
        User user = loadUser(userId);
        return user != null ? user.getWebId() : "";
    }

    public void replaceDevice(Device device) {
        daoSession.getDeviceDao().insertOrReplace(device);
    }

    public void deleteUser(User user) {
        daoSession.getUserDao().delete(user);
    }

    /**
     * Users whose MemberId column equals the given id; the list is raw-typed and unordered.
     */
    public List listMembers(String superUserId) {
        return daoSession.getUserDao().queryBuilder().where(UserDao.Properties.MemberId.eq(superUserId)).build().list();
    }

    /**
     * All devices of the user, bound or not, newest update first, capped at 200 rows.
     */
    public List<Device> listDevicesByUser(String userId) {
        return daoSession.getDeviceDao().queryBuilder().where(DeviceDao.Properties.UserId.eq(userId)).orderDesc(DeviceDao.Properties.UpdateTime).limit(200).build().list();
    }

    /**
     * Output order is the main user's bound device first, then each member's bound device in
     * member query order. Users without a bound device add nothing. An unknown main user gives an
     * empty list, never null.
     */
    public List<Device> listBoundDevicesForUser(String mainUserId) {
        List<Device> result = new ArrayList<>();
        User mainUser = loadUser(mainUserId);
        if (mainUser != null) {
            Device device = findBoundDevice(mainUser.getUserId());
            if (device != null) {
                result.add(device);
            }
            List<User> members = listMembers(mainUserId);
            for (User member : members) {
                // Goes through the shared instance rather than this one; both run the same
                // findBoundDevice query.
                Device memberDevice = getInstance().findBoundDevice(member.getUserId());
                if (memberDevice != null) {
                    result.add(memberDevice);
                }
            }
        }
        return result;
    }

    /**
     * Holds the interned "DATA_LOCK" literal, the same monitor that replaceDeviceRecords and
     * saveDevice take, so this cleanup cannot interleave with their delete-and-insert. Returns
     * null when the current user id is blank or no bound device exists.
     */
    public Device getCurrentDevice() {
        String EMAC = "00:00:00:00:00:00";
        synchronized ("DATA_LOCK") {
            String currentUserId = getCurrentUserId();
            if (!FormatUtils.isBlank(currentUserId)) {
                Device device = findBoundDevice(currentUserId);
                // A bound device whose id equals the constant address is deleted and reported as
                // absent instead of being returned.
                if (device != null && EMAC.equals(device.getDeviceId())) {
                    device.setBindStatus(false);
                    daoSession.getDeviceDao().delete(device);
                    return null;
                }
                // The same cleanup applies to a bound row that has neither a device id nor a
                // device name.
                if (device != null && FormatUtils.isBlank(device.getDeviceId()) && FormatUtils.isBlank(device.getDeviceName())) {
                    device.setBindStatus(false);
                    daoSession.getDeviceDao().delete(device);
                    return null;
                }
                // A device that passes both checks is returned as stored; no write happens.
                return device;
            }
        }
        return null;
    }

    /**
     * First row of this user with bind status true, or null. The query sets no order, so when
     * several rows are bound the one returned is not defined.
     */
    public Device findBoundDevice(String userId) {
        return daoSession.getDeviceDao().queryBuilder().where(DeviceDao.Properties.UserId.eq(userId)).where(DeviceDao.Properties.BindStatus.eq(true)).limit(1).build().unique();
    }

    /**
     * Returns null unless both ids are non-blank; otherwise the first row matching the user and
     * device pair.
     */
    public Device findDevice(String deviceId, String userId) {
        if (!FormatUtils.isBlank(deviceId) && !FormatUtils.isBlank(userId)) {
            return daoSession.getDeviceDao().queryBuilder()
                    .where(DeviceDao.Properties.UserId.eq(userId))
                    .where(DeviceDao.Properties.DeviceId.eq(deviceId))
                    .limit(1)
                    .build()
                    .unique();
        }
        return null;
    }

    /**
     * Same filter as findDevice but returns every matching row, which replaceDeviceRecords then
     * deletes; null, not an empty list, when either id is blank.
     */
    public List<Device> listDevicesByIdAndUser(String deviceId, String userId) {
        if (!FormatUtils.isBlank(deviceId) && !FormatUtils.isBlank(userId)) {
            return daoSession.getDeviceDao().queryBuilder()
                    .where(DeviceDao.Properties.UserId.eq(userId))
                    .where(DeviceDao.Properties.DeviceId.eq(deviceId))
                    .build()
                    .list();
        }
        return null;
    }

    /**
     * Collapses all rows for the device and user pair into one: it deletes them, then inserts the
     * passed device under a fresh DId. The deletions run first, so a deleted row that held the
     * highest DId frees that number. Example: DIds 1 to 4 where 4 belongs to this pair gives the
     * new row 4 again.
     */
    public void replaceDeviceRecords(Device device) {
        synchronized ("DATA_LOCK") {
            List<Device> deviceList = listDevicesByIdAndUser(device.getDeviceId(), device.getUserId());
            if (deviceList != null) {
                for (Device toDelete : deviceList) {
                    daoSession.getDeviceDao().delete(toDelete);
                }
            }
            device.setDId(nextDeviceDId());
            daoSession.getDeviceDao().insertOrReplace(device);
        }
    }

    /**
     * Takes "Lock_device" and then "DATA_LOCK", and replaceDeviceRecords re-enters DATA_LOCK,
     * which Java monitors allow. A new pair with a blank user or device id is dropped without any
     * write; an existing pair goes through replaceDeviceRecords, so duplicate rows collapse.
     */
    public void saveDevice(Device device) {
        synchronized ("Lock_device"){
            Device existing = findDevice(device.getDeviceId(), device.getUserId());
            if (existing == null) {
                // Only the insert path needs this check, because findDevice already returns null
                // whenever either id is blank.
                if (FormatUtils.isBlank(device.getUserId()) || FormatUtils.isBlank(device.getDeviceId())) {
                    return;
                }
                synchronized ("DATA_LOCK") {
                    // The DId is computed and inserted under DATA_LOCK, so two threads cannot read
                    // the same maximum and both use it.
                    device.setDId(nextDeviceDId());
                    daoSession.getDeviceDao().insertOrReplace(device);
                }
            } else {
                replaceDeviceRecords(device);
            }
        }
    }

    /**
     * Marks each bound device of the user as unbound and rewrites it through replaceDeviceRecords,
     * so each one gets a new DId and any other rows with the same device id for that user are
     * removed.
     */
    public void unbindDevices(String userId) {
        List<Device> devices = daoSession.getDeviceDao().queryBuilder().where(DeviceDao.Properties.UserId.eq(userId)).where(DeviceDao.Properties.BindStatus.eq(true)).build().list();
        if (devices != null && devices.size() > 0) {
            for (Device device : devices) {
                device.setBindStatus(false);
                replaceDeviceRecords(device);
            }
        }
    }

    /**
     * All devices of all users in ascending DId order; nextDeviceDId relies on this order to find
     * the maximum.
     */
    public List<Device> listDevices() {
        return daoSession.getDeviceDao().queryBuilder().orderAsc(DeviceDao.Properties.DId).build().list();
    }

    /**
     * Returns the largest DId plus one, or 0 for an empty table. Example: DIds 2, 5, 9 give 10.
     * SQLite sorts NULL first in ascending order, so a null only reaches the last slot when every
     * DId is null, and then the result is 1.
     */
    public final long nextDeviceDId() {
        List<Device> devices = listDevices();
        long nextId = 0;
        if (devices != null && devices.size() > 0) {
            nextId = devices.get(devices.size() - 1).getDId() == null ? 0 : devices.get(devices.size() - 1).getDId();
            nextId++;
        }
        return nextId;
    }

    /**
     * Returns the row id from insertOrReplace, or 0 for a null record.
     */
    public long saveDeviceConfig(HealthRecord healthRecord) {
        if (healthRecord != null) {
            return daoSession.getDeviceConfigDao().insertOrReplace(healthRecord);
        }
        return 0;
    }

    /**
     * Limited to the current user's id; unique() after limit(1) returns the matching config or
     * null.
     */
    public HealthRecord getDeviceConfig(String deviceId) {
        User user = getCurrentUser();
        HealthRecord config = daoSession.getDeviceConfigDao().queryBuilder()
                .where(DeviceConfigDao.Properties.DeviceId.eq(deviceId))
                .where(DeviceConfigDao.Properties.UserId.eq(user.getUserId()))
                .limit(1)
                .build()
                .unique();

        return config;
    }

    /**
     * Removes the main user's rows from twelve tables by user_id, with the id bound as a
     * parameter. It uses getMainUser, so this is the account owner's data, not a selected
     * member's. Tables not named here, such as the segment tables keyed by a parent id, keep their
     * rows.
     */
    public void deleteCurrentUserData() {
        User currentUser = getMainUser();
        if (currentUser != null) {
            daoSession.getDatabase().execSQL("delete from ht_user where user_id=?", new Object[]{currentUser.getUserId()});
            daoSession.getDatabase().execSQL("delete from ht_achieve where user_id=?", new Object[]{currentUser.getUserId()});
            daoSession.getDatabase().execSQL("delete from ht_alarm where user_id=?", new Object[]{currentUser.getUserId()});
            daoSession.getDatabase().execSQL("delete from ht_blood where user_id=?", new Object[]{currentUser.getUserId()});
            daoSession.getDatabase().execSQL("delete from ht_daily where user_id=?", new Object[]{currentUser.getUserId()});
            daoSession.getDatabase().execSQL("delete from ht_device where user_id=?", new Object[]{currentUser.getUserId()});
            daoSession.getDatabase().execSQL("delete from ht_game_score where user_id=?", new Object[]{currentUser.getUserId()});
            daoSession.getDatabase().execSQL("delete from ht_goal where user_id=?", new Object[]{currentUser.getUserId()});
            daoSession.getDatabase().execSQL("delete from ht_heart_rate where user_id=?", new Object[]{currentUser.getUserId()});
            daoSession.getDatabase().execSQL("delete from ht_notice where user_id=?", new Object[]{currentUser.getUserId()});
            daoSession.getDatabase().execSQL("delete from ht_sleep where user_id=?", new Object[]{currentUser.getUserId()});
            daoSession.getDatabase().execSQL("delete from ht_sport where user_id=?", new Object[]{currentUser.getUserId()});

        }
    }

    /**
     * The duplicate check uses the sport's own userId, but the inserted row is re-tagged with the
     * current user id. Returns the new row id, or null when a row with the same user, start and
     * end already exists.
     */
    public Long saveSport(Sport s) {
        Sport dbSport = findSportByUserAndTime(s.getUserId(), s.getStartTime(), s.getEndTime());
        String userId = getCurrentUserId();
        if (dbSport == null && userId != null) {
            long currTime = Calendar.getInstance().getTimeInMillis();
            s.setUpdateTime(currTime);
            s.setCreateTime(currTime);
            // Clearing the id lets the DAO assign a fresh key instead of reusing one the object
            // already carried.
            s.setId(null);
            s.setUserId(userId);
            return daoSession.getSportDao().insert(s);
        }
        return null;
    }

    /**
     * Three outcomes: the new row id after an insert, the stored id for a duplicate, or 0L when
     * the device or user id is null or blank. Unlike saveSport, it keeps the sport's own user id.
     */
    public Long saveSportIfValid(Sport s) {
        Sport dbSport = findSportByUserAndTime(s.getUserId(), s.getStartTime(), s.getEndTime());
        String userId = s.getUserId();
        String deviceId = s.getDeviceId();
        if (dbSport == null && deviceId != null && userId != null && !FormatUtils.isBlank(deviceId) && !FormatUtils.isBlank(userId)) {
            long currTime = Calendar.getInstance().getTimeInMillis();
            s.setUserId(userId);
            s.setDeviceId(deviceId);
            s.setUpdateTime(currTime);
            s.setCreateTime(currTime);
            s.setId(null);
            return daoSession.getSportDao().insert(s);
        }
        if (dbSport != null) {
            return dbSport.getId();
        }
        return 0L;
    }

    /**
     * Alias of saveSport with the same null-on-duplicate result.
     */
    public Long insertSport(Sport s) {
        return saveSport(s);
    }

    /**
     * Alias of findSportById.
     */
    public Sport getSportById(long id) {
        return findSportById(id);
    }

    /**
     * Returns the row with this id or null.
     */
    public Sport findSportById(long id) {
        return daoSession.getSportDao().queryBuilder().where(SportDao.Properties.Id.eq(id)).limit(1).build().unique();
    }

    /**
     * String.valueOf turns a null userId into the text "null", so such a call matches only rows
     * that store that text. Start and end must both match exactly.
     */
    public Sport findSportByUserAndTime(String userId, long startTime, long endTime) {
        return daoSession.getSportDao().queryBuilder()
                .where(new WhereCondition.StringCondition(" user_id = ?", String.valueOf(userId)))
                .where(SportDao.Properties.StartTime.eq(startTime))
                .where(SportDao.Properties.EndTime.eq(endTime))
                .limit(1).build().unique();
    }

    /**
     * The current user's sport with this watch id; the first match or null.
     */
    public Sport findSportByWatchId(String watchId) {
        String userId = getCurrentUserId();
        return daoSession.getSportDao().queryBuilder()
                .where(new WhereCondition.StringCondition(" user_id = ?", String.valueOf(userId)))
                .where(SportDao.Properties.WatchId.eq(watchId))
                .limit(1).build().unique();
    }

    // one sport per start time, newest first
    public List<Sport> listSportsByUser(String userId) {
        // The GROUP BY rides inside the raw where string, so it lands after the WHERE clause and
        // before the ORDER BY the builder appends. Which row SQLite keeps for each start time is
        // not controlled here.
        return daoSession.getSportDao().queryBuilder()
                .orderDesc(SportDao.Properties.StartTime)
                .where(new WhereCondition.StringCondition(" user_id = ? GROUP BY start_time", String.valueOf(userId)))
                .build().list();
    }

    /**
     * Matches the date string and user exactly, latest start first.
     */
    public List<Sport> listSportsByDate(String userId, String reserved, String date) {
        return daoSession.getSportDao().queryBuilder()
                .where(SportDao.Properties.Date.eq(date))
                .where(SportDao.Properties.UserId.eq(userId))
                .orderDesc(SportDao.Properties.StartTime)
                .build().list();
    }

    /**
     * Skipped when the id is null, because the DAO updates by primary key.
     */
    public void updateSport(Sport s) {
        if (s.getId() != null) {
            daoSession.getSportDao().update(s);
        }
    }

    /**
     * Loads and then deletes; an unknown id leaves the table unchanged.
     */
    public void deleteSport(long id) {
        Sport sport = daoSession.getSportDao().queryBuilder().where(SportDao.Properties.Id.eq(id)).limit(1).build().unique();
        if (sport != null) {
            daoSession.getSportDao().delete(sport);
        }
    }


    /**
     * Rows of the user whose UploadId is 0, newest update first, at most 30.
     */
    public List<DailySteps> listUnuploadedDailySteps(String currentUserId) {
        return daoSession.getDailyStepsDao().queryBuilder().where(
                DailyStepsDao.Properties.UserId.eq(currentUserId))
                .where(DailyStepsDao.Properties.UploadId.eq(0)).orderDesc(DailyStepsDao.Properties.UpdateTime).limit(30).build().list();
    }

    /**
     * The user's rows, newest update first, at most 200.
     */
    public List<DailySteps> listDailySteps(String currentUserId) {
        return daoSession.getDailyStepsDao().queryBuilder().where(
                DailyStepsDao.Properties.UserId.eq(currentUserId)).orderDesc(DailyStepsDao.Properties.UpdateTime).limit(200).build().list();
    }

    /**
     * Upsert keyed on user and date. On a match, only the four totals and the update time are
     * copied onto the stored row, keeping its create time and other fields. Otherwise r is
     * inserted with both timestamps set to now. Returns the stored or new id.
     */
    public long saveDailySteps(DailySteps r) {
        DailySteps dailySteps = findDailySteps(r.getUserId(), r.getDate());
        long stepId = 0;
        long currTime = Calendar.getInstance().getTimeInMillis();
        if (dailySteps != null) {
            dailySteps.setTotalSteps(r.getTotalSteps());
            dailySteps.setTotalCalorie(r.getTotalCalorie());
            dailySteps.setTotalDistance(r.getTotalDistance());
            dailySteps.setTotalActiveTime(r.getTotalActiveTime());
            dailySteps.setUpdateTime(currTime);
            daoSession.getDailyStepsDao().update(dailySteps);
            stepId = dailySteps.getId();
        } else {
            r.setUpdateTime(currTime);
            r.setCreateTime(currTime);
            stepId = daoSession.getDailyStepsDao().insert(r);
        }
        return stepId;
    }

    /**
     * When several rows share the user and date, the most recently updated one is used.
     */
    public DailySteps findDailySteps(String userId, String date) {
        return daoSession.getDailyStepsDao().queryBuilder().where(DailyStepsDao.Properties.UserId.eq(userId)).where(DailyStepsDao.Properties.Date.eq(date)).orderDesc(DailyStepsDao.Properties.UpdateTime).limit(1).build().unique();
    }

    /**
     * The numeric id is concatenated into the SQL; this removes every segment of one daily record.
     */
    public void deleteDailyStepsSegments(long dailyId) {
        daoSession.getDatabase().execSQL("delete from ht_daily_segment where daily_id =" + dailyId);
    }

    /**
     * Keyed on daily id, start and end minute. A new range is inserted with fresh timestamps. An
     * existing one gets steps, calorie and distance copied only where they differ, and is written
     * only if at least one changed; timestamps stay as stored.
     */
    public void saveDailyStepsSegment(DailyStepsSegment segment) {
        DailyStepsSegment dbSegment = findDailyStepsSegment(segment.getDailyId(), segment.getStartTime(), segment.getEndTime());
        if (dbSegment == null) {
            long currTime = Calendar.getInstance().getTimeInMillis();
            segment.setUpdateTime(currTime);
            segment.setCreateTime(currTime);
            segment.setId(null);
            daoSession.getDailyStepsSegmentDao().insert(segment);
        } else {
            boolean isNoChange = true;
            if (dbSegment.getStepsCount() != segment.getStepsCount()) {
                dbSegment.setStepsCount(segment.getStepsCount());
                isNoChange = false;
            }
            if (dbSegment.getCalorieCount() != segment.getCalorieCount()) {
                dbSegment.setCalorieCount(segment.getCalorieCount());
                isNoChange = false;
            }
            if (dbSegment.getDistanceCount() != segment.getDistanceCount()) {
                dbSegment.setDistanceCount(segment.getDistanceCount());
                isNoChange = false;
            }
            if (!isNoChange) {
                daoSession.getDailyStepsSegmentDao().update(dbSegment);
            }
        }

    }

    /**
     * All segments of one daily record, in no set order.
     */
    public List<DailyStepsSegment> listDailyStepsSegments(long id) {
        return daoSession.getDailyStepsSegmentDao().queryBuilder().where(DailyStepsSegmentDao.Properties.DailyId.eq(id)).list();
    }

    /**
     * Spreads each segment's value evenly over the minutes it covers into 24 hourly buckets of the
     * day. Type 0 reads steps, 1 calories, and any other value distance. A segment whose start and
     * end are equal adds its whole value to the start hour.
     */
    public List<Float> getHourlyStats(long dailyId, int type) {
        List<DailyStepsSegment> segments = listDailyStepsSegments(dailyId);
        List<Float> hourlyStepsList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourlyStepsList.add(0.f);
        }
        if (segments != null && segments.size() != 0) {
            for (DailyStepsSegment seg : segments) {
                int startMinOfDay = seg.getStartTime();
                int endMinOfDay = seg.getEndTime();
                float updateValue = 0;
                if (type == 0) {
                    updateValue = seg.getStepsCount();
                } else if (type == 1) {
                    updateValue = seg.getCalorieCount();
                } else {
                    updateValue = seg.getDistanceCount();
                }
                int startHour = startMinOfDay / 60;
                int endHour = endMinOfDay / 60;
                // Skips segments that start or end at minute 1440 or later; such an hour index
                // would reach 24 and fall outside the 24-slot list. The check comes before any
                // list access.
                if (startMinOfDay >= 1440 || endMinOfDay >= 1440) {
                    continue;
                }
                if (seg.getEndTime() == seg.getStartTime()) {
                    hourlyStepsList.set(startHour, hourlyStepsList.get(startHour) + updateValue);
                } else {
                    // Per-minute rate. Example: 80 steps from minute 50 to 130 is 1 per minute;
                    // hour 0 gets 10 (60 − 50), hour 1 gets 60 and hour 2 gets 10 (130 − 120),
                    // totalling 80.
                    float step = 1.f * updateValue / (seg.getEndTime() - seg.getStartTime()); //每分钟步数
                    for (int i = startHour; i <= endHour; i++) {
                        float stepCount = hourlyStepsList.get(i);
                        float addCount = 0;
                        if (i == startHour) {
                            if (i == endHour) {
                                // A segment that lies inside a single hour adds its whole value,
                                // with no proration.
                                addCount = updateValue;
                            } else {
                                int elapsedMinutes = (i + 1) * 60 - startMinOfDay;
                                addCount = elapsedMinutes * step;
                            }
                        } else if (i == endHour) {
                            // A segment ending exactly on the hour, such as minute 120, adds 0 to
                            // that final hour.
                            int elapsedMinutes = endMinOfDay - endHour * 60;
                            addCount = elapsedMinutes * step;
                        } else {
                            // Hours fully inside the segment take a full 60 minutes at the
                            // per-minute rate.
                            addCount = 60 * step;
                        }
                        hourlyStepsList.set(i, stepCount + addCount);
                    }
                }
            }
        }
        return hourlyStepsList;
    }

    /**
     * Exact match on daily id and both minute bounds; the first match or null.
     */
    public DailyStepsSegment findDailyStepsSegment(long dailyId, int startTime, int endTime) {
        return daoSession.getDailyStepsSegmentDao().queryBuilder().where(
                DailyStepsSegmentDao.Properties.DailyId.eq(dailyId))
                .where(DailyStepsSegmentDao.Properties.StartTime.eq(startTime))
                .where(DailyStepsSegmentDao.Properties.EndTime.eq(endTime)).limit(1).build().unique();
    }

    /**
     * Sums four columns over every segment of one daily record. TOTAL_CAL is stored as a Float in
     * the loop but as an Integer 0 in the fallback, so readers should cast through Number.
     */
    public HashMap getDailyTotals(String dailyId) {
        int totalDistance = 0;
        int totalTime = 0;
        int totalStep = 0;
        float totalCal = 0;
        HashMap dailyMap = new HashMap();
        String sql = "select sum(active_time),sum(steps_count),sum(calorie_count),sum(distance_count) from ht_daily_segment where daily_id = ? ";
        // The daily id is bound as a string parameter; SQLite compares it with the numeric column
        // using its usual type affinity.
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{dailyId});
        while (cursor.moveToNext()) {
            int i = 0;
            totalTime = cursor.getInt(i++);
            totalStep = cursor.getInt(i++);
            totalCal = cursor.getFloat(i++);
            totalDistance = cursor.getInt(i++);
            dailyMap.put("TOTAL_SPORT_TIME", totalTime);
            dailyMap.put("TOTAL_STEPS", totalStep);
            dailyMap.put("TOTAL_CAL", totalCal);
            dailyMap.put("TOTAL_DISTANCE", totalDistance);
        }
        cursor.close();

        // Filled only when the cursor produced no row at all.
        if (dailyMap.size() == 0) {
            dailyMap.put("TOTAL_SPORT_TIME", 0);
            dailyMap.put("TOTAL_STEPS", 0);
            dailyMap.put("TOTAL_CAL", 0);
            dailyMap.put("TOTAL_DISTANCE", 0);
        }
        return dailyMap;
    }

    /**
     * Keyed on sport id and delta timestamp. On a match, s is written over the stored row under
     * the stored keys, so every column of s, including the timestamps it carries, replaces the
     * stored values. A new segment gets both timestamps set to now.
     */
    public void saveSportSegment(SportSegment s) {
        SportSegment dbSegment = findSportSegment(s.getSportId(), s.getDeltaTimestamp());
        if (dbSegment == null) {
            long currTime = Calendar.getInstance().getTimeInMillis();
            s.setUpdateTime(currTime);
            s.setCreateTime(currTime);
            s.setSportSegId(null);
            daoSession.getSportSegmentDao().insert(s);
        } else {
            s.setSportId(dbSegment.getSportId());
            s.setSportSegId(dbSegment.getSportSegId());
            daoSession.getSportSegmentDao().update(s);
        }
    }

    /**
     * Exact match on sport id and delta timestamp; the first match or null.
     */
    public SportSegment findSportSegment(long sportId, long deltaTimeStamp) {
        return daoSession.getSportSegmentDao().queryBuilder().where(
                SportSegmentDao.Properties.SportId.eq(sportId))
                .where(SportSegmentDao.Properties.DeltaTimestamp.eq(deltaTimeStamp)).limit(1).build().unique();
    }

    /**
     * All segments of the sport, in no set order.
     */
    public List<SportSegment> listSportSegments(long sportId) {
        return daoSession.getSportSegmentDao().queryBuilder().where(
                SportSegmentDao.Properties.SportId.eq(sportId)).build().list();
    }

    /**
     * True when at least one segment of the sport has a non-zero latitude or longitude.
     */
    public boolean hasValidSportSegment(long sportId) {
        SportSegment sportSegment = daoSession.getSportSegmentDao().queryBuilder().where(
                SportSegmentDao.Properties.SportId.eq(sportId)).whereOr(
                SportSegmentDao.Properties.Latitude.notEq(0), SportSegmentDao.Properties.Longitude.notEq(0))
                .limit(1).build().unique();
        return sportSegment != null;
    }

    /**
     * Keeps one sleep per user and date. The stored record is replaced by r only when r's total
     * time is at least the stored one. Example: stored 420 and new 380 keeps the stored row and
     * returns its id. Returns the new id, the stored id, or 0 when the stored row has a null key.
     */
    public long saveSleep(Sleep r) {
        Sleep dbSleep = findSleepByUserAndDate(r.getUserId(), r.getDate());
        long sleepId = 0;
        if (dbSleep == null) {
            long currTime = Calendar.getInstance().getTimeInMillis();
            r.setUpdateTime(currTime);
            r.setCreateTime(currTime);
            r.setSleepId(null);
            sleepId = daoSession.getSleepDao().insert(r);
        } else if (dbSleep.getSleepId() != null) {
            if (dbSleep.getTotalTime() <= r.getTotalTime()) {
                r.setSleepId(dbSleep.getSleepId());
                // A full-row update under the stored key: all of r's fields, including its own
                // timestamps, replace the stored values.
                daoSession.getSleepDao().update(r);
            }
            sleepId = dbSleep.getSleepId();
        }
        return sleepId;
    }

    /**
     * Returns r's own key, so r must already have one.
     */
    public long updateSleep(Sleep r) {
        daoSession.getSleepDao().update(r);
        return r.getSleepId();
    }

    /**
     * The current user's sleep for the date; the first match or null.
     */
    public Sleep findSleepOfDate(String date) {
        String userId = getCurrentUserId();
        return daoSession.getSleepDao().queryBuilder().where(
                SleepDao.Properties.UserId.eq(userId))
                .where(SleepDao.Properties.Date.eq(date))
                .limit(1).build().unique();
    }

    /**
     * Deletes every segment of one sleep record, with the id concatenated as a number.
     */
    public void deleteSleepSegments(long sleepId) {
        daoSession.getDatabase().execSQL("delete from ht_sleep_segment where sleep_id =" + sleepId);
    }

    /**
     * Dropped when it has no parent sleep id. A segment with the same range is left as stored;
     * only new ranges are inserted.
     */
    public void saveSleepSegment(SleepSegment segment) {
        if (segment.getSleepId() == null) {
            return;
        }
        SleepSegment dbSegment = findSleepSegment(segment.getSleepId(), segment.getStartTime(), segment.getEndTime());
        if (dbSegment == null) {
            long currTime = Calendar.getInstance().getTimeInMillis();
            segment.setUpdateTime(currTime);
            segment.setCreateTime(currTime);
            segment.setSleepSegId(null);
            daoSession.getSleepSegmentDao().insert(segment);
        }

    }

    /**
     * All segments of the sleep, in no set order.
     */
    public List<SleepSegment> listSleepSegments(Long sleepId) {
        return daoSession.getSleepSegmentDao().queryBuilder().where(
                SleepSegmentDao.Properties.SleepId.eq(sleepId))
                .build().list();
    }

    /**
     * Exact match on sleep id and both bounds; the first match or null.
     */
    public SleepSegment findSleepSegment(Long sleepId, int startTime, int endTime) {
        return daoSession.getSleepSegmentDao().queryBuilder().where(
                SleepSegmentDao.Properties.SleepId.eq(sleepId))
                .where(SleepSegmentDao.Properties.StartTime.eq(startTime))
                .where(SleepSegmentDao.Properties.EndTime.eq(endTime))
                .limit(1).build().unique();
    }

    public void deleteSleep(Sleep sleep) {
        daoSession.getSleepDao().delete(sleep);
    }

    /**
     * Same query as findSleepOfDate but for an explicit user id.
     */
    public Sleep findSleepByUserAndDate(String userId, String date) {
        return daoSession.getSleepDao().queryBuilder().where(
                SleepDao.Properties.UserId.eq(userId))
                .where(SleepDao.Properties.Date.eq(date))
                .limit(1).build().unique();
    }

    /**
     * At most 200 of the user's sleeps, with no order set.
     */
    public List<Sleep> listSleeps(String currentUserId) {
        return daoSession.getSleepDao().queryBuilder().where(
                SleepDao.Properties.UserId.eq(currentUserId)).limit(200).build().list();
    }

    /**
     * Distinct dates with a positive step total for the current user; an empty list when there is
     * no user row.
     */
    public List<String> listDailyDates() {
        User currentUser = getCurrentUser();
        List<String> dates = new ArrayList<String>();
        if (currentUser == null)
            return dates;
        String sql = "select date from ht_daily where user_id=? and total_steps>0 group by date";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{currentUser.getUserId()});
        while (cursor.moveToNext()) {
            dates.add(cursor.getString(0));
        }
        cursor.close();
        return dates;
    }

    public List<String> listSleepDates() {
        User currentUser = getCurrentUser();
        List<String> dates = new ArrayList<String>();
        if (currentUser == null)
            return dates;
        // Same shape as listDailyDates, counting dates whose total sleep time is positive.
        String sql = "select date from ht_sleep where user_id=? and total_time>0 group by date";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{currentUser.getUserId()});
        while (cursor.moveToNext()) {
            dates.add(cursor.getString(0));
        }
        cursor.close();
        return dates;
    }

    public List<String> listHeartRateDates() {
        User currentUser = getCurrentUser();
        List<String> dates = new ArrayList<String>();
        if (currentUser == null)
            return dates;
        // strftime cuts the stored date-time down to its day part, so readings from the same day
        // collapse into one entry; a date text SQLite cannot parse yields NULL.
        String sql = "select strftime('%Y-%m-%d',date) from ht_heart_rate where user_id=? and heartrate>0 group by strftime('%Y-%m-%d',date)";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{currentUser.getUserId()});
        while (cursor.moveToNext()) {
            dates.add(cursor.getString(0));
        }
        cursor.close();
        return dates;
    }

    /**
     * Builds "(date=? or date=? ...) and  user_id = ?" with the dates and then the user id as
     * arguments. filed picks column 0 steps, 1 calorie or 2 distance. Zero values are left out of
     * both the sum and the count. Example: 1000, 0, 3000 gives 4000 / 2 = 2000. getInt truncates
     * fractional calories.
     */
    public float getAverageDailyField(List<String> dates, int filed) {
        int count = 0;
        float totalSteps = 0;
        String yourUserID = getCurrentUserId();
        String sql = "select total_steps,total_calorie,total_distance from ht_daily where (";
        List<String> args = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            if (i == dates.size() - 1) {
                sql = sql + "date=?) and  user_id = ?";
                args.add(String.valueOf(dates.get(i)));
                args.add(String.valueOf(yourUserID));
            } else {
                sql = sql + "date=? or ";
                args.add(String.valueOf(dates.get(i)));
            }
        }
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, args.toArray(new String[0]));
        while (cursor.moveToNext()) {
            if (cursor.getInt(filed) != 0) {
                totalSteps += cursor.getInt(filed);
                count++;
            }
        }
        cursor.close();
        if (count == 0) {
            return 0;
        } else {
            return totalSteps / count;
        }
    }

    /**
     * Same query as getAverageDailyField, but returns the plain sum of the chosen column. Skipping
     * zeros does not change the sum, and with no non-zero row the result is 0.
     */
    public float sumDailyField(List<String> dates, int filed) {
        float i = 0;
        int count = 0;
        String yourUserID = getCurrentUserId();
        String sql = "select total_steps,total_calorie,total_distance from ht_daily where (";
        List<String> args = new ArrayList<>();
        for (int j = 0; j < dates.size(); j++) {
            if (j == dates.size() - 1) {
                sql = sql + "date=?) and  user_id = ?";
                args.add(String.valueOf(dates.get(j)));
                args.add(String.valueOf(yourUserID));
            } else {
                sql = sql + "date=? or ";
                args.add(String.valueOf(dates.get(j)));
            }
        }
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, args.toArray(new String[0]));
        while (cursor.moveToNext()) {
            if (cursor.getInt(filed) != 0) {
                i += cursor.getInt(filed);
                count++;
            }
        }
        cursor.close();
        if (count == 0) {
            return 0;
        } else {
            return i;
        }
    }

    /**
     * Per-column maxima over all of the current user's rows. HIGH_CAL is a Float from the query
     * but an Integer in the fallback.
     */
    public HashMap getHighestDailyRecords() {
        String yourUserID = getCurrentUserId();
        HashMap dailyRecords = new HashMap();
        int i = 0;
        String sql = "select Max(total_steps),Max(total_calorie),Max(total_distance) from ht_daily where user_id = ?";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(yourUserID)});
        while (cursor.moveToNext()) {
            dailyRecords.put("HIGH_STEPS", cursor.getInt(i++));
            dailyRecords.put("HIGH_CAL", cursor.getFloat(i++));
            dailyRecords.put("HIGH_DISTANCE", cursor.getInt(i++));
        }
        cursor.close();
        if (dailyRecords.size() == 0) {
            dailyRecords.put("HIGH_STEPS", 0);
            dailyRecords.put("HIGH_CAL", 0);
            dailyRecords.put("HIGH_DISTANCE", 0);
        }
        return dailyRecords;
    }

    /**
     * Inserts with fresh timestamps and a cleared key only when no duplicate exists; a duplicate
     * is left unchanged.
     */
    public void saveStress(Stress r) {
        Stress dbStress = findStressDuplicate(r);
        if (dbStress == null) {
            long currTime = Calendar.getInstance().getTimeInMillis();
            r.setUpdateTime(currTime);
            r.setCreateTime(currTime);
            r.setStressId(null);
            daoSession.getStressDao().insert(r);
        }
    }

    /**
     * Appending "" turns null fields into the text "null", so they match only rows that store that
     * text. Only non-dynamic readings count as duplicates.
     */
    public Stress findStressDuplicate(Stress stress) {
        String date = stress.getDate() + "";
        String userId = stress.getUserId() + "";
        String deviceId = stress.getDeviceId() + "";
        return daoSession.getStressDao().queryBuilder().where(
                StressDao.Properties.UserId.eq(userId))
                .where(StressDao.Properties.DeviceId.eq(deviceId))
                .where(StressDao.Properties.Date.eq(date))
                .where(StressDao.Properties.IsDynamic.eq(false))
                .limit(1).build().unique();
    }

    /**
     * Dates compare as text; the "yyyy-MM-dd HH:mm:ss" format sorts in time order, so le(now)
     * leaves out readings stamped later than now. Among the rest, the newest update time wins.
     * Filters on getCurrentUserId().
     */
    public Stress findLatestStress(String currentUserId) {
        String userId = getCurrentUserId();
        String date = TimeUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        return daoSession.getStressDao().queryBuilder()
                .where(StressDao.Properties.UserId.eq(userId))
                .where(StressDao.Properties.Date.le(date))
                .where(StressDao.Properties.IsDynamic.eq(false))
                .orderDesc(StressDao.Properties.UpdateTime)
                .limit(1).build().unique();
    }

    /**
     * Text window from 00:00:00 to 23:59:59 inclusive for the current user; returns the earliest
     * non-dynamic reading by SecondsOfTime with stress at or above 0.
     */
    public Stress findStressOfDay(String currentUserId, String date) {
        String userId = getCurrentUserId();
        String startDate = date + " 00:00:00";
        String endDate = date + " 23:59:59";
        return daoSession.getStressDao().queryBuilder()
                .where(StressDao.Properties.UserId.eq(userId))
                .where(StressDao.Properties.IsDynamic.eq(false))
                .where(StressDao.Properties.Date.ge(startDate))
                .where(StressDao.Properties.Date.le(endDate))
                .where(StressDao.Properties.Stress.ge(0))
                .orderAsc(StressDao.Properties.SecondsOfTime)
                .limit(1).build().unique();
    }

    /**
     * All non-dynamic readings of the current user with stress at or above 0 between the two date
     * texts inclusive, oldest first.
     */
    public List<Stress> listStressBetween(String currentUserId, String startDate, String endDate) {
        String userId = getCurrentUserId();
        return daoSession.getStressDao().queryBuilder()
                .where(StressDao.Properties.UserId.eq(userId))
                .where(StressDao.Properties.IsDynamic.eq(false))
                .where(StressDao.Properties.Date.ge(startDate))
                .where(StressDao.Properties.Date.le(endDate))
                .where(StressDao.Properties.Stress.ge(0))
                .orderAsc(StressDao.Properties.Date)
                .build().list();
    }

    /**
     * Same insert-if-new flow as saveStress, applied to heart rate.
     */
    public void saveHeartRateIfNew(HeartRate hr) {
        HeartRate dbHeartRate = findHeartRateDuplicate(hr);
        if (dbHeartRate == null) {
            long currTime = Calendar.getInstance().getTimeInMillis();
            hr.setUpdateTime(currTime);
            hr.setCreateTime(currTime);
            hr.setHeartRateId(null);
            daoSession.getHeartRateDao().insert(hr);
        }
    }

    /**
     * Same null-to-"null" matching as findStressDuplicate, over user, device, date and non-dynamic
     * readings.
     */
    public HeartRate findHeartRateDuplicate(HeartRate heartRate) {
        String date = heartRate.getDate() + "";
        String userId = heartRate.getUserId() + "";
        String deviceId = heartRate.getDeviceId() + "";
        return daoSession.getHeartRateDao().queryBuilder().where(
                HeartRateDao.Properties.UserId.eq(userId))
                .where(HeartRateDao.Properties.DeviceId.eq(deviceId))
                .where(HeartRateDao.Properties.Date.eq(date))
                .where(HeartRateDao.Properties.IsDynamic.eq(false))
                .limit(1).build().unique();
    }

    /**
     * Newest update time among the current user's non-dynamic readings not stamped after now.
     */
    public HeartRate findLatestHeartRate(String currentUserId) {
        String userId = getCurrentUserId();
        String date = TimeUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        return daoSession.getHeartRateDao().queryBuilder()
                .where(HeartRateDao.Properties.UserId.eq(userId))
                .where(HeartRateDao.Properties.Date.le(date))
                .where(HeartRateDao.Properties.IsDynamic.eq(false))
                .orderDesc(HeartRateDao.Properties.UpdateTime)
                .limit(1).build().unique();
    }

    /**
     * Returns the latest non-dynamic reading of the day by SecondsOfTime. For today the window
     * ends at the current time, so readings stamped later today are left out.
     */
    public HeartRate findHeartRateOfDay(String currentUserId, String date) {
        String userId = getCurrentUserId();
        String startDate = date + " 00:00:00";
        String endDate = date + " 23:59:59";
        // An exact string comparison, so date must use the same format as todayDateString.
        if (date.equals(TimeUtils.todayDateString())) {
            long currTime = System.currentTimeMillis();
            String currDate = TimeUtils.formatMillis(currTime, "yyyy-MM-dd HH:mm:ss");
            endDate = currDate;
        }
        return daoSession.getHeartRateDao().queryBuilder()
                .where(HeartRateDao.Properties.UserId.eq(userId))
                .where(HeartRateDao.Properties.IsDynamic.eq(false))
                .where(HeartRateDao.Properties.Date.ge(startDate))
                .where(HeartRateDao.Properties.Date.le(endDate))
                .where(HeartRateDao.Properties.HeartRate.ge(0))
                .orderDesc(HeartRateDao.Properties.SecondsOfTime)
                .limit(1).build().unique();
    }

    /**
     * Returns [average, max, min, middle] of the current user's non-dynamic readings for one day,
     * or all zeros when there are none. Example: 60, 70, 80, 90 gives average 75, max 90, min 60
     * and middle 80.
     */
    public int[] getHeartRateStats(String startDate) {
        int[] rates = new int[4];
        int sumHeartRate = 0;
        int flag = 0;
        String userId = getCurrentUserId();
        String date = startDate + " 00:00:00";
        String endDate = startDate + " 23:59:59";
        List<HeartRate> heartRates = daoSession.getHeartRateDao().queryBuilder()
                .where(HeartRateDao.Properties.UserId.eq(userId))
                .where(HeartRateDao.Properties.IsDynamic.eq(false))
                .where(HeartRateDao.Properties.Date.ge(date))
                .where(HeartRateDao.Properties.Date.le(endDate))
                .where(HeartRateDao.Properties.HeartRate.ge(0))
                .orderAsc(HeartRateDao.Properties.HeartRate).build().list();
        for (HeartRate heartRate : heartRates) {
            sumHeartRate += heartRate.getHeartRate();
            flag++;
        }
        try {
            // Integer division, so the average is truncated: 60 and 71 give 65.
            rates[0] = flag > 0 ? sumHeartRate / flag : 0;
            if (heartRates.size() > 0) {
                rates[2] = heartRates.get(0).getHeartRate();
                rates[1] = heartRates.get(heartRates.size() - 1).getHeartRate();
                // The list is sorted by rate, so index size/2 is the median for an odd count and
                // the upper of the two middle values for an even count.
                rates[3] = heartRates.get(heartRates.size() / 2).getHeartRate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rates;
    }

    /**
     * Same filters as getHeartRateStats for an arbitrary text range, oldest date first.
     */
    public List<HeartRate> listHeartRatesBetween(String currentUserId, String startDate, String endDate) {
        String userId = getCurrentUserId();
        return daoSession.getHeartRateDao().queryBuilder().
                where(HeartRateDao.Properties.UserId.eq(userId))
                .where(HeartRateDao.Properties.IsDynamic.eq(false))
                .where(HeartRateDao.Properties.Date.ge(startDate))
                .where(HeartRateDao.Properties.Date.le(endDate))
                .where(HeartRateDao.Properties.HeartRate.ge(0)).orderAsc(HeartRateDao.Properties.Date)
                .build().list();
    }

    /**
     * The user's 1000 oldest rows by create time.
     */
    public List<HeartRate> listHeartRates(String currentUserId) {
        return daoSession.getHeartRateDao().queryBuilder().where(
                HeartRateDao.Properties.UserId.eq(currentUserId))
                .orderAsc(HeartRateDao.Properties.CreateTime).limit(1000).build().list();
    }

    public void updateHeartRate(HeartRate hr) {
        daoSession.getHeartRateDao().update(hr);
    }

    /**
     * Deletes by primary key; a missing key leaves the table unchanged.
     */
    public void deleteAlarm(long alarmId) {
        daoSession.getAlarmDao().deleteByKey(alarmId);
    }

    public void saveAlarm(Alarm alarm) {
        daoSession.getAlarmDao().insertOrReplace(alarm);
    }

    /**
     * Type 1 returns at most 10 alarms and any other type at most 5, oldest first. Enabled alarms
     * with the literal repeat value whose due time has passed are switched off, get their update
     * time reset to their create time, and are saved, so the list shows the new state.
     */
    public List<Alarm> listAlarmsByType(int i) {
        String userId = getCurrentUserId();
        BleController.getInstance().getDeviceIdentifier();
        List<Alarm> queryAlarm;
        if (i == 1) {
            queryAlarm = daoSession.getAlarmDao().queryBuilder().where(
                    AlarmDao.Properties.UserId.eq(userId)).limit(10)
                    .where(AlarmDao.Properties.AlarmType.eq(i)).orderAsc(AlarmDao.Properties.CreateTime).build().list();
        } else {
            queryAlarm = daoSession.getAlarmDao().queryBuilder().where(
                    AlarmDao.Properties.UserId.eq(userId))
                    .where(AlarmDao.Properties.AlarmType.eq(i)).limit(5).orderAsc(AlarmDao.Properties.CreateTime).build().list();
        }

        List<Alarm> alarms = queryAlarm;
        if (alarms.size() > 0) {
            for (int j = 0; j < alarms.size(); j++) {
                if (alarms.get(j).getRepeat().equals("0000000") && alarms.get(j).getStatus() && isAlarmDue(alarms.get(j))) {
                    // Removing the alarm and adding it back at the same index keeps the list
                    // length and order, so the loop index stays valid.
                    Alarm s = alarms.remove(j);
                    s.setStatus(false);
                    s.setUpdateTime(s.getCreateTime());
                    saveAlarm(s);
                    alarms.add(j, s);
                }
            }
        }
        return alarms;
    }

    /**
     * Treats reminderTime as seconds since midnight, matching dbTime, and computes the first
     * moment at or after the update time when that clock time is reached. Example: updated at
     * 08:00 with a reminder at 07:00 gives due = update + 24 h − 1 h, the next morning at 07:00; a
     * reminder at 09:00 gives update + 1 h.
     */
    public final boolean isAlarmDue(Alarm alarm) {
        long lReminderTime = alarm.getReminderTime();
        Calendar calendar = Calendar.getInstance();
        int currHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currMinute = calendar.get(Calendar.MINUTE);
        calendar.setTimeInMillis(alarm.getUpdateTime());
        int dbHour = calendar.get(Calendar.HOUR_OF_DAY);
        int dbMinute = calendar.get(Calendar.MINUTE);
        // Seconds inside the update minute are dropped, so the due moment moves later by those
        // seconds.
        long dbTime = dbHour * 3600 + dbMinute * 60;
        long dueTime = 0;
        if (dbTime >= lReminderTime) {
            long tillThisDay = dbTime - lReminderTime;
            dueTime = alarm.getUpdateTime() + 24 * 3600 * 1000 - tillThisDay * 1000;
        } else {
            dueTime = alarm.getUpdateTime() + (lReminderTime - dbTime) * 1000;
        }
        long currTime = System.currentTimeMillis();
        if (currTime > dueTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same switch-off rule as listAlarmsByType, but sorted by reminder time, with each alarm
     * changed in place in the list.
     */
    public List<Alarm> listAlarmsByTypeSorted(String deviceId, int i) {
        String userId = getCurrentUserId();
        List<Alarm> queryAlarm;
        if (i == 1) {
            queryAlarm = daoSession.getAlarmDao().queryBuilder().where(
                    AlarmDao.Properties.UserId.eq(userId))
                    .where(AlarmDao.Properties.AlarmType.eq(i)).limit(10).orderAsc(AlarmDao.Properties.ReminderTime).build().list();
        } else {
            queryAlarm = daoSession.getAlarmDao().queryBuilder().where(
                    AlarmDao.Properties.UserId.eq(userId))
                    .where(AlarmDao.Properties.AlarmType.eq(i)).limit(5).orderAsc(AlarmDao.Properties.ReminderTime).build().list();
        }

        List<Alarm> alarms = queryAlarm;
        if (alarms.size() > 0) {
            for (int j = 0; j < alarms.size(); j++) {
                if (alarms.get(j).getRepeat().equals("0000000") && alarms.get(j).getStatus() && isAlarmDue(alarms.get(j))) {
                    Alarm s = alarms.get(j);
                    s.setStatus(false);
                    s.setUpdateTime(s.getCreateTime());
                    saveAlarm(s);
                }
            }
        }
        return alarms;
    }

    /**
     * Copies the current goal's key onto r, so insertOrReplace overwrites that goal instead of
     * adding one; with no current goal, r is stored under its own key.
     */
    public void saveGoal(Goal r) {
        Goal currGould = getCurrentGoal();
        if (currGould != null) {
            r.setGoalId(currGould.getGoalId());
        }
        daoSession.getGoalDao().insertOrReplace(r);
    }

    /**
     * Newest update among the current user's goals of type 1; other goal types are not seen here.
     */
    public Goal getCurrentGoal() {
        String userId = getCurrentUserId();
        Goal goal = daoSession.getGoalDao().queryBuilder().where(
                GoalDao.Properties.GoalType.eq(1))
                .where(GoalDao.Properties.UserId.eq(userId)).limit(1)
                .orderDesc(GoalDao.Properties.UpdateTime).build().unique();
        return goal;
    }

    /**
     * Skips insertion when a row with the same user, type and create time exists.
     */
    public void saveBloodIfNew(Blood blood) {
        boolean isBloodExist = hasBlood(blood);
        if (!isBloodExist) {
            daoSession.getBloodDao().insertOrReplace(blood);
        }
    }

    /**
     * All of the user's blood rows, newest first.
     */
    public List<Blood> listBloodByUser(String userId) {
        return daoSession.getBloodDao().queryBuilder().where(
                BloodDao.Properties.UserId.eq(userId))
                .orderDesc(BloodDao.Properties.CreateTime).build().list();
    }

    public boolean hasBlood(Blood blood) {
        Blood dbBlood = daoSession.getBloodDao().queryBuilder().where(
                BloodDao.Properties.UserId.eq(blood.getUserId()))
                .where(BloodDao.Properties.Type.eq(blood.getType()))
                .where(BloodDao.Properties.CreateTime.eq(blood.getCreateTime()))
                .limit(1).build().unique();
        return dbBlood != null;
    }

    public void updateBlood(Blood blood) {
        daoSession.getBloodDao().update(blood);
    }

    /**
     * Newest type 2 row of the current user.
     */
    public Blood getLatestBloodType2() {
        return daoSession.getBloodDao().queryBuilder().where(
                BloodDao.Properties.UserId.eq(getCurrentUserId()))
                .where(BloodDao.Properties.Type.eq(2))
                .orderDesc(BloodDao.Properties.CreateTime)
                .limit(1).build().unique();
    }

    /**
     * Newest type 3 row of the current user.
     */
    public Blood getLatestBloodType3() {
        return daoSession.getBloodDao().queryBuilder().where(
                BloodDao.Properties.UserId.eq(getCurrentUserId()))
                .where(BloodDao.Properties.Type.eq(3))
                .orderDesc(BloodDao.Properties.CreateTime)
                .limit(1).build().unique();
    }

    /**
     * Newest type 2 row for an explicit user id.
     */
    public Blood getLatestBloodByUser(String userId) {
        return daoSession.getBloodDao().queryBuilder().where(
                BloodDao.Properties.UserId.eq(userId))
                .where(BloodDao.Properties.Type.eq(2))
                .orderDesc(BloodDao.Properties.CreateTime)
                .limit(1).build().unique();
    }

    /**
     * Newest type 1 row for an explicit user id.
     */
    public Blood getLatestBloodType1ByUser(String userId) {
        return daoSession.getBloodDao().queryBuilder().where(
                BloodDao.Properties.UserId.eq(userId))
                .where(BloodDao.Properties.Type.eq(1))
                .orderDesc(BloodDao.Properties.CreateTime)
                .limit(1).build().unique();
    }

    /**
     * Current user's type 3 rows for one date, oldest first.
     */
    public List<Blood> listBloodType3ByDate(String date) {
        return daoSession.getBloodDao().queryBuilder().where(
                BloodDao.Properties.UserId.eq(getCurrentUserId()))
                .where(BloodDao.Properties.Type.eq(3))
                .where(BloodDao.Properties.Date.eq(date))
                .orderAsc(BloodDao.Properties.CreateTime).build().list();
    }


    /**
     * Both create-time bounds are inclusive; type 2 rows, newest first.
     */
    public List<Blood> listBloodType2InRange(long intervalStartTime, long intervalEndTime) {
        return daoSession.getBloodDao().queryBuilder().where(
                BloodDao.Properties.UserId.eq(getCurrentUserId()))
                .where(BloodDao.Properties.CreateTime.le(intervalEndTime))
                .where(BloodDao.Properties.CreateTime.ge(intervalStartTime))
                .where(BloodDao.Properties.Type.eq(2))
                .orderDesc(BloodDao.Properties.CreateTime).build().list();
    }

    /**
     * The newest single type 2 row inside the inclusive range, or null.
     */
    public Blood findBloodType2InRange(long intervalStartTime, long intervalEndTime) {
        return daoSession.getBloodDao().queryBuilder().where(
                BloodDao.Properties.UserId.eq(getCurrentUserId()))
                .where(BloodDao.Properties.CreateTime.le(intervalEndTime))
                .where(BloodDao.Properties.CreateTime.ge(intervalStartTime))
                .where(BloodDao.Properties.Type.eq(2))
                .orderDesc(BloodDao.Properties.CreateTime)
                .limit(1).build().unique();
    }

    /**
     * The newest single type 1 row inside the inclusive range, or null.
     */
    public Blood findBloodType1InRange(long intervalStartTime, long intervalEndTime) {
        return daoSession.getBloodDao().queryBuilder().where(
                BloodDao.Properties.UserId.eq(getCurrentUserId()))
                .where(BloodDao.Properties.CreateTime.le(intervalEndTime))
                .where(BloodDao.Properties.CreateTime.ge(intervalStartTime))
                .where(BloodDao.Properties.Type.eq(1))
                .orderDesc(BloodDao.Properties.CreateTime)
                .limit(1).build().unique();
    }

    /**
     * Type 1 rows in the inclusive range, oldest first, unlike the type 2 list.
     */
    public List<Blood> listBloodType1InRange(long intervalStartTime, long intervalEndTime) {
        return daoSession.getBloodDao().queryBuilder().where(
                BloodDao.Properties.UserId.eq(getCurrentUserId()))
                .where(BloodDao.Properties.CreateTime.le(intervalEndTime))
                .where(BloodDao.Properties.CreateTime.ge(intervalStartTime))
                .where(BloodDao.Properties.Type.eq(1))
                .orderAsc(BloodDao.Properties.CreateTime).build().list();
    }

    /**
     * The newest single type 3 row inside the inclusive range, or null.
     */
    public Blood findBloodType3InRange(long intervalStartTime, long intervalEndTime) {
        return daoSession.getBloodDao().queryBuilder().where(
                BloodDao.Properties.UserId.eq(getCurrentUserId()))
                .where(BloodDao.Properties.CreateTime.le(intervalEndTime))
                .where(BloodDao.Properties.CreateTime.ge(intervalStartTime))
                .where(BloodDao.Properties.Type.eq(3))
                .orderDesc(BloodDao.Properties.CreateTime)
                .limit(1).build().unique();
    }

    /**
     * Distinct dates of the given type for the current user, with the type concatenated as an
     * integer; an empty list when there is no user row.
     */
    public List<String> listBloodDates(int bloodType) {
        User user = getCurrentUser();
        List<String> dates = new ArrayList<String>();
        if (user == null)
            return dates;
        String sql = "select date from ht_blood where user_id=? and type=" + bloodType + " group by date";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{user.getUserId()});
        while (cursor.moveToNext()) {
            dates.add(cursor.getString(0));
        }
        cursor.close();
        return dates;
    }

    /**
     * Inserts only when no row matches all six fields checked by findGameScoreDuplicate.
     */
    public void saveGameScoreIfNew(GameScore gameScore) {
        GameScore dbGameScore = findGameScoreDuplicate(gameScore);
        if (dbGameScore == null) {
            daoSession.getGameScoreDao().insertOrReplace(gameScore);
        }
    }

    /**
     * Returns the row with this id or null.
     */
    public GameScore findGameScoreById(long id) {
        return daoSession.getGameScoreDao().queryBuilder().where(GameScoreDao.Properties.Id.eq(id)).limit(1).build().unique();
    }

    /**
     * Requires a current user row. The aggregate yields one row, and its max score is returned.
     */
    public int getMaxScoreOfType(int scoreType) {
        int count = 0;
        String userId = getCurrentUser().getUserId();
        String sql = "select max(score) from ht_game_score where user_id=? and type=" + scoreType;
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{userId});
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    public void updateGameScore(GameScore gameScore) {
        daoSession.getGameScoreDao().update(gameScore);
    }

    /**
     * A row counts as a duplicate only when date, user, device, create time, score and type all
     * match.
     */
    public final GameScore findGameScoreDuplicate(GameScore gameScore) {
        return daoSession.getGameScoreDao().queryBuilder().where(
                GameScoreDao.Properties.Date.eq(gameScore.getDate()))
                .where(GameScoreDao.Properties.UserId.eq(gameScore.getUserId()))
                .where(GameScoreDao.Properties.DeviceId.eq(gameScore.getDeviceId()))
                .where(GameScoreDao.Properties.CreateTime.eq(gameScore.getCreateTime()))
                .where(GameScoreDao.Properties.Score.eq(gameScore.getScore()))
                .where(GameScoreDao.Properties.Type.eq(gameScore.getType()))
                .limit(1).build().unique();
    }

    /**
     * listGameScoreRecords: 获取未上传游戏记录
     */
    public List<DeviceInfo2> listGameScoreRecords() {
        List<DeviceInfo2> upload = new ArrayList<DeviceInfo2>();
        // Requires a current user row, since its id and web id are both read below.
        User curUser = getCurrentUser();
        //keep the highest score of each date and type
        String sql = "select max(score),date,type,user_id,upload_id,game_id from ht_game_score where user_id=? group by date,type";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{curUser.getUserId()});
        while (cursor.moveToNext()) {
            long uploadId = cursor.getLong(4);
            int type = cursor.getInt(2);
            // With max() in the select list, SQLite takes the bare columns from the row holding
            // that maximum, so upload_id and game_id belong to the highest-scoring game of each
            // date and type.
            if (uploadId == 0) {
                // Carried in DeviceInfo2 as the upload reads it: name the date, type the score,
                // mac the web id, rssi the game type and time the game id.
                DeviceInfo2 deviceBean = new DeviceInfo2();
                deviceBean.setName(cursor.getString(1));
                deviceBean.setType(cursor.getInt(0));
                deviceBean.setMac(curUser.getWebId());
                int runAways = identity(type);
                deviceBean.setRssi(runAways);
                deviceBean.setTime(cursor.getLong(5));
                // Keeps dates within 30 days of now on either side: 30*24*3600 is evaluated as
                // int, and the trailing 1000L makes the final product long, 2,592,000,000 ms.
                // Scores of 0 are left out.
                if (Math.abs(System.currentTimeMillis() - TimeUtils.parseDateToMillis(deviceBean.getName())) <= 30 * 24 * 3600 * 1000L
                        && deviceBean.getType() != 0) {
                    upload.add(deviceBean);
                }
            }
        }
        cursor.close();
        return upload;
    }

    /**
     * Highest score of the given type within the current week.
     */
    public int getMaxScoreToday(int type) {
        List<String> dates = TimeUtils.weekDatesOfWeek(TimeUtils.todayDateString(), "yyyy-MM-dd");
        long startTime = TimeUtils.parseDateToMillis(dates.get(0));
        // The end is the last listed date's midnight plus 86,399,999 ms, the final millisecond of
        // that day.
        long endTime = TimeUtils.parseDateToMillis(dates.get(dates.size() - 1)) + 24 * 3600 * 1000L - 1L;
        int count = 0;
        // Both bounds are strict, so a score created at exactly the first midnight is excluded.
        String sql = "select max(score) from ht_game_score where user_id=? and type=" + type + " and create_time>" + startTime + " and create_time<" + endTime;
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{getCurrentUser().getUserId()});
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Inserts only when no row matches date, user, device and index.
     */
    public void saveGpsDataIfNew(HealthGpsDataBean gpsDataBean) {
        HealthGpsDataBean dbGpsDataBean = findGpsData(gpsDataBean.getDate(), gpsDataBean.getUserId(), gpsDataBean.getDeviceId(), gpsDataBean.getIndex());
        if (dbGpsDataBean == null) {
            daoSession.getHealthGpsDataBeanDao().insert(gpsDataBean);
        }
    }

    /**
     * Two conditions in one where call are ANDed, so time is bounded inclusively on both sides;
     * highest index first.
     */
    public List<HealthGpsDataBean> listGpsData(long lastUploadTime, long currentUploadTime, String deviceId) {
        return daoSession.getHealthGpsDataBeanDao().queryBuilder()
                .where(HealthGpsDataBeanDao.Properties.Time.le(currentUploadTime), HealthGpsDataBeanDao.Properties.Time.ge(lastUploadTime))
                .where(HealthGpsDataBeanDao.Properties.UserId.eq(getCurrentUserId()))
                .where(HealthGpsDataBeanDao.Properties.DeviceId.eq(deviceId))
                .orderDesc(HealthGpsDataBeanDao.Properties.Index)
                .build().list();
    }

    /**
     * Each whereOr group is ANDed with the rest, so a row matches either date together with either
     * index; a row with the start date and the end index also qualifies.
     */
    public List<HealthGpsDataBean> listGpsDataInRange(String startdate, String currentUploadTime, String deviceId, int startindex, int endIndex) {
        return daoSession.getHealthGpsDataBeanDao().queryBuilder()
                .whereOr(HealthGpsDataBeanDao.Properties.Date.eq(startdate), HealthGpsDataBeanDao.Properties.Date.eq(currentUploadTime))
                .where(HealthGpsDataBeanDao.Properties.UserId.eq(getCurrentUserId()))
                .where(HealthGpsDataBeanDao.Properties.DeviceId.eq(deviceId))
                .whereOr(HealthGpsDataBeanDao.Properties.Index.eq(startindex), HealthGpsDataBeanDao.Properties.Index.eq(endIndex))
                .orderDesc(HealthGpsDataBeanDao.Properties.Index)
                .build().list();
    }

    /**
     * Exact match on date, user, device and index; the first match or null.
     */
    public final HealthGpsDataBean findGpsData(String date, String userId, String deviceId, int index) {
        return daoSession.getHealthGpsDataBeanDao().queryBuilder()
                .where(HealthGpsDataBeanDao.Properties.Date.eq(date))
                .where(HealthGpsDataBeanDao.Properties.UserId.eq(userId))
                .where(HealthGpsDataBeanDao.Properties.DeviceId.eq(deviceId))
                .where(HealthGpsDataBeanDao.Properties.Index.eq(index))
                .limit(1).build().unique();
    }

    /**
     * Inserts only when no row matches date, user, device and seq.
     */
    public void saveMinDataIfNew(HealthMinDataBean minDataBean) {
        HealthMinDataBean healthMinData = findMinData(minDataBean.getDate(), minDataBean.getUserId(), minDataBean.getDeviceId(), minDataBean.getSeq());
        if (healthMinData == null) {
            daoSession.getHealthMinDataBeanDao().insert(minDataBean);
        }
    }

    /**
     * The current user's rows for one date and device, latest minute of day first.
     */
    public List<HealthMinDataBean> listMinData(String date, String deviceId) {
        return daoSession.getHealthMinDataBeanDao().queryBuilder().
                where(HealthMinDataBeanDao.Properties.Date.eq(date))
                .where(HealthMinDataBeanDao.Properties.UserId.eq(getCurrentUserId()))
                .where(HealthMinDataBeanDao.Properties.DeviceId.eq(deviceId))
                .orderDesc(HealthMinDataBeanDao.Properties.MinOfDay)
                .build().list();
    }

    /**
     * Same either-date, either-seq cross match as listGpsDataInRange.
     */
    public List<HealthMinDataBean> listMinDataInRange(String startdate, String currentUploadTime, String deviceId, int startindex, int endIndex) {
        return daoSession.getHealthMinDataBeanDao().queryBuilder().
                whereOr(HealthMinDataBeanDao.Properties.Date.eq(startdate), HealthMinDataBeanDao.Properties.Date.eq(currentUploadTime))
                .where(HealthMinDataBeanDao.Properties.UserId.eq(getCurrentUserId()))
                .where(HealthMinDataBeanDao.Properties.DeviceId.eq(deviceId))
                .whereOr(HealthMinDataBeanDao.Properties.Seq.eq(startindex), HealthMinDataBeanDao.Properties.Seq.eq(endIndex))
                .orderDesc(HealthMinDataBeanDao.Properties.MinOfDay)
                .build().list();
    }

    /**
     * Filters on getCurrentUserId() rather than the userId argument, latest minute first.
     */
    public List<HealthMinDataBean> loadMinDataQuery(String date, String userId, String deviceId) {
        return daoSession.getHealthMinDataBeanDao().queryBuilder().
                where(HealthMinDataBeanDao.Properties.Date.eq(date))
                .where(HealthMinDataBeanDao.Properties.UserId.eq(getCurrentUserId()))
                .where(HealthMinDataBeanDao.Properties.DeviceId.eq(deviceId))
                .orderDesc(HealthMinDataBeanDao.Properties.MinOfDay)
                .build().list();
    }

    /**
     * Exact match on date, user, device and seq; the first match or null.
     */
    public final HealthMinDataBean findMinData(String date, String userId, String deviceId, int seq) {
        return daoSession.getHealthMinDataBeanDao().queryBuilder()
                .where(HealthMinDataBeanDao.Properties.Date.eq(date))
                .where(HealthMinDataBeanDao.Properties.UserId.eq(userId))
                .where(HealthMinDataBeanDao.Properties.DeviceId.eq(deviceId))
                .where(HealthMinDataBeanDao.Properties.Seq.eq(seq))
                .limit(1).build().unique();
    }

    /**
     * The sample with the largest minute of day for that date, user and device.
     */
    public HealthMinDataBean findLatestMinData(String startDate, String userId, String deviceId) {
        return daoSession.getHealthMinDataBeanDao().queryBuilder()
                .where(HealthMinDataBeanDao.Properties.Date.eq(startDate))
                .where(HealthMinDataBeanDao.Properties.UserId.eq(userId))
                .where(HealthMinDataBeanDao.Properties.DeviceId.eq(deviceId))
                .orderDesc(HealthMinDataBeanDao.Properties.MinOfDay)
                .limit(1).build().unique();
    }

    /**
     * Keyed on date, uid, device and seq; an existing match leaves the table unchanged.
     */
    public void saveRriDataIfNew(HealthRriDataBean rriDataBean) {
        HealthRriDataBean rriData = findRriData(rriDataBean.getDate(), rriDataBean.getUid(), rriDataBean.getDeviceId(), rriDataBean.getSeq());
        if (rriData == null) {
            daoSession.getHealthRriDataBeanDao().insert(rriDataBean);
        }
    }

    /**
     * Exact match on date, uid, device and seq; the first match or null.
     */
    public final HealthRriDataBean findRriData(String date, String uid, String deviceId, int seq) {
        return daoSession.getHealthRriDataBeanDao().queryBuilder()
                .where(HealthRriDataBeanDao.Properties.Date.eq(date))
                .where(HealthRriDataBeanDao.Properties.Uid.eq(uid))
                .where(HealthRriDataBeanDao.Properties.DeviceId.eq(deviceId))
                .where(HealthRriDataBeanDao.Properties.Seq.eq(seq))
                .limit(1).build().unique();
    }

    /**
     * The sample with the newest timestamp for that date, uid and device.
     */
    public HealthRriDataBean findLatestRriData(String date, String uid, String deviceId) {
        return daoSession.getHealthRriDataBeanDao().queryBuilder()
                .where(HealthRriDataBeanDao.Properties.Date.eq(date))
                .where(HealthRriDataBeanDao.Properties.Uid.eq(uid))
                .where(HealthRriDataBeanDao.Properties.DeviceId.eq(deviceId))
                .orderDesc(HealthRriDataBeanDao.Properties.TimeStamp)
                .limit(1).build().unique();
    }

    /**
     * Same cross match as listGpsDataInRange, with the current user's id compared against uid;
     * newest timestamp first.
     */
    public List<HealthRriDataBean> listRriDataInRange(String startdate, String currentUploadTime, String deviceId, int startindex, int endIndex) {
        return daoSession.getHealthRriDataBeanDao().queryBuilder()
                .whereOr(HealthRriDataBeanDao.Properties.Date.eq(startdate), HealthRriDataBeanDao.Properties.Date.eq(currentUploadTime))
                .where(HealthRriDataBeanDao.Properties.Uid.eq(getCurrentUserId()))
                .where(HealthRriDataBeanDao.Properties.DeviceId.eq(deviceId))
                .whereOr(HealthRriDataBeanDao.Properties.Seq.eq(startindex), HealthRriDataBeanDao.Properties.Seq.eq(endIndex))
                .orderDesc(HealthRriDataBeanDao.Properties.TimeStamp)
                .build().list();
    }

    /**
     * Overwrites any notice with the same key.
     */
    public void saveNotice(Notice notice) {
        daoSession.getNoticeDao().insertOrReplace(notice);
    }

    /**
     * Loads every notice of this type and deletes them one at a time.
     */
    public void deleteNotices(int i) {
        List<Notice> notices = daoSession.getNoticeDao().queryBuilder().where(
                NoticeDao.Properties.Type.eq(i))
                .build().list();
        for (Notice notice : notices) {
            daoSession.getNoticeDao().delete(notice);
        }
    }

}
