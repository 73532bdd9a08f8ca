/*
 * Connects a WebViewActivity's page with native code in both directions. Page scripts call
 * postMessageNative with a JSON string. Object messages are parsed into a map and routed by their
 * "key" value to one of four optional listeners, which the activity installs through the setters.
 * sendToWeb goes the other way and evaluates handleMessageNative in the page with a JSON argument.
 */
package tel.pingme.utils

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONException
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.widget.ItemCallback
import app.binding.WebViewBinding

class JavaScriptBridge(private var activity: WebViewActivity) {
    private var webLoaded = false
    private var tokenExpiredListener : ItemCallback<Map<String, Any>>? = null
    private var backListener : ItemCallback<Map<String, Any>>? = null
    private var rechargeListener : ItemCallback<Map<String, Any>>? = null
    private var addMessageListener : ItemCallback<Map<String, Any>>? = null

    /**
     * Routing is by exact key: "back" and "managePhone" both reach backListener, "webLoaded" only
     * sets the flag, and any other key is ignored. Listeners get the whole map, with the key
     * included.
     */
    private fun actionByKey(key: String, dictionary: Map<String, Any>) {
        f7.d_2.a("receive actionByKey : $key dict $dictionary")
        when(key){
            "tokenExpired" -> tokenExpiredListener?.onItemSelected(dictionary)
            "back" -> backListener?.onItemSelected(dictionary)
            "managePhone" -> backListener?.onItemSelected(dictionary)
            "toRecharge" -> rechargeListener?.onItemSelected(dictionary)
            "addMessage" -> addMessageListener?.onItemSelected(dictionary)
            "webLoaded" -> webLoaded = true
        }
    }

    /**
     * json is pasted in as the call argument, so it must already be a valid script expression; for
     * example {"id":1} becomes javascript:handleMessageNative({"id":1}). A null binding skips the
     * call, and any exception is caught here.
     */
    fun sendToWeb(json: String){
        try {
            (activity.binding as WebViewBinding?)?.webView?.loadUrl("javascript:handleMessageNative(" + json + ")")

        } catch (e: Exception) {
            f7.d_2.c("JavaScriptMethods handleMessageNative error: " + e.message)
        }
    }

    fun setBackListener(listener: ItemCallback<Map<String, Any>>) {
        backListener = listener
    }

    fun setAddMessageListener(listener: ItemCallback<Map<String, Any>>) {
        addMessageListener = listener
    }

    fun setRechargeListener(listener: ItemCallback<Map<String, Any>>) {
        rechargeListener = listener
    }

    fun setTokenExpiredListener(listener: ItemCallback<Map<String, Any>>) {
        tokenExpiredListener = listener
    }

    // JS 调用原生方法
    @JavascriptInterface
    @Throws(JSONException::class)
    fun postMessageNative(message: String) {
        // @JavascriptInterface calls arrive on a WebView background thread, so the listeners run
        // off the main thread.
        f7.d_2.a("receive postMessageNative : $message")
        // Only text that starts with { is routed, so leading whitespace makes a message be
        // ignored. Gson stores JSON numbers in the map as Double, and "key" must be a string or
        // the cast throws.
        if (message.startsWith("{")) {
            val type = object : TypeToken<Map<String, Any>>() {}.type
            val dictionary: Map<String, Any> = Gson().fromJson(message,type )
            if (dictionary.containsKey("key")) {
                val key = dictionary["key"] as String
                actionByKey(key, dictionary)
            }
        }
        if (message.startsWith("[")) {
            JSONArray(message)
        }
    }
}
