/*
 * Maps HealthMinDataBean objects to and from rows of the SQLite table "Health_min" through
 * greenDAO's AbstractDao, keyed by a Long id stored in the column "Health_id". The Properties list
 * gives every column an ordinal from 0 to 41, and that order is relied on everywhere. createTable
 * declares the columns in that order, both bindValues methods write each field to statement
 * parameter ordinal + 1, and both readEntity methods read cursor column offset + ordinal. After an
 * insert, the id SQLite assigned is written back into the entity. A column added, removed or moved
 * must be changed in the same position in Properties, createTable, both bindValues methods and
 * both readEntity methods, or values land in the wrong columns.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.HealthMinDataBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Data access object for HealthMinDataBean with a Long primary key; the superclass builds the SQL
 * and calls the overrides below to bind parameters and read cursors.
 */
public class HealthMinDataBeanDao extends AbstractDao<HealthMinDataBean, Long> {

    /**
     * Table name, matching the quoted name used by createTable and dropTable.
     */
    public static final String TABLENAME = "Health_min";

    /**
     * Properties of entity HealthMinDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property; its Java name is "id" but its column is "Health_id", so
         * queries must use this Property rather than a literal "id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "Health_id");
        public final static Property DelStatus = new Property(1, Integer.class, "delStatus", false, "delStatus");
        public final static Property Ctrl = new Property(2, Integer.class, "ctrl", false, "ctrl");
        public final static Property Data_type = new Property(3, Integer.class, "data_type", false, "data_type");
        public final static Property Shutdown = new Property(4, Integer.class, "shutdown", false, "shutdown");
        public final static Property Sport_type = new Property(5, Integer.class, "sport_type", false, "sport_type");
        public final static Property Sleep = new Property(6, String.class, "sleep", false, "sleep");
        /**
         * Held as Float in the entity but stored in a REAL column, so it is widened to double on
         * write and narrowed back to float on read.
         */
        public final static Property Calorie = new Property(7, Float.class, "calorie", false, "calorie");
        public final static Property Step = new Property(8, Integer.class, "step", false, "step");
        public final static Property Distance = new Property(9, Float.class, "distance", false, "distance");
        public final static Property State_type = new Property(10, Integer.class, "state_type", false, "state_type");
        public final static Property Second = new Property(11, Integer.class, "second", false, "second");
        public final static Property Reserve = new Property(12, Integer.class, "reserve", false, "reserve");
        /**
         * Camel-case Java names such as automaticMin map to snake_case columns such as
         * automatic_min, while older fields such as min_bpm keep the same text for both.
         */
        public final static Property AutomaticMin = new Property(13, Integer.class, "automaticMin", false, "automatic_min");
        public final static Property Min_bpm = new Property(14, Integer.class, "min_bpm", false, "min_bpm");
        public final static Property Max_bpm = new Property(15, Integer.class, "max_bpm", false, "max_bpm");
        public final static Property Avg_bpm = new Property(16, Integer.class, "avg_bpm", false, "avg_bpm");
        public final static Property Level = new Property(17, Integer.class, "level", false, "level");
        public final static Property Sdnn = new Property(18, Integer.class, "sdnn", false, "sdnn");
        public final static Property Seq = new Property(19, Integer.class, "seq", false, "seq");
        public final static Property Year = new Property(20, Integer.class, "year", false, "year");
        public final static Property Month = new Property(21, Integer.class, "month", false, "month");
        public final static Property Hour = new Property(22, Integer.class, "hour", false, "hour");
        public final static Property Day = new Property(23, Integer.class, "day", false, "day");
        public final static Property Min = new Property(24, Integer.class, "min", false, "min");
        public final static Property Spo2 = new Property(25, Integer.class, "spo2", false, "spo2");
        public final static Property Cmd = new Property(26, String.class, "cmd", false, "cmd");
        public final static Property BreathRate = new Property(27, Integer.class, "breathRate", false, "breath_rate");
        public final static Property Bpm = new Property(28, Integer.class, "bpm", false, "bpm");
        public final static Property Dbp = new Property(29, Integer.class, "dbp", false, "dbp");
        public final static Property Sbp = new Property(30, Integer.class, "sbp", false, "sbp");
        /**
         * Unlike calorie and distance, fatigue and bpm_hr are Double, so they round-trip through
         * REAL with no narrowing.
         */
        public final static Property Fatigue = new Property(31, Double.class, "fatigue", false, "fatigue");
        public final static Property Bpm_hr = new Property(32, Double.class, "bpm_hr", false, "bpm_hr");
        public final static Property UserId = new Property(33, String.class, "userId", false, "user_id");
        public final static Property Date = new Property(34, String.class, "date", false, "date");
        public final static Property MinOfDay = new Property(35, Integer.class, "minOfDay", false, "min_of_day");
        public final static Property TemperType = new Property(36, Integer.class, "temperType", false, "temper_type");
        public final static Property TemperEnv = new Property(37, Integer.class, "temperEnv", false, "temper_env");
        public final static Property TemperBody = new Property(38, Integer.class, "temperBody", false, "temper_body");
        public final static Property TemperDef = new Property(39, Integer.class, "temperDef", false, "temper_def");
        public final static Property TemperArm = new Property(40, Integer.class, "temperArm", false, "temper_arm");
        /**
         * Last ordinal, 41, so the table has 42 columns and statements take 42 parameters.
         */
        public final static Property DeviceId = new Property(41, String.class, "deviceId", false, "device_id");
    }


    /**
     * Builds the DAO from a config alone; the config supplies the database and the statements that
     * the superclass uses.
     */
    public HealthMinDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above but also passes the session to the superclass.
     */
    public HealthMinDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes a no-op on a database that already has the
        // table, instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Health_id is INTEGER PRIMARY KEY, so it is SQLite's rowid, and AUTOINCREMENT keeps ids
        // of deleted rows from being handed out again. Every other column is nullable with no
        // default or index, matching the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"Health_min\" (" + //
                "\"Health_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"delStatus\" INTEGER," + // 1: delStatus
                "\"ctrl\" INTEGER," + // 2: ctrl
                "\"data_type\" INTEGER," + // 3: data_type
                "\"shutdown\" INTEGER," + // 4: shutdown
                "\"sport_type\" INTEGER," + // 5: sport_type
                "\"sleep\" TEXT," + // 6: sleep
                "\"calorie\" REAL," + // 7: calorie
                "\"step\" INTEGER," + // 8: step
                "\"distance\" REAL," + // 9: distance
                "\"state_type\" INTEGER," + // 10: state_type
                "\"second\" INTEGER," + // 11: second
                "\"reserve\" INTEGER," + // 12: reserve
                "\"automatic_min\" INTEGER," + // 13: automaticMin
                "\"min_bpm\" INTEGER," + // 14: min_bpm
                "\"max_bpm\" INTEGER," + // 15: max_bpm
                "\"avg_bpm\" INTEGER," + // 16: avg_bpm
                "\"level\" INTEGER," + // 17: level
                "\"sdnn\" INTEGER," + // 18: sdnn
                "\"seq\" INTEGER," + // 19: seq
                "\"year\" INTEGER," + // 20: year
                "\"month\" INTEGER," + // 21: month
                "\"hour\" INTEGER," + // 22: hour
                "\"day\" INTEGER," + // 23: day
                "\"min\" INTEGER," + // 24: min
                "\"spo2\" INTEGER," + // 25: spo2
                "\"cmd\" TEXT," + // 26: cmd
                "\"breath_rate\" INTEGER," + // 27: breathRate
                "\"bpm\" INTEGER," + // 28: bpm
                "\"dbp\" INTEGER," + // 29: dbp
                "\"sbp\" INTEGER," + // 30: sbp
                "\"fatigue\" REAL," + // 31: fatigue
                "\"bpm_hr\" REAL," + // 32: bpm_hr
                "\"user_id\" TEXT," + // 33: userId
                "\"date\" TEXT," + // 34: date
                "\"min_of_day\" INTEGER," + // 35: minOfDay
                "\"temper_type\" INTEGER," + // 36: temperType
                "\"temper_env\" INTEGER," + // 37: temperEnv
                "\"temper_body\" INTEGER," + // 38: temperBody
                "\"temper_def\" INTEGER," + // 39: temperDef
                "\"temper_arm\" INTEGER," + // 40: temperArm
                "\"device_id\" TEXT);"); // 41: deviceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Health_min\"";
        db.execSQL(sql);
    }

    /**
     * Copies every field of the entity into the positional parameters of an insert or update
     * statement prepared by the superclass, skipping null fields.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, HealthMinDataBean entity) {
        // Statements are reused between entities, so old bindings are cleared first; a skipped
        // parameter then binds NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and SQLite picks a new id for the row; a
        // non-null id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer delStatus = entity.getDelStatus();
        if (delStatus != null) {
            // Parameter index is ordinal + 1 because statement parameters count from 1 while
            // Property ordinals count from 0, e.g. delStatus has ordinal 1 and goes to parameter
            // 2.
            stmt.bindLong(2, delStatus);
        }
 
        Integer ctrl = entity.getCtrl();
        if (ctrl != null) {
            stmt.bindLong(3, ctrl);
        }
 
        // Each Integer is unboxed and widened to long for bindLong, so no value is lost.
        Integer data_type = entity.getData_type();
        if (data_type != null) {
            stmt.bindLong(4, data_type);
        }
 
        Integer shutdown = entity.getShutdown();
        if (shutdown != null) {
            stmt.bindLong(5, shutdown);
        }
 
        Integer sport_type = entity.getSport_type();
        if (sport_type != null) {
            stmt.bindLong(6, sport_type);
        }
 
        // Text fields are bound as strings; a null string leaves the column NULL, but an empty
        // string is stored as an empty TEXT value, not NULL.
        String sleep = entity.getSleep();
        if (sleep != null) {
            stmt.bindString(7, sleep);
        }
 
        Float calorie = entity.getCalorie();
        if (calorie != null) {
            // The Float is widened to double before binding, e.g. 0.1f is stored as
            // 0.10000000149011612, which getFloat turns back into 0.1f on read.
            stmt.bindDouble(8, calorie);
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(9, step);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(10, distance);
        }
 
        Integer state_type = entity.getState_type();
        if (state_type != null) {
            stmt.bindLong(11, state_type);
        }
 
        Integer second = entity.getSecond();
        if (second != null) {
            stmt.bindLong(12, second);
        }
 
        Integer reserve = entity.getReserve();
        if (reserve != null) {
            stmt.bindLong(13, reserve);
        }
 
        Integer automaticMin = entity.getAutomaticMin();
        if (automaticMin != null) {
            stmt.bindLong(14, automaticMin);
        }
 
        Integer min_bpm = entity.getMin_bpm();
        if (min_bpm != null) {
            stmt.bindLong(15, min_bpm);
        }
 
        Integer max_bpm = entity.getMax_bpm();
        if (max_bpm != null) {
            stmt.bindLong(16, max_bpm);
        }
 
        Integer avg_bpm = entity.getAvg_bpm();
        if (avg_bpm != null) {
            stmt.bindLong(17, avg_bpm);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(18, level);
        }
 
        Integer sdnn = entity.getSdnn();
        if (sdnn != null) {
            stmt.bindLong(19, sdnn);
        }
 
        Integer seq = entity.getSeq();
        if (seq != null) {
            stmt.bindLong(20, seq);
        }
 
        Integer year = entity.getYear();
        if (year != null) {
            stmt.bindLong(21, year);
        }
 
        Integer month = entity.getMonth();
        if (month != null) {
            stmt.bindLong(22, month);
        }
 
        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(23, hour);
        }
 
        Integer day = entity.getDay();
        if (day != null) {
            stmt.bindLong(24, day);
        }
 
        Integer min = entity.getMin();
        if (min != null) {
            stmt.bindLong(25, min);
        }
 
        Integer spo2 = entity.getSpo2();
        if (spo2 != null) {
            stmt.bindLong(26, spo2);
        }
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(27, cmd);
        }
 
        Integer breathRate = entity.getBreathRate();
        if (breathRate != null) {
            stmt.bindLong(28, breathRate);
        }
 
        Integer bpm = entity.getBpm();
        if (bpm != null) {
            stmt.bindLong(29, bpm);
        }
 
        Integer dbp = entity.getDbp();
        if (dbp != null) {
            stmt.bindLong(30, dbp);
        }
 
        Integer sbp = entity.getSbp();
        if (sbp != null) {
            stmt.bindLong(31, sbp);
        }
 
        // Double values bind directly with no change in precision.
        Double fatigue = entity.getFatigue();
        if (fatigue != null) {
            stmt.bindDouble(32, fatigue);
        }
 
        Double bpm_hr = entity.getBpm_hr();
        if (bpm_hr != null) {
            stmt.bindDouble(33, bpm_hr);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(34, userId);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(35, date);
        }
 
        // Fields from here on are at ordinals 35 to 41; keeping them in the same order as
        // createTable keeps each value in its column.
        Integer minOfDay = entity.getMinOfDay();
        if (minOfDay != null) {
            stmt.bindLong(36, minOfDay);
        }
 
        Integer temperType = entity.getTemperType();
        if (temperType != null) {
            stmt.bindLong(37, temperType);
        }
 
        Integer temperEnv = entity.getTemperEnv();
        if (temperEnv != null) {
            stmt.bindLong(38, temperEnv);
        }
 
        Integer temperBody = entity.getTemperBody();
        if (temperBody != null) {
            stmt.bindLong(39, temperBody);
        }
 
        Integer temperDef = entity.getTemperDef();
        if (temperDef != null) {
            stmt.bindLong(40, temperDef);
        }
 
        Integer temperArm = entity.getTemperArm();
        if (temperArm != null) {
            stmt.bindLong(41, temperArm);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            // deviceId has ordinal 41 and so goes to parameter 42, the last one.
            stmt.bindString(42, deviceId);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, used when the superclass works with the
     * platform SQLiteStatement directly; the two bodies must stay identical in parameter order and
     * null handling.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, HealthMinDataBean entity) {
        // Cleared for the same reason as in the other overload, so that skipped null fields bind
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL so the row gets a new id.
            stmt.bindLong(1, id);
        }
 
        Integer delStatus = entity.getDelStatus();
        if (delStatus != null) {
            stmt.bindLong(2, delStatus);
        }
 
        Integer ctrl = entity.getCtrl();
        if (ctrl != null) {
            stmt.bindLong(3, ctrl);
        }
 
        Integer data_type = entity.getData_type();
        if (data_type != null) {
            stmt.bindLong(4, data_type);
        }
 
        Integer shutdown = entity.getShutdown();
        if (shutdown != null) {
            stmt.bindLong(5, shutdown);
        }
 
        Integer sport_type = entity.getSport_type();
        if (sport_type != null) {
            stmt.bindLong(6, sport_type);
        }
 
        String sleep = entity.getSleep();
        if (sleep != null) {
            stmt.bindString(7, sleep);
        }
 
        Float calorie = entity.getCalorie();
        if (calorie != null) {
            // The Float is widened to double, the same as in the other overload.
            stmt.bindDouble(8, calorie);
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(9, step);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(10, distance);
        }
 
        Integer state_type = entity.getState_type();
        if (state_type != null) {
            stmt.bindLong(11, state_type);
        }
 
        Integer second = entity.getSecond();
        if (second != null) {
            stmt.bindLong(12, second);
        }
 
        Integer reserve = entity.getReserve();
        if (reserve != null) {
            stmt.bindLong(13, reserve);
        }
 
        Integer automaticMin = entity.getAutomaticMin();
        if (automaticMin != null) {
            stmt.bindLong(14, automaticMin);
        }
 
        Integer min_bpm = entity.getMin_bpm();
        if (min_bpm != null) {
            stmt.bindLong(15, min_bpm);
        }
 
        Integer max_bpm = entity.getMax_bpm();
        if (max_bpm != null) {
            stmt.bindLong(16, max_bpm);
        }
 
        Integer avg_bpm = entity.getAvg_bpm();
        if (avg_bpm != null) {
            stmt.bindLong(17, avg_bpm);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(18, level);
        }
 
        Integer sdnn = entity.getSdnn();
        if (sdnn != null) {
            stmt.bindLong(19, sdnn);
        }
 
        Integer seq = entity.getSeq();
        if (seq != null) {
            stmt.bindLong(20, seq);
        }
 
        Integer year = entity.getYear();
        if (year != null) {
            stmt.bindLong(21, year);
        }
 
        Integer month = entity.getMonth();
        if (month != null) {
            stmt.bindLong(22, month);
        }
 
        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(23, hour);
        }
 
        Integer day = entity.getDay();
        if (day != null) {
            stmt.bindLong(24, day);
        }
 
        Integer min = entity.getMin();
        if (min != null) {
            stmt.bindLong(25, min);
        }
 
        Integer spo2 = entity.getSpo2();
        if (spo2 != null) {
            stmt.bindLong(26, spo2);
        }
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(27, cmd);
        }
 
        Integer breathRate = entity.getBreathRate();
        if (breathRate != null) {
            stmt.bindLong(28, breathRate);
        }
 
        Integer bpm = entity.getBpm();
        if (bpm != null) {
            stmt.bindLong(29, bpm);
        }
 
        Integer dbp = entity.getDbp();
        if (dbp != null) {
            stmt.bindLong(30, dbp);
        }
 
        Integer sbp = entity.getSbp();
        if (sbp != null) {
            stmt.bindLong(31, sbp);
        }
 
        Double fatigue = entity.getFatigue();
        if (fatigue != null) {
            stmt.bindDouble(32, fatigue);
        }
 
        Double bpm_hr = entity.getBpm_hr();
        if (bpm_hr != null) {
            stmt.bindDouble(33, bpm_hr);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(34, userId);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(35, date);
        }
 
        Integer minOfDay = entity.getMinOfDay();
        if (minOfDay != null) {
            stmt.bindLong(36, minOfDay);
        }
 
        Integer temperType = entity.getTemperType();
        if (temperType != null) {
            stmt.bindLong(37, temperType);
        }
 
        Integer temperEnv = entity.getTemperEnv();
        if (temperEnv != null) {
            stmt.bindLong(38, temperEnv);
        }
 
        Integer temperBody = entity.getTemperBody();
        if (temperBody != null) {
            stmt.bindLong(39, temperBody);
        }
 
        Integer temperDef = entity.getTemperDef();
        if (temperDef != null) {
            stmt.bindLong(40, temperDef);
        }
 
        Integer temperArm = entity.getTemperArm();
        if (temperArm != null) {
            stmt.bindLong(41, temperArm);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            // deviceId goes to the last parameter, 42, as in the other overload.
            stmt.bindString(42, deviceId);
        }
    }

    /**
     * Reads only the primary key from a row whose first column sits at offset, so a query that
     * places this table's columns after others can still find them.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key comes back as null rather than 0, which lets callers tell a missing key from
        // an id of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row, reading column offset + ordinal for each property
     * and passing the values to the constructor in ordinal order.
     */
    @Override
    public HealthMinDataBean readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so a NULL stays null in the entity instead of
        // coming back as a number such as 0. The order of arguments must match the constructor's
        // parameters; a shift would put values in the wrong fields without any error when types
        // agree.
        HealthMinDataBean entity = new HealthMinDataBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // delStatus
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // ctrl
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // data_type
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // shutdown
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sport_type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sleep
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // calorie
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // step
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // distance
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // state_type
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // second
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // reserve
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // automaticMin
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // min_bpm
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // max_bpm
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // avg_bpm
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // level
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // sdnn
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // seq
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // year
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // month
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // hour
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // day
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // min
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // spo2
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // cmd
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // breathRate
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // bpm
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // dbp
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // sbp
            cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31), // fatigue
            cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32), // bpm_hr
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // userId
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // date
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // minOfDay
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // temperType
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // temperEnv
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // temperBody
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // temperDef
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // temperArm
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41) // deviceId
        );
        // The entity holds boxed copies read from the cursor, so it remains usable after the
        // cursor moves on or closes.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from one cursor row, so the same object can be
     * refreshed without building a new one.
     */
    @Override
    public void readEntity(Cursor cursor, HealthMinDataBean entity, int offset) {
        // Every field is set, including ones whose column is NULL, so a refresh also clears values
        // that the row no longer holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDelStatus(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCtrl(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setData_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setShutdown(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSport_type(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSleep(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // calorie and distance are read with getFloat, matching the Float fields and undoing the
        // widening done in bindValues.
        entity.setCalorie(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setStep(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDistance(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setState_type(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSecond(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setReserve(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setAutomaticMin(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setMin_bpm(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setMax_bpm(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setAvg_bpm(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setLevel(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setSdnn(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setSeq(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setYear(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setMonth(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setHour(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setDay(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setMin(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setSpo2(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setCmd(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setBreathRate(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setBpm(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setDbp(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setSbp(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        // fatigue and bpm_hr use getDouble to match their Double fields.
        entity.setFatigue(cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31));
        entity.setBpm_hr(cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32));
        entity.setUserId(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setDate(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setMinOfDay(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setTemperType(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setTemperEnv(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setTemperBody(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setTemperDef(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setTemperArm(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        // deviceId is the last column, at offset + 41, matching parameter 42 in bindValues.
        entity.setDeviceId(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
     }
    
    /**
     * Called after an insert with the rowid SQLite returned; since Health_id is the rowid column,
     * that value is the new primary key.
     */
    @Override
    public final Long updateKeyAfterInsert(HealthMinDataBean entity, long rowId) {
        // Stored in the entity so later updates and deletes of this object use the new key, e.g.
        // an insert that returns row 57 sets id to 57.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity instead of failing, and also returns null for an entity not
     * yet inserted.
     */
    @Override
    public Long getKey(HealthMinDataBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Tells the superclass whether the entity already has an id; the entity must be non-null here,
     * since getId is called on it directly.
     */
    @Override
    public boolean hasKey(HealthMinDataBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the superclass run updates on these entities and refresh them in place
     * through the second readEntity.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
