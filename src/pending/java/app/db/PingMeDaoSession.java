/*
 * Builds one working DAO per entity for a single session over the shared database. For each DAO,
 * the constructor copies its config from the master's map, gives the copy the requested identity
 * scope, creates the DAO on that copy with this session, and registers it under its entity class.
 * That registration lets the inherited generic insert, load and query methods route by entity
 * type. The getters then hand out these fixed instances, which all share this session's database
 * and caches.
 */
package app.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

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
import app.model.ContactSession;
import tel.pingme.greendao.entry.CountryVO;
import tel.pingme.greendao.entry.MessageVO;
import app.model.RecentVO;
import tel.pingme.greendao.entry.RecordVO;
import tel.pingme.greendao.entry.SipProfileInfo;
import tel.pingme.greendao.entry.SipSession;
import tel.pingme.greendao.entry.UserSession;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class PingMeDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds its own identity scope, so entity
     * caches are not shared between sessions.
     */
    private final DaoConfig appVODaoConfig;
    private final DaoConfig cloudContactDaoConfig;
    private final DaoConfig contactSessionDaoConfig;
    private final DaoConfig countryVODaoConfig;
    private final DaoConfig messageVODaoConfig;
    private final DaoConfig recentVODaoConfig;
    private final DaoConfig recordVODaoConfig;
    private final DaoConfig sipProfileInfoDaoConfig;
    private final DaoConfig sipSessionDaoConfig;
    private final DaoConfig userSessionDaoConfig;

    /**
     * Created once in the constructor and returned as they are by the getters, so every caller of
     * one session works with the same DAO objects.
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

    public PingMeDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database handle that these DAOs and its transactions share.
        super(db);

        // Cloning keeps initIdentityScope off the master's config, which every other session also
        // copies; without it, sessions would share one entity cache. A DAO class absent from the
        // map makes get return null, and this line throws.
        appVODaoConfig = daoConfigMap.get(AppVODao.class).clone();
        appVODaoConfig.initIdentityScope(type);

        cloudContactDaoConfig = daoConfigMap.get(CloudContactDao.class).clone();
        cloudContactDaoConfig.initIdentityScope(type);

        contactSessionDaoConfig = daoConfigMap.get(ContactSessionDao.class).clone();
        contactSessionDaoConfig.initIdentityScope(type);

        countryVODaoConfig = daoConfigMap.get(CountryVODao.class).clone();
        countryVODaoConfig.initIdentityScope(type);

        messageVODaoConfig = daoConfigMap.get(MessageVODao.class).clone();
        messageVODaoConfig.initIdentityScope(type);

        recentVODaoConfig = daoConfigMap.get(RecentVODao.class).clone();
        recentVODaoConfig.initIdentityScope(type);

        recordVODaoConfig = daoConfigMap.get(RecordVODao.class).clone();
        recordVODaoConfig.initIdentityScope(type);

        sipProfileInfoDaoConfig = daoConfigMap.get(SipProfileInfoDao.class).clone();
        sipProfileInfoDaoConfig.initIdentityScope(type);

        sipSessionDaoConfig = daoConfigMap.get(SipSessionDao.class).clone();
        sipSessionDaoConfig.initIdentityScope(type);

        userSessionDaoConfig = daoConfigMap.get(UserSessionDao.class).clone();
        userSessionDaoConfig.initIdentityScope(type);

        // Runs only after every config has its identity scope, because each DAO takes the scope
        // from its config when it is constructed.
        appVODao = new AppVODao(appVODaoConfig, this);
        cloudContactDao = new CloudContactDao(cloudContactDaoConfig, this);
        contactSessionDao = new ContactSessionDao(contactSessionDaoConfig, this);
        countryVODao = new CountryVODao(countryVODaoConfig, this);
        messageVODao = new MessageVODao(messageVODaoConfig, this);
        recentVODao = new RecentVODao(recentVODaoConfig, this);
        recordVODao = new RecordVODao(recordVODaoConfig, this);
        sipProfileInfoDao = new SipProfileInfoDao(sipProfileInfoDaoConfig, this);
        sipSessionDao = new SipSessionDao(sipSessionDaoConfig, this);
        userSessionDao = new UserSessionDao(userSessionDaoConfig, this);

        // Maps each entity class to its DAO; the base session's generic methods look up the DAO by
        // the entity's class, so an unregistered entity cannot be handled through them.
        registerDao(AppVO.class, appVODao);
        registerDao(CloudContact.class, cloudContactDao);
        registerDao(ContactSession.class, contactSessionDao);
        registerDao(CountryVO.class, countryVODao);
        registerDao(MessageVO.class, messageVODao);
        registerDao(RecentVO.class, recentVODao);
        registerDao(RecordVO.class, recordVODao);
        registerDao(SipProfileInfo.class, sipProfileInfoDao);
        registerDao(SipSession.class, sipSessionDao);
        registerDao(UserSession.class, userSessionDao);
    }
    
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
