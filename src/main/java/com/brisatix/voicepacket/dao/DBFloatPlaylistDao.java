/*
 * greenDAO access to the DBFLOAT_PLAYLIST table, where each row is a local playlist with list id,
 * name, picture, count, audio and description as text, keyed by a long _id. AbstractDao uses
 * bindValues to fill insert and update statements, readKey and readEntity to rebuild entities from
 * cursor rows, and updateKeyAfterInsert to write the new row id back. Properties, createTable,
 * bindValues and readEntity must keep the same column order, with parameters 1-based and cursor
 * positions counted from offset.
 */
package com.brisatix.voicepacket.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;

/** 
 * DAO for table "DBFLOAT_PLAYLIST".
*/
public class DBFloatPlaylistDao extends AbstractDao<DBFloatPlaylist, Long> {

    /**
     * Same name as the table created and dropped below.
     */
    public static final String TABLENAME = "DBFLOAT_PLAYLIST";

    /**
     * Properties of entity DBFloatPlaylist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key, held in _id at ordinal 0; the other properties take ordinals 1 to
         * 6 in column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property List_id = new Property(1, String.class, "list_id", false, "LIST_ID");
        public final static Property List_name = new Property(2, String.class, "list_name", false, "LIST_NAME");
        public final static Property List_pic = new Property(3, String.class, "list_pic", false, "LIST_PIC");
        /**
         * The count is stored as text, and Add2ListAdapter shows it unchanged.
         */
        public final static Property List_count = new Property(4, String.class, "list_count", false, "LIST_COUNT");
        public final static Property List_audio = new Property(5, String.class, "list_audio", false, "LIST_AUDIO");
        public final static Property List_desc = new Property(6, String.class, "list_desc", false, "LIST_DESC");
    }


    /**
     * Used by greenDAO when no session is involved.
     */
    public DBFloatPlaylistDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Ties the DAO to a session, whose entity cache AbstractDao can then use.
     */
    public DBFloatPlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of causing an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps deleted ids from being reused; the six data columns are nullable
        // TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"DBFLOAT_PLAYLIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LIST_ID\" TEXT ," + // 1: list_id
                "\"LIST_NAME\" TEXT ," + // 2: list_name
                "\"LIST_PIC\" TEXT ," + // 3: list_pic
                "\"LIST_COUNT\" TEXT ," + // 4: list_count
                "\"LIST_AUDIO\" TEXT ," + // 5: list_audio
                "\"LIST_DESC\" TEXT);"); // 6: list_desc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is skipped instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBFLOAT_PLAYLIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBFloatPlaylist entity) {
        // Clearing first keeps a previously bound entity's value out of any parameter this entity
        // leaves null; that parameter then binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite picks the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String list_id = entity.getList_id();
        if (list_id != null) {
            // Each parameter index is the ordinal plus one: list_id has ordinal 1 and binds at 2,
            // list_desc has ordinal 6 and binds at 7.
            stmt.bindString(2, list_id);
        }
        String list_name = entity.getList_name();
        if (list_name != null) {
            stmt.bindString(3, list_name);
        }
        String list_pic = entity.getList_pic();
        if (list_pic != null) {
            stmt.bindString(4, list_pic);
        }
        String list_count = entity.getList_count();
        if (list_count != null) {
            stmt.bindString(5, list_count);
        }
        String list_audio = entity.getList_audio();
        if (list_audio != null) {
            stmt.bindString(6, list_audio);
        }
        String list_desc = entity.getList_desc();
        if (list_desc != null) {
            stmt.bindString(7, list_desc);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBFloatPlaylist entity) {
        // Same binding as the DatabaseStatement overload, for the framework's SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String list_id = entity.getList_id();
        if (list_id != null) {
            stmt.bindString(2, list_id);
        }
        String list_name = entity.getList_name();
        if (list_name != null) {
            stmt.bindString(3, list_name);
        }
        String list_pic = entity.getList_pic();
        if (list_pic != null) {
            stmt.bindString(4, list_pic);
        }
        String list_count = entity.getList_count();
        if (list_count != null) {
            stmt.bindString(5, list_count);
        }
        String list_audio = entity.getList_audio();
        if (list_audio != null) {
            stmt.bindString(6, list_audio);
        }
        String list_desc = entity.getList_desc();
        if (list_desc != null) {
            stmt.bindString(7, list_desc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column from offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBFloatPlaylist readEntity(Cursor cursor, int offset) {
        // Each column goes through isNull, so a NULL column becomes null rather than a default
        // value.
        DBFloatPlaylist entity = new DBFloatPlaylist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // list_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // list_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // list_pic
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // list_count
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // list_audio
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // list_desc
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBFloatPlaylist entity, int offset) {
        // Refills an existing entity with the same column positions as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setList_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setList_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setList_pic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setList_count(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setList_audio(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setList_desc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DBFloatPlaylist entity, long rowId) {
        // Storing the new row id lets the same entity be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBFloatPlaylist entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBFloatPlaylist entity) {
        // An entity with a null id is treated as keyless.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows stored playlists to be updated by key.
        return true;
    }
    
}
