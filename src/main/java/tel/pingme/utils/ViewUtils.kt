/*
 * Gathers view helpers: shrinking a TextView's text to fit a line count, reading screen and status
 * bar sizes, measuring text bounds, and showing or hiding a contacts navigation view. Text fitting
 * runs across frames through the Choreographer, so it finishes after fitToLines has returned.
 * Sizes are read through the application object and ResourceUtils.
 */
package tel.pingme.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.TypedValue
import android.view.Choreographer
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import logging.Logger
import tel.pingme.R
import tel.pingme.init.PingMeApplication

class ViewUtils {

    companion object {
        @JvmField val instance: Companion = this

        // Shrinks the text by half a pixel per frame until it fits into maxLines; gives up after 20 layout retries
        private fun fitText(textView: TextView, maxLines: Int, depth: Int) {
            if(depth > 20) {
                return
            }

            // An unmeasured view is retried 10 ms after a later frame; only these retries raise
            // depth, so only they count toward the limit of 20.
            if(textView.measuredWidth == 0 || textView.lineCount == 0) {
                Choreographer.getInstance().postFrameCallbackDelayed({ fitTextRetry(textView, maxLines, depth, it) }, 10)
                return
            }
            // Example: a 14 px text on 3 lines with maxLines 1 drops to 13.5 px and is checked
            // again; shrinking stops once it fits or the size is 0.5 px or less.
            if(textView.lineCount > maxLines && textView.textSize > 0.5f) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.textSize - 0.5f)
                Choreographer.getInstance().postFrameCallbackDelayed({ fitTextAgain(textView, maxLines, depth, it) }, 10)
            }
        }

        /**
         * Follows a layout wait, so it advances depth.
         */
        private fun fitTextRetry(textView: TextView, maxLines: Int, depth: Int, frameTime: Long) {
            fitText(textView, maxLines, depth + 1)
        }

        /**
         * Follows a shrink step, so depth stays the same and shrinking itself is not capped by it.
         */
        private fun fitTextAgain(textView: TextView, maxLines: Int, depth: Int, frameTime: Long) {
            fitText(textView, maxLines, depth)
        }

        fun fitSingleLine(textView: TextView) {
            this.fitToLines(textView, 1)
        }

        fun fitToLines(textView: TextView, maxLines: Int) {
            this.fitText(textView, maxLines, 0)
        }

        fun getScreenSize(): IntArray {
            val size = IntArray(2)

            val app = PingMeApplication.mApp
            val windowManager = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val output = Point()

            // From KitKat on, the real size includes the system bars; earlier versions give the
            // size available to the app. The result is [width, height].
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                display.getRealSize(output)
            } else {
                display.getSize(output)
            }
            size[1] = output.y
            size[0] = output.x
            return size
        }

        fun getStatusBarHeight(): Int {
            val resources = ResourceUtils.helper.resources
            var result = 0
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            // If the platform dimension id is not found, 0 is returned without trying the
            // reflective fallback.
            if (resourceId > 0) {
                result = ResourceUtils.helper.getDimensionPixels(resourceId)
                if(result == 0) {
                    result = getStatusBarHeightFallback()
                }
            }
            return result
        }

        // Reads the hidden internal dimension by reflection when the public resource lookup yields nothing
        @SuppressLint("PrivateApi")
        fun getStatusBarHeightFallback(): Int {
            return try {
                try {
                    val class1 = Class.forName("com.android.internal.R\$dimen")
                    val obj = class1.newInstance()
                    val field = class1.getField("status_bar_height")
                    // The field holds a resource id; any failure here is logged and turns into 0.
                    val x = field[obj].toString().toInt()
                    ResourceUtils.helper.getDimensionPixels(x)
                } catch (e1: Exception) {
                    Logger.e(e1)
                    0
                }
            } catch (ignored: Throwable) {
                0
            }
        }

        fun measureText(text: String, paint: Paint, bounds: Rect) {
            // Fills the caller's bounds with the whole string's extent; nothing is returned.
            paint.getTextBounds(text, 0, text.length, bounds)
        }

        fun getLayoutResId(): Int {
            return R.layout.navigation_more
        }

        fun getIconResId(): Int {
            return R.drawable.navi_more
        }

        fun updateContactsVisibility(navigationMore: View) {
            val cache = PingMeApplication.mApp.cacheDaoManager
            val enableContacts1 = cache.getConfig().enableContacts
            val enableContacts2 = cache.getConfig().enablePhoneContacts
            val callPin: String = PingMeApplication.mApp.userSessionManager.queryUser().callpin
            // Only an empty string or a mask is passed for the call pin, never its value.
            com.blankj.utilcode.util.o_2.t("enablePhoneContacts " + enableContacts2 + " ,callPin " + (if (callPin.isEmpty()) "" else "****"))
            // Shown when either contacts setting is on and a user is logged in, and GONE
            // otherwise, so the view takes no layout space.
            navigationMore.visibility = if((enableContacts1||enableContacts2) && PingMeApplication.mApp.userSessionManager.isLoggedIn()) View.VISIBLE else View.GONE
        }
    }

}
