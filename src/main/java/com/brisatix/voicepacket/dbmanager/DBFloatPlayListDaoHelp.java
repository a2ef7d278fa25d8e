/*
 * Static access to the float playlist table. Each call fetches the DAO from the shared DaoSession
 * held by DBManager, which opens the database on first use, so callers need no setup call before
 * using these helpers.
 */
package com.brisatix.voicepacket.dbmanager;

import android.content.Context;

import com.brisatix.voicepacket.dao.DBFloatPlaylistDao;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DBFloatPlayListDaoHelp {

    private static DBFloatPlaylistDao dao(Context context) {
        return DBManager.getDaoSession(context).getDBFloatPlaylistDao();
    }

    /**
     * Every playlist in the order they were created.
     */
    public static List<DBFloatPlaylist> loadAll(Context context) {
        return dao(context).loadAll();
    }

    public static void insert(Context context, DBFloatPlaylist data) {
        dao(context).insert(data);
    }

    public static void update(Context context, DBFloatPlaylist data) {
        dao(context).update(data);
    }

    public static List<DBFloatPlaylist> queryBuilder(Context context, WhereCondition where) {
        // Builds a new query on each call; a condition that matches no rows gives an empty list,
        // not null.
        return dao(context).queryBuilder().where(where).list();
    }

    /**
     * The playlist with this id, or null when there is none.
     */
    public static DBFloatPlaylist queryBuilderById(Context context, String id) {
        List<DBFloatPlaylist> list = queryBuilder(context, DBFloatPlaylistDao.Properties.Id.eq(id));
        // If several rows share the id, the first row the query returns is the one given back.
        return list.size() > 0 ? list.get(0) : null;
    }
}
