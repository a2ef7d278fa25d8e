/*
 * Sets up one greenDAO session over a database for three entity types. For each type it clones
 * that type's DaoConfig from the given map and gives the clone an identity scope of the requested
 * kind. It then builds the DAO on that config and registers the DAO under its entity class.
 * Callers reach the DAOs through the getters, and clear() empties all three identity scopes at
 * once.
 */
package com.brisatix.voicepacket.dao;

import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbdata.Student;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Cloned configs owned by this session; the identity scope set on each belongs to this
     * session's copy.
     */
    private final DaoConfig dBFloatPlaylistDaoConfig;
    private final DaoConfig dBFloatPlayListDetailDaoConfig;
    private final DaoConfig studentDaoConfig;

    private final DBFloatPlaylistDao dBFloatPlaylistDao;
    private final DBFloatPlayListDetailDao dBFloatPlayListDetailDao;
    private final StudentDao studentDao;

    @SuppressWarnings("unchecked")
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the three DAO classes; a missing key makes get
        // return null, and the clone call then throws a NullPointerException.
        dBFloatPlaylistDaoConfig = daoConfigMap.get(DBFloatPlaylistDao.class).clone();
        dBFloatPlaylistDaoConfig.initIdentityScope(type);

        dBFloatPlayListDetailDaoConfig = daoConfigMap.get(DBFloatPlayListDetailDao.class).clone();
        dBFloatPlayListDetailDaoConfig.initIdentityScope(type);

        studentDaoConfig = daoConfigMap.get(StudentDao.class).clone();
        studentDaoConfig.initIdentityScope(type);

        dBFloatPlaylistDao = new DBFloatPlaylistDao(dBFloatPlaylistDaoConfig, this);
        dBFloatPlayListDetailDao = new DBFloatPlayListDetailDao(dBFloatPlayListDetailDaoConfig, this);
        studentDao = new StudentDao(studentDaoConfig, this);

        // Registration maps each entity class to its DAO, so the base session's generic entity
        // calls can find the right DAO.
        registerDao(DBFloatPlaylist.class, dBFloatPlaylistDao);
        registerDao(DBFloatPlayListDetail.class, dBFloatPlayListDetailDao);
        registerDao(Student.class, studentDao);
    }
    
    /**
     * Drops cached entities from every identity scope, so later loads read rows from the database
     * again.
     */
    public void clear() {
        dBFloatPlaylistDaoConfig.clearIdentityScope();
        dBFloatPlayListDetailDaoConfig.clearIdentityScope();
        studentDaoConfig.clearIdentityScope();
    }

    public DBFloatPlaylistDao getDBFloatPlaylistDao() {
        return dBFloatPlaylistDao;
    }

    public DBFloatPlayListDetailDao getDBFloatPlayListDetailDao() {
        return dBFloatPlayListDetailDao;
    }

    public StudentDao getStudentDao() {
        return studentDao;
    }

}
