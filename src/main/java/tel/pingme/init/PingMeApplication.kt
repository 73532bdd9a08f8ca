/*
 * Sets up app-wide state at process start, but only when r_2.a() returns "tel.pingme"; any other
 * process stops after the first three o_2 calls. In that process it configures logging, creates a
 * push delegate whose JSON messages become Custom objects for UMessageService, creates the
 * AppInitializer, and starts background threads for session and analytics setup. The static mApp
 * gives other code this instance. executor, statusProvider and isInitialized all read
 * mInitializer, so they throw until onCreate has assigned it.
 */
package tel.pingme.init

import android.content.Context
import android.os.Build

import androidx.multidex.MultiDexApplication

import com.blankj.utilcode.util.g_2
import com.blankj.utilcode.util.o_2
import com.blankj.utilcode.util.r_2
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import logging.LogLevel
import com.umeng.commonsdk.UMConfigure

import app.message.AppVoStore
import app.message.CloudContactStore
import app.message.ConfigCache
import app.message.ContactSessionStore
import app.message.CountryVoStore
import app.message.MessageStore
import app.message.RecentManager
import app.message.RecordManager
import app.message.SipProfileInfoManager
import app.message.SipSessionManager
import app.message.UserSessionStore

import app.country.AppInitializer
import app.country.BaseInitializer
import app.country.CrashHandler
import app.country.UmengInitializer

import app.audio.CallSoundManager
import app.di.DaggerAppComponent
import app.repository2.ApiClient
import app.repository2.PingMeRepository

import dalvivex.ImageLoader

import logging.Logger

import push.PushConfig

import api.PjSuaService

import java.util.concurrent.ScheduledThreadPoolExecutor

import org.android.agoo.huawei.HuaWeiRegister

import tel.pingme.PushSdkDelegate
import tel.pingme.been.Custom
import tel.pingme.service.UMessageService
import tel.pingme.utils.CallMessageHandler
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.NotificationChannelManager

class PingMeApplication : MultiDexApplication() {

    lateinit var domain: PingMeRepository
    lateinit var userSessionManager: UserSessionStore // 用户相关的会话
    lateinit var contactManager: ContactSessionStore
    lateinit var sipSessionManager: SipSessionManager // SIP配置相关的会话
    lateinit var sipProfileInfoManager: SipProfileInfoManager
    lateinit var recentManager: RecentManager // 最近会话
    lateinit var cacheDaoManager: ConfigCache // 本地保存一些配置信息的
    lateinit var messageDaoManager: MessageStore // 短信DAO
    lateinit var recordDaoManager: RecordManager // 云端记录DAO | 通话记录DAO
    lateinit var cloudContactDaoManager: CloudContactStore // 云端联系人DAO
    lateinit var appDaoManager: AppVoStore
    lateinit var countryDaoManager: CountryVoStore
    lateinit var imageLoader: ImageLoader
    lateinit var mInitializer: BaseInitializer
    lateinit var soundPoolHandler: CallMessageHandler
    lateinit var pushSdkDelegate: PushSdkDelegate
    var hostingNumbers = ArrayList<String>()
    var hostingPlanIdMap = HashMap<String, String>()
    var localNumbers = ArrayList<String>()
    var numberNames = HashMap<String, String>()

    /**
     * Read on each access rather than stored, so it follows whichever initializer mInitializer
     * holds.
     */
    val executor: ScheduledThreadPoolExecutor get() = mInitializer.scheduler
    val statusProvider: PjSuaService? get() = mInitializer.getService()

    /**
     * Can be false just after onCreate returns, because mInitializer.init runs on a separate
     * thread started by initSession.
     */
    fun isInitialized(): Boolean = mInitializer.isBound()

    override fun onCreate() {
        super.onCreate()
        o_2.w(g_2.a())
        o_2.w(g_2.b())
        o_2.i(r_2.a(), "tel.pingme")
        val curProcessName = r_2.a()
        // Android runs Application.onCreate in every process of the app; this check keeps the
        // setup below to the one process whose name matches.
        if (curProcessName.equals("tel.pingme")) {
            Logger.init(applicationContext.packageName)
                .methodCount(3)
                .hideThreadInfo()
                .logLevel(LogLevel.NONE)
            o_2.p().x(false)
            // Must be set before initSession, whose background thread passes mApp to
            // mInitializer.init.
            mApp = this
            pushSdkDelegate = PushSdkDelegate.create(object : PushConfig {
                override fun getContext(): Context {
                    return applicationContext
                }

                override fun getPushClassName(): String {
                    val className = "tel.pingme.GeTuiPush"
                    o_2.t(className)
                    return className
                }
            })
            pushSdkDelegate.init(this)
            pushSdkDelegate.setMessageListener { body ->
                val custom: Custom = Gson().fromJson(body)
                UMessageService.processPushData(custom, "个推")
            }
            DaggerAppComponent.builder()
                .inject(this)
            ApiClient.instance
            CountryUtils.presetcountrylist()
            CrashHandler.getInstance
            // Has to come before initSession, which calls mInitializer.init, and before any use of
            // executor or statusProvider.
            mInitializer = AppInitializer()
            soundPoolHandler = CallMessageHandler()
            initSession()
            // Third-party setup is skipped only when g_2.b() returns exactly this value; all other
            // results run it.
            if (!g_2.b().equals("FRD-AL00")) {
                initThirdParty()
            }
            //注册通知渠道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelManager.createChannels(this)
            }
        }
    }

    /**
     * UmengInitializer.preInit runs on the main thread, and the full init runs afterward on its
     * own thread so onCreate does not wait for it.
     */
    private fun initThirdParty() {
        if ("apk" == "apk") {
            HuaWeiRegister.register(applicationContext)
        }
        UMConfigure.setLogEnabled(true)
        UmengInitializer.preInit(this)
        object : Thread() {
            override fun run() {
                UmengInitializer.init(this@PingMeApplication.applicationContext)
            }
        }.start()
    }

    /**
     * Loads the incoming-call sound on the caller's thread, then returns before the background
     * init has finished.
     */
    fun initSession() {
        CallSoundManager.loadIncomingSound()
        val t = object : Thread() {
            override fun run() {
                mInitializer.init(mApp)
            }
        }
        t.start()
    }

    companion object {

        /**
         * Assigned only in the main process, so reading it in any other process throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mApp: PingMeApplication
    }
}
