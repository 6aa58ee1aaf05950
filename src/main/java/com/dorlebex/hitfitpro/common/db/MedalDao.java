/*
 * Maps Medal objects to rows of ht_medal and back through the hooks AbstractDao calls on insert,
 * update, load and refresh. Every field has one column position, defined in Properties, used as
 * the column order in createTable, as position plus one in bindValues and as offset plus position
 * in readEntity. Text fields and the key may be null; level, type, score, display and both times
 * are primitives written on every bind, matching their NOT NULL columns. The SQLite row id becomes
 * medalId after insert and serves as the key.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.Medal;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to ht_medal: the medals that can be earned, keyed by medal_id.
 */
public class MedalDao extends AbstractDao<Medal, Long> {
    /**
     * createTable and dropTable write this name out literally, so all three must change together.
     */
    public static final String TABLENAME = "ht_medal";

    /**
     * The first argument is the column position used by createTable, bindValues and readEntity.
     */
    public static class Properties {
        public static final Property MedalId = new Property(0, Long.class, "medalId", true, "medal_id");
        public static final Property Level = new Property(1, int.class, "level", false, "level");
        public static final Property Type = new Property(2, int.class, "type", false, "type");
        public static final Property Rule = new Property(3, String.class, "rule", false, "rule");
        public static final Property ImageUrl = new Property(4, String.class, "imageUrl", false, "image_url");
        public static final Property Name = new Property(5, String.class, "name", false, "name");
        public static final Property Description = new Property(6, String.class, "description", false, "description");
        public static final Property Score = new Property(7, int.class, "score", false, "score");
        /**
         * display is a boolean kept in an INTEGER column as 1 or 0.
         */
        public static final Property Display = new Property(8, boolean.class, "display", false, "display");
        public static final Property CreateTime = new Property(9, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(10, long.class, "updateTime", false, "update_time");
    }

    public MedalDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public MedalDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * Columns are listed in Property position order, which readEntity relies on. With ifNotExists
     * true, an existing table is left as it is; with false, SQLite raises an error.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"ht_medal\" (");
        // AUTOINCREMENT stops SQLite from giving a new medal the id of a deleted one.
        sb.append("\"medal_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"); // 0: medalId
        sb.append("\"level\" INTEGER NOT NULL,"); // 1: level
        sb.append("\"type\" INTEGER NOT NULL,"); // 2: type
        sb.append("\"rule\" TEXT,"); // 3: rule
        sb.append("\"image_url\" TEXT,"); // 4: imageUrl
        sb.append("\"name\" TEXT,"); // 5: name
        sb.append("\"description\" TEXT,"); // 6: description
        sb.append("\"score\" INTEGER NOT NULL,"); // 7: score
        sb.append("\"display\" INTEGER NOT NULL,"); // 8: display
        sb.append("\"create_time\" INTEGER NOT NULL,"); // 9: createTime
        sb.append("\"update_time\" INTEGER NOT NULL);"); // 10: updateTime
        database.execSQL(sb.toString());
    }

    /**
     * Drops the table and all its rows; with ifExists false a missing table is an SQLite error.
     */
    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"ht_medal\"");
        database.execSQL(sb.toString());
    }

    /**
     * A null field is left unbound, which SQLite stores as NULL; a null key lets the AUTOINCREMENT
     * column assign the next id.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, Medal entity) {
        // Clears bindings left by a previous entity on a reused statement; otherwise a null rule,
        // imageUrl, name or description would keep that entity's value.
        databaseStatement.clearBindings();
        Long medalId = entity.getMedalId();
        if (medalId != null) {
            databaseStatement.bindLong(1, medalId);
        }
        // Primitive fields bind unconditionally at position plus one, e.g. level at position 1
        // goes to index 2, so zero is stored as 0, never NULL.
        databaseStatement.bindLong(2, entity.getLevel());
        databaseStatement.bindLong(3, entity.getType());
        String rule = entity.getRule();
        if (rule != null) {
            databaseStatement.bindString(4, rule);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            databaseStatement.bindString(5, imageUrl);
        }
        String name = entity.getName();
        if (name != null) {
            databaseStatement.bindString(6, name);
        }
        String description = entity.getDescription();
        if (description != null) {
            databaseStatement.bindString(7, description);
        }
        databaseStatement.bindLong(8, entity.getScore());
        // true becomes 1 and false 0.
        databaseStatement.bindLong(9, entity.getDisplay() ? 1L : 0L);
        databaseStatement.bindLong(10, entity.getCreateTime());
        databaseStatement.bindLong(11, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement sQLiteStatement, Medal entity) {
        sQLiteStatement.clearBindings();
        Long medalId = entity.getMedalId();
        if (medalId != null) {
            sQLiteStatement.bindLong(1, medalId);
        }
        sQLiteStatement.bindLong(2, entity.getLevel());
        sQLiteStatement.bindLong(3, entity.getType());
        String rule = entity.getRule();
        if (rule != null) {
            sQLiteStatement.bindString(4, rule);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            sQLiteStatement.bindString(5, imageUrl);
        }
        String name = entity.getName();
        if (name != null) {
            sQLiteStatement.bindString(6, name);
        }
        String description = entity.getDescription();
        if (description != null) {
            sQLiteStatement.bindString(7, description);
        }
        sQLiteStatement.bindLong(8, entity.getScore());
        sQLiteStatement.bindLong(9, entity.getDisplay() ? 1L : 0L);
        sQLiteStatement.bindLong(10, entity.getCreateTime());
        sQLiteStatement.bindLong(11, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL key reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Medal readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column: with offset 4, medalId comes
        // from column 4, score from 11 and updateTime from 14. display is true for any non-zero
        // value. Argument order must match the Medal constructor.
        return new Medal(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // medalId
                cursor.getInt(offset + 1), // level
                cursor.getInt(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rule
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
                cursor.getInt(offset + 7), // score
                cursor.getShort(offset + 8) != 0, // display
                cursor.getLong(offset + 9), // createTime
                cursor.getLong(offset + 10) // updateTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, Medal entity, int offset) {
        // Refreshes an existing Medal in place from the same positions, so references to it see
        // the row's current values.
        entity.setMedalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLevel(cursor.getInt(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setRule(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScore(cursor.getInt(offset + 7));
        entity.setDisplay(cursor.getShort(offset + 8) != 0);
        entity.setCreateTime(cursor.getLong(offset + 9));
        entity.setUpdateTime(cursor.getLong(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(Medal entity, long rowId) {
        // Stores the row id SQLite assigned so that later updates and deletes find this row.
        entity.setMedalId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Medal entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getMedalId();
        }
        return null;
    }

    @Override
    public boolean hasKey(Medal entity) {
        // Dereferences entity, so null throws NullPointerException; false when medalId is still
        // null, as before the first insert.
        return entity.getMedalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows AbstractDao to update and refresh Medal rows.
        return true;
    }
}
