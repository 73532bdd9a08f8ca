/*
 * Gathers device-level helpers used across the app: toasts, keyboard hiding, vibration, screen
 * wake-up and keyguard handling for incoming calls, task and process checks, and intents that open
 * settings, the store, URLs, share sheets and a feedback email. Everything lives in a companion
 * object and reaches the system through the application instance PingMeApplication.mApp, so most
 * calls need no context argument. Two pieces of mutable state are shared: currentToast, which
 * short and long toasts both replace, and keyguardLock, which isDeviceSecure sets and
 * reenableKeyguard clears. The wake-up path calls isDeviceSecure, so reenableKeyguard must be
 * called afterwards to restore the lock screen. The single-line members near the middle only
 * forward to the fuller methods under other names.
 */
package tel.pingme.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import com.blankj.utilcode.util.o_2
import com.coorchice.library.SuperTextView
import com.wang.avi.R
import app.message.AppConfigHolder
import app.message.UserSettingsPrefs
import app.dialog.HintDialogBuilder
import logging.Logger
import app.repository2.ApiClient
import tel.pingme.init.PingMeApplication
import java.io.File

class DeviceHelper {

    companion object {
        /**
         * Holds the last toast shown by either the short or the long variant, so a new toast of
         * either length cancels the one still on screen instead of queuing behind it.
         */
        private var currentToast: android.widget.Toast? = null

        /** The keyguard lock disabled for an incoming call, until reenableKeyguard. */
        private var keyguardLock: KeyguardManager.KeyguardLock? = null

        /**
         * Besides reporting whether the lock screen is secured by a PIN, pattern or password, this
         * disables the keyguard through a keyguard lock tagged "unLock", until the call screen
         * calls reenableKeyguard.
         */
        private fun isDeviceSecure(): Boolean {
            val keyguardManager = PingMeApplication.mApp.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // Re-enabling any earlier lock first keeps at most one disabled keyguard lock alive;
            // overwriting keyguardLock without this would drop the only reference to a lock that
            // is still disabled.
            reenableKeyguard()
            keyguardLock = keyguardManager.newKeyguardLock("unLock").also { it.disableKeyguard() }
            return keyguardManager.isKeyguardSecure
        }

        fun reenableKeyguard() {
            // Safe to call when nothing is held: the null-safe call does nothing, and clearing the
            // field makes a second call a no-op.
            keyguardLock?.reenableKeyguard()
            keyguardLock = null
        }

        fun hideKeyboard(context: Activity) {
            val imManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // isActive reports whether an input method is in use, so nothing is sent when no
            // keyboard is attached.
            if (imManager.isActive) {
                imManager.hideSoftInputFromWindow(context.window.decorView.windowToken, 0)
            }
        }

        fun showShortToastRes(resourceId: Int) {
            showShortToast(ResourceUtils.getString(resourceId))
        }

        /**
         * Runs on the application context, so it works without an activity.
         */
        fun showShortToast(message: String) {
            // 先取消上一个Toast
            currentToast?.cancel()

            // 创建新的Toast并显示
            currentToast = Toast.makeText(PingMeApplication.mApp, message, Toast.LENGTH_SHORT)
            currentToast?.show()
        }
        
        fun showLongToastRes(resourceId: Int){
            showLongToast(ResourceUtils.getString(resourceId))
        }
        
        /**
         * Unlike the short variant, this one centres the toast and moves it 50 pixels down from
         * the centre.
         */
        private fun showLongToast(message: String) {
            if (currentToast != null) currentToast?.cancel()
            currentToast = Toast.makeText(PingMeApplication.mApp, message, Toast.LENGTH_LONG)
            currentToast?.setGravity(
                Gravity.CENTER, 0,
                50
            )

            currentToast?.show()
        }

        /**
         * 取消通知
         */
        fun cancelNotification() {
            val notificationManager =
                PingMeApplication.mApp.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Removes only the notification posted under this fixed id with no tag; any other
            // notification is left alone.
            notificationManager.cancel(6743)
        }

        /**
         * Returns true only when a non-empty saved hint was found and its dialog was shown;
         * callers can use false to carry on with their normal flow.
         */
        fun showDialogIfNotEmpty(activity: Activity): Boolean {
            val hint = UserSettingsPrefs.getLastShowNoticeToGrade();
            if (!FormatUtils.isEmpty(hint)) {
                HintDialogBuilder(
                    activity,
                    hint
                )
                    .build()
                    .show()
                return true
            } else {
                return false
            }
        }

        fun getAppName() = ResourceUtils.getString(R.string.app_name)

        /**
         * Returns the companion itself, so callers can reach these members through a named
         * instance.
         */
        val helper: Companion get() = this
        /**
         * The getter is renamed on the JVM because a property named appName would otherwise
         * compile to getAppName(), which clashes with the function of that name declared above;
         * layoutResId needs the same rename for getLayoutResId().
         */
        @get:JvmName("appNameValue") val appName: String get() = getAppName()
        @get:JvmName("layoutResIdValue") val layoutResId: Int get() = getLayoutResId()
        fun getLayoutResId(): Int = CallDialogUtils.getDialogIconResId()
        fun getDialogColor(): Int = ToastUtils2.getMessageColor()
        fun getDialogStyle(): Int = ToastUtils2.dialogTheme()
        fun getMessageColor(): Int = ToastUtils2.getMessageColor()
        fun showToast(resId: Int) = showShortToastRes(resId)
        fun showMessage(resId: Int) = showShortToastRes(resId)
        fun isActivityRunning(activity: Activity?): Boolean = isActivityAlive(activity)
        fun isActivityValid(activity: Activity?): Boolean = isActivityAlive(activity)
        fun isActive(activity: Activity?): Boolean = isActivityAlive(activity)
        fun openSettings(activity: Activity) = openPermissionSettings(activity)
        fun openUpgradePage(activity: Activity) = openMarket(activity)
        fun openInBrowser(context: Context, url: String) = openUrl(context, url)
        fun createIntent(): Intent = buildFeedbackEmailIntent()
        /**
         * Carries only the action and a text/plain type, with no text or extras attached.
         */
        fun createShareIntent(): Intent = Intent(Intent.ACTION_SEND).setType("text/plain")
        fun createShareIntent(type: String, file: File, title: String): Intent = buildShareIntent(type, file, title)

        @SuppressLint("NewApi")
        fun isActivityOnTop(activity: Class<*>): Boolean {
            // The class is resolved to a ComponentName through the package manager; if it does not
            // resolve, the elvis branch returns false without querying tasks.
            val item = Intent(PingMeApplication.mApp, activity)
            val cn = item.resolveActivity(PingMeApplication.mApp.packageManager)

            cn?.also {
                // Only the ten most recent tasks are examined, and a match requires the class to
                // be the top activity of one of them; on later platform versions getRunningTasks
                // reports only the caller's own tasks.
                val tasks = (PingMeApplication.mApp.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningTasks(
                    10
                )
                for (i in tasks) {
                    if (i.topActivity == cn) {
                        return true
                    }
                }
            } ?: return false

            return false
        }

        fun isLollipopOrLater(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        }

        fun openMarket(activity: Activity) {
            // Builds a market: details URI for this app's own package name.
            val market = "market://details?id=" + PingMeApplication.mApp.packageName
            Logger.log("market: $market")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(market))
            // Restricting the intent to this package sends it straight to that store app; if that
            // app is missing, startActivity throws ActivityNotFoundException.
            intent.setPackage("com.android.vending")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }

        fun setAvatarImage(avatar: SuperTextView) {
            avatar.drawable = ResourceUtils.getDrawable(tel.pingme.R.drawable.avatar)
        }

        // 按厂商打开对应的权限设置页
        fun openPermissionSettings(activity: Activity) {
            val manufacturer = Build.MANUFACTURER
            // The match is exact and case-sensitive on Build.MANUFACTURER, so any other value,
            // including a different capitalization, falls through to the standard app details
            // screen.
            when (manufacturer) {
                "HUAWEI" -> openHuaweiPermissionSettings(activity)
                "vivo" -> openVivoPermissionSettings(activity)
                "Xiaomi" -> openXiaomiPermissionSettings(activity)
                "Sony" -> openSonyCtaSettings(activity)
                "LG" -> openLgLockSettings(activity)
                "OPPO" -> openOppoPermissionSettings(activity)
                "Meizu" -> openMeizuSecuritySettings(activity)
                else -> openAppSettings(activity)
            }
        }
        /**
         * Each vendor helper below targets a vendor permission screen by explicit component or
         * action and, except the vivo one, falls back to the standard app details screen when
         * startActivity throws.
         */
        private fun openHuaweiPermissionSettings(activity: Activity) {
            try {
                val intentPM = Intent()
                intentPM.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intentPM.putExtra("packageName", activity.applicationInfo.packageName)
                intentPM.component = ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity")
                activity.startActivity(intentPM)
            } catch (e: Exception) {
                e.printStackTrace()
                // 打开应用详情
                openAppDetailsSettings(activity)
            }
        }

        private fun openVivoPermissionSettings(activity: Activity) {
            val model = Build.MODEL
            // "Y85" matches any model containing it except those containing "Y85A"; for example
            // "vivo Y85" takes the tab screen while "vivo Y85A" takes the detail screen below.
            if ((model.contains("Y85") && !model.contains("Y85A") ) || model.contains("vivo Y53L") ) {
                val brand = Intent()
                brand.component = ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity")
                brand.putExtra("packagename", activity.packageName)
                brand.putExtra("tabId", "1")
                // This helper has no try/catch, so if neither screen exists the
                // ActivityNotFoundException reaches the caller.
                activity.startActivity(brand)
            } else {
                val intent = Intent()
                intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity")
                intent.action = "secure.intent.action.softPermissionDetail"
                intent.putExtra("packagename", activity.packageName)
                activity.startActivity(intent)
            }
        }

        private fun openXiaomiPermissionSettings(activity: Activity) {
            try {
                val localIntent = Intent("miui.intent.action.APP_PERM_EDITOR")
                localIntent.putExtra("extra_pkgname", activity.packageName)
                localIntent.component = ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
                activity.startActivity(localIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                openAppDetailsSettings(activity)
            }
        }

        private fun openSonyCtaSettings(activity: Activity) {
            try {
                val cta = Intent()
                cta.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                cta.putExtra("packageName", activity.packageName)
                cta.component = ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity")
                activity.startActivity(cta)
            } catch (e: Exception) {
                e.printStackTrace()
                openAppDetailsSettings(activity)
            }
        }

        private fun openLgLockSettings(activity: Activity) {
            try {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("packageName", activity.packageName)
                intent.component = ComponentName("com.android.settings", "com.android.settings.Settings\$AccessLockSummaryActivity")
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                openAppDetailsSettings(activity)
            }
        }

        private fun openOppoPermissionSettings(activity: Activity) {
            try {
                val intentOppo = Intent()
                intentOppo.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intentOppo.putExtra("packageName", activity.packageName)
                intentOppo.component = ComponentName("com.coloros.securitypermission", "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity")
                activity.startActivity(intentOppo)
            } catch (e: Exception) {
                e.printStackTrace()
                openAppDetailsSettings(activity)
            }
        }

        private fun openMeizuSecuritySettings(activity: Activity) {
            try {
                val intentMeizu = Intent("com.meizu.safe.security.SHOW_APPSEC")
                intentMeizu.addCategory(Intent.CATEGORY_DEFAULT)
                intentMeizu.putExtra("packageName", activity.packageName)
                activity.startActivity(intentMeizu)
            } catch (e: Exception) {
                e.printStackTrace()
                openAppDetailsSettings(activity)
            }
        }

        private fun openAppDetailsSettings(activity: Activity) {
            // Serves as the common fallback: a package: URI such as package:tel.pingme opens this
            // app's page in system settings, and a failure here is only printed.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 其他厂商：打开系统的应用详情页
        fun openAppSettings(activity: Activity) {
            val localIntent = Intent()
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Any version from GINGERBREAD upward takes the first branch and every older version
            // is FROYO or below, so one branch always fills in the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                localIntent.data = Uri.fromParts("package", activity.packageName, null)
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                localIntent.action = Intent.ACTION_VIEW
                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
                localIntent.putExtra("com.android.settings.ApplicationPkgName", activity.packageName)
            }
            // Unlike openAppDetailsSettings, this call is not wrapped, so a missing settings
            // screen throws to the caller.
            activity.startActivity(localIntent)
        }

        fun vibrate(start: Boolean) {
            o_2.t("vibrate")
            val vibrator = PingMeApplication.mApp.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (start) {
                // The first value is the delay before vibrating, so the cycle is wait 600 ms,
                // vibrate 200 ms, wait 600 ms, vibrate 200 ms, a 1600 ms loop.
                val pattern = longArrayOf(600L, 200L, 600L, 200L)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Repeat index 0 restarts the waveform from the start, so vibration continues
                    // until vibrate(false) calls cancel().
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0))
                } else {
                    vibrator.vibrate(pattern, 0)
                }
            } else {
                vibrator.cancel()
            }
        }

        @SuppressLint("WrongConstant", "InvalidWakeLockTag")
        fun wakeScreenAndStartCall(callNum: String, callerName: String, telCode: String, destTelCode: String, destNum: String) {
            try {
                // The session is initialised first, because this entry point can run before the
                // app has set itself up.
                if (!PingMeApplication.mApp.isInitialized()) {
                    PingMeApplication.mApp.initSession()
                }
                val pm = PingMeApplication.mApp.getSystemService(Context.POWER_SERVICE) as PowerManager
                val isScreenOn =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        pm.isInteractive // API 20 及以上使用isInteractive()方法
                    } else {
                        pm.isScreenOn // API 20 以下使用isScreenOn()方法
                    }

                // When the screen is already on, nothing else happens: no wake-up, no keyguard
                // change and no notification.
                if (!isScreenOn) {
                    Logger.log("锁屏状态")
                    // 创建一个 WakeLock 实例，并指定 PowerManager.SCREEN_DIM_WAKE_LOCK 标志，用于唤醒屏幕
                    @SuppressLint("InvalidWakeLockTag") val wakeLock = pm.newWakeLock(
                        PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
                        "bright"
                    )
                    // 短暂唤醒屏幕后释放
                    wakeLock.acquire(1000)
                    // With reference counting off, this single release frees the lock whatever
                    // number of acquires it has seen.
                    wakeLock.setReferenceCounted(false)
                    wakeLock.release()
                    // This call also disables the keyguard as a side effect, so the incoming call
                    // path must later call reenableKeyguard.
                    if (isDeviceSecure()) {
                        //有密码保护
                        Logger.log("锁屏状态 有密码保护")
                        // The call-in notification is posted only below Android Q; on Q and later
                        // the method shows nothing itself. Note that showCallIn takes telCode
                        // first, then callNum and callerName, an order different from this
                        // method's parameters.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            NotificationHelper.showCallIn(
                                telCode, callNum, callerName, destTelCode, destNum
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.error(e)
            }
        }

        @SuppressLint("NewApi")
        fun isActivityInStack(activity: Class<*>): Boolean {
            val item = Intent(PingMeApplication.mApp, activity)
            val cn =
                item.resolveActivity(PingMeApplication.mApp.packageManager)
            if (cn != null) {
                val tasks =
                    (PingMeApplication.mApp.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                        .getRunningTasks(
                            10
                        )
                for (i in tasks) {
                    // Matches on baseActivity, the root of each task, so this reports whether the
                    // class started one of the ten most recent tasks, not whether it is on screen.
                    if (i.baseActivity == cn) {
                        return true
                    }
                }
            }
            return false
        }

        fun getBackgroundBitmap(): Int {
            return tel.pingme.R.drawable.background
        }

        fun isAppInBackground(): Boolean {
            val activityManager = PingMeApplication.mApp.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val tasks: List<ActivityManager.RunningAppProcessInfo> = activityManager.runningAppProcesses
            // An empty process list is treated as being in the background.
            if (tasks.isEmpty()) {
                return true
            }
            for (processInfo in tasks) {
                if (processInfo.processName == PingMeApplication.mApp.packageName) {
                    // Only IMPORTANCE_FOREGROUND counts as foreground; visible or service
                    // importance levels still return true here, and a process name that never
                    // matches also ends in true.
                    return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                }
            }
            return true
        }

        @SuppressLint("NewApi")
        fun isTopActivityClass(className: String): Boolean {
            if (isAppInBackground())
                return false

            if (FormatUtils.isEmpty(className))
                return false

            Logger.log("className: $className")
            var isInFront = false
            val activityManager = PingMeApplication.mApp.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Only the single most recent task is checked.
            val recentTasks = activityManager.getRunningTasks(1)
            for (recentInfo in recentTasks) {
                Logger.log("topActivity.shortClassName: ${recentInfo.topActivity!!.shortClassName}")
                // This is a substring test on the short class name, so "MainActivity" matches
                // ".ui.MainActivity" and also ".ui.MainActivityNew".
                if (recentInfo.topActivity!!.shortClassName.contains(className)) {
                    isInFront = true
                }
            }

            return isInFront

        }

        fun isActivityAlive(activity: Activity?): Boolean {
            // A null activity, or one whose finish() has already been called, counts as not alive.
            return activity != null && !activity.isFinishing
        }

        fun openNotificationSettings(activity: Activity, channelId: String) {
            val intent = Intent()
            val packageName = activity.packageName

            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    val notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val notificationChannel = notificationManager.getNotificationChannel(channelId)

                    // On O and later the channel screen opens only when the channel's importance
                    // is exactly IMPORTANCE_DEFAULT; any other importance returns without opening
                    // anything.
                    if (notificationChannel.importance == NotificationManager.IMPORTANCE_DEFAULT) {
                        intent.action = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
                        activity.startActivity(intent)
                    }
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    // The "app_package" and "app_uid" extras are plain string keys rather than
                    // Settings constants, read by the settings screen on these versions.
                    intent.putExtra("app_package", packageName)
                    intent.putExtra("app_uid", activity.applicationInfo.uid)
                    activity.startActivity(intent)
                }
                else -> {
                    intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = android.net.Uri.fromParts("package", packageName, null)
                    activity.startActivity(intent)
                }
            }
        }

        fun isIntentResolvable(intent: Intent): Boolean {
            val packageManager = PingMeApplication.mApp.packageManager
            val activities =
                packageManager.queryIntentActivities(intent, 0)
            val isResolvable = activities.size > 0
            return isResolvable
        }

        // 应用已安装且包含 Activity 时返回 true
        fun isAppInstalled(path: String): Boolean {
            return try {
                val packageInfo: PackageInfo? =
                    PingMeApplication.mApp.packageManager.getPackageInfo(path, PackageManager.GET_ACTIVITIES)
                val activities: Array<ActivityInfo>? = packageInfo?.activities
                // Returns true only when the package exists and declares at least one activity; an
                // uninstalled package makes getPackageInfo throw NameNotFoundException, which is
                // logged and yields false.
                !activities.isNullOrEmpty()
            } catch (e: Exception) {
                Logger.error(e)
                false
            }
        }

        fun restartApp(activity: Activity) {
            // If the package has no launch intent, the method returns without finishing the
            // current activity.
            val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
            // NEW_TASK together with CLEAR_TASK clears the existing task before the launcher
            // activity starts, so finishing the caller leaves only the fresh instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
            activity.finish()
        }

        fun openUrl(context: Context, url: String) {
            val browserIntent = Intent().apply {
                action = Intent.ACTION_VIEW
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = url.toUri()
            }
            // 检查是否有可以处理该 Intent 的应用程序
            if (browserIntent.resolveActivity(context.packageManager) != null) {
                // The chooser has an empty title; when no app can handle the URI, nothing happens
                // and no error is shown.
                context.startActivity(Intent.createChooser(browserIntent, ""))
            }
        }

        fun buildShareIntent(type: String, file: File, shareTitle: String): Intent {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                this.type = type
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 适用于 Android 7.0 及以上版本
                    val fileUri: Uri = FileProvider.getUriForFile(
                        PingMeApplication.mApp,
                        "tel.pingme.fileProvider",
                        file
                    )
                    // 授予读写权限
                    val resInfoList = PingMeApplication.mApp.packageManager.queryIntentActivities(
                        this, PackageManager.MATCH_DEFAULT_ONLY
                    )
                    // The query runs on this intent with its type already set, so read and write
                    // access is granted to every package that could receive the share, before
                    // EXTRA_STREAM is attached.
                    for (resolveInfo: ResolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        PingMeApplication.mApp.grantUriPermission(
                            packageName, fileUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                    }
                    putExtra(Intent.EXTRA_STREAM, fileUri)
                } else {
                    // 适用于 Android 6.0 及以下版本
                    putExtra(Intent.EXTRA_STREAM, file.toUri())
                }
                putExtra(Intent.EXTRA_SUBJECT, shareTitle)
            }
            return shareIntent
        }

        fun buildFeedbackEmailIntent(

        ): Intent {
            val application = PingMeApplication.mApp
            // A logged-in user is identified by callPin; otherwise the device id with a "NewUser-"
            // prefix is used.
            val userName = if (application.userSessionManager.isLoggedIn()) {
                application.userSessionManager.loadCurrentUser().callPin
            } else {
                "NewUser-" + AppConfigHolder.instance.UNIQUE_DEVICE_ID
            }
            val network = ApiClient.getNetworkName()

            val email = application.cacheDaoManager.getHandShakingVO().csemail

            // The address comes from the cached handshake data, with a fixed fallback when it is
            // empty.
            val addr = if (FormatUtils.isEmpty(email))
                "support@app.example" else email

            val intent = Intent(Intent.ACTION_VIEW)
            val info = application.packageManager.getPackageInfo(application.packageName, 0)
            // The subject joins app name, network name, versionCode and user, for example app name
            // "App", network "WIFI", version 12 and user "NewUser-abc" give
            // "App-WIFI-12-NewUser-abc".
            val currentApp = ResourceUtils.getString(tel.pingme.R.string.app_name) + "-" + network + "-" + info.versionCode + "-" + userName
            // The subject and address are put into the mailto: URI as they are, without URL
            // encoding, and the body is left empty.
            intent.data = "mailto:?subject=$currentApp&body=&to=$addr".toUri()
            return intent
        }
    }
}
