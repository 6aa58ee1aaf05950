/*
 * Maps Target objects to rows of ht_target and back for greenDAO's AbstractDao, which calls these
 * hooks when it inserts, updates, loads or deletes. The schema SQL, the one-based statement
 * binding and the zero-based cursor reading all follow the column order set by the Properties
 * indexes, so a new column must go at the same position in each. After an insert, the generated
 * row id is copied back into the entity.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.Target;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to ht_target: a user's daily sleep, step, distance and calorie targets, keyed by
 * target_id.
 */
public class TargetDao extends AbstractDao<Target, Long> {
    public static final String TABLENAME = "ht_target";

    /**
     * The first argument is the column position used by createTable, bindValues and readEntity.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key by the fourth argument. It is a boxed
         * Long so that an entity not yet inserted can carry null.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "target_id");
        public static final Property Sleep = new Property(1, int.class, "sleep", false, "sleep");
        public static final Property Steps = new Property(2, int.class, "steps", false, "steps");
        public static final Property Distance = new Property(3, int.class, "distance", false, "distance");
        /**
         * Calorie is a float kept in a REAL column: bindValues widens it with bindDouble and
         * readEntity narrows it back with getFloat.
         */
        public static final Property Calorie = new Property(4, float.class, "calorie", false, "calorie");
        public static final Property UserId = new Property(5, String.class, "userId", false, "user_id");
        public static final Property CreateTime = new Property(6, long.class, "createTime", false, "create_time");
        public static final Property Isupload = new Property(7, boolean.class, "isupload", false, "isupload");
        public static final Property Date = new Property(8, String.class, "date", false, "date");
    }

    public TargetDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public TargetDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * With ifNotExists true, the SQL adds IF NOT EXISTS, so running it against an existing table
     * does nothing. With false, execSQL fails if the table is already there.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"ht_target\" (");
        // AUTOINCREMENT keeps each new id above every id ever used in the table, so a deleted
        // target's id is not handed out again.
        sb.append("\"target_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"); // 0: id
        sb.append("\"sleep\" INTEGER NOT NULL,"); // 1: sleep
        sb.append("\"steps\" INTEGER NOT NULL,"); // 2: steps
        sb.append("\"distance\" INTEGER NOT NULL,"); // 3: distance
        sb.append("\"calorie\" REAL NOT NULL,"); // 4: calorie
        // user_id and date are the only nullable columns besides the key, which is why they alone
        // get null checks in bindValues and isNull checks in readEntity.
        sb.append("\"user_id\" TEXT,"); // 5: userId
        sb.append("\"create_time\" INTEGER NOT NULL,"); // 6: createTime
        sb.append("\"isupload\" INTEGER NOT NULL,"); // 7: isupload
        sb.append("\"date\" TEXT);"); // 8: date
        database.execSQL(sb.toString());
    }

    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"ht_target\"");
        database.execSQL(sb.toString());
    }

    /**
     * A null field is left unbound, which SQLite stores as NULL; a null key lets the AUTOINCREMENT
     * column assign the next id.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, Target entity) {
        // The statement is reused across entities, so it is cleared first; otherwise a null field
        // skipped below would keep the previous entity's value instead of becoming NULL.
        databaseStatement.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id);
        }
        // Parameters are one-based while property indexes are zero-based, so property n binds at n
        // + 1: sleep, property 1, is parameter 2.
        databaseStatement.bindLong(2, entity.getSleep());
        databaseStatement.bindLong(3, entity.getSteps());
        databaseStatement.bindLong(4, entity.getDistance());
        databaseStatement.bindDouble(5, entity.getCalorie());
        String userId = entity.getUserId();
        if (userId != null) {
            databaseStatement.bindString(6, userId);
        }
        databaseStatement.bindLong(7, entity.getCreateTime());
        databaseStatement.bindLong(8, entity.getIsupload() ? 1L : 0L);
        String date = entity.getDate();
        if (date != null) {
            databaseStatement.bindString(9, date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement sQLiteStatement, Target entity) {
        sQLiteStatement.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            sQLiteStatement.bindLong(1, id);
        }
        sQLiteStatement.bindLong(2, entity.getSleep());
        sQLiteStatement.bindLong(3, entity.getSteps());
        sQLiteStatement.bindLong(4, entity.getDistance());
        sQLiteStatement.bindDouble(5, entity.getCalorie());
        String userId = entity.getUserId();
        if (userId != null) {
            sQLiteStatement.bindString(6, userId);
        }
        sQLiteStatement.bindLong(7, entity.getCreateTime());
        sQLiteStatement.bindLong(8, entity.getIsupload() ? 1L : 0L);
        String date = entity.getDate();
        if (date != null) {
            sQLiteStatement.bindString(9, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns start, so the key sits at offset
        // + 0; a NULL key gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Target readEntity(Cursor cursor, int offset) {
        // Arguments follow the Target constructor in column order. NOT NULL columns are read
        // directly, while the three nullable ones are checked with isNull so that NULL becomes
        // null.
        return new Target(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // sleep
                cursor.getInt(offset + 2), // steps
                cursor.getInt(offset + 3), // distance
                cursor.getFloat(offset + 4), // calorie
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userId
                cursor.getLong(offset + 6), // createTime
                cursor.getShort(offset + 7) != 0, // isupload
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // date
        );
    }

    @Override
    public void readEntity(Cursor cursor, Target entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSleep(cursor.getInt(offset + 1));
        entity.setSteps(cursor.getInt(offset + 2));
        entity.setDistance(cursor.getInt(offset + 3));
        entity.setCalorie(cursor.getFloat(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
        entity.setIsupload(cursor.getShort(offset + 7) != 0);
        entity.setDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Target entity, long rowId) {
        // The base class passes the new SQLite rowid. Because target_id is an INTEGER PRIMARY KEY,
        // it is that rowid, so the first insert into a new table sets the entity's id to 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Target entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    @Override
    public boolean hasKey(Target entity) {
        // A null id means the target has not been inserted yet; unlike getKey, this method needs a
        // non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
