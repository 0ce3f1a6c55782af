/*
 * Abstract raw-typed AbstractDao subclass that adds nothing beyond forwarding both greenDAO
 * constructors.
 */
package com.drasara.fatbird.db.gen;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

public abstract class MyAbstractDao  extends AbstractDao{
    public MyAbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public MyAbstractDao(DaoConfig config) {
        super(config);
    }
}
