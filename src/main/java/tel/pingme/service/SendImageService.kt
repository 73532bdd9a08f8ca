/*
 * Uploads one image message in the background. start packs a Bundle into the intent,
 * onStartCommand hands it to a single-thread executor, and uploadImages passes its values to the
 * domain's sendMultipartSms. A result updates the message row and broadcasts success; an error
 * sets the row's status and sends broadcasts chosen by exception type. The executor is shut down
 * in onDestroy.
 */
package tel.pingme.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import broadcast.BroadcastSender
import android.os.Bundle
import android.os.IBinder
import com.blankj.utilcode.util.o_2
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import tel.pingme.been.ImageMediaVO
import tel.pingme.been.SmsIdVO
import tel.pingme.init.PingMeApplication
import exception.ApiException
import exception.FirstTollFreeException
import exception.NetworkException

class SendImageService : Service() {

    /**
     * Runs each uploadImages call in arrival order, off the main thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    companion object {
        // The bundle must hold fromNumber, toNumber, type, smsId and an ImageMediaVO parcelable
        // under the key file.
        fun start(context: Context, bundle: Bundle) {
            val intent = Intent(context, SendImageService::class.java)
            intent.putExtra("bundle", bundle)
            context.startService(intent)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        executor.shutdown()
        super.onDestroy()
    }

    @SuppressLint("CheckResult")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, or one without the bundle extra, schedules nothing.
        val b = intent?.getBundleExtra("bundle")
        if (b != null) {
            executor.execute { uploadImages(b) }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun uploadImages(bundle: Bundle) {
        // Absent string keys default to empty strings.
        val fromNumber = bundle.getString("fromNumber", "")
        val toNumber = bundle.getString("toNumber", "")
        val type = bundle.getString("type", "")
        val smsId = bundle.getString("smsId", "")
        val imageFile = bundle.getParcelable<ImageMediaVO>("file") as ImageMediaVO

        // doOnNext and doOnError run before the subscriber callbacks, so the row is updated before
        // any broadcast goes out.
        PingMeApplication.mApp.domain.sendMultipartSms(toNumber, fromNumber, type, smsId, listOf(imageFile))
            .doOnNext { t -> recordSmsSent(smsId, t) }
            .doOnError { e -> recordSmsFailed(smsId, e) }
            .subscribe({ r: SmsIdVO -> notifySendSuccess(r) }, { e: Throwable -> notifySendError(e) })
    }

    /**
     * Records sent sms.
     */
    private fun recordSmsSent(smsId: String, smsIdVO: SmsIdVO) {
        // Stores the returned media and time on the row keyed by smsId, and sets status 18 with
        // that time.
        PingMeApplication.mApp.messageDaoManager.updateMedia(smsId,smsIdVO.media)
        PingMeApplication.mApp.messageDaoManager.updateStatusAndTime(smsId,18,smsIdVO.time)
    }

    /**
     * Records sent sms that has failed.
     */
    private fun recordSmsFailed(smsId: String, throwable: Throwable) {
        // Only the status changes, to 16; the throwable is unused.
        PingMeApplication.mApp.messageDaoManager.updateStatus(smsId,16)
    }

    /**
     * Logs the result and broadcasts the send success.
     */
    private fun notifySendSuccess(r: SmsIdVO) {
        o_2.w(r)
        BroadcastSender.getInstance(PingMeApplication.mApp)
            .sendBroadcast(Intent("tel.pingme.service.send_message_success"))
    }

    private fun notifySendError(e: Throwable) {
        o_2.k(e)
        val sender = BroadcastSender.getInstance(PingMeApplication.mApp)
        sender.sendBroadcast(Intent("tel.pingme.service.send_message_success"))

        // Checked in order, so only the first matching type adds a broadcast, and other throwables
        // get none beyond the one above. Each of these carries the exception as a Serializable
        // extra.
        if (e is FirstTollFreeException) {
            sender.sendBroadcast(Intent("tel.pingme.service.first_toll_free_failure_error").apply {
                putExtra("tel.pingme.service.exception", e)
            })
        } else if (e is ApiException) {
            sender.sendBroadcast(Intent("tel.pingme.service.api_failure_exception").apply {
                putExtra("tel.pingme.service.exception", e)
            })
        } else if (e is NetworkException) {
            sender.sendBroadcast(Intent("tel.pingme.service.no_connected_network_exception").apply {
                putExtra("tel.pingme.service.exception", e)
            })
        }
    }
}
