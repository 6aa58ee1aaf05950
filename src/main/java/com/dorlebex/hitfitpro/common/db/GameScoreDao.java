/*
 * Persists GameScore entities in the twelve columns of ht_game_score through greenDAO. createTable
 * fixes the column order and Properties maps each position to a field. The bindValues pair and the
 * readEntity pair must follow that order exactly. Only the key, user id, device id and date may be
 * NULL; the eight numeric fields are primitives and are always written. updateKeyAfterInsert
 * copies the id SQLite assigns back into the entity, and hasKey and getKey let greenDAO choose
 * between insert and update.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.GameScore;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to ht_game_score, keyed by game_id. upload_id stays 0 until the score is uploaded;
 * DataManager's raw SQL reads score, date, type, user_id, upload_id, game_id and create_time.
 */
public class GameScoreDao extends AbstractDao<GameScore, Long> {
    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ht_game_score";

    /**
     * The first argument is the column position used by createTable, bindValues and readEntity.
     */
    public static class Properties {
        /**
         * The key field is named id, but the column is game_id, so a query through Properties.Id
         * filters game_id.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "game_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        /**
         * The date is held as text and may be NULL; queries on it compare strings, not dates.
         */
        public static final Property Date = new Property(3, String.class, "date", false, "date");
        /**
         * Primitive int properties such as type become NOT NULL integer columns.
         */
        public static final Property Type = new Property(4, int.class, "type", false, "type");
        public static final Property Duration = new Property(5, int.class, "duration", false, "duration");
        public static final Property Level = new Property(6, int.class, "level", false, "level");
        public static final Property Score = new Property(7, int.class, "score", false, "score");
        public static final Property CreateTime = new Property(8, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(9, long.class, "updateTime", false, "update_time");
        public static final Property UploadTime = new Property(10, long.class, "uploadTime", false, "upload_time");
        /**
         * Last position, 11, so it binds at index 12 and is read at offset + 11.
         */
        public static final Property UploadId = new Property(11, int.class, "uploadId", false, "upload_id");
    }

    public GameScoreDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public GameScoreDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * Adding IF NOT EXISTS when ifNotExists is true turns a repeat call into a no-op instead of an
     * error. The column order must match the Properties positions.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"ht_game_score\" (");
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted scores.
        sb.append("\"game_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"); // 0: id
        sb.append("\"user_id\" TEXT,"); // 1: userId
        sb.append("\"device_id\" TEXT,"); // 2: deviceId
        sb.append("\"date\" TEXT,"); // 3: date
        // From here on every column is NOT NULL, because the fields behind them are primitives
        // that bindValues always binds.
        sb.append("\"type\" INTEGER NOT NULL,"); // 4: type
        sb.append("\"duration\" INTEGER NOT NULL,"); // 5: duration
        sb.append("\"level\" INTEGER NOT NULL,"); // 6: level
        sb.append("\"score\" INTEGER NOT NULL,"); // 7: score
        sb.append("\"create_time\" INTEGER NOT NULL,"); // 8: createTime
        sb.append("\"update_time\" INTEGER NOT NULL,"); // 9: updateTime
        sb.append("\"upload_time\" INTEGER NOT NULL,"); // 10: uploadTime
        sb.append("\"upload_id\" INTEGER NOT NULL);"); // 11: uploadId
        database.execSQL(sb.toString());
    }

    /**
     * With ifExists false, dropping a missing table makes execSQL fail; with true it is skipped.
     */
    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"ht_game_score\"");
        database.execSQL(sb.toString());
    }

    /**
     * A null field is left unbound, which SQLite stores as NULL; a null key lets the AUTOINCREMENT
     * column assign the next id.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, GameScore entity) {
        // The statement is reused, so bindings from the previous score are cleared; otherwise a
        // null text field would keep the earlier value instead of becoming NULL.
        databaseStatement.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Indexes are the property position plus one: id at position 0 binds at 1, and score
            // at position 7 binds at 8.
            databaseStatement.bindLong(1, id);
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
        // Int fields are widened to long for binding, and readEntity narrows them back with
        // getInt.
        databaseStatement.bindLong(5, entity.getType());
        databaseStatement.bindLong(6, entity.getDuration());
        databaseStatement.bindLong(7, entity.getLevel());
        databaseStatement.bindLong(8, entity.getScore());
        databaseStatement.bindLong(9, entity.getCreateTime());
        databaseStatement.bindLong(10, entity.getUpdateTime());
        databaseStatement.bindLong(11, entity.getUploadTime());
        // uploadId is bound on every write, so its column is never left NULL.
        databaseStatement.bindLong(12, entity.getUploadId());
    }

    /**
     * SQLiteStatement twin of the method above. Both must keep the same indexes, or rows would
     * differ depending on which statement type greenDAO uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement sQLiteStatement, GameScore entity) {
        sQLiteStatement.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            sQLiteStatement.bindLong(1, id);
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
        sQLiteStatement.bindLong(5, entity.getType());
        sQLiteStatement.bindLong(6, entity.getDuration());
        sQLiteStatement.bindLong(7, entity.getLevel());
        sQLiteStatement.bindLong(8, entity.getScore());
        sQLiteStatement.bindLong(9, entity.getCreateTime());
        sQLiteStatement.bindLong(10, entity.getUpdateTime());
        sQLiteStatement.bindLong(11, entity.getUploadTime());
        sQLiteStatement.bindLong(12, entity.getUploadId());
    }

    /**
     * Reads only the key column at offset, which is nonzero when this table's columns follow
     * another table's in a joined cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GameScore readEntity(Cursor cursor, int offset) {
        // Builds a GameScore in constructor order. Int columns are read with getInt and the three
        // times with getLong, with no isNull check on these NOT NULL columns.
        return new GameScore(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
                cursor.getInt(offset + 4), // type
                cursor.getInt(offset + 5), // duration
                cursor.getInt(offset + 6), // level
                cursor.getInt(offset + 7), // score
                cursor.getLong(offset + 8), // createTime
                cursor.getLong(offset + 9), // updateTime
                cursor.getLong(offset + 10), // uploadTime
                cursor.getInt(offset + 11) // uploadId
        );
    }

    @Override
    public void readEntity(Cursor cursor, GameScore entity, int offset) {
        // In-place refresh of an existing score, using the same mapping and order as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setDuration(cursor.getInt(offset + 5));
        entity.setLevel(cursor.getInt(offset + 6));
        entity.setScore(cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
        entity.setUploadTime(cursor.getLong(offset + 10));
        entity.setUploadId(cursor.getInt(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(GameScore entity, long rowId) {
        // Called after an insert with SQLite's new row id; storing it in id lets later update and
        // delete calls reach this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GameScore entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    @Override
    public boolean hasKey(GameScore entity) {
        // Expects a non-null score, unlike getKey. A null id marks a score never inserted, so save
        // inserts rather than updates.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write into the entity after insert, such as setting id
        // through updateKeyAfterInsert.
        return true;
    }
}
