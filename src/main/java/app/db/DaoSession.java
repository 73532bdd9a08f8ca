/*
 * Holds one instance of each of the ten DAOs, built on a single database with an identity scope of
 * the requested type. The constructor copies each DAO's config from the map that DaoSchema built,
 * constructs the DAO with this session, and registers it under its entity class so the base
 * class's generic entity methods can find it. The getters return those same instances to the
 * stores built in the di modules. clear empties every DAO's cache and leaves the stored rows as
 * they are.
 */
package app.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import app.model.ContactItem;
import app.model.ContactSession;
import app.model.RecentVO;
import app.model.SipAccount;
import app.model.UserSession;

import tel.pingme.greendao.AppVODao;
import tel.pingme.greendao.CloudContactDao;
import tel.pingme.greendao.ContactSessionDao;
import tel.pingme.greendao.CountryVODao;
import tel.pingme.greendao.MessageVODao;
import tel.pingme.greendao.RecentVODao;
import tel.pingme.greendao.RecordVODao;
import tel.pingme.greendao.SipProfileInfoDao;
import tel.pingme.greendao.SipSessionDao;
import tel.pingme.greendao.UserSessionDao;
import tel.pingme.greendao.entry.AppVO;
import tel.pingme.greendao.entry.CloudContact;
import tel.pingme.greendao.entry.CountryVO;
import tel.pingme.greendao.entry.MessageVO;
import tel.pingme.greendao.entry.SipProfileInfo;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each DAO is created once in the constructor and shared by all callers of this session.
     */
    private final AppVODao appVODao;
    private final CloudContactDao cloudContactDao;
    private final ContactSessionDao contactSessionDao;
    private final CountryVODao countryVODao;
    private final MessageVODao messageVODao;
    private final RecentVODao recentVODao;
    private final RecordVODao recordVODao;
    private final SipProfileInfoDao sipProfileInfoDao;
    private final SipSessionDao sipSessionDao;
    private final UserSessionDao userSessionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is a fresh copy made by config, so this session's identity caches stay
        // separate from those of other sessions on the same schema.
        appVODao = new AppVODao(config(daoConfigMap, AppVODao.class, type), this);
        cloudContactDao = new CloudContactDao(config(daoConfigMap, CloudContactDao.class, type), this);
        contactSessionDao = new ContactSessionDao(config(daoConfigMap, ContactSessionDao.class, type), this);
        countryVODao = new CountryVODao(config(daoConfigMap, CountryVODao.class, type), this);
        messageVODao = new MessageVODao(config(daoConfigMap, MessageVODao.class, type), this);
        recentVODao = new RecentVODao(config(daoConfigMap, RecentVODao.class, type), this);
        recordVODao = new RecordVODao(config(daoConfigMap, RecordVODao.class, type), this);
        sipProfileInfoDao = new SipProfileInfoDao(config(daoConfigMap, SipProfileInfoDao.class, type), this);
        sipSessionDao = new SipSessionDao(config(daoConfigMap, SipSessionDao.class, type), this);
        userSessionDao = new UserSessionDao(config(daoConfigMap, UserSessionDao.class, type), this);

        // Each mapping links an entity class to the DAO that stores it. The entity and DAO names
        // do not always match: ContactItem is stored by the record DAO, and SipAccount by the SIP
        // session DAO.
        registerDao(AppVO.class, appVODao);
        registerDao(CloudContact.class, cloudContactDao);
        registerDao(ContactSession.class, contactSessionDao);
        registerDao(CountryVO.class, countryVODao);
        registerDao(MessageVO.class, messageVODao);
        registerDao(RecentVO.class, recentVODao);
        registerDao(ContactItem.class, recordVODao);
        registerDao(SipProfileInfo.class, sipProfileInfoDao);
        registerDao(SipAccount.class, sipSessionDao);
        registerDao(UserSession.class, userSessionDao);
    }

    /**
     * Cloning the master's DaoConfig lets initIdentityScope attach a cache for this session only.
     * If a DAO class is missing from the map, get returns null and the call to clone throws
     * NullPointerException.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    /**
     * detachAll removes cached entities from each DAO's identity scope, so later loads read the
     * rows from the database again.
     */
    public void clear() {
        for (AbstractDao<?, ?> dao : getAllDaos()) {
            dao.detachAll();
        }
    }

    /**
     * These getters return the instances built in the constructor, not new DAOs.
     */
    public AppVODao getAppVODao() {
        return appVODao;
    }

    public CloudContactDao getCloudContactDao() {
        return cloudContactDao;
    }

    public ContactSessionDao getContactSessionDao() {
        return contactSessionDao;
    }

    public CountryVODao getCountryVODao() {
        return countryVODao;
    }

    public MessageVODao getMessageVODao() {
        return messageVODao;
    }

    public RecentVODao getRecentVODao() {
        return recentVODao;
    }

    public RecordVODao getRecordVODao() {
        return recordVODao;
    }

    public SipProfileInfoDao getSipProfileInfoDao() {
        return sipProfileInfoDao;
    }

    public SipSessionDao getSipSessionDao() {
        return sipSessionDao;
    }

    public UserSessionDao getUserSessionDao() {
        return userSessionDao;
    }

}
