/*
 * Maps Achieve objects to rows of the ht_achieve SQLite table for greenDAO, and rows back to
 * objects. createTable and dropTable build the table's DDL, bindValues writes an entity's fields
 * into an insert or update statement, and readKey and the two readEntity methods rebuild an entity
 * from a cursor row. updateKeyAfterInsert, getKey and hasKey keep achieveId in step with the row
 * id, and that id tells a stored entity from a new one. Column positions must agree across
 * Properties, the CREATE TABLE text, the bind indices and the cursor offsets. Changing one without
 * the others misreads every later column.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.Achieve;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to ht_achieve: one row per medal level a user reached, keyed by achieve_id.
 */
public class AchieveDao extends AbstractDao<Achieve, Long> {
    /**
     * The same name is written out again inside the createTable and dropTable strings, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "ht_achieve";

    /**
     * The first argument is the column position used by createTable, bindValues and readEntity.
     */
    public static class Properties {
        public static final Property AchieveId = new Property(0, Long.class, "achieveId", true, "achieve_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property Date = new Property(3, String.class, "date", false, "date");
        public static final Property MedalId = new Property(4, int.class, "medalId", false, "medal_id");
        public static final Property MedalLevel = new Property(5, int.class, "medalLevel", false, "medal_level");
        public static final Property CreateTime = new Property(6, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(7, long.class, "updateTime", false, "update_time");
    }

    public AchieveDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public AchieveDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * Columns are created in Property order, 0 through 7, and the bind and read methods depend on
     * that order. With ifNotExists true the statement does nothing if the table already exists;
     * with false, SQLite fails on an existing table.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"ht_achieve\" (");
        sb.append("\"achieve_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"); // 0: achieveId
        sb.append("\"user_id\" TEXT,"); // 1: userId
        sb.append("\"device_id\" TEXT,"); // 2: deviceId
        sb.append("\"date\" TEXT,"); // 3: date
        sb.append("\"medal_id\" INTEGER NOT NULL,"); // 4: medalId
        sb.append("\"medal_level\" INTEGER NOT NULL,"); // 5: medalLevel
        sb.append("\"create_time\" INTEGER NOT NULL,"); // 6: createTime
        sb.append("\"update_time\" INTEGER NOT NULL);"); // 7: updateTime
        database.execSQL(sb.toString());
    }

    /**
     * With ifExists false, SQLite raises an error if the table does not exist; the stored
     * achievements are gone either way.
     */
    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"ht_achieve\"");
        database.execSQL(sb.toString());
    }

    /**
     * A null field is left unbound, which SQLite stores as NULL; a null key lets the AUTOINCREMENT
     * column assign the next id.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, Achieve entity) {
        // The statement is reused between entities and null fields are skipped rather than bound.
        // Without this clear, a null userId would keep the previous entity's value instead of
        // becoming NULL.
        databaseStatement.clearBindings();
        Long achieveId = entity.getAchieveId();
        if (achieveId != null) {
            // Bind indices are 1-based, one above the Property position: achieveId at position 0
            // binds to 1, and medalId at position 4 binds to 5.
            databaseStatement.bindLong(1, achieveId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            databaseStatement.bindString(2, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            databaseStatement.bindString(3, deviceId);
        }
        String date = entity.getDate();
        if (date != null) {
            databaseStatement.bindString(4, date);
        }
        // The four primitive fields are bound every time, matching their NOT NULL columns; an
        // Achieve left at its defaults stores 0 in each.
        databaseStatement.bindLong(5, entity.getMedalId());
        databaseStatement.bindLong(6, entity.getMedalLevel());
        databaseStatement.bindLong(7, entity.getCreateTime());
        databaseStatement.bindLong(8, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement sQLiteStatement, Achieve entity) {
        // The same bindings, through the platform statement type. Both versions must be kept
        // identical, or rows written through one path would differ from rows written through the
        // other.
        sQLiteStatement.clearBindings();
        Long achieveId = entity.getAchieveId();
        if (achieveId != null) {
            sQLiteStatement.bindLong(1, achieveId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            sQLiteStatement.bindString(2, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            sQLiteStatement.bindString(3, deviceId);
        }
        String date = entity.getDate();
        if (date != null) {
            sQLiteStatement.bindString(4, date);
        }
        sQLiteStatement.bindLong(5, entity.getMedalId());
        sQLiteStatement.bindLong(6, entity.getMedalLevel());
        sQLiteStatement.bindLong(7, entity.getCreateTime());
        sQLiteStatement.bindLong(8, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is the first
        // of them; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Achieve readEntity(Cursor cursor, int offset) {
        // Column n of the entity is read at offset + n, e.g. medalLevel at offset + 5. Only the
        // four nullable columns are checked with isNull, so they come back as null instead of a
        // default value.
        return new Achieve(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // achieveId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
                cursor.getInt(offset + 4), // medalId
                cursor.getInt(offset + 5), // medalLevel
                cursor.getLong(offset + 6), // createTime
                cursor.getLong(offset + 7) // updateTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, Achieve entity, int offset) {
        // Fills an existing Achieve in place from the same positions, overwriting every field,
        // including the key.
        entity.setAchieveId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMedalId(cursor.getInt(offset + 4));
        entity.setMedalLevel(cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Achieve entity, long rowId) {
        // rowId is the id SQLite assigned to the new row. Storing it in the entity makes hasKey
        // true, so a later save of the same object updates that row.
        entity.setAchieveId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Achieve entity) {
        // A null entity gives null here rather than an exception.
        if (entity != null) {
            return entity.getAchieveId();
        }
        return null;
    }

    @Override
    public boolean hasKey(Achieve entity) {
        // Unlike getKey, this needs a non-null entity; a null achieveId marks an entity that has
        // not been inserted yet.
        return entity.getAchieveId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells greenDAO that this entity's fields may be written back, as
        // updateKeyAfterInsert does with the new row id.
        return true;
    }
}
