/*
 * Central entry point for the greenDAO schema. It holds schema version 28, creates or drops the
 * table of each of the 23 DAOs in turn, and builds one DaoConfig per DAO class for sessions to
 * copy. A caller opens a database through an OpenHelper subclass, wraps it in a DaoMaster, then
 * calls newSession; newDevSession does all three steps. The same DAO list appears in
 * createAllTables, dropAllTables and the constructor, so a new table needs an entry in each, plus
 * in DaoSession.
 */
package com.dorlebex.hitfitpro.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this in the database file; a higher value makes the next open of an
     * older file call onUpgrade.
     */
    public static final int SCHEMA_VERSION = 28;

    /**
     * ifNotExists is handed unchanged to each DAO, so true lets this run on a database that
     * already holds some of these tables.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AchieveDao.createTable(db, ifNotExists);
        AlarmDao.createTable(db, ifNotExists);
        BloodDao.createTable(db, ifNotExists);
        DailyStepsDao.createTable(db, ifNotExists);
        DailyStepsSegmentDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        DeviceConfigDao.createTable(db, ifNotExists);
        GameScoreDao.createTable(db, ifNotExists);
        GoalDao.createTable(db, ifNotExists);
        HealthGpsDataBeanDao.createTable(db, ifNotExists);
        HealthMinDataBeanDao.createTable(db, ifNotExists);
        HealthRriDataBeanDao.createTable(db, ifNotExists);
        HeartRateDao.createTable(db, ifNotExists);
        MedalDao.createTable(db, ifNotExists);
        NoticeDao.createTable(db, ifNotExists);
        SleepDao.createTable(db, ifNotExists);
        SleepSegmentDao.createTable(db, ifNotExists);
        SportDao.createTable(db, ifNotExists);
        SportSegmentDao.createTable(db, ifNotExists);
        StressDao.createTable(db, ifNotExists);
        TargetDao.createTable(db, ifNotExists);
        TrackDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    /**
     * ifExists true keeps a drop from failing when a table was never created in the stored schema.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        AchieveDao.dropTable(db, ifExists);
        AlarmDao.dropTable(db, ifExists);
        BloodDao.dropTable(db, ifExists);
        DailyStepsDao.dropTable(db, ifExists);
        DailyStepsSegmentDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        DeviceConfigDao.dropTable(db, ifExists);
        GameScoreDao.dropTable(db, ifExists);
        GoalDao.dropTable(db, ifExists);
        HealthGpsDataBeanDao.dropTable(db, ifExists);
        HealthMinDataBeanDao.dropTable(db, ifExists);
        HealthRriDataBeanDao.dropTable(db, ifExists);
        HeartRateDao.dropTable(db, ifExists);
        MedalDao.dropTable(db, ifExists);
        NoticeDao.dropTable(db, ifExists);
        SleepDao.dropTable(db, ifExists);
        SleepSegmentDao.dropTable(db, ifExists);
        SportDao.dropTable(db, ifExists);
        SportSegmentDao.dropTable(db, ifExists);
        StressDao.dropTable(db, ifExists);
        TargetDao.dropTable(db, ifExists);
        TrackDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    /**
     * Ties the helper to SCHEMA_VERSION and builds all tables in a fresh file; subclasses supply
     * the upgrade policy.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate only runs when the file has no schema yet.
            createAllTables(db, false);
        }
    }

    /**
     * Keeps no data across versions: any upgrade drops every table and recreates it empty.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop must come first, since onCreate passes ifNotExists false and a CREATE TABLE
            // on an existing table fails.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * getWritableDb runs onCreate or onUpgrade as needed before the DaoMaster exists; the helper
     * is not kept, and the session uses the Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registerDaoClass stores a DaoConfig in daoConfigMap. DaoSession looks up every one of
     * these classes, so a DAO missing here breaks session creation.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AchieveDao.class);
        registerDaoClass(AlarmDao.class);
        registerDaoClass(BloodDao.class);
        registerDaoClass(DailyStepsDao.class);
        registerDaoClass(DailyStepsSegmentDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(DeviceConfigDao.class);
        registerDaoClass(GameScoreDao.class);
        registerDaoClass(GoalDao.class);
        registerDaoClass(HealthGpsDataBeanDao.class);
        registerDaoClass(HealthMinDataBeanDao.class);
        registerDaoClass(HealthRriDataBeanDao.class);
        registerDaoClass(HeartRateDao.class);
        registerDaoClass(MedalDao.class);
        registerDaoClass(NoticeDao.class);
        registerDaoClass(SleepDao.class);
        registerDaoClass(SleepSegmentDao.class);
        registerDaoClass(SportDao.class);
        registerDaoClass(SportSegmentDao.class);
        registerDaoClass(StressDao.class);
        registerDaoClass(TargetDao.class);
        registerDaoClass(TrackDao.class);
        registerDaoClass(UserDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so one row loads as one object within a
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose caching, for example IdentityScopeType.None for a new object on
        // each load.
        return new DaoSession(db, type, daoConfigMap);
    }

}
