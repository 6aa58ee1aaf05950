/*
 * Maps a HealthRecord, whose general-purpose fields are reused under other names, to the ten
 * columns of ht_device_config through greenDAO. createTable fixes the column order and Properties
 * gives each column its position and entity field. The two bindValues methods and the two
 * readEntity methods must follow that same order when writing and reading rows. After an insert,
 * updateKeyAfterInsert copies the new row id back into recordId, and hasKey and getKey let
 * greenDAO tell new records from stored ones. Only config_id is assigned by SQLite, and the three
 * time columns are NOT NULL because they are written from primitive longs.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.device.config.HealthRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to ht_device_config: the settings of one device for one user, held in a HealthRecord.
 * DeviceSettingsManager builds the record as (deviceId, userId, "", "", "", settings JSON, time, 0, 0),
 * so title is the device id, content the user id, extra the settings JSON and the three times are
 * create, update and upload time.
 */
public class DeviceConfigDao extends AbstractDao<HealthRecord, Long> {
    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ht_device_config";

    /**
     * The first argument is the column position used by createTable, bindValues and readEntity.
     */
    public static class Properties {
        /**
         * Primary key: the Long recordId field maps to config_id, so a query built from
         * Properties.Id filters config_id.
         */
        public static final Property Id = new Property(0, Long.class, "recordId", true, "config_id");
        /**
         * Field and column names differ here: a query through DeviceId matches the device_id
         * column, but the value sits in HealthRecord's title.
         */
        public static final Property DeviceId = new Property(1, String.class, "title", false, "device_id");
        public static final Property UserId = new Property(2, String.class, "content", false, "user_id");
        public static final Property Remark = new Property(3, String.class, "remark", false, "remark");
        public static final Property Tag = new Property(4, String.class, "tag", false, "tag");
        public static final Property Status = new Property(5, String.class, "status", false, "status");
        /**
         * The settings string is held in the record's extra field and stored as setting_json.
         */
        public static final Property SettingJson = new Property(6, String.class, "extra", false, "setting_json");
        public static final Property CreateTime = new Property(7, long.class, "startTime", false, "create_time");
        public static final Property UpdateTime = new Property(8, long.class, "endTime", false, "update_time");
        /**
         * UploadTime reads HealthRecord's duration field; being a primitive long, its column is
         * NOT NULL.
         */
        public static final Property UploadTime = new Property(9, long.class, "duration", false, "upload_time");
    }

    public DeviceConfigDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public DeviceConfigDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * With ifNotExists true, IF NOT EXISTS is added, so calling this on an existing table does
     * nothing instead of raising an SQL error. Every bind index and read offset below depends on
     * the column order built here.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"ht_device_config\" (");
        // AUTOINCREMENT makes SQLite hand out ids above the largest ever used, so ids of deleted
        // rows are not reused.
        sb.append("\"config_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"); // 0: recordId
        sb.append("\"device_id\" TEXT,"); // 1: title
        sb.append("\"user_id\" TEXT,"); // 2: content
        sb.append("\"remark\" TEXT,"); // 3: remark
        sb.append("\"tag\" TEXT,"); // 4: tag
        sb.append("\"status\" TEXT,"); // 5: status
        sb.append("\"setting_json\" TEXT,"); // 6: extra
        // These are NOT NULL because their fields are primitive longs that are always bound; a
        // record that never set them stores 0.
        sb.append("\"create_time\" INTEGER NOT NULL,"); // 7: startTime
        sb.append("\"update_time\" INTEGER NOT NULL,"); // 8: endTime
        sb.append("\"upload_time\" INTEGER NOT NULL);"); // 9: duration
        database.execSQL(sb.toString());
    }

    /**
     * With ifExists false, dropping a table that is not there makes execSQL fail; with true the
     * statement is skipped quietly.
     */
    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"ht_device_config\"");
        database.execSQL(sb.toString());
    }

    /**
     * A null field is left unbound, which SQLite stores as NULL; a null key lets the AUTOINCREMENT
     * column assign the next id.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, HealthRecord entity) {
        // greenDAO reuses compiled statements, so old bindings are cleared first. Without this, a
        // null field would keep the value bound for the previous record instead of becoming NULL.
        databaseStatement.clearBindings();
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            // SQL parameters are 1-based, so each index is the property position plus one:
            // recordId at position 0 binds at 1, and extra at position 6 binds at 7.
            databaseStatement.bindLong(1, recordId);
        }
        String title = entity.getTitle();
        if (title != null) {
            databaseStatement.bindString(2, title);
        }
        String content = entity.getContent();
        if (content != null) {
            databaseStatement.bindString(3, content);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            databaseStatement.bindString(4, remark);
        }
        String tag = entity.getTag();
        if (tag != null) {
            databaseStatement.bindString(5, tag);
        }
        String status = entity.getStatus();
        if (status != null) {
            databaseStatement.bindString(6, status);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            databaseStatement.bindString(7, extra);
        }
        // The primitive times are bound without a null check into the NOT NULL columns; duration
        // lands in upload_time at index 10.
        databaseStatement.bindLong(8, entity.getStartTime());
        databaseStatement.bindLong(9, entity.getEndTime());
        databaseStatement.bindLong(10, entity.getDuration());
    }

    /**
     * Same binding for Android's SQLiteStatement. Both versions must change together, or rows
     * written through one path would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement sQLiteStatement, HealthRecord entity) {
        sQLiteStatement.clearBindings();
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            sQLiteStatement.bindLong(1, recordId);
        }
        String title = entity.getTitle();
        if (title != null) {
            sQLiteStatement.bindString(2, title);
        }
        String content = entity.getContent();
        if (content != null) {
            sQLiteStatement.bindString(3, content);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            sQLiteStatement.bindString(4, remark);
        }
        String tag = entity.getTag();
        if (tag != null) {
            sQLiteStatement.bindString(5, tag);
        }
        String status = entity.getStatus();
        if (status != null) {
            sQLiteStatement.bindString(6, status);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            sQLiteStatement.bindString(7, extra);
        }
        sQLiteStatement.bindLong(8, entity.getStartTime());
        sQLiteStatement.bindLong(9, entity.getEndTime());
        sQLiteStatement.bindLong(10, entity.getDuration());
    }

    /**
     * Reads only the key column. offset is where this table's columns start in the cursor, which
     * is nonzero when they follow another table's columns in a joined query.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HealthRecord readEntity(Cursor cursor, int offset) {
        // Nullable text columns come back as null rather than empty strings. The NOT NULL time
        // columns are read directly as longs without an isNull check.
        return new HealthRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remark
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tag
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extra
                cursor.getLong(offset + 7), // startTime
                cursor.getLong(offset + 8), // endTime
                cursor.getLong(offset + 9) // duration
        );
    }

    @Override
    public void readEntity(Cursor cursor, HealthRecord entity, int offset) {
        // Refreshes an existing instance in place. It uses the same column-to-field mapping as the
        // constructor path above, so the two must stay in the same order.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtra(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStartTime(cursor.getLong(offset + 7));
        entity.setEndTime(cursor.getLong(offset + 8));
        entity.setDuration(cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(HealthRecord entity, long rowId) {
        // Called after an insert with SQLite's new row id; storing it in recordId lets later
        // update or delete calls find the row.
        entity.setRecordId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HealthRecord entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getRecordId();
        }
        return null;
    }

    @Override
    public boolean hasKey(HealthRecord entity) {
        // Unlike getKey, this expects a non-null record. A null recordId marks a record never
        // inserted, so greenDAO's save inserts it rather than updating it.
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write back into the entity after inserting, such as setting
        // the key through updateKeyAfterInsert.
        return true;
    }
}
