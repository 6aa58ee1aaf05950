/*
 * Holds one unit of work over the database. For each of the 23 DAOs it copies the DaoConfig that
 * DaoMaster registered, gives the copy an identity scope of the requested type, builds the DAO on
 * it, and maps an entity class to that DAO. Callers reach DAOs through the getters, or through the
 * inherited entity-class methods, which find the DAO through the registerDao map. Loaded entities
 * are cached only in this session's scopes, so two sessions can hold different objects for the
 * same row; clear empties all these caches at once.
 */
package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.Achieve;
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
import com.dorlebex.hitfitpro.common.entity.Medal;
import com.dorlebex.hitfitpro.common.entity.Notice;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.common.entity.Sport;
import com.dorlebex.hitfitpro.common.entity.SportSegment;
import com.dorlebex.hitfitpro.common.entity.Stress;
import com.dorlebex.hitfitpro.common.entity.Target;
import com.dorlebex.hitfitpro.common.entity.Track;
import com.dorlebex.hitfitpro.common.entity.User;

import app.device.config.HealthRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of DaoMaster's configs. Each one carries this session's identity scope
     * for its table, which clear resets.
     */
    private final DaoConfig achieveDaoConfig;
    private final DaoConfig alarmDaoConfig;
    private final DaoConfig bloodDaoConfig;
    private final DaoConfig dailyStepsDaoConfig;
    private final DaoConfig dailyStepsSegmentDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig deviceConfigDaoConfig;
    private final DaoConfig gameScoreDaoConfig;
    private final DaoConfig goalDaoConfig;
    private final DaoConfig healthGpsDataBeanDaoConfig;
    private final DaoConfig healthMinDataBeanDaoConfig;
    private final DaoConfig healthRriDataBeanDaoConfig;
    private final DaoConfig heartRateDaoConfig;
    private final DaoConfig medalDaoConfig;
    private final DaoConfig noticeDaoConfig;
    private final DaoConfig sleepDaoConfig;
    private final DaoConfig sleepSegmentDaoConfig;
    private final DaoConfig sportDaoConfig;
    private final DaoConfig sportSegmentDaoConfig;
    private final DaoConfig stressDaoConfig;
    private final DaoConfig targetDaoConfig;
    private final DaoConfig trackDaoConfig;
    private final DaoConfig userDaoConfig;

    /**
     * One DAO per table. Each is built once in the constructor on the matching config above and
     * handed out by the getters for the session's whole lifetime.
     */
    private final AchieveDao achieveDao;
    private final AlarmDao alarmDao;
    private final BloodDao bloodDao;
    private final DailyStepsDao dailyStepsDao;
    private final DailyStepsSegmentDao dailyStepsSegmentDao;
    private final DeviceDao deviceDao;
    private final DeviceConfigDao deviceConfigDao;
    private final GameScoreDao gameScoreDao;
    private final GoalDao goalDao;
    private final HealthGpsDataBeanDao healthGpsDataBeanDao;
    private final HealthMinDataBeanDao healthMinDataBeanDao;
    private final HealthRriDataBeanDao healthRriDataBeanDao;
    private final HeartRateDao heartRateDao;
    private final MedalDao medalDao;
    private final NoticeDao noticeDao;
    private final SleepDao sleepDao;
    private final SleepSegmentDao sleepSegmentDao;
    private final SportDao sportDao;
    private final SportSegmentDao sportSegmentDao;
    private final StressDao stressDao;
    private final TargetDao targetDao;
    private final TrackDao trackDao;
    private final UserDao userDao;

    /**
     * daoConfigMap needs an entry for every DAO class used below, which DaoMaster's constructor
     * supplies. A missing entry makes get return null, and the clone call then throws a
     * NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope puts the scope on this session's own copy rather than
        // on the template shared through daoConfigMap. Each later session from the same DaoMaster
        // therefore starts with its own empty cache. The same clone-then-init pair repeats for
        // every table below.
        achieveDaoConfig = daoConfigMap.get(AchieveDao.class).clone();
        achieveDaoConfig.initIdentityScope(type);

        alarmDaoConfig = daoConfigMap.get(AlarmDao.class).clone();
        alarmDaoConfig.initIdentityScope(type);

        bloodDaoConfig = daoConfigMap.get(BloodDao.class).clone();
        bloodDaoConfig.initIdentityScope(type);

        dailyStepsDaoConfig = daoConfigMap.get(DailyStepsDao.class).clone();
        dailyStepsDaoConfig.initIdentityScope(type);

        dailyStepsSegmentDaoConfig = daoConfigMap.get(DailyStepsSegmentDao.class).clone();
        dailyStepsSegmentDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        deviceConfigDaoConfig = daoConfigMap.get(DeviceConfigDao.class).clone();
        deviceConfigDaoConfig.initIdentityScope(type);

        gameScoreDaoConfig = daoConfigMap.get(GameScoreDao.class).clone();
        gameScoreDaoConfig.initIdentityScope(type);

        goalDaoConfig = daoConfigMap.get(GoalDao.class).clone();
        goalDaoConfig.initIdentityScope(type);

        healthGpsDataBeanDaoConfig = daoConfigMap.get(HealthGpsDataBeanDao.class).clone();
        healthGpsDataBeanDaoConfig.initIdentityScope(type);

        healthMinDataBeanDaoConfig = daoConfigMap.get(HealthMinDataBeanDao.class).clone();
        healthMinDataBeanDaoConfig.initIdentityScope(type);

        healthRriDataBeanDaoConfig = daoConfigMap.get(HealthRriDataBeanDao.class).clone();
        healthRriDataBeanDaoConfig.initIdentityScope(type);

        heartRateDaoConfig = daoConfigMap.get(HeartRateDao.class).clone();
        heartRateDaoConfig.initIdentityScope(type);

        medalDaoConfig = daoConfigMap.get(MedalDao.class).clone();
        medalDaoConfig.initIdentityScope(type);

        noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeDaoConfig.initIdentityScope(type);

        sleepDaoConfig = daoConfigMap.get(SleepDao.class).clone();
        sleepDaoConfig.initIdentityScope(type);

        sleepSegmentDaoConfig = daoConfigMap.get(SleepSegmentDao.class).clone();
        sleepSegmentDaoConfig.initIdentityScope(type);

        sportDaoConfig = daoConfigMap.get(SportDao.class).clone();
        sportDaoConfig.initIdentityScope(type);

        sportSegmentDaoConfig = daoConfigMap.get(SportSegmentDao.class).clone();
        sportSegmentDaoConfig.initIdentityScope(type);

        stressDaoConfig = daoConfigMap.get(StressDao.class).clone();
        stressDaoConfig.initIdentityScope(type);

        targetDaoConfig = daoConfigMap.get(TargetDao.class).clone();
        targetDaoConfig.initIdentityScope(type);

        trackDaoConfig = daoConfigMap.get(TrackDao.class).clone();
        trackDaoConfig.initIdentityScope(type);

        // No config block depends on another table; what matters is only that each config comes
        // from its own DAO class key.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because each DAO takes its
        // identity scope from the config passed in. Passing this gives the DAO a reference back to
        // its session.
        achieveDao = new AchieveDao(achieveDaoConfig, this);
        alarmDao = new AlarmDao(alarmDaoConfig, this);
        bloodDao = new BloodDao(bloodDaoConfig, this);
        dailyStepsDao = new DailyStepsDao(dailyStepsDaoConfig, this);
        dailyStepsSegmentDao = new DailyStepsSegmentDao(dailyStepsSegmentDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        deviceConfigDao = new DeviceConfigDao(deviceConfigDaoConfig, this);
        gameScoreDao = new GameScoreDao(gameScoreDaoConfig, this);
        goalDao = new GoalDao(goalDaoConfig, this);
        healthGpsDataBeanDao = new HealthGpsDataBeanDao(healthGpsDataBeanDaoConfig, this);
        healthMinDataBeanDao = new HealthMinDataBeanDao(healthMinDataBeanDaoConfig, this);
        healthRriDataBeanDao = new HealthRriDataBeanDao(healthRriDataBeanDaoConfig, this);
        heartRateDao = new HeartRateDao(heartRateDaoConfig, this);
        medalDao = new MedalDao(medalDaoConfig, this);
        noticeDao = new NoticeDao(noticeDaoConfig, this);
        sleepDao = new SleepDao(sleepDaoConfig, this);
        sleepSegmentDao = new SleepSegmentDao(sleepSegmentDaoConfig, this);
        sportDao = new SportDao(sportDaoConfig, this);
        sportSegmentDao = new SportSegmentDao(sportSegmentDaoConfig, this);
        stressDao = new StressDao(stressDaoConfig, this);
        targetDao = new TargetDao(targetDaoConfig, this);
        trackDao = new TrackDao(trackDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Maps each entity class to its DAO, so the inherited insert, update, delete and load
        // methods that take an entity or its class can find the right DAO. An object whose class
        // is not listed here has no DAO in this session.
        registerDao(Achieve.class, achieveDao);
        registerDao(Alarm.class, alarmDao);
        registerDao(Blood.class, bloodDao);
        registerDao(DailySteps.class, dailyStepsDao);
        registerDao(DailyStepsSegment.class, dailyStepsSegmentDao);
        registerDao(Device.class, deviceDao);
        // The class routed to deviceConfigDao is HealthRecord from app.device.config, not a class
        // from the common.entity package. Session-level calls given a HealthRecord therefore act
        // on deviceConfigDao's table.
        registerDao(HealthRecord.class, deviceConfigDao);
        registerDao(GameScore.class, gameScoreDao);
        registerDao(Goal.class, goalDao);
        registerDao(HealthGpsDataBean.class, healthGpsDataBeanDao);
        registerDao(HealthMinDataBean.class, healthMinDataBeanDao);
        registerDao(HealthRriDataBean.class, healthRriDataBeanDao);
        registerDao(HeartRate.class, heartRateDao);
        registerDao(Medal.class, medalDao);
        registerDao(Notice.class, noticeDao);
        registerDao(Sleep.class, sleepDao);
        registerDao(SleepSegment.class, sleepSegmentDao);
        registerDao(Sport.class, sportDao);
        registerDao(SportSegment.class, sportSegmentDao);
        registerDao(Stress.class, stressDao);
        registerDao(Target.class, targetDao);
        registerDao(Track.class, trackDao);
        registerDao(User.class, userDao);
    }

    /**
     * Empties every config's identity scope, so later loads rebuild objects from database rows.
     * Objects already handed out are left as they are, but a later load of the same key returns a
     * new instance. Rows in the database are not touched.
     */
    public void clear() {
        achieveDaoConfig.clearIdentityScope();
        alarmDaoConfig.clearIdentityScope();
        bloodDaoConfig.clearIdentityScope();
        dailyStepsDaoConfig.clearIdentityScope();
        dailyStepsSegmentDaoConfig.clearIdentityScope();
        deviceDaoConfig.clearIdentityScope();
        deviceConfigDaoConfig.clearIdentityScope();
        gameScoreDaoConfig.clearIdentityScope();
        goalDaoConfig.clearIdentityScope();
        healthGpsDataBeanDaoConfig.clearIdentityScope();
        healthMinDataBeanDaoConfig.clearIdentityScope();
        healthRriDataBeanDaoConfig.clearIdentityScope();
        heartRateDaoConfig.clearIdentityScope();
        medalDaoConfig.clearIdentityScope();
        noticeDaoConfig.clearIdentityScope();
        sleepDaoConfig.clearIdentityScope();
        sleepSegmentDaoConfig.clearIdentityScope();
        sportDaoConfig.clearIdentityScope();
        sportSegmentDaoConfig.clearIdentityScope();
        stressDaoConfig.clearIdentityScope();
        targetDaoConfig.clearIdentityScope();
        trackDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor. It shares this session's identity
     * scope, so objects it loads sit in the same cache as those from session-level calls.
     */
    public AchieveDao getAchieveDao() {
        return achieveDao;
    }

    public AlarmDao getAlarmDao() {
        return alarmDao;
    }

    public BloodDao getBloodDao() {
        return bloodDao;
    }

    public DailyStepsDao getDailyStepsDao() {
        return dailyStepsDao;
    }

    public DailyStepsSegmentDao getDailyStepsSegmentDao() {
        return dailyStepsSegmentDao;
    }

    /**
     * Same DAO that session-level calls with a HealthRecord reach through the registerDao map.
     */
    public DeviceConfigDao getDeviceConfigDao() {
        return deviceConfigDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public GameScoreDao getGameScoreDao() {
        return gameScoreDao;
    }

    public GoalDao getGoalDao() {
        return goalDao;
    }

    public HealthGpsDataBeanDao getHealthGpsDataBeanDao() {
        return healthGpsDataBeanDao;
    }

    public HealthMinDataBeanDao getHealthMinDataBeanDao() {
        return healthMinDataBeanDao;
    }

    public HealthRriDataBeanDao getHealthRriDataBeanDao() {
        return healthRriDataBeanDao;
    }

    public HeartRateDao getHeartRateDao() {
        return heartRateDao;
    }

    public MedalDao getMedalDao() {
        return medalDao;
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

    public SleepDao getSleepDao() {
        return sleepDao;
    }

    public SleepSegmentDao getSleepSegmentDao() {
        return sleepSegmentDao;
    }

    public SportDao getSportDao() {
        return sportDao;
    }

    public SportSegmentDao getSportSegmentDao() {
        return sportSegmentDao;
    }

    public StressDao getStressDao() {
        return stressDao;
    }

    public TargetDao getTargetDao() {
        return targetDao;
    }

    public TrackDao getTrackDao() {
        return trackDao;
    }

    /**
     * Like every getter here, returns the same instance on each call for the session's lifetime.
     */
    public UserDao getUserDao() {
        return userDao;
    }

}
