/*
 * Maps User objects to the 26 columns of ht_user and back for greenDAO's AbstractDao. The key is
 * user id text supplied by the caller rather than a generated number, so SQLite creates nothing on
 * insert and updateKeyAfterInsert just hands that text back. createTable declares each field,
 * bindValues writes it at its one-based parameter and the readEntity overloads read it at its
 * zero-based column, all in the order of the Properties indexes. A new field must therefore go at
 * one position in every place. Dates are kept as epoch milliseconds and booleans as 0 or 1.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to ht_user, keyed by the user id text (the tourist or account id), so insertOrReplace
 * overwrites the stored user. member_id names the main user of a family member.
 */
public class UserDao extends AbstractDao<User, String> {
    /**
     * Must match the quoted table name in the create and drop SQL.
     */
    public static final String TABLENAME = "ht_user";

    /**
     * The first argument is the column position used by createTable, bindValues and readEntity.
     */
    public static class Properties {
        /**
         * UserId is the primary key, marked by the fourth argument being true. Because it is a
         * String, the DAO's key type is String.
         */
        public static final Property UserId = new Property(0, String.class, "userId", true, "user_id");
        public static final Property FirstName = new Property(1, String.class, "firstName", false, "first_name");
        public static final Property LastName = new Property(2, String.class, "lastName", false, "last_name");
        public static final Property IconUrl = new Property(3, String.class, "iconUrl", false, "icon_url");
        public static final Property LocalIconUrl = new Property(4, String.class, "localIconUrl", false, "local_icon_url");
        public static final Property Email = new Property(5, String.class, "email", false, "email");
        public static final Property Phone = new Property(6, String.class, "phone", false, "phone");
        /**
         * Birthday is the one Date field; it is stored in an INTEGER column as the milliseconds
         * from getTime.
         */
        public static final Property Birthday = new Property(7, java.util.Date.class, "birthday", false, "birthday");
        /**
         * Gender and Metric are booleans written as 1 for true and 0 for false.
         */
        public static final Property Gender = new Property(8, boolean.class, "gender", false, "gender");
        public static final Property Metric = new Property(9, boolean.class, "metric", false, "metric");
        public static final Property ExerciseType = new Property(10, int.class, "exerciseType", false, "exercise_type");
        /**
         * Height and Weight are floats in REAL columns: bindDouble widens them and getFloat
         * narrows them back to the same float value.
         */
        public static final Property Height = new Property(11, float.class, "height", false, "height");
        public static final Property Weight = new Property(12, float.class, "weight", false, "weight");
        /**
         * The underscore in Max_heart matches the entity's getMax_heart and setMax_heart accessors
         * used below.
         */
        public static final Property Max_heart = new Property(13, int.class, "max_heart", false, "max_heart");
        public static final Property ThirdPartyType = new Property(14, int.class, "thirdPartyType", false, "third_party_type");
        public static final Property ThirdAccount = new Property(15, int.class, "thirdAccount", false, "third_account");
        public static final Property CreateTime = new Property(16, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(17, long.class, "updateTime", false, "update_time");
        public static final Property UploadTime = new Property(18, long.class, "uploadTime", false, "upload_time");
        /**
         * MemberId, Relation, Account and WebId are nullable text, bound only when set.
         */
        public static final Property MemberId = new Property(19, String.class, "memberId", false, "member_id");
        public static final Property Relation = new Property(20, String.class, "relation", false, "relation");
        public static final Property Account = new Property(21, String.class, "account", false, "account");
        /**
         * TempUnit and MetricUnit are primitive ints on NOT NULL columns, so an unset value is
         * stored as 0.
         */
        public static final Property TempUnit = new Property(22, int.class, "tempUnit", false, "temp_unit");
        public static final Property MetricUnit = new Property(23, int.class, "metricUnit", false, "metric_unit");
        public static final Property WebId = new Property(24, String.class, "webId", false, "web_id");
        /**
         * Progress has the last index, 25, and so is bound at parameter 26.
         */
        public static final Property Progress = new Property(25, int.class, "progress", false, "progress");
    }

    public UserDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public UserDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * ifNotExists true adds IF NOT EXISTS, so creating over an existing ht_user is a no-op; false
     * makes execSQL fail in that case.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"ht_user\" (");
        // The key is TEXT NOT NULL without AUTOINCREMENT, so every insert needs a user id from the
        // caller, and a plain insert with an id already stored violates the primary key.
        sb.append("\"user_id\" TEXT PRIMARY KEY NOT NULL,"); // 0: userId
        sb.append("\"first_name\" TEXT,"); // 1: firstName
        sb.append("\"last_name\" TEXT,"); // 2: lastName
        sb.append("\"icon_url\" TEXT,"); // 3: iconUrl
        sb.append("\"local_icon_url\" TEXT,"); // 4: localIconUrl
        sb.append("\"email\" TEXT,"); // 5: email
        sb.append("\"phone\" TEXT,"); // 6: phone
        // birthday is the only nullable non-text column, which matches its null check when binding
        // and its isNull check when reading.
        sb.append("\"birthday\" INTEGER,"); // 7: birthday
        sb.append("\"gender\" INTEGER NOT NULL,"); // 8: gender
        sb.append("\"metric\" INTEGER NOT NULL,"); // 9: metric
        sb.append("\"exercise_type\" INTEGER NOT NULL,"); // 10: exerciseType
        sb.append("\"height\" REAL NOT NULL,"); // 11: height
        sb.append("\"weight\" REAL NOT NULL,"); // 12: weight
        sb.append("\"max_heart\" INTEGER NOT NULL,"); // 13: max_heart
        sb.append("\"third_party_type\" INTEGER NOT NULL,"); // 14: thirdPartyType
        // third_party_type and third_account are NOT NULL integers fed from primitive ints, so an
        // unset value is stored as 0.
        sb.append("\"third_account\" INTEGER NOT NULL,"); // 15: thirdAccount
        sb.append("\"create_time\" INTEGER NOT NULL,"); // 16: createTime
        sb.append("\"update_time\" INTEGER NOT NULL,"); // 17: updateTime
        sb.append("\"upload_time\" INTEGER NOT NULL,"); // 18: uploadTime
        sb.append("\"member_id\" TEXT,"); // 19: memberId
        sb.append("\"relation\" TEXT,"); // 20: relation
        sb.append("\"account\" TEXT,"); // 21: account
        sb.append("\"temp_unit\" INTEGER NOT NULL,"); // 22: tempUnit
        sb.append("\"metric_unit\" INTEGER NOT NULL,"); // 23: metricUnit
        sb.append("\"web_id\" TEXT,"); // 24: webId
        // progress closes the 26-column list; that count must stay equal to the parameters bound
        // and the offsets read.
        sb.append("\"progress\" INTEGER NOT NULL);"); // 25: progress
        database.execSQL(sb.toString());
    }

    /**
     * ifExists false lets execSQL fail if ht_user is missing; true makes that case a no-op.
     */
    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"ht_user\"");
        database.execSQL(sb.toString());
    }

    /**
     * A null field is left unbound, which SQLite stores as NULL; a null key lets the AUTOINCREMENT
     * column assign the next id.
     */
    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, User entity) {
        // The statement is reused, so it is cleared first; otherwise any nullable field skipped
        // below would keep the previous user's value instead of becoming NULL.
        databaseStatement.clearBindings();
        String userId = entity.getUserId();
        // A null userId leaves parameter 1 unbound, so the NOT NULL key constraint rejects the
        // write.
        if (userId != null) {
            databaseStatement.bindString(1, userId);
        }
        String firstName = entity.getFirstName();
        if (firstName != null) {
            databaseStatement.bindString(2, firstName);
        }
        String lastName = entity.getLastName();
        if (lastName != null) {
            databaseStatement.bindString(3, lastName);
        }
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            databaseStatement.bindString(4, iconUrl);
        }
        String localIconUrl = entity.getLocalIconUrl();
        if (localIconUrl != null) {
            databaseStatement.bindString(5, localIconUrl);
        }
        String email = entity.getEmail();
        if (email != null) {
            databaseStatement.bindString(6, email);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            databaseStatement.bindString(7, phone);
        }
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            // The Date is stored as its millisecond value: a birthday of new Date(1000) is bound
            // as 1000 and read back in readEntity as new Date(1000).
            databaseStatement.bindLong(8, birthday.getTime());
        }
        // true becomes 1 and false becomes 0; readEntity turns them back with != 0.
        databaseStatement.bindLong(9, entity.getGender() ? 1L : 0L);
        databaseStatement.bindLong(10, entity.getMetric() ? 1L : 0L);
        databaseStatement.bindLong(11, entity.getExerciseType());
        databaseStatement.bindDouble(12, entity.getHeight());
        databaseStatement.bindDouble(13, entity.getWeight());
        // max_heart, property 13, binds at parameter 14. Each primitive in this run is always
        // bound, so these columns are never left NULL.
        databaseStatement.bindLong(14, entity.getMax_heart());
        databaseStatement.bindLong(15, entity.getThirdPartyType());
        databaseStatement.bindLong(16, entity.getThirdAccount());
        databaseStatement.bindLong(17, entity.getCreateTime());
        databaseStatement.bindLong(18, entity.getUpdateTime());
        databaseStatement.bindLong(19, entity.getUploadTime());
        // The nullable text fields from here to webId follow the same rule as those above: unbound
        // means NULL.
        String memberId = entity.getMemberId();
        if (memberId != null) {
            databaseStatement.bindString(20, memberId);
        }
        String relation = entity.getRelation();
        if (relation != null) {
            databaseStatement.bindString(21, relation);
        }
        String account = entity.getAccount();
        if (account != null) {
            databaseStatement.bindString(22, account);
        }
        databaseStatement.bindLong(23, entity.getTempUnit());
        databaseStatement.bindLong(24, entity.getMetricUnit());
        String webId = entity.getWebId();
        if (webId != null) {
            databaseStatement.bindString(25, webId);
        }
        // The last parameter, 26, holds property 25, progress.
        databaseStatement.bindLong(26, entity.getProgress());
    }

    @Override
    protected final void bindValues(SQLiteStatement sQLiteStatement, User entity) {
        sQLiteStatement.clearBindings();
        String userId = entity.getUserId();
        if (userId != null) {
            sQLiteStatement.bindString(1, userId);
        }
        String firstName = entity.getFirstName();
        if (firstName != null) {
            sQLiteStatement.bindString(2, firstName);
        }
        String lastName = entity.getLastName();
        if (lastName != null) {
            sQLiteStatement.bindString(3, lastName);
        }
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            sQLiteStatement.bindString(4, iconUrl);
        }
        String localIconUrl = entity.getLocalIconUrl();
        if (localIconUrl != null) {
            sQLiteStatement.bindString(5, localIconUrl);
        }
        String email = entity.getEmail();
        if (email != null) {
            sQLiteStatement.bindString(6, email);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            sQLiteStatement.bindString(7, phone);
        }
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            sQLiteStatement.bindLong(8, birthday.getTime());
        }
        sQLiteStatement.bindLong(9, entity.getGender() ? 1L : 0L);
        sQLiteStatement.bindLong(10, entity.getMetric() ? 1L : 0L);
        sQLiteStatement.bindLong(11, entity.getExerciseType());
        sQLiteStatement.bindDouble(12, entity.getHeight());
        sQLiteStatement.bindDouble(13, entity.getWeight());
        sQLiteStatement.bindLong(14, entity.getMax_heart());
        sQLiteStatement.bindLong(15, entity.getThirdPartyType());
        sQLiteStatement.bindLong(16, entity.getThirdAccount());
        sQLiteStatement.bindLong(17, entity.getCreateTime());
        sQLiteStatement.bindLong(18, entity.getUpdateTime());
        sQLiteStatement.bindLong(19, entity.getUploadTime());
        String memberId = entity.getMemberId();
        if (memberId != null) {
            sQLiteStatement.bindString(20, memberId);
        }
        String relation = entity.getRelation();
        if (relation != null) {
            sQLiteStatement.bindString(21, relation);
        }
        String account = entity.getAccount();
        if (account != null) {
            sQLiteStatement.bindString(22, account);
        }
        sQLiteStatement.bindLong(23, entity.getTempUnit());
        sQLiteStatement.bindLong(24, entity.getMetricUnit());
        String webId = entity.getWebId();
        if (webId != null) {
            sQLiteStatement.bindString(25, webId);
        }
        // After this bind, all 26 parameters are either set or, for null fields, left NULL.
        sQLiteStatement.bindLong(26, entity.getProgress());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the String key at offset + 0, where offset is the cursor column at which this
        // table's columns begin; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a User from its 26 constructor arguments in column order. Nullable columns go
        // through isNull, while primitives are read directly.
        return new User(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localIconUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // email
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phone
                cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // birthday
                cursor.getShort(offset + 8) != 0, // gender
                cursor.getShort(offset + 9) != 0, // metric
                cursor.getInt(offset + 10), // exerciseType
                cursor.getFloat(offset + 11), // height
                cursor.getFloat(offset + 12), // weight
                cursor.getInt(offset + 13), // max_heart
                cursor.getInt(offset + 14), // thirdPartyType
                cursor.getInt(offset + 15), // thirdAccount
                cursor.getLong(offset + 16), // createTime
                cursor.getLong(offset + 17), // updateTime
                cursor.getLong(offset + 18), // uploadTime
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // memberId
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // relation
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // account
                cursor.getInt(offset + 22), // tempUnit
                cursor.getInt(offset + 23), // metricUnit
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // webId
                cursor.getInt(offset + 25) // progress
        );
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing User in place from the same columns as the method above, so a change
        // to one must also be made in the other.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalIconUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The isNull test keeps a missing birthday as null; otherwise the stored milliseconds
        // become a new Date.
        entity.setBirthday(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        // Any nonzero stored value reads as true.
        entity.setGender(cursor.getShort(offset + 8) != 0);
        entity.setMetric(cursor.getShort(offset + 9) != 0);
        // The primitive columns from here down are read without isNull checks because the schema
        // declares them NOT NULL.
        entity.setExerciseType(cursor.getInt(offset + 10));
        entity.setHeight(cursor.getFloat(offset + 11));
        entity.setWeight(cursor.getFloat(offset + 12));
        entity.setMax_heart(cursor.getInt(offset + 13));
        entity.setThirdPartyType(cursor.getInt(offset + 14));
        entity.setThirdAccount(cursor.getInt(offset + 15));
        entity.setCreateTime(cursor.getLong(offset + 16));
        entity.setUpdateTime(cursor.getLong(offset + 17));
        entity.setUploadTime(cursor.getLong(offset + 18));
        entity.setMemberId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRelation(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAccount(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTempUnit(cursor.getInt(offset + 22));
        entity.setMetricUnit(cursor.getInt(offset + 23));
        // webId is the last nullable column; progress follows at offset + 25.
        entity.setWebId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setProgress(cursor.getInt(offset + 25));
    }

    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        // The key is the caller's user id text, not the SQLite rowid, so rowId is ignored and the
        // entity is left unchanged. The returned id is the key the base class uses for this
        // entity.
        return entity.getUserId();
    }

    @Override
    public String getKey(User entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getUserId();
        }
        return null;
    }

    @Override
    public boolean hasKey(User entity) {
        // True when the user id is set; unlike getKey, this method needs a non-null entity.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
