/*
 * Stores Device entities in the fourteen columns of ht_device through greenDAO. createTable sets
 * the column order and Properties ties each position to a field. The two bindValues methods and
 * the two readEntity methods walk that same order when writing and reading. Along the way the bind
 * flag becomes 1 or 0 and the two sync Dates become longs, and both are turned back on read. After
 * an insert, updateKeyAfterInsert gives the Device its new d_id, and hasKey decides whether save
 * inserts or updates.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.Device;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to ht_device, keyed by d_id. The two sync times are stored as epoch milliseconds.
 */
public class DeviceDao extends AbstractDao<Device, Long> {
    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ht_device";

    /**
     * The first argument is the column position used by createTable, bindValues and readEntity.
     */
    public static class Properties {
        /**
         * Key property. Its Long type lets a new Device leave it null until SQLite assigns one.
         */
        public static final Property DId = new Property(0, Long.class, "dId", true, "d_id");
        public static final Property DeviceId = new Property(1, String.class, "deviceId", false, "device_id");
        public static final Property UserId = new Property(2, String.class, "userId", false, "user_id");
        public static final Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        public static final Property DeviceModel = new Property(4, String.class, "deviceModel", false, "device_model");
        public static final Property FirmwareVersion = new Property(5, String.class, "firmwareVersion", false, "firmware_version");
        /**
         * Declared as a primitive boolean, so its column is NOT NULL and holds an integer.
         */
        public static final Property BindStatus = new Property(6, boolean.class, "bindStatus", false, "bind_status");
        /**
         * Nullable Date: leaving syncDataTime null leaves the column NULL, and it reads back as
         * null.
         */
        public static final Property SyncDataTime = new Property(7, java.util.Date.class, "syncDataTime", false, "sync_data_time");
        public static final Property SyncSettingTime = new Property(8, java.util.Date.class, "syncSettingTime", false, "sync_setting_time");
        public static final Property SettingJson = new Property(9, String.class, "settingJson", false, "setting_json");
        public static final Property CreateTime = new Property(10, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(11, long.class, "updateTime", false, "update_time");
        public static final Property UploadTime = new Property(12, long.class, "uploadTime", false, "upload_time");
        /**
         * Last position, 13, so it binds at index 14 and is read at offset + 13, after the three
         * times.
         */
        public static final Property ProjectId = new Property(13, String.class, "projectId", false, "project_id");
    }

    public DeviceDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public DeviceDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * IF NOT EXISTS, added when ifNotExists is true, avoids an SQL error on an existing table. The
     * column order here must stay in step with the Properties positions.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"ht_device\" (");
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        sb.append("\"d_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"); // 0: dId
        sb.append("\"device_id\" TEXT,"); // 1: deviceId
        sb.append("\"user_id\" TEXT,"); // 2: userId
        sb.append("\"device_name\" TEXT,"); // 3: deviceName
        sb.append("\"device_model\" TEXT,"); // 4: deviceModel
        sb.append("\"firmware_version\" TEXT,"); // 5: firmwareVersion
        // NOT NULL because bindValues always writes 1 or 0 for the primitive flag.
        sb.append("\"bind_status\" INTEGER NOT NULL,"); // 6: bindStatus
        // The two sync columns accept NULL: an unset Date is left unbound, and readEntity maps
        // NULL back to null.
        sb.append("\"sync_data_time\" INTEGER,"); // 7: syncDataTime
        sb.append("\"sync_setting_time\" INTEGER,"); // 8: syncSettingTime
        sb.append("\"setting_json\" TEXT,"); // 9: settingJson
        // The three times are primitive longs that are always bound, so these columns are NOT NULL
        // and hold 0 when a time was never set.
        sb.append("\"create_time\" INTEGER NOT NULL,"); // 10: createTime
        sb.append("\"update_time\" INTEGER NOT NULL,"); // 11: updateTime
        sb.append("\"upload_time\" INTEGER NOT NULL,"); // 12: uploadTime
        sb.append("\"project_id\" TEXT);"); // 13: projectId
        database.execSQL(sb.toString());
    }

    /**
     * With ifExists false, dropping a missing table makes execSQL fail; with true it is skipped.
     */
    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"ht_device\"");
        database.execSQL(sb.toString());
    }

    /**
     * A null field is left unbound, which SQLite stores as NULL; a null key lets the AUTOINCREMENT
     * column assign the next id.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, Device entity) {
        // Compiled statements are reused, so bindings from the previous Device are cleared.
        // Otherwise a null field here would silently keep the earlier value.
        databaseStatement.clearBindings();
        Long dId = entity.getDId();
        if (dId != null) {
            // Indexes are 1-based, so each one is the property position plus one: dId at position
            // 0 binds at 1, and settingJson at position 9 binds at 10.
            databaseStatement.bindLong(1, dId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            databaseStatement.bindString(2, deviceId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            databaseStatement.bindString(3, userId);
        }
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            databaseStatement.bindString(4, deviceName);
        }
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            databaseStatement.bindString(5, deviceModel);
        }
        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            databaseStatement.bindString(6, firmwareVersion);
        }
        // The flag is stored as 1 for true and 0 for false; readEntity treats any nonzero value as
        // true.
        databaseStatement.bindLong(7, entity.getBindStatus() ? 1L : 0L);
        java.util.Date syncDataTime = entity.getSyncDataTime();
        if (syncDataTime != null) {
            // Stored as milliseconds from the Date: new Date(1000) binds 1000.
            databaseStatement.bindLong(8, syncDataTime.getTime());
        }
        java.util.Date syncSettingTime = entity.getSyncSettingTime();
        if (syncSettingTime != null) {
            databaseStatement.bindLong(9, syncSettingTime.getTime());
        }
        String settingJson = entity.getSettingJson();
        if (settingJson != null) {
            databaseStatement.bindString(10, settingJson);
        }
        // Primitive times are bound without a null check, matching their NOT NULL columns.
        databaseStatement.bindLong(11, entity.getCreateTime());
        databaseStatement.bindLong(12, entity.getUpdateTime());
        databaseStatement.bindLong(13, entity.getUploadTime());
        String projectId = entity.getProjectId();
        if (projectId != null) {
            // projectId comes after the three times, at index 14, matching its place as the last
            // column in createTable.
            databaseStatement.bindString(14, projectId);
        }
    }

    /**
     * Twin of the DatabaseStatement version for Android's SQLiteStatement. Both must keep the same
     * indexes and conversions, or rows would differ by write path.
     */
    @Override
    protected final void bindValues(SQLiteStatement sQLiteStatement, Device entity) {
        sQLiteStatement.clearBindings();
        Long dId = entity.getDId();
        if (dId != null) {
            sQLiteStatement.bindLong(1, dId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            sQLiteStatement.bindString(2, deviceId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            sQLiteStatement.bindString(3, userId);
        }
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            sQLiteStatement.bindString(4, deviceName);
        }
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            sQLiteStatement.bindString(5, deviceModel);
        }
        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            sQLiteStatement.bindString(6, firmwareVersion);
        }
        sQLiteStatement.bindLong(7, entity.getBindStatus() ? 1L : 0L);
        java.util.Date syncDataTime = entity.getSyncDataTime();
        if (syncDataTime != null) {
            sQLiteStatement.bindLong(8, syncDataTime.getTime());
        }
        java.util.Date syncSettingTime = entity.getSyncSettingTime();
        if (syncSettingTime != null) {
            sQLiteStatement.bindLong(9, syncSettingTime.getTime());
        }
        String settingJson = entity.getSettingJson();
        if (settingJson != null) {
            sQLiteStatement.bindString(10, settingJson);
        }
        sQLiteStatement.bindLong(11, entity.getCreateTime());
        sQLiteStatement.bindLong(12, entity.getUpdateTime());
        sQLiteStatement.bindLong(13, entity.getUploadTime());
        String projectId = entity.getProjectId();
        if (projectId != null) {
            sQLiteStatement.bindString(14, projectId);
        }
    }

    /**
     * Reads only the key column, starting at offset, which is nonzero when this table's columns
     * follow another table's in a joined cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Builds a Device in constructor order, turning stored numbers back into the boolean and
        // Dates. Nullable text columns give null, not empty strings.
        return new Device(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceModel
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // firmwareVersion
                cursor.getShort(offset + 6) != 0, // bindStatus
                cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // syncDataTime
                cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // syncSettingTime
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // settingJson
                cursor.getLong(offset + 10), // createTime
                cursor.getLong(offset + 11), // updateTime
                cursor.getLong(offset + 12), // uploadTime
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // projectId
        );
    }

    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // In-place refresh of an existing Device. It must apply the same conversions and order as
        // the constructor path above.
        entity.setDId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceModel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFirmwareVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBindStatus(cursor.getShort(offset + 6) != 0);
        entity.setSyncDataTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setSyncSettingTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setSettingJson(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.getLong(offset + 10));
        entity.setUpdateTime(cursor.getLong(offset + 11));
        entity.setUploadTime(cursor.getLong(offset + 12));
        entity.setProjectId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(Device entity, long rowId) {
        // Called after an insert with the row id SQLite assigned; storing it in dId lets later
        // update and delete calls target the row.
        entity.setDId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Device entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getDId();
        }
        return null;
    }

    @Override
    public boolean hasKey(Device entity) {
        // Expects a non-null Device, unlike getKey. A null dId means the row was never inserted,
        // so save inserts instead of updating.
        return entity.getDId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write into the entity after insert, such as setting dId
        // through updateKeyAfterInsert.
        return true;
    }
}
