/*
 * Reads display metrics and system bar sizes from the application's resources, with fresh values
 * on each call. Status and navigation bar heights come from Android's own dimen resources looked
 * up by name. Many members are aliases: applyStatusBarInset, updateContactView and showTip all set
 * status bar padding.
 */
package tel.pingme.utils

import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import tel.pingme.R
import tel.pingme.init.PingMeApplication

object ScreenUtils {
    val instance: ScreenUtils get() = this
    val info: ScreenUtils get() = this

    private val resources: Resources get() = PingMeApplication.mApp.resources

    /**
     * The JVM name keeps this getter from clashing with the getScreenSize() function.
     */
    val screenSize: IntArray @JvmName("screenSizeValue") get() = getScreenSize()

    val verticalMargin: Int get() = ResourceUtils.dpToPx(8f).toInt()

    val deviceInfo: Int get() = R.mipmap.logo_appicon_small

    fun screenSize(): IntArray = getScreenSize()

    fun getScreenSize(): IntArray {
        val metrics = resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    fun getHeight(): Int = resources.displayMetrics.heightPixels

    /**
     * Compares the height in dp with 700. 2400 px at density 3.0 is 800 dp, so not small; 1280 px
     * at density 2.0 is 640 dp, so small.
     */
    fun isSmallScreen(): Boolean = getHeight() / resources.displayMetrics.density < 700

    /**
     * getIdentifier returns 0 when no such resource exists, and the size is then 0.
     */
    private fun dimenByName(name: String): Int {
        val id = resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    fun getStatusBarHeight(): Int = dimenByName("status_bar_height")

    fun statusBarHeight(): Int = getStatusBarHeight()

    fun getNavigationBarHeight(): Int = dimenByName("navigation_bar_height")

    /**
     * False when the configuration resource is missing.
     */
    fun hasNavigationBar(): Boolean {
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return id > 0 && resources.getBoolean(id)
    }

    /**
     * Replaces the top padding with the status bar height and keeps the other three sides, so
     * repeated calls do not stack.
     */
    fun applyStatusBarPadding(view: View) {
        view.setPadding(view.paddingLeft, getStatusBarHeight(), view.paddingRight, view.paddingBottom)
    }

    fun applyStatusBarInset(view: View) = applyStatusBarPadding(view)

    fun updateContactView(view: View) = applyStatusBarPadding(view)

    fun showTip(view: View) = applyStatusBarPadding(view)

    /**
     * Measures the whole text and writes its bounds into rect, overwriting what was there.
     */
    fun getTextBounds(text: CharSequence, paint: Paint, rect: Rect) = paint.getTextBounds(text.toString(), 0, text.length, rect)

    fun measureText(text: CharSequence, paint: Paint, rect: Rect) = getTextBounds(text, paint, rect)

    fun avatarDrawableId(): Int = R.mipmap.logo_appicon

    fun getDrawableId(): Int = avatarDrawableId()

    fun getSelectedBackground(): Int = R.mipmap.bg_number_selected
}
