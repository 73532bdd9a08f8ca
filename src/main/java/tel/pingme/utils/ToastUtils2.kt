/*
 * Collects UI helpers around one shared toast. Every show path goes through toast(), which cancels
 * the toast still on screen, so only the latest one stays. The other members open URLs, settings,
 * support mail, share and market intents, hide the keyboard and supply dialog resources, mostly by
 * forwarding to DeviceHelper, ResourceUtils and CallDialogUtils; many are aliases of one another.
 */
package tel.pingme.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.init.PingMeApplication
import java.io.File

object ToastUtils2 {
    val instance: ToastUtils2 get() = this
    val toaster: ToastUtils2 get() = this

    /**
     * The last toast shown, kept so the next show or cancel can cancel it.
     */
    private var toast: Toast? = null

    /**
     * The old toast is cancelled before the new one is stored and shown, so toasts replace each
     * other rather than queue up.
     */
    private fun toast(next: Toast) {
        toast?.cancel()
        toast = next
        next.show()
    }

    /**
     * Uses the application context, so no activity is needed.
     */
    fun show(resId: Int) = toast(Toast.makeText(PingMeApplication.mApp, resId, Toast.LENGTH_SHORT))

    fun show(text: String) = toast(Toast.makeText(PingMeApplication.mApp, text, Toast.LENGTH_SHORT))

    fun showToast(resId: Int) = show(resId)

    /**
     * Builds a custom TextView toast with 12 dp side padding and half that, 6 dp, at top and
     * bottom; at density 2 that is 24 px and 12 px. Both colors are resource ids resolved through
     * getColor2.
     */
    fun show(context: Context, resId: Int, backgroundColor: Int, textColor: Int) {
        val view = TextView(context.applicationContext)
        val padding = ResourceUtils.dpToPx(12f).toInt()
        view.setPadding(padding, padding / 2, padding, padding / 2)
        view.setText(resId)
        view.setTextColor(ResourceUtils.getColor2(textColor))
        view.setBackgroundColor(ResourceUtils.getColor2(backgroundColor))
        val next = Toast(context.applicationContext)
        // Toast.setView is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        next.view = view
        next.duration = Toast.LENGTH_SHORT
        toast(next)
    }

    fun showToast(context: Context, resId: Int, backgroundColor: Int, textColor: Int) =
        show(context, resId, backgroundColor, textColor)

    /**
     * Cancels the current toast and drops it, so a later show has nothing left to cancel.
     */
    fun cancel(activity: Activity?) {
        toast?.cancel()
        toast = null
    }

    fun onBonusReceived(activity: Activity) = show(R.string.bonusobtained)

    fun hideKeyboard(activity: Activity) = DeviceHelper.hideKeyboard(activity)

    /**
     * A null view does nothing. The keyboard is hidden through the view's window token, so the
     * view must be attached to a window.
     */
    fun hideKeyboard(view: View?) {
        view ?: return
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun prepareFileSend(activity: Activity) = hideKeyboard(activity)

    /**
     * Only a SuperTextView gets the avatar drawable; other TextViews stay unchanged.
     * configureText, resetTitle and hideIcon do exactly the same.
     */
    fun setDefaultIcon(view: TextView) {
        (view as? SuperTextView)?.drawable = ResourceUtils.getDrawable2(R.drawable.avatar)
    }

    fun configureText(view: TextView) = setDefaultIcon(view)

    fun resetTitle(view: TextView) = setDefaultIcon(view)

    fun hideIcon(view: TextView) = setDefaultIcon(view)

    fun dialogTheme(): Int = R.style.alertDialogTheme

    /**
     * getIcon and getDialogBackground return this same CallDialogUtils id.
     */
    fun getIconRes(): Int = CallDialogUtils.getDialogIconResId()

    fun getIcon(): Int = getIconRes()

    fun getDialogBackground(): Int = getIconRes()

    fun getDialogTitle(): String = getAppName()

    fun getMessageColor(): Int = ResourceUtils.getColor2(R.color.text_a)

    fun getAppName(): String = DeviceHelper.getAppName()

    /**
     * True from API 21 up; isEnabled returns the same value.
     */
    fun isAnimationSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    fun isEnabled(): Boolean = isAnimationSupported()

    fun isActivityOnTop(cls: Class<*>): Boolean = DeviceHelper.isActivityOnTop(cls)

    fun isActivityAlive(cls: Class<*>): Boolean = DeviceHelper.isActivityInStack(cls)

    fun isActivityValid(activity: Activity?): Boolean = DeviceHelper.isActivityAlive(activity)

    fun isIntentAvailable(intent: Intent): Boolean = DeviceHelper.isIntentResolvable(intent)

    fun isPackageInstalled(packageName: String): Boolean = DeviceHelper.isAppInstalled(packageName)

    /**
     * A null or empty URL is ignored.
     */
    fun openUrl(context: Context, url: String?) {
        if (!url.isNullOrEmpty()) DeviceHelper.openUrl(context, url)
    }

    fun openLink(activity: Activity, link: String?) = openUrl(activity, link)

    fun handleErrorArg(activity: Activity, arg: String?) = openUrl(activity, arg)

    /**
     * Views the URL in whatever app handles it, in a new task; startActivity throws
     * ActivityNotFoundException if no app can.
     */
    fun openExternal(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun openAppSettings(activity: Activity) {
        // Opens this app's details page in system settings, addressed by a "package:" URI built
        // from its package name.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }

    fun supportContact(): String {
        // The support address comes from the handshake data, with a fixed fallback when that
        // address is null or empty.
        val email = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().csemail
        return if (email.isNullOrEmpty()) "support@app.example" else email
    }

    fun openSupport(activity: Activity) {
        // Wraps DeviceHelper's feedback mail intent in a chooser titled with string B3.
        activity.startActivity(Intent.createChooser(createIntent(), activity.getString(R.string.B3)))
    }

    fun openContactUs(activity: Activity) = openSupport(activity)

    fun createIntent(): Intent = DeviceHelper.buildFeedbackEmailIntent()

    /**
     * Only the action and the text/plain type are set; the caller adds the content.
     */
    fun createShareIntent(): Intent = Intent(Intent.ACTION_SEND).setType("text/plain")

    fun shareIntent(): Intent = createShareIntent()

    fun buildShareIntent(type: String, file: File, title: String): Intent =
        DeviceHelper.buildShareIntent(type, file, title)

    /**
     * Any exception from opening the market is printed and swallowed.
     */
    fun show(activity: Activity) {
        try {
            DeviceHelper.openMarket(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null activity is ignored; showSendSuccess and openPage behave the same way.
     */
    fun showLongCallPrompt(activity: Activity?) {
        if (activity != null) DeviceHelper.showDialogIfNotEmpty(activity)
    }

    fun showSendSuccess(activity: Activity) = showLongCallPrompt(activity)

    fun openPage(activity: Activity) = showLongCallPrompt(activity)
}
