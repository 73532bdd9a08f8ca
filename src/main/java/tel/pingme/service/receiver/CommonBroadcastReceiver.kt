/*
 * Receives a parcelled push message, either a Firebase RemoteMessage or a UMessageVO, and shows a
 * dialog with its title and body on the activity this receiver was built with. Confirming the
 * dialog reads a link and a link type from the message. The link then either routes to an in-app
 * screen, opens in an external app through a chooser, or loads in WebViewActivity, and the dialog
 * is always dismissed. getReceiverFilter supplies the two actions that onReceive tests for, and
 * every instance shares that one filter.
 */
package tel.pingme.service.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import com.google.firebase.messaging.RemoteMessage
import event.ActionEvent2
import org.greenrobot.eventbus.EventBus
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.UMessageVO
import tel.pingme.ui.activity.CheckHistoryListActivity
import tel.pingme.ui.activity.InviteFriendActivity
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.activity.RechargeActivity
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder

/**
 * Every dialog and every screen opened from a message uses this activity as its context and as the
 * source of its package manager.
 */
class CommonBroadcastReceiver(private val activity: BaseActivity) : BroadcastReceiver() {

    companion object {
        /**
         * Builds the filter on the first call and returns the same object after that. Its two
         * action strings are the only ones onReceive handles, so a new action added here also
         * needs a branch there.
         */
        fun getReceiverFilter(): IntentFilter {
            if (intentFilter == null) {
                intentFilter = IntentFilter()
                intentFilter?.apply {
                    addAction("tel.pingme.service.FMessageService.messageReceivedAction")
                }
                intentFilter?.apply {
                    addAction("tel.pingme.service.UMessageService.messageReceivedAction")
                }
            }
            return intentFilter!!
        }

        private var intentFilter: IntentFilter? = null
        /**
         * The notification is null for data-only messages, and then the dialog shows a null title
         * and body. A null cancel listener only closes the dialog. The confirm handler gets the
         * receiver so it can reach its activity.
         */
        private fun showFcmDialog(receiver: CommonBroadcastReceiver, message: RemoteMessage) {
            val notification = message.notification
            MessageDialogBuilder(receiver.activity).apply {
                setMessage(notification?.body)
            }.setTitle(notification?.title).apply {
                setConfirmButton { dialog, which ->
                    handleFcmLink(message, receiver, dialog, which)
                }
                setCancelButton(null)
                create().show()
            }
        }

        private fun handleFcmLink(
            message: RemoteMessage,
            receiver: CommonBroadcastReceiver,
            dialog: DialogInterface,
            which: Int
        ) {
            // When data is empty or the link is blank, nothing is opened, but the dialog is still
            // dismissed below.
            if (message.data.isNotEmpty()) {
                val link = message.data["link"]
                if (!StringUtils.isEmpty(link)) {
                    // A missing linkType defaults to 1. For example, data holding only a link
                    // gives type 1, which opens the link through an ACTION_VIEW chooser.
                    val linkType: Int? =
                        if (StringUtils.isEmpty(message.data["linkType"])){
                            1
                        }else{
                            message.data["linkType"]?.toInt()
                        }
                    // Type values other than 0, 1 and 2 match no branch, so nothing opens.
                    linkType?.let {
                        when (it) {
                            //Router
                            0 -> {
                                // Only these five route names are recognised; any other value
                                // falls into the empty else branch and does nothing.
                                when (link) {
                                    "dataPlansPage" -> {
                                        // No activity is started for this route. The code posts
                                        // ActionEvent2 with code 3 and the action "toBuyPlan()" on
                                        // the default EventBus instead.
                                        val event = ActionEvent2(3)
                                        event.setAction("toBuyPlan()")
                                        EventBus.getDefault().post(event)
                                    }
                                    "smsPage" -> {
                                        CheckHistoryListActivity.start(
                                            receiver.activity,
                                            CheckHistoryListActivity.HistoryType.Sms
                                        )
                                    }
                                    "rechargePage" -> {
                                        RechargeActivity.start(
                                            receiver.activity,
                                            ResourceUtils.getString(R.string.oc)
                                        )
                                    }
                                    "invitePage" -> {
                                        InviteFriendActivity.start(receiver.activity)
                                    }
                                    "mePage" -> {
                                        // MainActivity is started with a bundle whose "mePage"
                                        // flag is true.
                                        val bundle = Bundle()
                                        bundle.putBoolean("mePage", true)
                                        MainActivity.start(receiver.activity, bundle)
                                    }
                                    else -> {
                                    }
                                }
                            }
                            //Browser
                            1 -> {
                                val webpage = Uri.parse(link)
                                val webIntent = Intent()
                                webIntent.action = Intent.ACTION_VIEW
                                webIntent.data = webpage
                                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                // resolveActivity returns null when no installed app handles the
                                // URI. In that case nothing is started, which avoids
                                // ActivityNotFoundException.
                                if (webIntent.resolveActivity(receiver.activity.packageManager) !=
                                    null
                                ){
                                    // The chooser is given an empty title.
                                    receiver.activity.startActivity(Intent.createChooser(webIntent, ""))
                                }
                            }
                            //WebView
                            2 -> {
                                val intent = Intent(
                                    receiver.activity,
                                    WebViewActivity::class.java
                                )
                                intent.action = Intent.ACTION_VIEW
                                intent.addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                )
                                // The link is passed with an empty second argument and the
                                // R.string.oc text.
                                intent.putExtras(
                                    WebViewActivity.createArguments(
                                        link!!,
                                        "",
                                        ResourceUtils.getString(R.string.oc)
                                    )
                                )
                                receiver.activity.startActivity(intent)
                            }
                        }
                    }
                }
            }
            // The dialog is dismissed on every path, including ignored types and routes.
            dialog.dismiss()
        }


        /**
         * Works the same as the FCM dialog, but the title and text come from message.body.
         */
        private fun showUMessageDialog(receiver: CommonBroadcastReceiver, message: UMessageVO) {

            MessageDialogBuilder(receiver.activity).apply {
                setMessage(message.body.text)
            }.setTitle(message.body.title).apply {
                setConfirmButton { dialog, which ->
                    handleUMessageLink(message, receiver, dialog, which)
                }
                setCancelButton(null)
                create().show()
            }
        }

        private fun handleUMessageLink(
            message: UMessageVO,
            receiver: CommonBroadcastReceiver,
            dialog: DialogInterface,
            which: Int
        ) {
            val link = message.body.custom.link
            if (!StringUtils.isEmpty(link)) {
                // linkType is used as it stands, with no default, so any value other than 0, 1 or
                // 2 does nothing.
                when (message.body.custom.linkType) {
                    //Router
                    0 -> {
                        when (link) {
                            "dataPlansPage" -> {
                                // Unlike the FCM path, no action string is set on the event.
                                EventBus.getDefault().post(ActionEvent2(3))
                            }
                            "smsPage" -> {
                                CheckHistoryListActivity.start(
                                    receiver.activity,
                                    CheckHistoryListActivity.HistoryType.Sms
                                )
                            }
                            "rechargePage" -> {
                                RechargeActivity.start(
                                    receiver.activity,
                                    ResourceUtils.getString(R.string.oc)
                                )
                            }
                            "invitePage" -> {
                                InviteFriendActivity.start(receiver.activity)
                            }
                            "mePage" -> {
                                val bundle = Bundle()
                                bundle.putBoolean("mePage", true)
                                MainActivity.start(receiver.activity, bundle)
                            }
                            else -> {
                            }
                        }
                    }


                    //Browser
                    1 -> {
                        val webpage = Uri.parse(link)
                        val webIntent = Intent()
                        webIntent.action = Intent.ACTION_VIEW
                        webIntent.data = webpage
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        if (webIntent.resolveActivity(receiver.activity.packageManager) !=
                            null
                        ){
                            receiver.activity.startActivity(Intent.createChooser(webIntent, ""))
                        }
                    }

                    //WebView
                    2 -> {
                        val intent = Intent(
                            receiver.activity,
                            WebViewActivity::class.java
                        )
                        intent.action = Intent.ACTION_VIEW
                        intent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                        intent.putExtras(
                            WebViewActivity.createArguments(
                                link,
                                "",
                                ResourceUtils.getString(R.string.oc)
                            )
                        )
                        receiver.activity.startActivity(intent)
                    }
                }
            }
            // The dialog is dismissed whether or not a link was followed.
            dialog.dismiss()
        }
    }

    /**
     * Both actions carry the message under the "message" extra and cast it to the expected
     * concrete type. The dialog is posted to the main looper, so it is shown on the UI thread
     * after onReceive returns.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == "tel.pingme.service.FMessageService.messageReceivedAction") {
            val message =
                intent.extras!!.getParcelable<Parcelable>("message") as RemoteMessage
            Handler(Looper.getMainLooper()).post { showFcmDialog(this, message) }
        }else if (intent.action == "tel.pingme.service.UMessageService.messageReceivedAction") {
            val messageVO =
                intent.extras!!.getParcelable<Parcelable>("message") as UMessageVO
            Handler(Looper.getMainLooper()).post { showUMessageDialog(this, messageVO) }
        }
    }
}
