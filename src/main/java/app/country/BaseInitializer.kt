/*
 * Runs the shared startup sequence for the application's initializers. init calls FirebaseApp.n,
 * binds the SIP service, sends any saved crash log, tracks activities, configures the downloader
 * and storage migration, and starts background data fixes, in that order. The SIP binder is kept
 * in service and bound, which only serviceConnection changes. getService starts a new bind
 * whenever no binder is held. The activity tracker keeps the most recently started activity and
 * retries pending purchase checks after all activities have stopped and one starts again.
 * Subclasses override init and call super first, as AppInitializer does.
 */
package app.country

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import api.PjSuaService
import app.message.UserSettingsPrefs
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.google.firebase.FirebaseApp
import constants.DownloadConfig
import constants.Downloader
import java.io.File
import java.util.concurrent.ScheduledThreadPoolExecutor
import logging.Logger
import schedulers.IoScheduler
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication
import tel.pingme.service.ValidatePurchaseService
import tel.pingme.service.sip.PjSua2Service
import tel.pingme.utils.FormatUtils
import threading.ThreadFactories

abstract class BaseInitializer {

    /**
     * Set on every onActivityStarted and never cleared, so it can still point at an activity that
     * has since stopped or been destroyed.
     */
    var activity: Activity? = null
        private set
    /**
     * Both fields are written only from serviceConnection callbacks; service is null until the
     * first connection completes.
     */
    private var service: PjSuaService? = null
    private var bound: Boolean = false

    /**
     * Returns whatever binder is held. When none is held, it starts a bind and still returns null,
     * because the binder arrives later through onServiceConnected, so callers must handle null and
     * may ask again.
     */
    fun getService(): PjSuaService? {
        if (service == null) {
            val intent: Intent = Intent(PingMeApplication.mApp, PjSua2Service::class.java)
            PingMeApplication.mApp.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
        return service
    }

    fun isBound(): Boolean {
        return bound
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName?, binder: IBinder?) {
            val mLocalBinder: PjSuaService? = PjSuaService.Stub.asInterface(binder)
            service = mLocalBinder
            bound = true

        }

        // Clearing service makes the next getService call start a new bind.
        override fun onServiceDisconnected(className: ComponentName?) {
            service = null
            bound = false
            Logger.warn("Sip PjSua2: " + className?.getClassName() + ": onServiceDisconnected")

        }
    }

    val scheduler = ScheduledThreadPoolExecutor(1)


    /**
     * bindPjSua2Service and uploadCrashReport only start asynchronous work, so their results can
     * arrive after init returns.
     */
    open fun init(application: PingMeApplication) {
        FirebaseApp.n(application)
        bindPjSua2Service(application)
        uploadCrashReport()
        registerActivityTracker(application)
        initStorage(application)
        startServices()
    }

    private fun initStorage(application: PingMeApplication) {
        val filesDir = FormatUtils.helper.getExternalFilesDirectory()
        LogUtils.t("file ${filesDir.path}")

        // The downloader gets its own pool of five daemon threads named download-schedule-pool-N,
        // separate from scheduler, so these threads do not keep the process alive.
        val downloadBuilder = DownloadConfig
            .Builder(application)
            .setDirectory(filesDir)
            .setExecutor(
                ScheduledThreadPoolExecutor(
                    5, ThreadFactories.Builder().namingPattern("download-schedule-pool-%d")
                        .daemon(true).build()
                )
            )
            .setMaxPoolSize(5)
            .setCorePoolSize(5)
            .build()


        Downloader.Companion.getInstance(application).setConfig(downloadBuilder)

        // Migrate old files before Android Q or while legacy external storage is in use
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
            LogUtils.t("isExternalStorageLegacy false")
        } else {
            LogUtils.t("isExternalStorageLegacy true")
            migrateFiles()
        }


    }

    private fun registerActivityTracker(application: PingMeApplication) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            // count tracks started-but-not-stopped activities. shouldCheckVerification starts
            // true, so the first start after launch retries pending purchases.
            private var count = 0
            private var shouldCheckVerification = true

            // Example: starting A gives count 1 and retries purchases; starting B over it gives 2
            // with no retry; stopping A and B brings count to 0 and re-arms the flag for the next
            // start.
            override fun onActivityStarted(activity: Activity) {
                count++
                if (count <= 0) {
                    count = 0
                }
                if (shouldCheckVerification) {
                    shouldCheckVerification = false
                    ValidatePurchaseService.retryPending(activity)
                }
                this@BaseInitializer.activity = activity
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                count--
                if (count <= 0) {
                    shouldCheckVerification = true
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }

    /**
     * Handles the downloads, share, record and audio folders under the app storage path, each only
     * if it exists. Each copy sits in its own try, so a failure is logged and the next folder is
     * still processed.
     */
    private fun migrateFiles() {
        // migrate downloads
        val srcFile = File(FormatUtils.helper.getAppStoragePath(), "downloads")
        if (srcFile.exists()) {
            val destFile = FormatUtils.helper.getPicturesDirectory()
            try {
                // Example: the downloads folder goes to the pictures directory with copyDownloads
                // as the per-file callback.
                FileUtils.i(srcFile, destFile) { src: File, dest: File -> copyDownloads(src, dest) }
            } catch (e: Exception) {
                LogUtils.k(e.message.toString())
            }

        }

        val shareSrcFile = File(FormatUtils.helper.getAppStoragePath(), "share")
        if (shareSrcFile.exists()) {
            FileUtils.e(shareSrcFile)
        }

        val recordSrcFile = File(FormatUtils.helper.getAppStoragePath(), "record")

        if (recordSrcFile.exists()) {
            val recordDestFile = File(FormatUtils.helper.getExternalFilesDirectory(), "record")
            try {
                FileUtils.i(recordSrcFile, recordDestFile) { src: File, dest: File -> copyRecords(src, dest) }
                // The stored record paths are updated only when FileUtils.i returns without
                // throwing, because it shares the try block.
                PingMeApplication.mApp.recordDaoManager.updateRecordFilePaths()
            } catch (e: Exception) {
                LogUtils.k(e.message.toString())
            }
        }

        val audioSrcFile = File(FormatUtils.helper.getAppStoragePath(), "audio")
        if (audioSrcFile.exists()) {
            val audioDestFile = File(FormatUtils.helper.getExternalFilesDirectory(), "audio")
            try {
                FileUtils.i(audioSrcFile, audioDestFile) { src: File, dest: File -> copyAudio(src, dest) }
                // The voice paths are fixed only after FileUtils.i for audio returns without
                // throwing, as with records.
                PingMeApplication.mApp.messageDaoManager.fixVoicePaths()
            } catch (e: Exception) {
                LogUtils.k(e.message.toString())
            }
        }

    }

    private fun copyAudio(srcFile: File, destFile: File): Boolean {
        LogUtils.t("srcFile ${srcFile.path}")
        LogUtils.t("destFile ${destFile.path}")
        return false
    }


    private fun copyRecords(srcFile: File, destFile: File): Boolean {
        LogUtils.t("srcFile ${srcFile.path}")
        LogUtils.t("destFile ${destFile.path}")
        return false
    }

    private fun copyDownloads(srcFile: File, destFile: File): Boolean {
        LogUtils.t("srcFile ${srcFile.path}")
        LogUtils.t("destFile ${destFile.path}")
        return false
    }

    /**
     * Uses the same serviceConnection as getService, so a connection made here fills service
     * before any caller asks for it. BIND_AUTO_CREATE creates the service if it is not running.
     */
    private fun bindPjSua2Service(application: PingMeApplication) {

        val it = Intent(application, PjSua2Service::class.java)
        application.bindService(it, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * A blank saved log means nothing is pending, so no request is sent. The upload runs on the IO
     * scheduler. The log is cleared only in onCrashReportSuccess, so a failed upload is tried
     * again on the next init.
     */
    private fun uploadCrashReport() {
        val log = UserSettingsPrefs.instance.getAppLastCrash()
        if (FormatUtils.helper.isBlank(log)) return
        PingMeApplication.mApp.domain.uploadCrashReport(log)
            .subscribeOn(IoScheduler.get())
            .subscribe(::onCrashReportSuccess, ::onCrashReportError)
    }

    private fun onCrashReportSuccess(verificationVO: VerificationVO?) {
        UserSettingsPrefs.instance.setAppLastCrash("")
        Logger.info("addCrashReport success")
    }

    private fun onCrashReportError(error: Throwable?) {
        Logger.error(error)
    }

    /**
     * Locks on this initializer, so concurrent calls on the same object run one at a time.
     */
    @Synchronized
    private fun startServices() {
        PingMeApplication.mApp.imageLoader.start()
        PingMeApplication.mApp.cloudContactDaoManager.fillMissingHostIds()
        PingMeApplication.mApp.messageDaoManager.backfillFullNumbers()
    }


}
