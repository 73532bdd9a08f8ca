/*
 * Opens when a Umeng push notification is clicked, parses the push body JSON and acts on its
 * custom payload once per messageId. Call payloads of type "freeCall" and "callVirtualPhone" are
 * dropped when older than 45 seconds. Otherwise they are prepared through AppInCallActivity and
 * shown by CallController. Payloads of type "notification" are saved to the SMS repository as text
 * or media messages. After handling, MainActivity is started with this activity's extras and this
 * activity finishes. onCreate only shows the logo layout; the work starts in onMessage.
 */
package tel.pingme.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.blankj.utilcode.util.n_2
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.umeng.message.UmengNotifyClickActivity
import tel.pingme.R
import tel.pingme.been.Custom
import tel.pingme.been.UMessageVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.CallController
import util.StringUtils

class MipushActivity : UmengNotifyClickActivity() {
    /**
     * Bound in onCreate to the view with id text, which is given the logo text image.
     */
    lateinit var imageView:ImageView

    /**
     * Compares the current time with the payload time after a formatTime/parseTime round trip, and
     * treats more than 45,000 ms as expired. For example, a time 50 s in the past gives 50,000 >
     * 45,000, so the payload is expired. An expired payload also starts MainActivity here. The
     * caller then finishes and returns, skipping the startMainActivity at the end of
     * handleMessage.
     */
    private fun isExpired(data: Custom): Boolean{
        n_2.t("通知发送时间 ${StringUtils.formatTime(data.time)}")
        return if (System.currentTimeMillis() -  StringUtils.parseTime(StringUtils.formatTime(data.time)) > 45*1000){
            n_2.t("expire")
            startMainActivity()
            true
        }else{
            false
        }
    }

    /**
     * Any exception thrown anywhere in the body, including while parsing, is caught and logged. In
     * that case MainActivity is still started and this activity finishes.
     */
    private fun handleMessage(context: Context, intent: Intent) {
        try {
            //自定义消息的内容
            val body = intent.getStringExtra("body")?:""
            n_2.w(body)
            // Uses the kotson fromJson extension, which takes the target type from the generic
            // argument. The custom payload sits at body.custom in the parsed object.
            val umeg = Gson().fromJson<UMessageVO>(body)
            val custom = umeg.body.custom
            n_2.w(custom)

            // A payload is acted on only when its messageId is non-empty and checkAndMarkMessage
            // returns true for it. Any other payload skips straight to starting MainActivity.
            if (!StringUtils.isEmptyText(custom.messageId) && PingMeApplication.mApp.cacheDaoManager.addMessageId(custom.messageId)) {
                n_2.t("处理透传，只执行一次")
                when (custom.type) {
                    "freeCall" ->{
                        if (isExpired(custom)) {
                            finish()
                            return
                        }
                        // Incoming call UI is shown only when prepareIncomingCall returns true.
                        // Its last argument is true here and false in the callVirtualPhone branch.
                        // A "cancel" action is only logged.
                        when (custom.action) {
                        "call" -> {
                                n_2.t("freeCall call")
                                if (AppInCallActivity.placeCall(
                                        custom.callId,
                                        custom.destNumber,
                                        custom.destTelCode,
                                        custom.callerNumber,
                                        custom.callerName,
                                        custom.callerTelCode,
                                        custom.callerCountryCode,
                                        custom.destCountryCode,
                                        true
                                    )
                                ) {
                                    CallController.showCall()
                                }
                            }
                        "cancel" -> n_2.t("freeCall cancel")
                    }}
                    "callVirtualPhone" -> {
                        n_2.t("callVirtualPhone call")
                        // Same flow as freeCall, except that the log line comes before the expiry
                        // check.
                        if (isExpired(custom)) {
                            finish()
                            return
                        }
                        when (custom.action) {
                            "call" -> {
                                if(AppInCallActivity.placeCall(
                                        custom.callId,
                                        custom.destNumber,
                                        custom.destTelCode,
                                        custom.callerNumber,
                                        custom.callerName,
                                        custom.callerTelCode,
                                        custom.callerCountryCode,
                                        custom.destCountryCode,
                                        false
                                    )
                                ) {
                                    CallController.showCall()
                                }
                            }
                            "cancel" -> n_2.t("callVirtualPhone cancel")
                        }
                    }
                    "notification" -> {
                        // Verification codes are always saved under "_SMS_", with both the free
                        // and voicemail flags false. A non-empty media field selects
                        // saveMediaMessage; otherwise saveTextMessage is used. The payload time
                        // goes through the same round trip as in isExpired.
                        if (custom.msgType == "verificationCode") {
                            if (!StringUtils.isEmptyText(custom.media)) {
                                PingMeApplication.mApp.messageDaoManager.insertMediaMessage(
                                    custom.smsId,
                                    "_SMS_",
                                    custom.fromTelCode,
                                    custom.fromPhone,
                                    custom.fromNumber,
                                    custom.toTelCode,
                                    custom.toPhone,
                                    custom.toNumber,
                                    StringUtils.parseTime(StringUtils.formatTime(custom.time)),
                                    custom.text,
                                    custom.media,
                                    false,
                                    false,
                                    2,
                                    custom.isSystemNotice == "YES",
                                    false,
                                    custom.msgType
                                )
                            } else {
                                PingMeApplication.mApp.messageDaoManager
                                    .insertTextMessage(
                                        custom.smsId,
                                        "_SMS_",
                                        custom.fromTelCode,
                                        custom.fromPhone,
                                        custom.fromNumber,
                                        custom.toTelCode,
                                        custom.toPhone,
                                        custom.toNumber,
                                        StringUtils.parseTime(StringUtils.formatTime(custom.time)),
                                        custom.text,
                                        false,
                                        false,
                                        2,
                                        custom.isSystemNotice == "YES",
                                        false,
                                        custom.msgType
                                    )
                            }
                        } else {
                            // Maps msgType to a storage tag: "sms" and "voicemail" become "_SMS_"
                            // and "push" becomes "_Free_". Any other type yields empty text, and
                            // nothing is saved.
                            when (custom.msgType) {
                                "sms" -> "_SMS_"
                                "push" -> "_Free_"
                                "voicemail" -> "_SMS_"
                                else -> ""
                            }.let {
                                // The tag also sets the boolean it == "_Free_", and msgType
                                // "voicemail" sets a second boolean. For example, a "push" payload
                                // with media calls saveMediaMessage with "_Free_" and true for the
                                // first flag.
                                if (!StringUtils.isEmptyText(it)) {
                                    if (!StringUtils.isEmptyText(custom.media)) {
                                        PingMeApplication.mApp.messageDaoManager.insertMediaMessage(
                                            custom.smsId,
                                            it,
                                            custom.fromTelCode,
                                            custom.fromPhone,
                                            custom.fromNumber,
                                            custom.toTelCode,
                                            custom.toPhone,
                                            custom.toNumber,
                                            StringUtils.parseTime(StringUtils.formatTime(custom.time)),
                                            custom.text,
                                            custom.media,
                                            it == "_Free_",
                                            false,
                                            2,
                                            custom.isSystemNotice == "YES",
                                            custom.msgType == "voicemail",
                                            custom.msgType
                                        )
                                    } else {
                                        PingMeApplication.mApp.messageDaoManager.insertTextMessage(
                                            custom.smsId,
                                            it,
                                            custom.fromTelCode,
                                            custom.fromPhone,
                                            custom.fromNumber,
                                            custom.toTelCode,
                                            custom.toPhone,
                                            custom.toNumber,
                                            StringUtils.parseTime(StringUtils.formatTime(custom.time)),
                                            custom.text,
                                            it == "_Free_",
                                            false,
                                            2,
                                            custom.isSystemNotice == "YES",
                                            custom.msgType == "voicemail",
                                            custom.msgType
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached after every payload that is handled or skipped. Expired calls are the
            // exception: they have already started MainActivity and returned.
            startMainActivity()
            finish()
        } catch (e: Exception) {
            //异常
            n_2.k(e.toString())
            startMainActivity()
            finish()
        }
    }

    /**
     * Copies every extra of the notification intent onto the MainActivity intent.
     */
    private fun startMainActivity(){
        n_2.t("startMainActivity")
        val intent = Intent(this@MipushActivity, MainActivity::class.java)
        intent.putExtras(this@MipushActivity.intent.extras!!)
        startActivity(intent)
    }

    /**
     * Only sets up the layout with its two logo images. Message handling waits for onMessage.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        n_2.t("onCreate")
        setContentView(R.layout.activity_mipush)
        imageView = findViewById(R.id.text)
        imageView.setImageResource(R.mipmap.logo_text)
        findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.logo)
    }

    override fun onDestroy() {
        super.onDestroy()
        n_2.t("onDestroy")
    }

    /**
     * UmengNotifyClickActivity calls this with the notification intent, and the application
     * instance is passed on as the context.
     */
    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        handleMessage(PingMeApplication.mApp, intent)
    }
}
