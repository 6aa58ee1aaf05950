/*
 * Maps Alarm objects to rows of the ht_alarm SQLite table for greenDAO, and rows back to objects,
 * handling each of the fifteen columns the same way. createTable and dropTable build the DDL, the
 * two bindValues methods write an entity into an insert or update statement, and readKey and the
 * two readEntity methods rebuild it from a cursor row. After an insert the new row id is written
 * into alarmId, and getKey and hasKey use that id to tell stored alarms from new ones. Column
 * positions must agree across Properties, the CREATE TABLE text, the bind indices and the cursor
 * offsets.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.Alarm;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to ht_alarm, keyed by alarm_id. reminder_time is seconds since midnight; repeat
 * holds one 0/1 flag per weekday.
 */
public class AlarmDao extends AbstractDao<Alarm, Long> {
    /**
     * Repeated literally in the createTable and dropTable strings, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "ht_alarm";

    /**
     * The first argument is the column position used by createTable, bindValues and readEntity.
     */
    public static class Properties {
        public static final Property AlarmId = new Property(0, Long.class, "alarmId", true, "alarm_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property Name = new Property(3, String.class, "name", false, "name");
        /**
         * Declared as Long, unlike the other time fields, so an alarm can have no reminder time at
         * all. A time of 7:30 is stored as 7 * 3600 + 30 * 60 = 27000.
         */
        public static final Property ReminderTime = new Property(4, Long.class, "reminderTime", false, "reminder_time");
        public static final Property AlarmType = new Property(5, int.class, "alarmType", false, "alarm_type");
        /**
         * A boolean held in an INTEGER column, as 1 for true and 0 for false.
         */
        public static final Property Status = new Property(6, boolean.class, "status", false, "status");
        public static final Property Repeat = new Property(7, String.class, "repeat", false, "repeat");
        public static final Property Message = new Property(8, String.class, "message", false, "message");
        public static final Property RingTitle = new Property(9, String.class, "ringTitle", false, "ring_title");
        public static final Property CreateTime = new Property(10, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(11, long.class, "updateTime", false, "update_time");
        public static final Property UploadTime = new Property(12, long.class, "uploadTime", false, "upload_time");
        public static final Property MessageType = new Property(13, int.class, "messageType", false, "message_type");
        public static final Property IconType = new Property(14, int.class, "iconType", false, "icon_type");
    }

    public AlarmDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public AlarmDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * Columns follow Property positions 0 through 14. With ifNotExists true the statement does
     * nothing if the table already exists; with false, SQLite fails on an existing table.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"ht_alarm\" (");
        sb.append("\"alarm_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"); // 0: alarmId
        sb.append("\"user_id\" TEXT,"); // 1: userId
        sb.append("\"device_id\" TEXT,"); // 2: deviceId
        sb.append("\"name\" TEXT,"); // 3: name
        // Apart from the key, reminder_time is the only INTEGER column that accepts NULL, matching
        // its Long property.
        sb.append("\"reminder_time\" INTEGER,"); // 4: reminderTime
        sb.append("\"alarm_type\" INTEGER NOT NULL,"); // 5: alarmType
        sb.append("\"status\" INTEGER NOT NULL,"); // 6: status
        sb.append("\"repeat\" TEXT,"); // 7: repeat
        sb.append("\"message\" TEXT,"); // 8: message
        sb.append("\"ring_title\" TEXT,"); // 9: ringTitle
        sb.append("\"create_time\" INTEGER NOT NULL,"); // 10: createTime
        sb.append("\"update_time\" INTEGER NOT NULL,"); // 11: updateTime
        sb.append("\"upload_time\" INTEGER NOT NULL,"); // 12: uploadTime
        sb.append("\"message_type\" INTEGER NOT NULL,"); // 13: messageType
        sb.append("\"icon_type\" INTEGER NOT NULL);"); // 14: iconType
        database.execSQL(sb.toString());
    }

    /**
     * With ifExists false, SQLite raises an error if the table is missing; every stored alarm is
     * removed either way.
     */
    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"ht_alarm\"");
        database.execSQL(sb.toString());
    }

    /**
     * A null field is left unbound, which SQLite stores as NULL; a null key lets the AUTOINCREMENT
     * column assign the next id.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, Alarm entity) {
        // The statement is reused across entities and null fields are skipped. This clear is what
        // turns a null name, reminder time or text field into NULL rather than the previous
        // alarm's value.
        databaseStatement.clearBindings();
        Long alarmId = entity.getAlarmId();
        if (alarmId != null) {
            databaseStatement.bindLong(1, alarmId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            databaseStatement.bindString(2, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            databaseStatement.bindString(3, deviceId);
        }
        String name = entity.getName();
        if (name != null) {
            databaseStatement.bindString(4, name);
        }
        Long reminderTime = entity.getReminderTime();
        if (reminderTime != null) {
            // A null reminderTime stays NULL and reads back as null. That is distinct from a
            // reminder at midnight, which is stored as 0.
            databaseStatement.bindLong(5, reminderTime);
        }
        databaseStatement.bindLong(6, entity.getAlarmType());
        // SQLite has no boolean type, so status is written as 1 or 0.
        databaseStatement.bindLong(7, entity.getStatus() ? 1L : 0L);
        String repeat = entity.getRepeat();
        if (repeat != null) {
            // repeat is stored exactly as the text it holds, with no check of its length or
            // content.
            databaseStatement.bindString(8, repeat);
        }
        String message = entity.getMessage();
        if (message != null) {
            databaseStatement.bindString(9, message);
        }
        String ringTitle = entity.getRingTitle();
        if (ringTitle != null) {
            databaseStatement.bindString(10, ringTitle);
        }
        databaseStatement.bindLong(11, entity.getCreateTime());
        databaseStatement.bindLong(12, entity.getUpdateTime());
        databaseStatement.bindLong(13, entity.getUploadTime());
        databaseStatement.bindLong(14, entity.getMessageType());
        // The bind index is the Property position plus one: iconType at position 14 is parameter
        // 15, the last one.
        databaseStatement.bindLong(15, entity.getIconType());
    }

    @Override
    protected final void bindValues(SQLiteStatement sQLiteStatement, Alarm entity) {
        // The same bindings, through the platform statement type. Both versions must stay
        // identical, or alarms written through one path would be stored differently from the
        // other.
        sQLiteStatement.clearBindings();
        Long alarmId = entity.getAlarmId();
        if (alarmId != null) {
            sQLiteStatement.bindLong(1, alarmId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            sQLiteStatement.bindString(2, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            sQLiteStatement.bindString(3, deviceId);
        }
        String name = entity.getName();
        if (name != null) {
            sQLiteStatement.bindString(4, name);
        }
        Long reminderTime = entity.getReminderTime();
        if (reminderTime != null) {
            sQLiteStatement.bindLong(5, reminderTime);
        }
        sQLiteStatement.bindLong(6, entity.getAlarmType());
        sQLiteStatement.bindLong(7, entity.getStatus() ? 1L : 0L);
        String repeat = entity.getRepeat();
        if (repeat != null) {
            sQLiteStatement.bindString(8, repeat);
        }
        String message = entity.getMessage();
        if (message != null) {
            sQLiteStatement.bindString(9, message);
        }
        String ringTitle = entity.getRingTitle();
        if (ringTitle != null) {
            sQLiteStatement.bindString(10, ringTitle);
        }
        sQLiteStatement.bindLong(11, entity.getCreateTime());
        sQLiteStatement.bindLong(12, entity.getUpdateTime());
        sQLiteStatement.bindLong(13, entity.getUploadTime());
        sQLiteStatement.bindLong(14, entity.getMessageType());
        sQLiteStatement.bindLong(15, entity.getIconType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is the first
        // of them; a NULL column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Alarm readEntity(Cursor cursor, int offset) {
        // Column n is read at offset + n, e.g. iconType at offset + 14. Nullable columns are
        // checked with isNull, so they come back as null. status is read with getShort, and any
        // non-zero value counts as true, so the 1 written by bindValues reads back as true.
        return new Alarm(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // alarmId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // reminderTime
                cursor.getInt(offset + 5), // alarmType
                cursor.getShort(offset + 6) != 0, // status
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // repeat
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // message
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ringTitle
                cursor.getLong(offset + 10), // createTime
                cursor.getLong(offset + 11), // updateTime
                cursor.getLong(offset + 12), // uploadTime
                cursor.getInt(offset + 13), // messageType
                cursor.getInt(offset + 14) // iconType
        );
    }

    @Override
    public void readEntity(Cursor cursor, Alarm entity, int offset) {
        // Fills an existing Alarm in place from the same positions, overwriting every field,
        // including the key and status.
        entity.setAlarmId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReminderTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setAlarmType(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getShort(offset + 6) != 0);
        entity.setRepeat(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRingTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.getLong(offset + 10));
        entity.setUpdateTime(cursor.getLong(offset + 11));
        entity.setUploadTime(cursor.getLong(offset + 12));
        entity.setMessageType(cursor.getInt(offset + 13));
        entity.setIconType(cursor.getInt(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(Alarm entity, long rowId) {
        // rowId is the id SQLite assigned to the new row. Putting it into the entity makes hasKey
        // true, so a later save updates this alarm's row instead of inserting it again.
        entity.setAlarmId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Alarm entity) {
        // Gives null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getAlarmId();
        }
        return null;
    }

    @Override
    public boolean hasKey(Alarm entity) {
        // Unlike getKey, this needs a non-null entity; a null alarmId marks an alarm that has not
        // been inserted yet.
        return entity.getAlarmId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells greenDAO that this entity's fields may be written back, as
        // updateKeyAfterInsert does when it stores the new row id in alarmId.
        return true;
    }
}
