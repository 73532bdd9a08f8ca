/*
 * Initializes the Umeng SDK in two steps, reading its settings from the app's manifest meta-data.
 * preInit passes the app key and channel string to UMConfigure.preInit. init reads the key and the
 * message secret, routes incoming push intents to UMessageService, calls UMConfigure.init and
 * registers the device with a RegisterCallback that only logs the outcome. Both methods look up
 * meta-data through PingMeApplication.mApp, so that application object must exist before either is
 * called.
 */
package tel.pingme.init

import android.content.Context
import android.content.pm.PackageManager
import com.blankj.utilcode.util.n_2
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushRegisterCallback
import tel.pingme.R
import tel.pingme.service.UMessageService
import tel.pingme.utils.ResourceUtils

object UmengInitializer {
    /**
     * Only logs the registration result; the device token is not stored anywhere in this code.
     */
    class RegisterCallback : UPushRegisterCallback {
        override fun onSuccess(deviceToken: String) {
            //注册成功会返回device token
            n_2.t("注册成功 deviceToken:$deviceToken")
        }

        override fun onFailure(errCode: String, errDesc: String) {
            n_2.t("注册失败 code:$errCode, desc:$errDesc")
        }
    }

    fun preInit(context: Context) {
        val packageName = PingMeApplication.mApp.packageName
        // A missing UM_APP_KEY entry becomes an empty string, so preInit always receives a
        // non-null key.
        val string = PingMeApplication.mApp.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getString("UM_APP_KEY") ?: ""
        n_2.t(string)
        UMConfigure.preInit(context, string, ResourceUtils.getString(R.string.umengChannel))
    }
    fun init(context: Context) {
        val packageName = PingMeApplication.mApp.packageName
        // The ApplicationInfo is fetched once and its metaData serves both the app key and the
        // push secret.
        val applicationInfo = PingMeApplication.mApp.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        val string = applicationInfo.metaData.getString("UM_APP_KEY") ?: ""
        val string1 = applicationInfo.metaData.getString("UM_MESSAGE_SECRET") ?: ""

        n_2.t(string)

        val mPushAgent = PushAgent.getInstance(context)
        // Set before UMConfigure.init and register, so messages arriving after registration are
        // handed to UMessageService.
        mPushAgent.setPushIntentServiceClass(UMessageService::class.java)
        //参数一：当前上下文context；
        //参数二：应用申请的Appkey；
        //参数三：渠道名称；
        //参数四：设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机；
        //参数五：Push推送业务的secret
        UMConfigure.init(context, string, ResourceUtils.getString(R.string.umengChannel), UMConfigure.DEVICE_TYPE_PHONE, string1)

        //注册推送服务，每次调用register方法都会回调该接口
        PushAgent.getInstance(context).register(RegisterCallback())
    }
}
