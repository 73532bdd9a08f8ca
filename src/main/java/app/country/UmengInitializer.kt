/*
 * Reads the Umeng app key and message secret from manifest meta-data and sets up the Umeng SDK in
 * two stages. preInit passes only the key and the app name to UMConfigure.preInit. init also sets
 * UMessageService as the push intent service, calls UMConfigure.init with the secret, and
 * registers the device, logging either the token or the failure code and description.
 */
package app.country

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.blankj.utilcode.util.LogUtils
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushRegisterCallback
import com.wang.avi.R
import tel.pingme.init.PingMeApplication
import tel.pingme.service.UMessageService
import tel.pingme.utils.ResourceUtils

object UmengInitializer {
    fun init(application: Context) {
        // Meta-data comes from PingMeApplication.mApp, not from the application argument, so mApp
        // must be set before this is called.
        val ai: ApplicationInfo = PingMeApplication.mApp.packageManager.getApplicationInfo(
            PingMeApplication.mApp.packageName,
            PackageManager.GET_META_DATA
        )
        // A missing key or secret falls back to an empty string rather than stopping setup.
        val umengKey: String = ai.metaData.getString("UM_APP_KEY") ?: ""
        val umengSecret: String = ai.metaData.getString("UM_MESSAGE_SECRET") ?: ""
        LogUtils.t(umengKey)
        // The intent service class is set before UMConfigure.init and register are called.
        PushAgent.getInstance(application).setPushIntentServiceClass(UMessageService::class.java)
        UMConfigure.init(
            application,
            umengKey,
            ResourceUtils.helper.getString(R.string.app_name),
            UMConfigure.DEVICE_TYPE_PHONE,
            umengSecret
        )
        // Registration reports back asynchronously. Both outcomes are only logged; the device
        // token is not stored here.
        PushAgent.getInstance(application).register(object : UPushRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                //注册成功会返回device token
                LogUtils.t("注册成功 deviceToken:" + deviceToken)
            }

            override fun onFailure(code: String, desc: String) {
                LogUtils.t("注册失败 code:$code, desc:$desc")
            }
        })

    }


    fun preInit(application: Context) {
        val ai: ApplicationInfo =
            PingMeApplication.mApp.packageManager.getApplicationInfo(
                PingMeApplication.mApp.packageName,
                PackageManager.GET_META_DATA
            )
        val umengKey: String = ai.metaData.getString("UM_APP_KEY") ?: ""
        LogUtils.t(umengKey)


        // Receives only the key and the app_name string; the message secret is passed later in
        // init.
        UMConfigure.preInit(application, umengKey, ResourceUtils.helper.getString(R.string.app_name))
    }
}
