/*
 * Maps Sport objects to and from rows of the ht_sport SQLite table for greenDAO's AbstractDao,
 * which calls these methods from its insert, update, load and query operations. Properties fixes
 * the order of the 24 columns, and createTable, the two bindValues overloads (parameters 1 to 24)
 * and the two readEntity overloads (cursor columns offset to offset+23) all rely on that order.
 * sport_id is an autoincrementing primary key: an entity inserted with a null id gets the new row
 * id written back by updateKeyAfterInsert, and readKey, getKey and hasKey expose that id for
 * greenDAO's key-based operations.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.Sport;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ht_sport".
 */
public class SportDao extends AbstractDao<Sport, Long> {

    public static final String TABLENAME = "ht_sport";

    /**
     * Properties of entity Sport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only Property flagged as primary key, and its column name sport_id differs
         * from its field name id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "sport_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public final static Property TotalSteps = new Property(3, int.class, "totalSteps", false, "total_steps");
        /**
         * The four float fields map to REAL columns: bindValues widens them to double, which is
         * exact, and readEntity narrows the stored value back with getFloat, so a float survives
         * the round trip unchanged.
         */
        public final static Property TotalCalorie = new Property(4, float.class, "totalCalorie", false, "total_calorie");
        public final static Property TotalDistance = new Property(5, float.class, "totalDistance", false, "total_distance");
        public final static Property TotalAltitude = new Property(6, float.class, "totalAltitude", false, "total_altitude");
        public final static Property AvgPace = new Property(7, float.class, "avgPace", false, "avg_pace");
        public final static Property AvgHeartRate = new Property(8, int.class, "avgHeartRate", false, "avg_heartrate");
        public final static Property MaxHeartRate = new Property(9, int.class, "maxHeartRate", false, "max_heartrate");
        public final static Property SportTime = new Property(10, int.class, "sportTime", false, "sport_time");
        public final static Property StartTime = new Property(11, long.class, "startTime", false, "start_time");
        public final static Property EndTime = new Property(12, long.class, "endTime", false, "end_time");
        /**
         * year, month and day are stored as separate NOT NULL integers beside the nullable date
         * text; nothing in this DAO keeps them consistent with each other.
         */
        public final static Property Year = new Property(13, int.class, "year", false, "year");
        public final static Property Month = new Property(14, int.class, "month", false, "month");
        public final static Property Day = new Property(15, int.class, "day", false, "day");
        public final static Property Date = new Property(16, String.class, "date", false, "date");
        public final static Property SportType = new Property(17, int.class, "sportType", false, "sport_type");
        public final static Property CreateTime = new Property(18, long.class, "createTime", false, "create_time");
        public final static Property UpdateTime = new Property(19, long.class, "updateTime", false, "update_time");
        public final static Property UploadTime = new Property(20, long.class, "uploadTime", false, "upload_time");
        public final static Property SportName = new Property(21, String.class, "sportName", false, "sport_name");
        public final static Property SportDes = new Property(22, String.class, "sportDes", false, "sport_des");
        public final static Property WatchId = new Property(23, String.class, "watchId", false, "watch_id");
    }


    public SportDao(DaoConfig config) {
        super(config);
    }
    
    public SportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite fails the statement if ht_sport already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because sport_id is INTEGER PRIMARY KEY it is SQLite's rowid, so an insert that leaves
        // it NULL gets a fresh id, and AUTOINCREMENT stops ids of deleted rows from being handed
        // out again; apart from it, only the String fields are nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"ht_sport\" (" + //
                "\"sport_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id\" TEXT," + // 1: userId
                "\"device_id\" TEXT," + // 2: deviceId
                "\"total_steps\" INTEGER NOT NULL ," + // 3: totalSteps
                "\"total_calorie\" REAL NOT NULL ," + // 4: totalCalorie
                "\"total_distance\" REAL NOT NULL ," + // 5: totalDistance
                "\"total_altitude\" REAL NOT NULL ," + // 6: totalAltitude
                "\"avg_pace\" REAL NOT NULL ," + // 7: avgPace
                "\"avg_heartrate\" INTEGER NOT NULL ," + // 8: avgHeartRate
                "\"max_heartrate\" INTEGER NOT NULL ," + // 9: maxHeartRate
                "\"sport_time\" INTEGER NOT NULL ," + // 10: sportTime
                "\"start_time\" INTEGER NOT NULL ," + // 11: startTime
                "\"end_time\" INTEGER NOT NULL ," + // 12: endTime
                "\"year\" INTEGER NOT NULL ," + // 13: year
                "\"month\" INTEGER NOT NULL ," + // 14: month
                "\"day\" INTEGER NOT NULL ," + // 15: day
                "\"date\" TEXT," + // 16: date
                "\"sport_type\" INTEGER NOT NULL ," + // 17: sportType
                "\"create_time\" INTEGER NOT NULL ," + // 18: createTime
                "\"update_time\" INTEGER NOT NULL ," + // 19: updateTime
                "\"upload_time\" INTEGER NOT NULL ," + // 20: uploadTime
                "\"sport_name\" TEXT," + // 21: sportName
                "\"sport_des\" TEXT," + // 22: sportDes
                "\"watch_id\" TEXT);"); // 23: watchId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite fail the
        // statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_sport\"";
        db.execSQL(sql);
    }


    @Override
    public final void bindValues(DatabaseStatement stmt, Sport entity) {
        // Clearing first means each null id or String field below stays an unbound parameter,
        // stored as NULL, rather than keeping the value bound for an earlier entity when the
        // statement is reused.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound so SQLite assigns the next sport_id; a non-null id
        // is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        // The parameter index is the Property ordinal plus one since SQLite counts parameters from
        // 1: totalSteps, ordinal 3, binds at 4, and watchId, ordinal 23, binds at 24.
        stmt.bindLong(4, entity.getTotalSteps());
        stmt.bindDouble(5, entity.getTotalCalorie());
        stmt.bindDouble(6, entity.getTotalDistance());
        stmt.bindDouble(7, entity.getTotalAltitude());
        stmt.bindDouble(8, entity.getAvgPace());
        stmt.bindLong(9, entity.getAvgHeartRate());
        stmt.bindLong(10, entity.getMaxHeartRate());
        stmt.bindLong(11, entity.getSportTime());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getEndTime());
        stmt.bindLong(14, entity.getYear());
        stmt.bindLong(15, entity.getMonth());
        stmt.bindLong(16, entity.getDay());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(17, date);
        }
        stmt.bindLong(18, entity.getSportType());
        stmt.bindLong(19, entity.getCreateTime());
        stmt.bindLong(20, entity.getUpdateTime());
        stmt.bindLong(21, entity.getUploadTime());
 
        String sportName = entity.getSportName();
        if (sportName != null) {
            stmt.bindString(22, sportName);
        }
 
        String sportDes = entity.getSportDes();
        if (sportDes != null) {
            stmt.bindString(23, sportDes);
        }
 
        String watchId = entity.getWatchId();
        if (watchId != null) {
            stmt.bindString(24, watchId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Sport entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; a column change
        // must be made identically in both, in both readEntity overloads and in createTable.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        stmt.bindLong(4, entity.getTotalSteps());
        stmt.bindDouble(5, entity.getTotalCalorie());
        stmt.bindDouble(6, entity.getTotalDistance());
        stmt.bindDouble(7, entity.getTotalAltitude());
        stmt.bindDouble(8, entity.getAvgPace());
        stmt.bindLong(9, entity.getAvgHeartRate());
        stmt.bindLong(10, entity.getMaxHeartRate());
        stmt.bindLong(11, entity.getSportTime());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getEndTime());
        stmt.bindLong(14, entity.getYear());
        stmt.bindLong(15, entity.getMonth());
        stmt.bindLong(16, entity.getDay());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(17, date);
        }
        stmt.bindLong(18, entity.getSportType());
        stmt.bindLong(19, entity.getCreateTime());
        stmt.bindLong(20, entity.getUpdateTime());
        stmt.bindLong(21, entity.getUploadTime());
 
        String sportName = entity.getSportName();
        if (sportName != null) {
            stmt.bindString(22, sportName);
        }
 
        String sportDes = entity.getSportDes();
        if (sportDes != null) {
            stmt.bindString(23, sportDes);
        }
 
        String watchId = entity.getWatchId();
        if (watchId != null) {
            stmt.bindString(24, watchId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the sport_id column at the start of this entity's columns, giving null when
        // it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Sport readEntity(Cursor cursor, int offset) {
        // Each argument reads cursor column offset plus its Property ordinal; with offset 0,
        // column 11 is start_time. Nullable columns go through isNull so SQL NULL becomes Java
        // null, while NOT NULL columns are read directly.
        Sport entity = new Sport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.getInt(offset + 3), // totalSteps
            cursor.getFloat(offset + 4), // totalCalorie
            cursor.getFloat(offset + 5), // totalDistance
            cursor.getFloat(offset + 6), // totalAltitude
            cursor.getFloat(offset + 7), // avgPace
            cursor.getInt(offset + 8), // avgHeartRate
            cursor.getInt(offset + 9), // maxHeartRate
            cursor.getInt(offset + 10), // sportTime
            cursor.getLong(offset + 11), // startTime
            cursor.getLong(offset + 12), // endTime
            cursor.getInt(offset + 13), // year
            cursor.getInt(offset + 14), // month
            cursor.getInt(offset + 15), // day
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // date
            cursor.getInt(offset + 17), // sportType
            cursor.getLong(offset + 18), // createTime
            cursor.getLong(offset + 19), // updateTime
            cursor.getLong(offset + 20), // uploadTime
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // sportName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // sportDes
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // watchId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Sport entity, int offset) {
        // Refreshes an existing entity in place from the same column positions as the constructing
        // readEntity, overwriting all 24 fields, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotalSteps(cursor.getInt(offset + 3));
        entity.setTotalCalorie(cursor.getFloat(offset + 4));
        entity.setTotalDistance(cursor.getFloat(offset + 5));
        entity.setTotalAltitude(cursor.getFloat(offset + 6));
        entity.setAvgPace(cursor.getFloat(offset + 7));
        entity.setAvgHeartRate(cursor.getInt(offset + 8));
        entity.setMaxHeartRate(cursor.getInt(offset + 9));
        entity.setSportTime(cursor.getInt(offset + 10));
        entity.setStartTime(cursor.getLong(offset + 11));
        entity.setEndTime(cursor.getLong(offset + 12));
        entity.setYear(cursor.getInt(offset + 13));
        entity.setMonth(cursor.getInt(offset + 14));
        entity.setDay(cursor.getInt(offset + 15));
        entity.setDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSportType(cursor.getInt(offset + 17));
        entity.setCreateTime(cursor.getLong(offset + 18));
        entity.setUpdateTime(cursor.getLong(offset + 19));
        entity.setUploadTime(cursor.getLong(offset + 20));
        entity.setSportName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSportDes(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setWatchId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Sport entity, long rowId) {
        // rowId is the value SQLite gave the inserted row, and since sport_id aliases the rowid it
        // is also the new key: an entity inserted with a null id that lands in row 7 afterwards
        // reports getId() 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Sport entity) {
        // A null entity yields a null key instead of an exception; otherwise the key is whatever
        // id the entity holds, which may itself be null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Sport entity) {
        // greenDAO's save uses this to choose between update and insert: a Sport with an id is
        // updated, one without is inserted.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Reports the entity as updateable to greenDAO, in line with updateKeyAfterInsert writing
        // the new id back into it.
        return true;
    }
    
}
