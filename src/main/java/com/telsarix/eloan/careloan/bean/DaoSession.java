/*
 * greenDAO session that owns the single BankInfoBinDao and its identity scope.
 */
package com.telsarix.eloan.careloan.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bankInfoBinDaoConfig;

    private final BankInfoBinDao bankInfoBinDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope is not shared with other sessions
        // built from the same map, and the scope is set up before the DAO is created with it.
        bankInfoBinDaoConfig = daoConfigMap.get(BankInfoBinDao.class).clone();
        bankInfoBinDaoConfig.initIdentityScope(type);

        bankInfoBinDao = new BankInfoBinDao(bankInfoBinDaoConfig, this);

        registerDao(BankInfoBin.class, bankInfoBinDao);
    }

    public void clear() {
        // Empties the cached entities held in the identity scope; rows in the database are
        // untouched.
        bankInfoBinDaoConfig.clearIdentityScope();
    }

    public BankInfoBinDao getBankInfoBinDao() {
        return bankInfoBinDao;
    }

}
