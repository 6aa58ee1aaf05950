/*
 * Maps Notice objects to rows of ht_notice and back through the hooks AbstractDao calls on insert,
 * update, load and refresh. Each field's column position, set in Properties, fixes the column
 * order in createTable, the bind index (position plus one) in bindValues and the cursor column
 * (offset plus position) in readEntity. userId, title, content and url may be null, while type and
 * createTime are primitives always written into NOT NULL columns. The SQLite row id becomes
 * noticeId after insert and serves as the key.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.Notice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to ht_notice, keyed by notice_id.
 */
public class NoticeDao extends AbstractDao<Notice, Long> {
    /**
     * Written out literally again in createTable and dropTable, so a rename must change all three.
     */
    public static final String TABLENAME = "ht_notice";

    /**
     * The first argument is the column position used by createTable, bindValues and readEntity.
     */
    public static class Properties {
        public static final Property NoticeId = new Property(0, Long.class, "noticeId", true, "notice_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property Type = new Property(2, int.class, "type", false, "type");
        public static final Property Title = new Property(3, String.class, "title", false, "title");
        public static final Property Content = new Property(4, String.class, "content", false, "content");
        public static final Property Url = new Property(5, String.class, "url", false, "url");
        public static final Property CreateTime = new Property(6, long.class, "createTime", false, "create_time");
    }

    public NoticeDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public NoticeDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * Column order follows the Property positions, which readEntity depends on; with ifNotExists
     * false an existing table makes SQLite raise an error.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"ht_notice\" (");
        // AUTOINCREMENT keeps ids of deleted notices from being reused.
        sb.append("\"notice_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"); // 0: noticeId
        sb.append("\"user_id\" TEXT,"); // 1: userId
        sb.append("\"type\" INTEGER NOT NULL,"); // 2: type
        sb.append("\"title\" TEXT,"); // 3: title
        sb.append("\"content\" TEXT,"); // 4: content
        sb.append("\"url\" TEXT,"); // 5: url
        sb.append("\"create_time\" INTEGER NOT NULL);"); // 6: createTime
        database.execSQL(sb.toString());
    }

    /**
     * Drops the table with all rows; with ifExists false a missing table raises an SQLite error.
     */
    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"ht_notice\"");
        database.execSQL(sb.toString());
    }

    /**
     * A null field is left unbound, which SQLite stores as NULL; a null key lets the AUTOINCREMENT
     * column assign the next id.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, Notice entity) {
        // A reused statement keeps the last entity's bindings until cleared; without this, a null
        // title or url would store the previous notice's value.
        databaseStatement.clearBindings();
        Long noticeId = entity.getNoticeId();
        if (noticeId != null) {
            databaseStatement.bindLong(1, noticeId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            databaseStatement.bindString(2, userId);
        }
        // type and createTime are primitives, so they bind on every call at position plus one
        // (type at 2 → index 3) and satisfy their NOT NULL columns.
        databaseStatement.bindLong(3, entity.getType());
        String title = entity.getTitle();
        if (title != null) {
            databaseStatement.bindString(4, title);
        }
        String content = entity.getContent();
        if (content != null) {
            databaseStatement.bindString(5, content);
        }
        String url = entity.getUrl();
        if (url != null) {
            databaseStatement.bindString(6, url);
        }
        databaseStatement.bindLong(7, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement sQLiteStatement, Notice entity) {
        sQLiteStatement.clearBindings();
        Long noticeId = entity.getNoticeId();
        if (noticeId != null) {
            sQLiteStatement.bindLong(1, noticeId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            sQLiteStatement.bindString(2, userId);
        }
        sQLiteStatement.bindLong(3, entity.getType());
        String title = entity.getTitle();
        if (title != null) {
            sQLiteStatement.bindString(4, title);
        }
        String content = entity.getContent();
        if (content != null) {
            sQLiteStatement.bindString(5, content);
        }
        String url = entity.getUrl();
        if (url != null) {
            sQLiteStatement.bindString(6, url);
        }
        sQLiteStatement.bindLong(7, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first so that a NULL key reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Notice readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor: with offset 5, noticeId comes
        // from column 5, type from 7 and createTime from 11. Argument order must match the Notice
        // constructor.
        return new Notice(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // noticeId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.getInt(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
                cursor.getLong(offset + 6) // createTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, Notice entity, int offset) {
        // Refreshes an existing Notice in place; text fields whose column is NULL are reset to
        // null.
        entity.setNoticeId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Notice entity, long rowId) {
        // Copies the assigned row id into noticeId so that later updates and deletes reach the
        // same row.
        entity.setNoticeId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Notice entity) {
        // Null-safe: a null entity gives a null key.
        if (entity != null) {
            return entity.getNoticeId();
        }
        return null;
    }

    @Override
    public boolean hasKey(Notice entity) {
        // Dereferences entity, so null throws NullPointerException; false while noticeId is null.
        return entity.getNoticeId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao update and refresh Notice rows.
        return true;
    }
}
