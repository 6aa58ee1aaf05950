/*
 * Maps HealthRriDataBean objects to rows of the Health_rri table and back, supplying the hooks
 * greenDAO's AbstractDao calls during insert, update, load and refresh. Properties fixes each
 * field's column position: createTable lays the columns out in that order, bindValues writes each
 * field at its position plus one, and both readEntity forms read it at a cursor offset plus that
 * position. createTable must have run before any insert or query, and dropTable removes the table
 * together with all its rows. The key is the id, which is copied in from the SQLite row id after
 * each insert.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.HealthRriDataBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to Health_rri: RR-interval packets from the watch, one row per date, uid, device and
 * seq. Every numeric field is boxed and nullable, as in Health_min.
 */
public class HealthRriDataBeanDao extends AbstractDao<HealthRriDataBean, Long> {
    /**
     * Table name for greenDAO's generated SQL; createTable and dropTable spell the same name out
     * literally, so a rename has to change all three places.
     */
    public static final String TABLENAME = "Health_rri";

    /**
     * The first argument is the column position used by createTable, bindValues and readEntity.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (fourth argument true), and it maps to
         * column Health_id rather than id, so conditions built from this Property use Health_id.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "Health_id");
        public static final Property Seq = new Property(1, Integer.class, "seq", false, "seq");
        public static final Property Second = new Property(2, Integer.class, "second", false, "second");
        public static final Property Hour = new Property(3, Integer.class, "hour", false, "hour");
        public static final Property Day = new Property(4, Integer.class, "day", false, "day");
        public static final Property Month = new Property(5, Integer.class, "month", false, "month");
        public static final Property Year = new Property(6, Integer.class, "year", false, "year");
        public static final Property Minute = new Property(7, Integer.class, "minute", false, "minute");
        /**
         * TimeStamp is a Long rather than an Integer, so it holds values past the 32-bit range; it
         * is bound with bindLong and read with getLong.
         */
        public static final Property TimeStamp = new Property(8, Long.class, "timeStamp", false, "time_stamp");
        public static final Property Date = new Property(9, String.class, "date", false, "date");
        public static final Property RawData = new Property(10, String.class, "rawData", false, "raw_data");
        public static final Property Data_from = new Property(11, String.class, "data_from", false, "data_from");
        public static final Property Uid = new Property(12, String.class, "uid", false, "uid");
        public static final Property DeviceId = new Property(13, String.class, "deviceId", false, "device_id");
    }

    /**
     * Constructor without a session; the second form also hands a DaoSession to AbstractDao.
     */
    public HealthRriDataBeanDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public HealthRriDataBeanDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * Column order here must match the Property positions, because readEntity reads by position
     * and not by name. With ifNotExists true, a call on an existing table does nothing; with
     * false, SQLite raises an error.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"Health_rri\" (");
        // AUTOINCREMENT makes SQLite choose ids above the largest ever used in this table, so ids
        // of deleted rows are not handed out again.
        sb.append("\"Health_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"); // 0: id
        sb.append("\"seq\" INTEGER,"); // 1: seq
        sb.append("\"second\" INTEGER,"); // 2: second
        sb.append("\"hour\" INTEGER,"); // 3: hour
        sb.append("\"day\" INTEGER,"); // 4: day
        sb.append("\"month\" INTEGER,"); // 5: month
        sb.append("\"year\" INTEGER,"); // 6: year
        sb.append("\"minute\" INTEGER,"); // 7: minute
        sb.append("\"time_stamp\" INTEGER,"); // 8: timeStamp
        sb.append("\"date\" TEXT,"); // 9: date
        sb.append("\"raw_data\" TEXT,"); // 10: rawData
        sb.append("\"data_from\" TEXT,"); // 11: data_from
        sb.append("\"uid\" TEXT,"); // 12: uid
        sb.append("\"device_id\" TEXT);"); // 13: deviceId
        database.execSQL(sb.toString());
    }

    /**
     * With ifExists false, dropping a table that is absent raises an SQLite error; in both cases
     * every stored row is gone afterwards.
     */
    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"Health_rri\"");
        database.execSQL(sb.toString());
    }

    /**
     * A null field is left unbound, which SQLite stores as NULL; a null key lets the AUTOINCREMENT
     * column assign the next id.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, HealthRriDataBean entity) {
        // A compiled statement can be run for many entities, and SQLite keeps earlier bindings
        // until cleared; without this, a field that is null now would take the previous entity's
        // value instead of NULL.
        databaseStatement.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters count from 1, so the field at Property position 0 binds to
            // index 1 and each later one to its position plus 1, e.g. deviceId at position 13
            // binds to index 14.
            databaseStatement.bindLong(1, id);
        }
        Integer seq = entity.getSeq();
        if (seq != null) {
            // The Integer is widened to long for bindLong; SQLite INTEGER stores it without loss.
            databaseStatement.bindLong(2, seq);
        }
        Integer second = entity.getSecond();
        if (second != null) {
            databaseStatement.bindLong(3, second);
        }
        Integer hour = entity.getHour();
        if (hour != null) {
            databaseStatement.bindLong(4, hour);
        }
        Integer day = entity.getDay();
        if (day != null) {
            databaseStatement.bindLong(5, day);
        }
        Integer month = entity.getMonth();
        if (month != null) {
            databaseStatement.bindLong(6, month);
        }
        Integer year = entity.getYear();
        if (year != null) {
            databaseStatement.bindLong(7, year);
        }
        Integer minute = entity.getMinute();
        if (minute != null) {
            databaseStatement.bindLong(8, minute);
        }
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            databaseStatement.bindLong(9, timeStamp);
        }
        String date = entity.getDate();
        if (date != null) {
            databaseStatement.bindString(10, date);
        }
        String rawData = entity.getRawData();
        if (rawData != null) {
            databaseStatement.bindString(11, rawData);
        }
        String data_from = entity.getData_from();
        if (data_from != null) {
            databaseStatement.bindString(12, data_from);
        }
        String uid = entity.getUid();
        if (uid != null) {
            databaseStatement.bindString(13, uid);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            databaseStatement.bindString(14, deviceId);
        }
    }

    /**
     * Same bindings as the DatabaseStatement form but on the framework SQLiteStatement; the two
     * must change together, or rows written through one path would differ from rows written
     * through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement sQLiteStatement, HealthRriDataBean entity) {
        sQLiteStatement.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            sQLiteStatement.bindLong(1, id);
        }
        Integer seq = entity.getSeq();
        if (seq != null) {
            sQLiteStatement.bindLong(2, seq);
        }
        Integer second = entity.getSecond();
        if (second != null) {
            sQLiteStatement.bindLong(3, second);
        }
        Integer hour = entity.getHour();
        if (hour != null) {
            sQLiteStatement.bindLong(4, hour);
        }
        Integer day = entity.getDay();
        if (day != null) {
            sQLiteStatement.bindLong(5, day);
        }
        Integer month = entity.getMonth();
        if (month != null) {
            sQLiteStatement.bindLong(6, month);
        }
        Integer year = entity.getYear();
        if (year != null) {
            sQLiteStatement.bindLong(7, year);
        }
        Integer minute = entity.getMinute();
        if (minute != null) {
            sQLiteStatement.bindLong(8, minute);
        }
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            sQLiteStatement.bindLong(9, timeStamp);
        }
        String date = entity.getDate();
        if (date != null) {
            sQLiteStatement.bindString(10, date);
        }
        String rawData = entity.getRawData();
        if (rawData != null) {
            sQLiteStatement.bindString(11, rawData);
        }
        String data_from = entity.getData_from();
        if (data_from != null) {
            sQLiteStatement.bindString(12, data_from);
        }
        String uid = entity.getUid();
        if (uid != null) {
            sQLiteStatement.bindString(13, uid);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            sQLiteStatement.bindString(14, deviceId);
        }
    }

    /**
     * Reads only the key column; isNull is checked first so a NULL key comes back as null rather
     * than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HealthRriDataBean readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor: with offset 3, id comes
        // from column 3, seq from 4 and deviceId from 16. Each column is checked with isNull
        // first, so a NULL keeps the boxed field null instead of turning into 0. Argument order
        // must match the HealthRriDataBean constructor's parameter order.
        return new HealthRriDataBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // seq
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // second
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // hour
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // day
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // month
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // year
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // minute
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // timeStamp
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // date
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // rawData
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // data_from
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // uid
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // deviceId
        );
    }

    /**
     * Overwrites every field of an existing instance from the same positions, so a refreshed
     * object keeps its identity but takes the row's current values; a field whose column is NULL
     * is set back to null.
     */
    @Override
    public void readEntity(Cursor cursor, HealthRriDataBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSeq(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSecond(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setHour(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDay(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMonth(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setYear(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMinute(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTimeStamp(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRawData(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setData_from(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDeviceId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(HealthRriDataBean entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so that later update and delete calls
        // address the same row; the returned value becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HealthRriDataBean entity) {
        // Accepts a null entity and then returns null.
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    @Override
    public boolean hasKey(HealthRriDataBean entity) {
        // Unlike getKey this dereferences entity, so a null argument throws NullPointerException;
        // the result is false whenever id is null, as for an entity not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update and refresh for this entity type.
        return true;
    }
}
