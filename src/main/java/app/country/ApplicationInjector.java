/*
 * Sets, one field per static method, the collaborators that a PingMeApplication instance holds: a
 * repository, session and profile managers, several stores and an image loader. Each method writes
 * its argument straight into the matching field on the given application object and returns
 * nothing. Callers decide the order and which methods to call, so any field not injected keeps
 * whatever value it had before.
 */
package app.country;

import app.message.AppVoStore;
import app.message.CloudContactStore;
import app.message.ConfigCache;
import app.message.ContactSessionStore;
import app.message.CountryVoStore;
import app.message.MessageStore;
import app.message.RecentManager;
import app.message.RecordManager;
import app.message.SipProfileInfoManager;
import app.message.SipSessionManager;
import app.message.UserSessionStore;

import dalvivex.ImageLoader;

import app.repository2.PingMeRepository;

import tel.pingme.init.PingMeApplication;

/**
 * Final with only static methods, so it carries no state of its own; every write lands on the
 * PingMeApplication passed in.
 */
public final class ApplicationInjector {
    /**
     * No null check on either argument: a null target throws NullPointerException, while a null
     * value simply clears the field.
     */
    public static void injectDomain(PingMeApplication targetObject, PingMeRepository value) {
        targetObject.domain = value;
    }

    public static void injectUserSessionManager(PingMeApplication targetObject, UserSessionStore value) {
        targetObject.userSessionManager = value;
    }

    public static void injectContactManager(PingMeApplication targetObject, ContactSessionStore value) {
        targetObject.contactManager = value;
    }

    public static void injectSipSessionManager(PingMeApplication targetObject, SipSessionManager value) {
        targetObject.sipSessionManager = value;
    }

    public static void injectSipProfileInfoManager(PingMeApplication targetObject, SipProfileInfoManager value) {
        targetObject.sipProfileInfoManager = value;
    }

    public static void injectRecentManager(PingMeApplication targetObject, RecentManager value) {
        targetObject.recentManager = value;
    }

    /**
     * The parameter type ConfigCache differs from the method name; the field assigned is
     * cacheDaoManager.
     */
    public static void injectCacheDaoManager(PingMeApplication targetObject, ConfigCache value) {
        targetObject.cacheDaoManager = value;
    }

    public static void injectMessageDaoManager(PingMeApplication targetObject, MessageStore value) {
        targetObject.messageDaoManager = value;
    }

    public static void injectRecordDaoManager(PingMeApplication targetObject, RecordManager value) {
        targetObject.recordDaoManager = value;
    }

    public static void injectCloudContactDaoManager(PingMeApplication targetObject, CloudContactStore value) {
        targetObject.cloudContactDaoManager = value;
    }

    public static void injectAppDaoManager(PingMeApplication targetObject, AppVoStore value) {
        targetObject.appDaoManager = value;
    }

    public static void injectCountryDaoManager(PingMeApplication targetObject, CountryVoStore value) {
        targetObject.countryDaoManager = value;
    }

    /**
     * Calling any inject method twice keeps only the second value, since each is a plain field
     * assignment.
     */
    public static void injectImageLoader(PingMeApplication targetObject, ImageLoader value) {
        targetObject.imageLoader = value;
    }
}
