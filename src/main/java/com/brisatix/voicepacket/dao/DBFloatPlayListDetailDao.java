/*
 * greenDAO access to the DBFLOAT_PLAY_LIST_DETAIL table, where each row holds one clip's audio id,
 * title, URL, cover, note and category fields as text, keyed by a long _id. AbstractDao drives the
 * methods below: bindValues fills insert and update statements, readKey and readEntity turn cursor
 * rows into entities, and updateKeyAfterInsert writes the new row id back. The column order must
 * agree across Properties, createTable, bindValues (1-based parameters) and readEntity (0-based
 * from offset); changing one without the others mixes up fields.
 */
package com.brisatix.voicepacket.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;

/** 
 * DAO for table "DBFLOAT_PLAY_LIST_DETAIL".
*/
public class DBFloatPlayListDetailDao extends AbstractDao<DBFloatPlayListDetail, Long> {

    /**
     * Same name as the table created and dropped below.
     */
    public static final String TABLENAME = "DBFLOAT_PLAY_LIST_DETAIL";

    /**
     * Properties of entity DBFloatPlayListDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary key flag and column name; Id is
         * the only key, stored in _id at ordinal 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The ordinals 1 to 8 of the other properties are their cursor positions from offset,
         * which readEntity relies on.
         */
        public final static Property Audio_id = new Property(1, String.class, "audio_id", false, "AUDIO_ID");
        public final static Property Audio_title = new Property(2, String.class, "audio_title", false, "AUDIO_TITLE");
        public final static Property Audio_url = new Property(3, String.class, "audio_url", false, "AUDIO_URL");
        public final static Property Audio_cover_id = new Property(4, String.class, "audio_cover_id", false, "AUDIO_COVER_ID");
        public final static Property Audio_ps = new Property(5, String.class, "audio_ps", false, "AUDIO_PS");
        public final static Property Audio_cover_name = new Property(6, String.class, "audio_cover_name", false, "AUDIO_COVER_NAME");
        public final static Property Audio_category_id = new Property(7, String.class, "audio_category_id", false, "AUDIO_CATEGORY_ID");
        public final static Property Audio_category_name = new Property(8, String.class, "audio_category_name", false, "AUDIO_CATEGORY_NAME");
    }


    /**
     * Used by greenDAO when no session is involved.
     */
    public DBFloatPlayListDetailDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Ties the DAO to a session, whose entity cache AbstractDao can then use.
     */
    public DBFloatPlayListDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row; every other column is
        // nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"DBFLOAT_PLAY_LIST_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AUDIO_ID\" TEXT ," + // 1: audio_id
                "\"AUDIO_TITLE\" TEXT ," + // 2: audio_title
                "\"AUDIO_URL\" TEXT ," + // 3: audio_url
                "\"AUDIO_COVER_ID\" TEXT ," + // 4: audio_cover_id
                "\"AUDIO_PS\" TEXT ," + // 5: audio_ps
                "\"AUDIO_COVER_NAME\" TEXT ," + // 6: audio_cover_name
                "\"AUDIO_CATEGORY_ID\" TEXT ," + // 7: audio_category_id
                "\"AUDIO_CATEGORY_NAME\" TEXT);"); // 8: audio_category_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBFLOAT_PLAY_LIST_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBFloatPlayListDetail entity) {
        // Clearing first stops a value from the previously bound entity from staying in a
        // parameter this entity leaves null; a skipped parameter binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String audio_id = entity.getAudio_id();
        // Parameters are 1-based, one past the column ordinal: audio_id has ordinal 1 and binds at
        // index 2, audio_category_name has ordinal 8 and binds at index 9.
        if (audio_id != null) {
            stmt.bindString(2, audio_id);
        }
        String audio_title = entity.getAudio_title();
        if (audio_title != null) {
            stmt.bindString(3, audio_title);
        }
        String audio_url = entity.getAudio_url();
        if (audio_url != null) {
            stmt.bindString(4, audio_url);
        }
        String audio_cover_id = entity.getAudio_cover_id();
        if (audio_cover_id != null) {
            stmt.bindString(5, audio_cover_id);
        }
        String audio_ps = entity.getAudio_ps();
        if (audio_ps != null) {
            stmt.bindString(6, audio_ps);
        }
        String audio_cover_name = entity.getAudio_cover_name();
        if (audio_cover_name != null) {
            stmt.bindString(7, audio_cover_name);
        }
        String audio_category_id = entity.getAudio_category_id();
        if (audio_category_id != null) {
            stmt.bindString(8, audio_category_id);
        }
        String audio_category_name = entity.getAudio_category_name();
        if (audio_category_name != null) {
            stmt.bindString(9, audio_category_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBFloatPlayListDetail entity) {
        // Same binding as the DatabaseStatement overload, for the framework's SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String audio_id = entity.getAudio_id();
        if (audio_id != null) {
            stmt.bindString(2, audio_id);
        }
        String audio_title = entity.getAudio_title();
        if (audio_title != null) {
            stmt.bindString(3, audio_title);
        }
        String audio_url = entity.getAudio_url();
        if (audio_url != null) {
            stmt.bindString(4, audio_url);
        }
        String audio_cover_id = entity.getAudio_cover_id();
        if (audio_cover_id != null) {
            stmt.bindString(5, audio_cover_id);
        }
        String audio_ps = entity.getAudio_ps();
        if (audio_ps != null) {
            stmt.bindString(6, audio_ps);
        }
        String audio_cover_name = entity.getAudio_cover_name();
        if (audio_cover_name != null) {
            stmt.bindString(7, audio_cover_name);
        }
        String audio_category_id = entity.getAudio_category_id();
        if (audio_category_id != null) {
            stmt.bindString(8, audio_category_id);
        }
        String audio_category_name = entity.getAudio_category_name();
        if (audio_category_name != null) {
            stmt.bindString(9, audio_category_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, with the key first, so a NULL
        // _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBFloatPlayListDetail readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull, so a NULL column becomes null rather than the
        // cursor's default for that type.
        DBFloatPlayListDetail entity = new DBFloatPlayListDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // audio_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // audio_title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // audio_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // audio_cover_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // audio_ps
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // audio_cover_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // audio_category_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // audio_category_name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBFloatPlayListDetail entity, int offset) {
        // Refills an existing entity in place, reading the same positions as the constructor
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAudio_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAudio_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAudio_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAudio_cover_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAudio_ps(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAudio_cover_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAudio_category_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAudio_category_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DBFloatPlayListDetail entity, long rowId) {
        // After insert the new row id is stored in the entity, so later updates and deletes by key
        // find the row; e.g. rowId 5 makes getId() return 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBFloatPlayListDetail entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBFloatPlayListDetail entity) {
        // An entity whose id is still null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao update stored rows by key.
        return true;
    }
    
}
