/*
 * The "android" script interface of the data page: routes the page's key messages to the host.
 */
package db

import android.app.Activity
import android.webkit.JavascriptInterface
import org.json.JSONObject

class JsBridge(activity: Activity, private val callback: JsBridgeCallback) {

    interface JsBridgeCallback {
        fun onPageLoaded()
        fun onOpenMenu()
    }

    @JavascriptInterface
    fun postMessageNative(message: String) {
        if (!message.startsWith("{")) return
        when (JSONObject(message).optString("key")) {
            "webLoaded" -> callback.onPageLoaded()
            "openMenu" -> callback.onOpenMenu()
        }
    }
}
