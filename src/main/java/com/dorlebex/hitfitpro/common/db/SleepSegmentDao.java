/*
 * Maps SleepSegment objects to and from rows of the ht_sleep_segment SQLite table for greenDAO's
 * AbstractDao, which calls these methods during its own insert, load and query work. createTable
 * and dropTable manage the schema. The bindValues overloads write the eight fields into statement
 * parameters 1 to 8, and the readEntity overloads read them back from cursor columns offset to
 * offset+7, both in the order fixed by Properties. The table declares no primary key and the key
 * type is Void, so readKey, getKey and hasKey never yield a key.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.SleepSegment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ht_sleep_segment".
 */
public class SleepSegmentDao extends AbstractDao<SleepSegment, Void> {

    public static final String TABLENAME = "ht_sleep_segment";

    /**
     * Properties of entity SleepSegment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position, shared by the CREATE TABLE order,
         * the cursor index in readEntity and, plus one, the bind index in bindValues; adding or
         * moving a field means changing all of these together.
         */
        public final static Property SleepSegId = new Property(0, Long.class, "sleepSegId", false, "sleep_seg_id");
        public final static Property SleepId = new Property(1, Long.class, "sleepId", false, "sleep_id");
        public final static Property StartTime = new Property(2, int.class, "startTime", false, "start_time");
        public final static Property EndTime = new Property(3, int.class, "endTime", false, "end_time");
        public final static Property SleepStatus = new Property(4, int.class, "sleepStatus", false, "sleep_status");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "create_time");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "update_time");
        public final static Property UploadTime = new Property(7, long.class, "uploadTime", false, "upload_time");
    }


    public SleepSegmentDao(DaoConfig config) {
        super(config);
    }
    
    public SleepSegmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite fails the statement when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the two Long fields may be NULL; the primitive fields are NOT NULL, which is why
        // readEntity reads them without an isNull check.
        db.execSQL("CREATE TABLE " + constraint + "\"ht_sleep_segment\" (" + //
                "\"sleep_seg_id\" INTEGER," + // 0: sleepSegId
                "\"sleep_id\" INTEGER," + // 1: sleepId
                "\"start_time\" INTEGER NOT NULL ," + // 2: startTime
                "\"end_time\" INTEGER NOT NULL ," + // 3: endTime
                "\"sleep_status\" INTEGER NOT NULL ," + // 4: sleepStatus
                "\"create_time\" INTEGER NOT NULL ," + // 5: createTime
                "\"update_time\" INTEGER NOT NULL ," + // 6: updateTime
                "\"upload_time\" INTEGER NOT NULL );"); // 7: uploadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_sleep_segment\"";
        db.execSQL(sql);
    }


    @Override
    public final void bindValues(DatabaseStatement stmt, SleepSegment entity) {
        // Clearing first means a null sleepSegId or sleepId leaves its parameter unbound and is
        // stored as NULL, rather than keeping a value bound for an earlier entity when the same
        // statement is reused.
        stmt.clearBindings();
 
        Long sleepSegId = entity.getSleepSegId();
        if (sleepSegId != null) {
            stmt.bindLong(1, sleepSegId);
        }
 
        Long sleepId = entity.getSleepId();
        if (sleepId != null) {
            stmt.bindLong(2, sleepId);
        }
        // Bind indexes are the Property ordinal plus one because SQLite counts parameters from 1:
        // startTime, ordinal 2, goes to parameter 3.
        stmt.bindLong(3, entity.getStartTime());
        stmt.bindLong(4, entity.getEndTime());
        stmt.bindLong(5, entity.getSleepStatus());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getUploadTime());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SleepSegment entity) {
        // Same bindings as the DatabaseStatement overload above, for Android's own statement type;
        // the two must stay in the same order.
        stmt.clearBindings();
 
        Long sleepSegId = entity.getSleepSegId();
        if (sleepSegId != null) {
            stmt.bindLong(1, sleepSegId);
        }
 
        Long sleepId = entity.getSleepId();
        if (sleepId != null) {
            stmt.bindLong(2, sleepId);
        }
        stmt.bindLong(3, entity.getStartTime());
        stmt.bindLong(4, entity.getEndTime());
        stmt.bindLong(5, entity.getSleepStatus());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getUploadTime());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null for every row, since the table has no key column.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public SleepSegment readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the Property ordinal, so this entity's columns may start
        // later in the cursor row; with offset 0, column 2 is start_time.
        SleepSegment entity = new SleepSegment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sleepSegId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sleepId
            cursor.getInt(offset + 2), // startTime
            cursor.getInt(offset + 3), // endTime
            cursor.getInt(offset + 4), // sleepStatus
            cursor.getLong(offset + 5), // createTime
            cursor.getLong(offset + 6), // updateTime
            cursor.getLong(offset + 7) // uploadTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SleepSegment entity, int offset) {
        // Fills an existing entity from the same column positions as the constructing readEntity
        // above, overwriting all eight fields.
        entity.setSleepSegId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSleepId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStartTime(cursor.getInt(offset + 2));
        entity.setEndTime(cursor.getInt(offset + 3));
        entity.setSleepStatus(cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        entity.setUploadTime(cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    public final Void updateKeyAfterInsert(SleepSegment entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(SleepSegment entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SleepSegment entity) {
        // False for any entity, matching getKey's null, since no primary key exists.
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
