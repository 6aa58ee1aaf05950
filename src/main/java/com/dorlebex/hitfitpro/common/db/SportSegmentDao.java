/*
 * Stores SportSegment points in ht_sport_segment for greenDAO. Each row holds delta values, a
 * heart rate and a position, tied to a sport by the nullable sport_id. The schema from
 * createTable, the bind indices in both bindValues overloads and the cursor positions in
 * readEntity all follow the Properties ordinals: column n is bind index n+1 and cursor column
 * offset+n. SQLite assigns sport_seg_id on insert, and updateKeyAfterInsert copies it back into
 * the entity.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.SportSegment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to ht_sport_segment: points of a sport (sport_id) by their time offset, keyed by
 * sport_seg_id.
 */
public class SportSegmentDao extends AbstractDao<SportSegment, Long> {
    /**
     * createTable and dropTable repeat this name as a literal.
     */
    public static final String TABLENAME = "ht_sport_segment";

    /**
     * The first argument is the column position used by createTable, bindValues and readEntity.
     */
    public static class Properties {
        public static final Property SportSegId = new Property(0, Long.class, "sportSegId", true, "sport_seg_id");
        /**
         * This is a boxed Long, so a segment may have no sport. bindValues skips it when it is
         * null, and readEntity checks isNull before reading it.
         */
        public static final Property SportId = new Property(1, Long.class, "sportId", false, "sport_id");
        public static final Property DeltaTimestamp = new Property(2, long.class, "deltaTimestamp", false, "delta_timestamp");
        public static final Property DeltaStep = new Property(3, int.class, "deltaStep", false, "delta_step");
        /**
         * float properties are stored in REAL columns, which hold a double. A float widens to a
         * double exactly, and getFloat narrows it back to the same float value.
         */
        public static final Property DeltaCalorie = new Property(4, float.class, "deltaCalorie", false, "delta_calorie");
        public static final Property DeltaDistance = new Property(5, float.class, "deltaDistance", false, "delta_distance");
        public static final Property DeltaPace = new Property(6, float.class, "deltaPace", false, "delta_pace");
        public static final Property HeartRate = new Property(7, int.class, "heartRate", false, "heart_rate");
        public static final Property Altitude = new Property(8, float.class, "altitude", false, "altitude");
        public static final Property Latitude = new Property(9, float.class, "latitude", false, "latitude");
        public static final Property Longitude = new Property(10, float.class, "longitude", false, "longitude");
        public static final Property CreateTime = new Property(11, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(12, long.class, "updateTime", false, "update_time");
        public static final Property UploadTime = new Property(13, long.class, "uploadTime", false, "upload_time");
    }

    public SportSegmentDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public SportSegmentDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * Builds and runs the CREATE statement; its column order fixes the positions used when binding
     * and reading. With ifNotExists true, the call does nothing if the table already exists.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"ht_sport_segment\" (");
        // Makes sport_seg_id the rowid alias; AUTOINCREMENT keeps ids of deleted segments from
        // being reused.
        sb.append("\"sport_seg_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"); // 0: sportSegId
        // sport_id has no NOT NULL and no foreign key clause, so SQLite does not check that the
        // referenced sport exists.
        sb.append("\"sport_id\" INTEGER,"); // 1: sportId
        sb.append("\"delta_timestamp\" INTEGER NOT NULL,"); // 2: deltaTimestamp
        sb.append("\"delta_step\" INTEGER NOT NULL,"); // 3: deltaStep
        sb.append("\"delta_calorie\" REAL NOT NULL,"); // 4: deltaCalorie
        sb.append("\"delta_distance\" REAL NOT NULL,"); // 5: deltaDistance
        sb.append("\"delta_pace\" REAL NOT NULL,"); // 6: deltaPace
        sb.append("\"heart_rate\" INTEGER NOT NULL,"); // 7: heartRate
        sb.append("\"altitude\" REAL NOT NULL,"); // 8: altitude
        sb.append("\"latitude\" REAL NOT NULL,"); // 9: latitude
        sb.append("\"longitude\" REAL NOT NULL,"); // 10: longitude
        sb.append("\"create_time\" INTEGER NOT NULL,"); // 11: createTime
        sb.append("\"update_time\" INTEGER NOT NULL,"); // 12: updateTime
        sb.append("\"upload_time\" INTEGER NOT NULL);"); // 13: uploadTime
        database.execSQL(sb.toString());
    }

    /**
     * Drops only ht_sport_segment. With ifExists false, a missing table raises an SQL error.
     */
    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"ht_sport_segment\"");
        database.execSQL(sb.toString());
    }

    /**
     * A null field is left unbound, which SQLite stores as NULL; a null key lets the AUTOINCREMENT
     * column assign the next id.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, SportSegment entity) {
        // This clear is needed because the statement is reused and a null sportSegId or sportId is
        // skipped rather than bound. Otherwise the previous row's id would stay bound.
        databaseStatement.clearBindings();
        Long sportSegId = entity.getSportSegId();
        if (sportSegId != null) {
            // The bind index is the ordinal plus one: SportSegId binds at 1, SportId at 2 and
            // Longitude (ordinal 10) at 11.
            databaseStatement.bindLong(1, sportSegId);
        }
        Long sportId = entity.getSportId();
        if (sportId != null) {
            databaseStatement.bindLong(2, sportId);
        }
        databaseStatement.bindLong(3, entity.getDeltaTimestamp());
        databaseStatement.bindLong(4, entity.getDeltaStep());
        // The float value is widened to double for bindDouble, matching the REAL column.
        databaseStatement.bindDouble(5, entity.getDeltaCalorie());
        databaseStatement.bindDouble(6, entity.getDeltaDistance());
        databaseStatement.bindDouble(7, entity.getDeltaPace());
        databaseStatement.bindLong(8, entity.getHeartRate());
        databaseStatement.bindDouble(9, entity.getAltitude());
        databaseStatement.bindDouble(10, entity.getLatitude());
        databaseStatement.bindDouble(11, entity.getLongitude());
        databaseStatement.bindLong(12, entity.getCreateTime());
        databaseStatement.bindLong(13, entity.getUpdateTime());
        // This is bind 14 of 14, one per column in createTable.
        databaseStatement.bindLong(14, entity.getUploadTime());
    }

    /**
     * Mirrors the DatabaseStatement overload for the Android statement type; both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement sQLiteStatement, SportSegment entity) {
        sQLiteStatement.clearBindings();
        Long sportSegId = entity.getSportSegId();
        if (sportSegId != null) {
            sQLiteStatement.bindLong(1, sportSegId);
        }
        Long sportId = entity.getSportId();
        if (sportId != null) {
            sQLiteStatement.bindLong(2, sportId);
        }
        sQLiteStatement.bindLong(3, entity.getDeltaTimestamp());
        sQLiteStatement.bindLong(4, entity.getDeltaStep());
        sQLiteStatement.bindDouble(5, entity.getDeltaCalorie());
        sQLiteStatement.bindDouble(6, entity.getDeltaDistance());
        sQLiteStatement.bindDouble(7, entity.getDeltaPace());
        sQLiteStatement.bindLong(8, entity.getHeartRate());
        sQLiteStatement.bindDouble(9, entity.getAltitude());
        sQLiteStatement.bindDouble(10, entity.getLatitude());
        sQLiteStatement.bindDouble(11, entity.getLongitude());
        sQLiteStatement.bindLong(12, entity.getCreateTime());
        sQLiteStatement.bindLong(13, entity.getUpdateTime());
        sQLiteStatement.bindLong(14, entity.getUploadTime());
    }

    /**
     * Reads the key from the first of this entity's columns, at offset.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Constructor argument n comes from column offset+n, so the SportSegment constructor's
     * argument order must equal the column order.
     */
    @Override
    public SportSegment readEntity(Cursor cursor, int offset) {
        // deltaTimestamp and the three timestamps are read with getLong to match their long
        // properties, while deltaStep and heartRate use getInt.
        return new SportSegment(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sportSegId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sportId
                cursor.getLong(offset + 2), // deltaTimestamp
                cursor.getInt(offset + 3), // deltaStep
                cursor.getFloat(offset + 4), // deltaCalorie
                cursor.getFloat(offset + 5), // deltaDistance
                cursor.getFloat(offset + 6), // deltaPace
                cursor.getInt(offset + 7), // heartRate
                cursor.getFloat(offset + 8), // altitude
                cursor.getFloat(offset + 9), // latitude
                cursor.getFloat(offset + 10), // longitude
                cursor.getLong(offset + 11), // createTime
                cursor.getLong(offset + 12), // updateTime
                cursor.getLong(offset + 13) // uploadTime
        );
    }

    /**
     * Overwrites all 14 fields of an existing SportSegment, key included, from the same columns.
     */
    @Override
    public void readEntity(Cursor cursor, SportSegment entity, int offset) {
        entity.setSportSegId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSportId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeltaTimestamp(cursor.getLong(offset + 2));
        entity.setDeltaStep(cursor.getInt(offset + 3));
        entity.setDeltaCalorie(cursor.getFloat(offset + 4));
        entity.setDeltaDistance(cursor.getFloat(offset + 5));
        entity.setDeltaPace(cursor.getFloat(offset + 6));
        entity.setHeartRate(cursor.getInt(offset + 7));
        entity.setAltitude(cursor.getFloat(offset + 8));
        entity.setLatitude(cursor.getFloat(offset + 9));
        entity.setLongitude(cursor.getFloat(offset + 10));
        entity.setCreateTime(cursor.getLong(offset + 11));
        entity.setUpdateTime(cursor.getLong(offset + 12));
        entity.setUploadTime(cursor.getLong(offset + 13));
    }

    /**
     * rowId is the new sport_seg_id, since that column aliases the rowid.
     */
    @Override
    protected final Long updateKeyAfterInsert(SportSegment entity, long rowId) {
        entity.setSportSegId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key.
     */
    @Override
    public Long getKey(SportSegment entity) {
        if (entity != null) {
            return entity.getSportSegId();
        }
        return null;
    }

    /**
     * Returns false for a segment that has not been inserted and has not been given an id by the
     * caller.
     */
    @Override
    public boolean hasKey(SportSegment entity) {
        return entity.getSportSegId() != null;
    }

    /**
     * Always true. With it, greenDAO batch inserts write the new keys back into the segments.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
