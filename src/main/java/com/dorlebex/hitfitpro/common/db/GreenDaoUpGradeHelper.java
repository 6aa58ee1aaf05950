/*
 * Supplies the open helper for greenDAO's DaoMaster and replaces its schema-upgrade step with
 * MigrationHelper.migrate, so the rows of the listed tables survive a schema version change.
 */
package com.dorlebex.hitfitpro.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class GreenDaoUpGradeHelper extends DaoMaster.OpenHelper {
    public GreenDaoUpGradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * The same migration runs for every pair of oldVersion and newVersion. The listener ignores
     * the flags it receives and always passes true to create and drop, so a table that is already
     * present or already missing does not make the SQL fail midway.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the DAO classes listed here have their rows carried over. A table left out is
        // dropped and recreated empty.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, true);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, true);
            }
        },AchieveDao.class, MedalDao.class, TrackDao.class,
                AlarmDao.class, DailyStepsDao.class, DailyStepsSegmentDao.class,
                DeviceDao.class, GoalDao.class, HeartRateDao.class,
                SleepDao.class, SleepSegmentDao.class, SportDao.class,
                SportSegmentDao.class, UserDao.class, BloodDao.class, GameScoreDao.class,
                DeviceConfigDao.class, HealthGpsDataBeanDao.class, HealthMinDataBeanDao.class,
                HealthRriDataBeanDao.class, NoticeDao.class, StressDao.class, TargetDao.class);
    }
}
