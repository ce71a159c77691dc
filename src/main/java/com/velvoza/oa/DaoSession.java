/*
 * Holds the greenDAO DAOs for users, departments, messages and companies over one SQLite database.
 * The constructor copies each DAO's shared configuration, gives the copy an identity scope of the
 * requested type, builds the DAO on it and registers it by entity class. That registration lets
 * generic session calls find the right DAO, and clear empties the per-session caches.
 */
package com.velvoza.oa;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig deptDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig companyDaoConfig;

    private final UserDao userDao;
    private final DeptDao deptDao;
    private final MessageDao messageDao;
    private final CompanyDao companyDao;
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned so this session's identity scope stays its own and the shared map
        // entry is left untouched. The map must hold all four DAO classes, or get returns null and
        // the constructor fails.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        deptDaoConfig = daoConfigMap.get(DeptDao.class).clone();
        deptDaoConfig.initIdentityScope(type);
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);
        companyDaoConfig = daoConfigMap.get(CompanyDao.class).clone();
        companyDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        deptDao = new DeptDao(deptDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        companyDao = new CompanyDao(companyDaoConfig,this);
        registerDao(User.class, userDao);
        registerDao(Dept.class, deptDao);
        registerDao(MessageEntity.class, messageDao);
        registerDao(Company.class, companyDao);
    }
    
    /**
     * Drops the cached entities, so later loads read from the database again instead of returning
     * instances held by this session.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        deptDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        companyDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public DeptDao getDeptDao() {
        return deptDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public CompanyDao getCompanyDao() {
        return companyDao;
    }
}
