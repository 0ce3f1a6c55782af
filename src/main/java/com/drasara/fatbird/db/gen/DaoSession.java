/*
 * Binds ten entity DAOs to one database connection under a shared identity-scope setting. The
 * constructor copies each DAO's config from the supplied map, gives each copy its own identity
 * scope, builds the DAO on that copy, and registers it under its entity class. The config copies
 * stay in fields so that clear() can empty every scope at once, and the getters return the DAOs
 * made in the constructor.
 */
package com.drasara.fatbird.db.gen;

import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.entity.Deviceinfor;
import com.drasara.fatbird.entity.Diary;
import com.drasara.fatbird.entity.RecSnore;
import com.drasara.fatbird.entity.RecSnoreMinute;
import com.drasara.fatbird.entity.RecStatistics;
import com.drasara.fatbird.entity.SleepMusic;
import com.drasara.fatbird.entity.SnoreDetails;
import com.drasara.fatbird.entity.SnoreMinute;
import com.drasara.fatbird.entity.Statistics;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The session's own config copies, kept so clear() can reach each DAO's identity scope.
     */
    private final DaoConfig appUserDaoConfig;
    private final DaoConfig deviceinforDaoConfig;
    private final DaoConfig diaryDaoConfig;
    private final DaoConfig recSnoreDaoConfig;
    private final DaoConfig recSnoreMinuteDaoConfig;
    private final DaoConfig recStatisticsDaoConfig;
    private final DaoConfig sleepMusicDaoConfig;
    private final DaoConfig snoreDetailsDaoConfig;
    private final DaoConfig snoreMinuteDaoConfig;
    private final DaoConfig statisticsDaoConfig;

    /**
     * Each DAO is created once per session and returned as the same instance by its getter.
     */
    private final AppUserDao appUserDao;
    private final DeviceinforDao deviceinforDao;
    private final DiaryDao diaryDao;
    private final RecSnoreDao recSnoreDao;
    private final RecSnoreMinuteDao recSnoreMinuteDao;
    private final RecStatisticsDao recStatisticsDao;
    private final SleepMusicDao sleepMusicDao;
    private final SnoreDetailsDao snoreDetailsDao;
    private final SnoreMinuteDao snoreMinuteDao;
    private final StatisticsDao statisticsDao;

    /**
     * Each DAO class must have an entry in daoConfigMap; a missing one makes get return null, and
     * the clone call then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the map's shared config unchanged, so two sessions built from one map do
        // not share a cache; initIdentityScope then creates this session's scope for the given
        // type.
        appUserDaoConfig = daoConfigMap.get(AppUserDao.class).clone();
        appUserDaoConfig.initIdentityScope(type);

        deviceinforDaoConfig = daoConfigMap.get(DeviceinforDao.class).clone();
        deviceinforDaoConfig.initIdentityScope(type);

        diaryDaoConfig = daoConfigMap.get(DiaryDao.class).clone();
        diaryDaoConfig.initIdentityScope(type);

        recSnoreDaoConfig = daoConfigMap.get(RecSnoreDao.class).clone();
        recSnoreDaoConfig.initIdentityScope(type);

        recSnoreMinuteDaoConfig = daoConfigMap.get(RecSnoreMinuteDao.class).clone();
        recSnoreMinuteDaoConfig.initIdentityScope(type);

        recStatisticsDaoConfig = daoConfigMap.get(RecStatisticsDao.class).clone();
        recStatisticsDaoConfig.initIdentityScope(type);

        sleepMusicDaoConfig = daoConfigMap.get(SleepMusicDao.class).clone();
        sleepMusicDaoConfig.initIdentityScope(type);

        snoreDetailsDaoConfig = daoConfigMap.get(SnoreDetailsDao.class).clone();
        snoreDetailsDaoConfig.initIdentityScope(type);

        snoreMinuteDaoConfig = daoConfigMap.get(SnoreMinuteDao.class).clone();
        snoreMinuteDaoConfig.initIdentityScope(type);

        statisticsDaoConfig = daoConfigMap.get(StatisticsDao.class).clone();
        statisticsDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config copy has its scope, and each one is passed
        // this session.
        appUserDao = new AppUserDao(appUserDaoConfig, this);
        deviceinforDao = new DeviceinforDao(deviceinforDaoConfig, this);
        diaryDao = new DiaryDao(diaryDaoConfig, this);
        recSnoreDao = new RecSnoreDao(recSnoreDaoConfig, this);
        recSnoreMinuteDao = new RecSnoreMinuteDao(recSnoreMinuteDaoConfig, this);
        recStatisticsDao = new RecStatisticsDao(recStatisticsDaoConfig, this);
        sleepMusicDao = new SleepMusicDao(sleepMusicDaoConfig, this);
        snoreDetailsDao = new SnoreDetailsDao(snoreDetailsDaoConfig, this);
        snoreMinuteDao = new SnoreMinuteDao(snoreMinuteDaoConfig, this);
        statisticsDao = new StatisticsDao(statisticsDaoConfig, this);

        // Registration maps each entity class to its DAO, which lets the session's generic methods
        // pick the right DAO from an entity's class.
        registerDao(AppUser.class, appUserDao);
        registerDao(Deviceinfor.class, deviceinforDao);
        registerDao(Diary.class, diaryDao);
        registerDao(RecSnore.class, recSnoreDao);
        registerDao(RecSnoreMinute.class, recSnoreMinuteDao);
        registerDao(RecStatistics.class, recStatisticsDao);
        registerDao(SleepMusic.class, sleepMusicDao);
        registerDao(SnoreDetails.class, snoreDetailsDao);
        registerDao(SnoreMinute.class, snoreMinuteDao);
        registerDao(Statistics.class, statisticsDao);
    }
    
    /**
     * Empties the identity scope of all ten DAOs, so later loads build objects from the database
     * again instead of returning cached instances.
     */
    public void clear() {
        appUserDaoConfig.clearIdentityScope();
        deviceinforDaoConfig.clearIdentityScope();
        diaryDaoConfig.clearIdentityScope();
        recSnoreDaoConfig.clearIdentityScope();
        recSnoreMinuteDaoConfig.clearIdentityScope();
        recStatisticsDaoConfig.clearIdentityScope();
        sleepMusicDaoConfig.clearIdentityScope();
        snoreDetailsDaoConfig.clearIdentityScope();
        snoreMinuteDaoConfig.clearIdentityScope();
        statisticsDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; no new instance is created per call.
     */
    public AppUserDao getAppUserDao() {
        return appUserDao;
    }

    public DeviceinforDao getDeviceinforDao() {
        return deviceinforDao;
    }

    public DiaryDao getDiaryDao() {
        return diaryDao;
    }

    public RecSnoreDao getRecSnoreDao() {
        return recSnoreDao;
    }

    public RecSnoreMinuteDao getRecSnoreMinuteDao() {
        return recSnoreMinuteDao;
    }

    public RecStatisticsDao getRecStatisticsDao() {
        return recStatisticsDao;
    }

    public SleepMusicDao getSleepMusicDao() {
        return sleepMusicDao;
    }

    public SnoreDetailsDao getSnoreDetailsDao() {
        return snoreDetailsDao;
    }

    public SnoreMinuteDao getSnoreMinuteDao() {
        return snoreMinuteDao;
    }

    /**
     * The last getter; like the others, it returns the instance created and registered in the
     * constructor.
     */
    public StatisticsDao getStatisticsDao() {
        return statisticsDao;
    }

}
