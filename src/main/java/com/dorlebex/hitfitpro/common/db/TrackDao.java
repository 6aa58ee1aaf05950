/*
 * Maps Track objects to rows of ht_track and back for greenDAO's AbstractDao. The schema SQL, the
 * statement binding and the cursor reading each walk the eight columns in the order set by the
 * Properties indexes, so the three must change together. sport_id, path and json are the nullable
 * data columns: they are bound only when set and read back as null. The generated track_id is
 * copied into the entity after each insert.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.Track;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to ht_track: the route file and JSON of a sport (sport_id), keyed by track_id.
 */
public class TrackDao extends AbstractDao<Track, Long> {
    public static final String TABLENAME = "ht_track";

    /**
     * The first argument is the column position used by createTable, bindValues and readEntity.
     */
    public static class Properties {
        /**
         * TrackId is the primary key, marked by the fourth argument being true.
         */
        public static final Property TrackId = new Property(0, Long.class, "trackId", true, "track_id");
        /**
         * SportId is a boxed Long on a column with no NOT NULL and no foreign key, so a track can
         * be stored with no sport, and the schema does not check the id against any sport row.
         */
        public static final Property SportId = new Property(1, Long.class, "sportId", false, "sport_id");
        public static final Property Type = new Property(2, int.class, "type", false, "type");
        public static final Property Path = new Property(3, String.class, "path", false, "path");
        public static final Property Json = new Property(4, String.class, "json", false, "json");
        public static final Property CreateTime = new Property(5, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(6, long.class, "updateTime", false, "update_time");
        /**
         * The three time fields are primitive longs on NOT NULL columns, so an unset time is
         * stored as 0, never as NULL.
         */
        public static final Property UploadTime = new Property(7, long.class, "uploadTime", false, "upload_time");
    }

    public TrackDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public TrackDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * ifNotExists true adds IF NOT EXISTS, which turns a repeat call into a no-op instead of an
     * execSQL failure.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"ht_track\" (");
        // INTEGER PRIMARY KEY makes track_id the SQLite rowid, and AUTOINCREMENT stops the ids of
        // deleted tracks from being reused.
        sb.append("\"track_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"); // 0: trackId
        sb.append("\"sport_id\" INTEGER,"); // 1: sportId
        sb.append("\"type\" INTEGER NOT NULL,"); // 2: type
        sb.append("\"path\" TEXT,"); // 3: path
        sb.append("\"json\" TEXT,"); // 4: json
        sb.append("\"create_time\" INTEGER NOT NULL,"); // 5: createTime
        sb.append("\"update_time\" INTEGER NOT NULL,"); // 6: updateTime
        sb.append("\"upload_time\" INTEGER NOT NULL);"); // 7: uploadTime
        database.execSQL(sb.toString());
    }

    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"ht_track\"");
        database.execSQL(sb.toString());
    }

    /**
     * A null field is left unbound, which SQLite stores as NULL; a null key lets the AUTOINCREMENT
     * column assign the next id.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, Track entity) {
        // Clearing first matters because skipped nullable fields must end up NULL rather than
        // carry the previous entity's value.
        databaseStatement.clearBindings();
        Long trackId = entity.getTrackId();
        if (trackId != null) {
            databaseStatement.bindLong(1, trackId);
        }
        Long sportId = entity.getSportId();
        if (sportId != null) {
            databaseStatement.bindLong(2, sportId);
        }
        // Property n binds at parameter n + 1, so type, property 2, is parameter 3.
        databaseStatement.bindLong(3, entity.getType());
        String path = entity.getPath();
        if (path != null) {
            databaseStatement.bindString(4, path);
        }
        String json = entity.getJson();
        if (json != null) {
            databaseStatement.bindString(5, json);
        }
        databaseStatement.bindLong(6, entity.getCreateTime());
        databaseStatement.bindLong(7, entity.getUpdateTime());
        databaseStatement.bindLong(8, entity.getUploadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement sQLiteStatement, Track entity) {
        sQLiteStatement.clearBindings();
        Long trackId = entity.getTrackId();
        if (trackId != null) {
            sQLiteStatement.bindLong(1, trackId);
        }
        Long sportId = entity.getSportId();
        if (sportId != null) {
            sQLiteStatement.bindLong(2, sportId);
        }
        sQLiteStatement.bindLong(3, entity.getType());
        String path = entity.getPath();
        if (path != null) {
            sQLiteStatement.bindString(4, path);
        }
        String json = entity.getJson();
        if (json != null) {
            sQLiteStatement.bindString(5, json);
        }
        sQLiteStatement.bindLong(6, entity.getCreateTime());
        sQLiteStatement.bindLong(7, entity.getUpdateTime());
        sQLiteStatement.bindLong(8, entity.getUploadTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset + 0, where offset is the first column of this table in the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Track readEntity(Cursor cursor, int offset) {
        // Arguments follow the Track constructor's column order, and each nullable column is
        // tested with isNull first.
        return new Track(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // trackId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sportId
                cursor.getInt(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // json
                cursor.getLong(offset + 5), // createTime
                cursor.getLong(offset + 6), // updateTime
                cursor.getLong(offset + 7) // uploadTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, Track entity, int offset) {
        entity.setTrackId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The isNull check keeps a missing sport as null rather than whatever getLong returns for
        // a NULL column.
        entity.setSportId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        entity.setUploadTime(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Track entity, long rowId) {
        // track_id equals the rowid that SQLite returns from the insert, so copying it gives the
        // entity its generated key, for example 1 for the first track in a new table.
        entity.setTrackId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Track entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getTrackId();
        }
        return null;
    }

    @Override
    public boolean hasKey(Track entity) {
        // True once the track has an id, which is after an insert or a load.
        return entity.getTrackId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
