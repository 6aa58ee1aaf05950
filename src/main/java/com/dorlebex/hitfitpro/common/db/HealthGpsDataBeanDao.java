/*
 * Maps HealthGpsDataBean objects to the SQLite table Health_gps through greenDAO's AbstractDao,
 * keyed by the Long health_id. Each property's ordinal fixes its column in createTable, its bind
 * index (ordinal + 1) in both bindValues overloads and its cursor column (offset + ordinal) in
 * both readEntity methods. The nine int fields and the long time sit in NOT NULL columns and are
 * always bound. The five String fields and the key sit in nullable columns and are bound only when
 * non-null. A null key on insert lets SQLite assign health_id, which updateKeyAfterInsert copies
 * back into the bean.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.HealthGpsDataBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Health_gps".
*/
public class HealthGpsDataBeanDao extends AbstractDao<HealthGpsDataBean, Long> {

    /**
     * The SQL in createTable and dropTable writes this name out again as a literal, so all three
     * must agree.
     */
    public static final String TABLENAME = "Health_gps";

    /**
     * Properties of entity HealthGpsDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Health_id is the only property flagged as primary key. Its ordinal 0 puts it first in
         * the table, at bind index 1 and at cursor column offset + 0.
         */
        public final static Property Health_id = new Property(0, Long.class, "health_id", true, "health_id");
        public final static Property Ctrl = new Property(1, int.class, "ctrl", false, "ctrl");
        /**
         * The index column shares its name with an SQL keyword; the double quotes that createTable
         * puts around each identifier make that name legal.
         */
        public final static Property Index = new Property(2, int.class, "index", false, "index");
        public final static Property Year = new Property(3, int.class, "year", false, "year");
        public final static Property Month = new Property(4, int.class, "month", false, "month");
        public final static Property Day = new Property(5, int.class, "day", false, "day");
        public final static Property Hour = new Property(6, int.class, "hour", false, "hour");
        public final static Property Min = new Property(7, int.class, "min", false, "min");
        public final static Property Freq = new Property(8, int.class, "freq", false, "freq");
        public final static Property Num = new Property(9, int.class, "num", false, "num");
        public final static Property Cmd = new Property(10, String.class, "cmd", false, "cmd");
        public final static Property Date = new Property(11, String.class, "date", false, "date");
        public final static Property DeviceId = new Property(12, String.class, "deviceId", false, "device_id");
        public final static Property Time = new Property(13, long.class, "time", false, "time");
        public final static Property UserId = new Property(14, String.class, "userId", false, "user_id");
        /**
         * The field mGnssMinDataList is stored in a column named GnssMinDataList. Queries built
         * from this Property use the column name, not the field name.
         */
        public final static Property MGnssMinDataList = new Property(15, String.class, "mGnssMinDataList", false, "GnssMinDataList");
    }


    public HealthGpsDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO is created inside a DaoSession; the session is handed to the base class.
     */
    public HealthGpsDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so creating the table again on a database that already
        // has it leaves it untouched.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // health_id uses AUTOINCREMENT, so a NULL key on insert gets an id above any previously
        // used in the table. cmd, date, device_id, user_id and GnssMinDataList are the only
        // columns without NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Health_gps\" (" +
                "\"health_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: health_id
                "\"ctrl\" INTEGER NOT NULL ," + // 1: ctrl
                "\"index\" INTEGER NOT NULL ," + // 2: index
                "\"year\" INTEGER NOT NULL ," + // 3: year
                "\"month\" INTEGER NOT NULL ," + // 4: month
                "\"day\" INTEGER NOT NULL ," + // 5: day
                "\"hour\" INTEGER NOT NULL ," + // 6: hour
                "\"min\" INTEGER NOT NULL ," + // 7: min
                "\"freq\" INTEGER NOT NULL ," + // 8: freq
                "\"num\" INTEGER NOT NULL ," + // 9: num
                "\"cmd\" TEXT," + // 10: cmd
                "\"date\" TEXT," + // 11: date
                "\"device_id\" TEXT," + // 12: deviceId
                "\"time\" INTEGER NOT NULL ," + // 13: time
                "\"user_id\" TEXT," + // 14: userId
                "\"GnssMinDataList\" TEXT);"); // 15: mGnssMinDataList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, execSQL fails when Health_gps is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Health_gps\"";
        db.execSQL(sql);
    }

    /**
     * Binds the 16 parameters in column order, with parameter n holding the property whose ordinal
     * is n - 1. The SQLiteStatement overload below repeats this exactly and must be kept in step.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, HealthGpsDataBean entity) {
        // Each nullable field is skipped when null instead of being bound as NULL. Clearing the
        // reused statement first turns every skipped parameter into NULL rather than a value left
        // over from the last bean.
        stmt.clearBindings();
 
        // Leaving the key unbound when null lets SQLite generate health_id on insert.
        Long health_id = entity.getHealth_id();
        if (health_id != null) {
            stmt.bindLong(1, health_id);
        }
        // The int fields from ctrl to num are bound unconditionally into their NOT NULL columns,
        // in ordinals 1 to 9.
        stmt.bindLong(2, entity.getCtrl());
        stmt.bindLong(3, entity.getIndex());
        stmt.bindLong(4, entity.getYear());
        stmt.bindLong(5, entity.getMonth());
        stmt.bindLong(6, entity.getDay());
        stmt.bindLong(7, entity.getHour());
        stmt.bindLong(8, entity.getMin());
        stmt.bindLong(9, entity.getFreq());
        stmt.bindLong(10, entity.getNum());
 
        // Nullable String columns are bound only when they carry a value; a null leaves the
        // cleared NULL in place.
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(11, cmd);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(12, date);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(13, deviceId);
        }
        // time is a primitive long, so it is always bound, between the nullable deviceId and
        // userId parameters.
        stmt.bindLong(14, entity.getTime());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(15, userId);
        }
 
        // The list field is already a String here and is stored as TEXT as it is, with no
        // conversion in this DAO.
        String mGnssMinDataList = entity.getMGnssMinDataList();
        if (mGnssMinDataList != null) {
            stmt.bindString(16, mGnssMinDataList);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, applied to a raw Android SQLiteStatement.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, HealthGpsDataBean entity) {
        stmt.clearBindings();
 
        Long health_id = entity.getHealth_id();
        if (health_id != null) {
            stmt.bindLong(1, health_id);
        }
        stmt.bindLong(2, entity.getCtrl());
        stmt.bindLong(3, entity.getIndex());
        stmt.bindLong(4, entity.getYear());
        stmt.bindLong(5, entity.getMonth());
        stmt.bindLong(6, entity.getDay());
        stmt.bindLong(7, entity.getHour());
        stmt.bindLong(8, entity.getMin());
        stmt.bindLong(9, entity.getFreq());
        stmt.bindLong(10, entity.getNum());
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(11, cmd);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(12, date);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(13, deviceId);
        }
        stmt.bindLong(14, entity.getTime());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(15, userId);
        }
 
        String mGnssMinDataList = entity.getMGnssMinDataList();
        if (mGnssMinDataList != null) {
            stmt.bindString(16, mGnssMinDataList);
        }
    }

    /**
     * Reads the key from the first of this entity's columns. A NULL column gives null instead of
     * the 0 that getLong would return.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a bean by reading column offset + ordinal for each property. For example, time is
     * read from column 13 with offset 0 and from column 16 when three columns come before it.
     */
    @Override
    public HealthGpsDataBean readEntity(Cursor cursor, int offset) {
        // Only the key and the five String columns go through isNull. The int and long columns are
        // read directly, which the NOT NULL constraints in createTable keep consistent.
        HealthGpsDataBean entity = new HealthGpsDataBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // health_id
            cursor.getInt(offset + 1), // ctrl
            cursor.getInt(offset + 2), // index
            cursor.getInt(offset + 3), // year
            cursor.getInt(offset + 4), // month
            cursor.getInt(offset + 5), // day
            cursor.getInt(offset + 6), // hour
            cursor.getInt(offset + 7), // min
            cursor.getInt(offset + 8), // freq
            cursor.getInt(offset + 9), // num
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cmd
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // date
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // deviceId
            cursor.getLong(offset + 13), // time
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // userId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // mGnssMinDataList
        );
        return entity;
    }
     
    /**
     * Refills an existing bean in place with the same offset arithmetic as the constructing form.
     * Any change to the column order has to be made in both.
     */
    @Override
    public void readEntity(Cursor cursor, HealthGpsDataBean entity, int offset) {
        entity.setHealth_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCtrl(cursor.getInt(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setYear(cursor.getInt(offset + 3));
        entity.setMonth(cursor.getInt(offset + 4));
        entity.setDay(cursor.getInt(offset + 5));
        entity.setHour(cursor.getInt(offset + 6));
        entity.setMin(cursor.getInt(offset + 7));
        entity.setFreq(cursor.getInt(offset + 8));
        entity.setNum(cursor.getInt(offset + 9));
        entity.setCmd(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDeviceId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTime(cursor.getLong(offset + 13));
        entity.setUserId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMGnssMinDataList(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /**
     * Copies SQLite's row id into the bean after an insert. health_id is an INTEGER PRIMARY KEY,
     * so the row id and the key are the same value.
     */
    @Override
    public final Long updateKeyAfterInsert(HealthGpsDataBean entity, long rowId) {
        entity.setHealth_id(rowId);
        return rowId;
    }
    
    /**
     * Yields null for a null bean as well as for a bean that has not been inserted yet.
     */
    @Override
    public Long getKey(HealthGpsDataBean entity) {
        if(entity != null) {
            return entity.getHealth_id();
        } else {
            return null;
        }
    }

    /**
     * Calls getHealth_id without checking for null, so a null bean throws NullPointerException
     * here, unlike in getKey.
     */
    @Override
    public boolean hasKey(HealthGpsDataBean entity) {
        return entity.getHealth_id() != null;
    }

    /**
     * Reports that HealthGpsDataBean has setters, so the in-place readEntity may be used on it.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
