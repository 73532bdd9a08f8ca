/*
 * Decides whether the app may draw over other apps, and drives runtime requests for media images,
 * storage, contacts and notifications. The overlay checks choose a method by API level:
 * Settings.canDrawOverlays from API 23, a reflective app-ops query below that, and, for the compat
 * variant on API 26 only, a probe that adds and removes a blank window. Each request method takes
 * one of two paths. If both UserSettingsPrefs.getPermission and b_2.a hold, it shows an
 * AlertDialogBuilder dialog whose confirm button opens the permission settings. Otherwise it calls
 * savePermission and starts a b_2.d chain whose callbacks run the caller's lambdas.
 */
package backgroundstart

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.provider.Settings
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import app.message.UserSettingsPrefs
import com.blankj.utilcode.util.o_2
import o6.b_2
import o6.d_2
import tel.pingme.R
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.ResourceUtils

/**
 * Has no fields, so every call reads UserSettingsPrefs and the passed activity or context again.
 */
object PermissionHelper {
    @JvmStatic
    fun hasOverlayPermission(context: Context): Boolean {
        // Settings.canDrawOverlays exists only from API 23, so older releases fall through to the
        // reflective app-ops query.
        if (VERSION.SDK_INT >= VERSION_CODES.M) return Settings.canDrawOverlays(context)
        return isOverlayAllowedByAppOps(context)
    }

    // Probes the overlay permission by adding and removing an empty overlay view
    private fun canAddOverlayView(context: Context): Boolean {
        try {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val view = View(context)
            // The window is 0x0, transparent, not focusable and not touchable, so the probe shows
            // nothing and takes no input. The type is TYPE_APPLICATION_OVERLAY from API 26 and
            // TYPE_SYSTEM_ALERT before that.
            val params = LayoutParams(0, 0,
                if (VERSION.SDK_INT >= VERSION_CODES.O) LayoutParams.TYPE_APPLICATION_OVERLAY else LayoutParams.TYPE_SYSTEM_ALERT,
                LayoutParams.FLAG_NOT_FOCUSABLE or LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSPARENT)
            view.layoutParams = params
            // Without overlay rights addView throws, and the catch below turns that into false.
            // Removing the view right away keeps the probe window from staying attached.
            windowManager.addView(view, params)
            windowManager.removeView(view)
            return true
        } catch (e: Exception) {
            // Any exception is logged and counts as no permission, including a failed cast of the
            // system service.
            Log.e("hasPermissionForO e:", e.toString())
            return false
        }
    }

    @JvmStatic
    fun hasOverlayPermissionCompat(context: Context): Boolean {
        // Only when SDK_INT is exactly 26 does the compat check use the add-and-remove probe.
        // Every other level gives the same answer as hasOverlayPermission.
        if (VERSION.SDK_INT == VERSION_CODES.O) {
            return canAddOverlayView(context)
        }
        if (VERSION.SDK_INT >= VERSION_CODES.M) return Settings.canDrawOverlays(context)
        return isOverlayAllowedByAppOps(context)
    }

    fun isOverlayAllowedByAppOps(context: Context): Boolean {
        var allowed = false
        try {
            val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // checkOp(int, int, String) is looked up by reflection. If the lookup or the invoke
            // fails, the empty catch leaves allowed false. Outside an incoming binder call,
            // Binder.getCallingUid returns this process's own uid.
            val checkOp = AppOpsManager::class.java.getMethod("checkOp",
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
            // 24 is the app op for drawing over other apps (OP_SYSTEM_ALERT_WINDOW)
            val result =
                checkOp.invoke(appOpsManager, 24, Binder.getCallingUid(), context.applicationContext.packageName)
            // Only an Int equal to MODE_ALLOWED counts. MODE_IGNORED, MODE_ERRORED, MODE_DEFAULT
            // or a non-Int result all give false.
            allowed = result is Int && result == AppOpsManager.MODE_ALLOWED
        } catch (ignored: Exception) {
        }
        return allowed
    }

    /**
     * Calls method1 from both dialog buttons and from the d callback of the request chain. It
     * calls method2 only from the c callback.
     */
    fun requestMediaImagesPermission(mActivity: Activity, method1: () -> Unit, method2: () -> Unit) {
        o_2.t(UserSettingsPrefs.getPermission(Manifest.permission.READ_MEDIA_IMAGES))
        o_2.t(b_2.a(mActivity, Manifest.permission.READ_MEDIA_IMAGES))
        // The settings dialog needs both conditions. If either is false, the code goes to the
        // request branch, which saves the flag first.
        if (UserSettingsPrefs.getPermission(Manifest.permission.READ_MEDIA_IMAGES)
            && b_2.a(mActivity, Manifest.permission.READ_MEDIA_IMAGES)
        ) {
            val permissionExplain = ResourceUtils.getString2(R.string.image)
            val explain = String.format(
                ResourceUtils.getString2(R.string.app_access_your_permission),
                DeviceHelper.getAppName(),
                permissionExplain)
            val openPermissionExplain = String.format(
                ResourceUtils.getString2(R.string.go_to_permission_setting),
                DeviceHelper.getAppName(),
                permissionExplain)
            AlertDialogBuilder(mActivity)
                .setTitle(explain)
                .setMessage(openPermissionExplain)
                .setLayoutResId(DeviceHelper.getLayoutResId())
                .setDimensionRes(2131165190)
                .setPadding(ResourceUtils.getDimensionPixels(R.dimen.standard_4),
                    ResourceUtils.getDimensionPixels(R.dimen.standard_4))
                .setPositiveButton(R.string.confirm_upper) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    // method1 runs before the settings screen opens, so the caller goes on without
                    // waiting for any result from settings.
                    method1.invoke()
                    DeviceHelper.openPermissionSettings(mActivity)
                }
                .setNegativeListener { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    // Cancelling also runs method1, so both dialog buttons lead to the same
                    // callback.
                    method1.invoke()
                }
                .create()
                .show()
        } else {
            // The flag is saved before the request starts, whatever the request's outcome.
            UserSettingsPrefs.savePermission(Manifest.permission.READ_MEDIA_IMAGES)
            // The chain is built as a(), then c(permission), then two callbacks. The lambda passed
            // to c runs method2 and the one passed to d runs method1. Both ignore the List they
            // receive.
            b_2.d(mActivity)
                .a()
                .c(Manifest.permission.READ_MEDIA_IMAGES)
                .c { data: List<*>? -> method2.invoke() }
                .d { data: List<*>? -> method1.invoke() }
                .start()
        }
    }

    /**
     * Follows the same shape as requestMediaImagesPermission but for WRITE_EXTERNAL_STORAGE, with
     * its label taken from d_2.b instead of a string resource.
     */
    fun requestStoragePermission(mActivity: Activity, method1: () -> Unit, method2: () -> Unit) {
        if (UserSettingsPrefs.getPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            && b_2.a(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            // Uses the first element that d_2.b returns for this permission as the readable label
            // in both dialog texts.
            val permissionExplain: String = d_2.b(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)[0]
            val explain = String.format(
                ResourceUtils.getString2(R.string.app_access_your_permission),
                DeviceHelper.getAppName(),
                permissionExplain)
            val openPermissionExplain = String.format(
                ResourceUtils.getString2(R.string.go_to_permission_setting),
                DeviceHelper.getAppName(),
                permissionExplain)
            AlertDialogBuilder(mActivity).setTitle(explain)
                .setMessage(openPermissionExplain)
                .setLayoutResId(DeviceHelper.getLayoutResId())
                .setDimensionRes(2131165190)
                .setPadding(ResourceUtils.getDimensionPixels(R.dimen.standard_4),
                    ResourceUtils.getDimensionPixels(R.dimen.standard_4))
                .setPositiveButton(R.string.confirm_upper) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    // Unlike the media-images dialog, confirming here only opens settings and does
                    // not call method1.
                    DeviceHelper.openPermissionSettings(mActivity)
                }
                .setNegativeListener { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    method1.invoke()
                }
                .create()
                .show()
        } else {
            UserSettingsPrefs.savePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            b_2.d(mActivity)
                .a()
                .c(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .c { data: List<*>? -> method2.invoke() }
                .d { data: List<*>? -> method1.invoke() }
                .start()
        }
    }

    /**
     * The caller's SpannableString is the body of the first dialog, which has no negative action.
     * method runs only from the b_2.c branch or from the request's c callback, and each time
     * setAgreeUploadContact(true) comes first.
     */
    fun showContactsRationale(mActivity: Activity, message: SpannableString, method: () -> Unit) {
        // Computed once, then reused for the outer title and for the nested settings dialog.
        val permissionName: String =
            d_2.b(mActivity, Manifest.permission.READ_CONTACTS)[0]
        AlertDialogBuilder(mActivity)
            .setTitle(String.format(
                ResourceUtils.getString2(R.string.app_access_your_permission),
                DeviceHelper.getAppName(), permissionName))
            .setSpannableMessage(message)
            .setLayoutResId(DeviceHelper.getLayoutResId())
            .setDimensionRes(2131165190)
            .setPadding(ResourceUtils.getDimensionPixels(R.dimen.standard_4),
                ResourceUtils.getDimensionPixels(R.dimen.standard_4))
            .setPositiveButton(R.string.allow) { dialog: DialogInterface, which: Int ->
                if (b_2.c(mActivity, Manifest.permission.READ_CONTACTS)) {
                    // This branch shows no second dialog and makes no request. It records the
                    // agreement and runs method straight away.
                    UserSettingsPrefs.setAgreeUploadContact(true)
                    method.invoke()
                } else if (b_2.a(mActivity, Manifest.permission.READ_CONTACTS)
                    && UserSettingsPrefs.getPermission(Manifest.permission.READ_CONTACTS)
                ) {
                    // Neither button of this nested dialog runs method or records agreement.
                    // Confirm opens settings and cancel only dismisses.
                    val explain = String.format(
                        ResourceUtils.getString2(R.string.app_access_your_permission),
                        DeviceHelper.getAppName(),
                        permissionName)
                    val openPermissionExplain = String.format(
                        ResourceUtils.getString2(R.string.go_to_permission_setting),
                        DeviceHelper.getAppName(),
                        permissionName)
                    AlertDialogBuilder(mActivity).setTitle(explain)
                        .setMessage(openPermissionExplain)
                        .setLayoutResId(DeviceHelper.getLayoutResId())
                        .setDimensionRes(2131165190)
                        .setPadding(ResourceUtils.getDimensionPixels(R.dimen.standard_4),
                            ResourceUtils.getDimensionPixels(R.dimen.standard_4))
                        .setPositiveButton(R.string.confirm_upper) { innerDialog: DialogInterface, innerWhich: Int ->
                            innerDialog.dismiss()
                            DeviceHelper.openPermissionSettings(mActivity)
                        }
                        .setNegativeListener { cancelDialog: DialogInterface, cancelWhich: Int -> cancelDialog.dismiss() }
                        .create()
                        .show()
                } else {
                    // The flag is saved before the request. The d callback is empty, so that
                    // outcome leaves agreement unrecorded and method not called.
                    UserSettingsPrefs.savePermission(Manifest.permission.READ_CONTACTS)
                    b_2.d(mActivity)
                        .a()
                        .c(Manifest.permission.READ_CONTACTS)
                        .c { data: List<*>? ->
                            UserSettingsPrefs.setAgreeUploadContact(true)
                            method.invoke()
                        }
                        .d { data: List<*>? -> }
                        .start()
                }
                // The outer dialog is dismissed after whichever branch ran, so the nested dialog
                // or the request is started while the outer one is still showing.
                dialog.dismiss()
            }
            .setNegativeListener(null)
            .create()
            .show()
    }

    /**
     * method runs from the dialog's cancel button and from both callbacks of the request chain.
     * Confirm only opens the permission settings.
     */
    fun requestNotificationPermission(
        mActivity: Activity, method: () -> Unit) {
        o_2.t(UserSettingsPrefs.getPermission(Manifest.permission.POST_NOTIFICATIONS))
        o_2.t(b_2.a(mActivity, Manifest.permission.POST_NOTIFICATIONS))
        if (UserSettingsPrefs.getPermission(Manifest.permission.POST_NOTIFICATIONS)
            && b_2.a(mActivity, Manifest.permission.POST_NOTIFICATIONS)
        ) {
            val permissionExplain = ResourceUtils.getString2(R.string.notification)
            val explain = String.format(
                ResourceUtils.getString2(R.string.app_access_your_permission),
                DeviceHelper.getAppName(),
                permissionExplain)
            // Uses NotificationPermission2AccessBrief in place of go_to_permission_setting,
            // formatted with the same two arguments.
            val openPermissionExplain = String.format(
                ResourceUtils.getString2(R.string.NotificationPermission2AccessBrief),
                DeviceHelper.getAppName(),
                permissionExplain)
            AlertDialogBuilder(mActivity)
                .setTitle(explain)
                .setMessage(openPermissionExplain)
                .setLayoutResId(DeviceHelper.getLayoutResId())
                .setDimensionRes(2131165190)
                .setPadding(ResourceUtils.getDimensionPixels(R.dimen.standard_4),
                    ResourceUtils.getDimensionPixels(R.dimen.standard_4))
                .setPositiveButton(R.string.confirm_upper) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    DeviceHelper.openPermissionSettings(mActivity)
                }
                .setNegativeListener { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    // Only the negative button calls method.
                    method.invoke()
                }
                .create()
                .show()
        } else {
            UserSettingsPrefs.savePermission(Manifest.permission.POST_NOTIFICATIONS)
            // Both callbacks call method, so the caller continues whichever callback the request
            // chain reports.
            b_2.d(mActivity)
                .a()
                .c(Manifest.permission.POST_NOTIFICATIONS)
                .c { data: List<*>? -> method.invoke() }
                .d { data: List<*>? -> method.invoke() }
                .start()
        }
    }
}
