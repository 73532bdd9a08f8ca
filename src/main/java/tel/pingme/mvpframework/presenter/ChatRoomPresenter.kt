/*
 * Drives one chat room between the user's number and one counterpart, and feeds a MessageListView.
 * Outgoing text and images are first written to the local message store, then sent through
 * MessageRepository or SendImageService. The local row's status then changes on success or
 * failure. History combines locally stored pages with server dialog pages. The fields ym and
 * startTime carry the server paging position between passes, and the reached time range is cached
 * per room through cacheDaoManager. Failures reported by the sending service arrive as broadcasts,
 * so registerMessageReceiver must run before they can reach the screen, and
 * unregisterMessageReceiver ends that.
 */
package tel.pingme.mvpframework.presenter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import app.base.BasePresenter
import app.base.LoadingView
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import app.repository.MessageRepository
import com.blankj.utilcode.util.o_2
import com.wang.avi.R
import schedulers.IoScheduler
import logging.Logger
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import tel.pingme.base.BaseActivity
import tel.pingme.been.ChatRoomInfo
import tel.pingme.been.DialogListVO
import tel.pingme.been.ImageMediaVO
import tel.pingme.been.SmsIdVO
import tel.pingme.been.SpeechToTextVO
import tel.pingme.been.VerificationVO
import tel.pingme.been.ZipVO
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.init.PingMeApplication
import tel.pingme.service.SendImageService
import tel.pingme.ui.activity.ChatRoomActivity
import tel.pingme.ui.activity.RechargeActivity
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.NotificationUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.UiUtils
import app.ui.view.MessageListView
import exception.ApiFailureException
import exception.FirstTollFreeMsgException
import exception.NoConnectedNetworkException
import schedulers.MainScheduler
import broadcast.BroadcastSender

/**
 * The from pair and the to pair identify the room. isFree selects the "_Free_" room key and the
 * "push" send type, while paid rooms use "_SMS_" and "sms". isTeam only changes the notification
 * id and what is passed to the repository.
 */
class ChatRoomPresenter(
    activity: BaseActivity,
    private val fromTelCode: String,
    private val fromNumber: String,
    private val otherFullNumber: String,
    private val toTelCode: String,
    private val toNumber: String,
    private val ownFullNumber: String,
    private val isFree: Boolean,
    private val isTeam: Boolean
) : BasePresenter<MessageListView>(activity) {

    /**
     * Maps the four action strings registered in registerMessageReceiver to view updates or
     * dialogs. A null action throws at the !! step. For the three failure actions, the
     * "tel.pingme.service.exception" extra must hold the matching exception type, or the cast
     * throws.
     */
    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action!!) {
                "tel.pingme.service.send_message_success" -> getView()?.setOriginal(false)
                "tel.pingme.service.first_toll_free_failure_error" -> {
                    val exception =
                        intent.getSerializableExtra("tel.pingme.service.exception") as FirstTollFreeMsgException
                    showFirstTollFreeDialog(exception)
                }

                "tel.pingme.service.api_failure_exception" -> {
                    val exception =
                        intent.getSerializableExtra("tel.pingme.service.exception") as ApiFailureException
                    showApiFailureDialog(exception)
                }

                "tel.pingme.service.no_connected_network_exception" -> {
                    val exception =
                        intent.getSerializableExtra("tel.pingme.service.exception") as NoConnectedNetworkException
                    showNoNetworkDialog(exception)
                }
            }
        }
    }
    private val repository = MessageRepository()
    /**
     * Year-month that buildDialogListObservable last fetched from the server; it is blank before
     * the first fetch.
     */
    private var ym = ""
    /**
     * Paging cursor inside the current ym, taken from the last server reply's nextStartTime; blank
     * means no further cursor in that month.
     */
    private var startTime = ""

    /**
     * Writes a shared static notification id, so the most recently built presenter decides it. For
     * a non-team room the hashed string has the same shape as getRoomId, e.g. "1" + "555" +
     * "_Free_" + "44" + "777" gives "1555_Free_44777".
     */
    init {
        if (!isTeam) {
            val stringBuilder = StringBuffer(fromTelCode)
            stringBuilder.append(fromNumber)
            if (isFree)
                stringBuilder.append("_Free_")
            else
                stringBuilder.append("_SMS_")
            stringBuilder.append(toTelCode).append(toNumber)
            NotificationUtils.notificationId = stringBuilder.toString().hashCode()
        } else {
            val teamName =
                tel.pingme.utils.ResourceUtils.getString(R.string.app_name) + " Team"
            NotificationUtils.notificationId = teamName.hashCode()
        }
    }

    fun isFree() = isFree

    /**
     * Key for local message queries and for the cached ChatRoomInfo. It is built the same way for
     * team rooms, even though init uses a different notification key for them.
     */
    fun getRoomId(): String {
        val roomIdBuilder = StringBuilder(fromTelCode).append(fromNumber)
        if (isFree) {
            roomIdBuilder.append("_Free_")
        } else {
            roomIdBuilder.append("_SMS_")
        }
        val roomId = roomIdBuilder.append(toTelCode).append(toNumber).toString()
        return roomId
    }

    /**
     * Registers with BroadcastSender using the application instance, not the activity, so the
     * receiver stays registered until unregisterMessageReceiver is called.
     */
    fun registerMessageReceiver() {
        val filter = IntentFilter()
        filter.addAction("tel.pingme.service.send_message_success")
        filter.addAction("tel.pingme.service.first_toll_free_failure_error")
        filter.addAction("tel.pingme.service.api_failure_exception")
        filter.addAction("tel.pingme.service.no_connected_network_exception")
        BroadcastSender.getInstance(PingMeApplication.mApp)
            .register(messageReceiver, filter)

    }

    fun unregisterMessageReceiver() {
        // Any Throwable from unregistering, for example when the receiver was never registered, is
        // only logged and not rethrown.
        try {
            BroadcastSender.getInstance(PingMeApplication.mApp)
                .unregisterReceiver(messageReceiver)
        } catch (ignored: Throwable) {
            o_2.t(ignored.message)
        }

    }

    /**
     * Does nothing without an attached view. The local query runs on the io scheduler, and results
     * are delivered on the main scheduler to onHistoryListLoaded. Errors are only logged, so the
     * view gets no update on failure.
     */
    @SuppressLint("CheckResult")
    fun loadHistory(ym: Int, isOldMessage: Boolean) {
        if (!isViewAttached) return
        repository.getMessages(getRoomId(), ym, isOldMessage)
            .subscribeOn(IoScheduler.io())
            .observeOn(MainScheduler.main())
            .subscribe(
                { onHistoryListLoaded(ym, it) },
                { logHistoryError(it) }
            )
    }

    /**
     * ym -2 is the first page, -1 replaces the whole list, and any other value is a page index.
     * Paid rooms with no stored message skip the history check, since it reads it[0]. Fewer than
     * 20 rows means the page was not full.
     */
    private fun onHistoryListLoaded(ym: Int, it: List<MessageVO>) {
        when (ym) {
            -2 -> {
                getView()?.showMessagePage(it, 0)
                if (!isFree && it.isNotEmpty()) {
                    // For example, a first page of 12 rows gives noMore = true, and the first
                    // row's timestamp seeds checkHistoryList.
                    val noMore = it.size < 20
                    val sTimeFormat = it[0].timeStamp
                    checkHistoryList(noMore, sTimeFormat)
                }
            }

            -1 -> {
                getView()?.showMessages(it)
            }

            else -> {
                getView()?.showMessagePage(it, ym)
            }
        }
    }

    private fun logHistoryError(it: Throwable) {
        o_2.k(it)
    }

    /**
     * Free rooms never reach the server. The view immediately gets false and an empty list. Paid
     * rooms get the first non-empty page produced by buildDialogListObservable.
     */
    fun loadDialogList() {
        o_2.t("getDialogList")
        if (!isViewAttached) return
        if (isFree) {
            getView()?.onMessagesLoaded(false, ArrayList())
            return
        }
        val observable = buildDialogListObservable()
        getActivity().subscribeSimple(
            "getDialogList",
            observable,
            { onDialogListLoaded(it) },
            { onDialogListError(it) }
        )
    }

    private fun onDialogListLoaded(it: DialogListVO) {
        getView()?.onMessagesLoaded(true, it.messageList)
    }

    /**
     * Reports the error only when the view also implements LoadingView. It then always delivers
     * the same false and empty result that a free room gets.
     */
    private fun onDialogListError(it: Throwable) {
        (getView() as? LoadingView)?.onError(it)
        getView()?.onMessagesLoaded(false, ArrayList())
    }

    /**
     * Fetches tags for both numbers through the repository; the result goes to onRoomInfoLoaded
     * and errors are only logged.
     */
    fun initRoomInfo() {
        if (!isViewAttached) return
        getActivity().subscribeSimple(
            "initChatRoomInfo",
            repository.getContactTags(
                fromTelCode, fromNumber, toTelCode, toNumber, isTeam, otherFullNumber
            ),
            { onRoomInfoLoaded(it) },
            { logRoomInfoError(it) }
        )
    }

    /**
     * Blank text is dropped before anything is stored. The flow inserts a local row with status 17
     * and, on the main scheduler, stores its id in sendMsgId and flags the view. It then sends
     * with that id and sets the row to status 18 with the server time, or to status 16 on any
     * error. sendMsgId is a captured local variable, so the map step must run before doOnNext or
     * doOnError reads it.
     */
    fun sendMessage(text: String) {
        if (!isViewAttached) return
        if (tel.pingme.utils.FormatUtils.isBlank(text)) return
        var sendMsgId = ""
        val observable = Observable.create<MessageVO> { e ->
            var type = "_SMS_"
            if (isFree) {
                type = "_Free_"
            }

            e.onNext(
                PingMeApplication.mApp.messageDaoManager.insertTextMessage(
                    -1L,
                    type,
                    fromTelCode,
                    fromNumber,
                    otherFullNumber,
                    toTelCode,
                    toNumber,
                    ownFullNumber,
                    System.currentTimeMillis(),
                    text,
                    isFree,
                    true,
                    17,
                    isTeam,
                    false,
                    ""
                )
            )
        }.observeOn(MainScheduler.main()).map {
            sendMsgId = it.id
            getView()?.setOriginal(true)
            sendMsgId
        }.observeOn(IoScheduler.computation()).flatMap {
            repository.sendSms(
                text,
                toTelCode + toNumber,
                fromTelCode + fromNumber,
                if (isFree) "push" else "sms",
                it
            )
        }.doOnNext {
            o_2.w(it)
            PingMeApplication.mApp.messageDaoManager.updateStatusAndTime(
                sendMsgId,
                18,
                it.time
            )
        }.doOnError {
            PingMeApplication.mApp.messageDaoManager.updateStatus(
                sendMsgId,
                16
            )
        }
        getActivity().subscribeInternal(
            "sendMessage",
            observable,
            { onMessageSent(it) },
            { onSendMessageError(it) },
            true
        )
    }

    /**
     * Sends nothing. It sets an existing row back to status 17, the status a new outgoing row
     * starts with, and flags the view.
     */
    fun insertMessage(position: Int, msg: MessageVO) {
        PingMeApplication.mApp.messageDaoManager.updateStatus(msg.id, 17)
        getView()?.setOriginal(true)
    }

    /**
     * Resends an existing row under its own id. Rows with media go to SendImageService instead of
     * sendSms. Text rows get the same status 18 or status 16 updates as sendMessage.
     */
    fun send(msg: MessageVO) {
        if (!msg.media.isNullOrEmpty()) {
            startImageSendService(ImageMediaVO(ImageMediaVO.Companion.Builder(msg.id, msg.media)), msg)
            return
        }
        getActivity().subscribeInternal(
            "sendMessage",
            repository.sendSms(msg.content, toTelCode + toNumber, fromTelCode + fromNumber, if (isFree) "push" else "sms", msg.id)
                .doOnNext { PingMeApplication.mApp.messageDaoManager.updateStatusAndTime(msg.id, 18, it.time) }
                .doOnError { PingMeApplication.mApp.messageDaoManager.updateStatus(msg.id, 16) },
            { onMessageSent(it) },
            { onSendMessageError(it) },
            true
        )
    }

    /**
     * Clears the view flag that setOriginal(true) raised when the send started.
     */
    private fun onMessageSent(it: SmsIdVO) {
        getView()?.setOriginal(false)
    }

    /**
     * Reports the error only if the view is a LoadingView, and clears the flag either way.
     */
    private fun onSendMessageError(it: Throwable) {
        (getView() as? LoadingView)?.onError(it)
        getView()?.setOriginal(false)
    }

    @SuppressLint("CheckResult")
    fun sendImage(file: ImageMediaVO) {
        o_2.w(file)
        if (!isViewAttached) return
        Observable.create<MessageVO> { e ->
            var type = "_SMS_"
            if (isFree) {
                type = "_Free_"
            }
            e.onNext(
                PingMeApplication.mApp.messageDaoManager.insertMessage(
                    -1L,
                    type, fromTelCode, fromNumber, otherFullNumber, toTelCode, toNumber, ownFullNumber,
                    System.currentTimeMillis(), "", file.path!!, isFree, true,
                    17, isTeam, false, ""
                )
            )
        }.subscribeOn(IoScheduler.io())
            .observeOn(MainScheduler.main())
            .subscribe(
                { startImageSendService(file, it) },
                { onSendImageError(it) }
            )
    }

    /**
     * Passes the service the concatenated code-plus-number strings in the same form sendSms gets,
     * together with the local row id under "smsId". The send type is "push" for free rooms and
     * "sms" otherwise.
     */
    private fun startImageSendService(file: ImageMediaVO, vo: MessageVO) {
        getView()?.setOriginal(true)
        o_2.w(vo)
        val bundle = Bundle()
        bundle.putParcelable("file", file)
        bundle.putString("fromNumber", fromTelCode + fromNumber)
        bundle.putString("toNumber", toTelCode + toNumber)
        bundle.putString("type", if (isFree) "push" else "sms")
        bundle.putString("smsId", vo.id)
        SendImageService.start(getActivity(), bundle)
    }

    private fun onSendImageError(it: Throwable) {
        o_2.w(it)
        getView()?.setOriginal(false)
    }

    /**
     * position is only carried through, so the result or error text is shown at the same list
     * item.
     */
    fun speechToText(url: String, language: String, position: Int) {
        if (!isViewAttached) return
        val observable = repository.speechToText(url, language)
        getActivity().subscribeInternal(
            "speechToText",
            observable,
            { onSpeechToTextSuccess(position, it) },
            { onSpeechToTextError(url, position, it) },
            true, 200101
        )
    }

    private fun onSpeechToTextSuccess(position: Int, it: SpeechToTextVO) {
        getView()?.showSpeechToText(it, position)
    }


    /**
     * Only ApiFailureException reaches the view, as a fake transcript whose text starts with
     * "#Error-Notice#" followed by the message, plus the original url. Every other error is only
     * logged.
     */
    private fun onSpeechToTextError(url: String, position: Int, it: Throwable) {
        o_2.k(it)
        if (it !is ApiFailureException) return
        val vo = SpeechToTextVO()
        vo.text = "#Error-Notice#" + it.message
        vo.url = url
        getView()?.showSpeechToText(vo, position)
    }

    /**
     * Builds a ZipVO whose tag1 is the first row's time converted to UTC, whose tag2 is the cached
     * startTime and whose tag3 is the cached endTime. buildPagedDialogs fetches server pages until
     * its stop rules hold. The reached range is then cached with tag1 as the new startTime, and
     * local page 0 replaces the whole list. buildPagedDialogs always emits the same ZipVO it was
     * given, so the cached values are the ones read here.
     */
    private fun checkHistoryList(noMore: Boolean, sTimeFormat: Long) {
        val observable = Observable.create<ZipVO> { emitter ->
            val chatRoomInfo = PingMeApplication.mApp.cacheDaoManager.getChatRoomInfo(getRoomId())
            val second =
                tel.pingme.utils.FormatUtils.convertToUtcTime(tel.pingme.utils.FormatUtils.formatDateTime(sTimeFormat))
            val vo = ZipVO()
            vo.tag1 = second
            vo.tag2 = chatRoomInfo.startTime
            vo.tag3 = chatRoomInfo.endTime
            o_2.w(vo)
            emitter.onNext(vo)
        }.flatMap {
            buildPagedDialogs(
                it,
                repository.formatYearMonth(it.tag1),
                "",
                noMore || tel.pingme.utils.FormatUtils.isBlank(it.tag2)
            )
        }.doOnNext {
            o_2.w(it)
            val chatRoomInfo = ChatRoomInfo()
            chatRoomInfo.roomId = getRoomId()
            chatRoomInfo.startTime = it.tag1
            chatRoomInfo.endTime = it.tag3
            PingMeApplication.mApp.cacheDaoManager.saveChatRoomInfo(chatRoomInfo)
        }.flatMap { repository.getMessages(getRoomId(), 0, true) }
        getActivity().subscribeSimple(
            "checkHistoryList",
            observable,
            { getView()?.showMessages(it) },
            { logCheckHistoryError(it) }
        )
    }

    private fun logCheckHistoryError(it: Throwable) {
        Logger.e(it)
    }

    /**
     * Deletes the row locally, then fetches the row now at the same position and shows it in
     * place. The room id built inline has the same format as getRoomId.
     */
    fun deleteChatRoomHistoryItem(position: Int, message: MessageVO) {
        if (!isViewAttached) return
        val observable = Observable.create<Any> { emitter ->
            PingMeApplication.mApp.messageDaoManager.deleteMessage(message.id)
            emitter.onNext(Any())
        }.flatMap {
            Observable.create<String> { e ->
                var type = "_SMS_"
                if (isFree) {
                    type = "_Free_"
                }
                val roomId = fromTelCode + fromNumber + type + toTelCode + toNumber
                e.onNext(roomId)
            }
        }.flatMap { roomId ->
            repository.getMessage(
                roomId,
                position
            )
        }
        getActivity().subscribeInternal(
            "deleteChatRoomHistoryItem",
            observable,
            { onDeleteHistoryItemSuccess(it) },
            { logDeleteError(it) },
            true
        )
    }

    private fun onDeleteHistoryItemSuccess(it: MessageVO) {
        getView()?.showMessage(it)
    }

    private fun logDeleteError(it: Throwable) {
        Logger.e(it)
    }

    /**
     * Only paid rooms with an attached view proceed. This method itself removes nothing locally;
     * it calls verifySms and hides the loading state on both success and error.
     */
    fun deleteMessage(message: MessageVO) {
        if (!isViewAttached || isFree) return
        (getView() as? LoadingView)?.showLoading()
        getActivity().subscribeSimple(
            "deleteMessage",
            repository.verifySms(message),
            { onDeleteMessageSuccess(it) },
            { onDeleteMessageError(it) }
        )
    }

    private fun onDeleteMessageSuccess(it: VerificationVO) {
        (getView() as? LoadingView)?.hideLoading()
    }

    private fun onDeleteMessageError(it: Throwable) {
        (getView() as? LoadingView)?.hideLoading()
        (getView() as? LoadingView)?.onError(it)
    }

    /**
     * Shows nothing unless ChatRoomActivity is the top activity and this activity is not
     * finishing. The two listed return codes get a two-button dialog whose second button opens
     * RechargeActivity. Every other code gets a single dismiss-only alert with the exception
     * message.
     */
    private fun showApiFailureDialog(e: ApiFailureException) {
        val topActivityClass = ChatRoomActivity::class.java.simpleName
        if (!tel.pingme.utils.DeviceHelper.isTopActivityClass(topActivityClass)) {
            return
        }
        if (getActivity().isFinishing) return
        if (e.returnCode == 300002 ||
            e.returnCode == 400001
        ) {
            val builder = UiUtils.createDialog(
                getActivity(),
                tel.pingme.utils.ResourceUtils.getString(2131689688),
                e.message,
                com.tapjoy.sdk.R.string.cancel,
                { dialog, which -> dialog?.dismiss() },
                null,
                2131689881,
                { dialog, which ->
                    dialog?.dismiss()
                    RechargeActivity.start(
                        getActivity(),
                        tel.pingme.utils.ResourceUtils.getString(2131690444)
                    )
                }, null
            )
            builder.build().show()
        } else {
            AlertDialogBuilder(getActivity())
                .setTitle(2131558629)
                .setMessage(e.message)
                .setPositiveButton { dialog, which -> dialog.dismiss() }
                .create()
                .show()
        }
    }

    /**
     * Only shown while ChatRoomActivity is on top. The body comes from e.result.content, and the
     * positive button dismisses the dialog and then opens e.result.link.
     */
    private fun showFirstTollFreeDialog(e: FirstTollFreeMsgException) {
        val topActivityClass = ChatRoomActivity::class.java.simpleName
        if (!tel.pingme.utils.DeviceHelper.isTopActivityClass(topActivityClass)) {
            return
        }
        o_2.w(e)
        AlertDialogBuilder(getActivity())
            .setTitle(2131558856)
            .setMessage(e.result.content)
            .setPositiveButton(
                2131690129,
                { dialog, which -> openFirstTollFreeLink(e, dialog) },
                false
            )
            .setNegativeButton(2131690444, null, 2131099669)
            .create()
            .show()
    }

    private fun openFirstTollFreeLink(e: FirstTollFreeMsgException, dialog: DialogInterface?) {
        dialog?.dismiss()
        tel.pingme.utils.DeviceHelper.openUrl(getActivity(), e.result.link)
    }

    /**
     * Same top-activity and finishing checks as showApiFailureDialog, then a fixed single-button
     * message.
     */
    private fun showNoNetworkDialog(e: NoConnectedNetworkException) {
        val topActivityClass = ChatRoomActivity::class.java.simpleName
        if (!tel.pingme.utils.DeviceHelper.isTopActivityClass(topActivityClass)) {
            return
        }
        if (getActivity().isFinishing) return
        AlertDialogBuilder(getActivity())
            .setTitle(2131558629)
            .setMessage(2131690453)
            .setPositiveButton { dialog, which -> dialog.dismiss() }
            .create().show()
    }

    /**
     * Picks the month to fetch. If the ym field and the cached endTime are both blank, the month
     * is blank. If there is no cursor but ym is set, parseTime(ym) is used. Otherwise the month
     * comes from endTime, or from ym when endTime is blank. A blank result falls back to
     * getLastYm. The call then fetches that month from the current startTime, saves the new
     * cursor, caches a new endTime and repeats itself while messageList is empty.
     */
    private fun buildDialogListObservable(): Observable<DialogListVO> {
        return Observable.create<String> { emitter ->
            emitter.onNext(PingMeApplication.mApp.cacheDaoManager.getChatRoomInfo(getRoomId()).endTime)
        }.map {
            o_2.t("it $it mYm $ym mStartTime $startTime")
            if (tel.pingme.utils.FormatUtils.isBlank(ym) && tel.pingme.utils.FormatUtils.isBlank(it)) {
                ""
            } else if (tel.pingme.utils.FormatUtils.isBlank(startTime) && !tel.pingme.utils.FormatUtils.isBlank(ym)) {
                repository.parseTime(ym)
            } else {
                if (!tel.pingme.utils.FormatUtils.isBlank(it))
                    repository.formatYearMonth(it) else ym
            }
        }.flatMap { ym ->
            o_2.t("it $ym")
            if (!tel.pingme.utils.FormatUtils.isBlank(ym)) {
                Observable.just(ym)
            } else {
                repository.getLastYm(getRoomId())
            }
        }.map {
            // Compared as strings, so both values must share a format that sorts in time order.
            // Months more than four back end the chain with an error, which is the only bound on
            // the recursion below.
            if (it < tel.pingme.utils.FormatUtils.subtractMonths(tel.pingme.utils.FormatUtils.nowUtcString(), 4)) {
                throw IllegalArgumentException("$it out of the range of the SQL db which storing the sms")
            }
            val zip = ZipVO()
            this.ym = it
            zip.tag1 = it
            zip.tag2 = startTime
            o_2.w(zip)
            zip
        }.flatMap {
            o_2.t("mToTelCode $toTelCode mToNumber $toNumber mOwnFullNumber $ownFullNumber mFromTelCode $fromTelCode mFromNumber $fromNumber mOtherFullNumber $otherFullNumber tag1 ${it.tag1} tag2 ${it.tag2}")
            repository.getDialogList(toTelCode, toNumber, ownFullNumber, fromTelCode, fromNumber, otherFullNumber, it.tag1, it.tag2)
        }.map {
            o_2.w(it)
            startTime = it.nextStartTime
            val chatRoomInfo = PingMeApplication.mApp.cacheDaoManager.getChatRoomInfo(getRoomId())
            o_2.w(chatRoomInfo)
            // The cached endTime becomes the last dialog's date. With no dialogs it becomes the
            // cursor, or the month's last second when there is no cursor.
            if (it.dialogList.isEmpty()) {
                if (tel.pingme.utils.FormatUtils.isBlank(startTime)) {
                    chatRoomInfo.endTime = getMonthEnd("$ym-01 00:00:00")
                } else {
                    chatRoomInfo.endTime = startTime
                }
            } else {
                chatRoomInfo.endTime = it.dialogList[it.dialogList.size - 1].date
            }
            o_2.w(chatRoomInfo)
            PingMeApplication.mApp.cacheDaoManager.saveChatRoomInfo(chatRoomInfo)
            it
        }.flatMap {
            o_2.w(it)
            // Each repeat reads the ym and startTime fields updated above, so every pass resumes
            // where the previous one stopped.
            if (it.messageList.isEmpty()) buildDialogListObservable() else Observable.just(it)
        }
    }

    /**
     * Decides whether to fetch another server page. When ignoreDb is true it counts local page-0
     * rows; otherwise it uses -1. Months four or more back force 100, which stops. A count of
     * exactly 1 throws. A count below 20, including 0, fetches without further checks. -1 fetches
     * only while the cursor is later than vo.tag2. After each fetch it recurses, using the same
     * month with nextStartTime, or parseTime(startYm) with no cursor when nextStartTime is blank.
     */
    private fun buildPagedDialogs(
        vo: ZipVO,
        startYm: String,
        startTime: String,
        ignoreDb: Boolean
    ): Observable<ZipVO> {

        return Observable.create<Boolean> { emitter ->
            emitter.onNext(ignoreDb)
        }.flatMap {
            // The local count is taken again on every recursion, so fetching stops once 20 or more
            // rows are stored, e.g. 12 rows fetch again and 25 rows return vo.
            if (it) repository.getMessages(getRoomId(), 0, true).map { vo -> vo.size }
            else Observable.just(-1)
        }.map {
            if (startYm <= tel.pingme.utils.FormatUtils.subtractMonths(tel.pingme.utils.FormatUtils.getCurrentYearMonth(), 4)) {
                100
            } else it
        }.flatMap {
            if (it == 1) {
                throw IllegalStateException("没有更前的数据了")
            }
            if (it < 0) {
                // Without a cursor, the end of startYm stands in for it, so a month whose last
                // second is not after the cached start time is not fetched.
                if (if (!tel.pingme.utils.FormatUtils.isBlank(startTime)) {
                        startTime > vo.tag2
                    } else {
                        getMonthEnd("$startYm-01 00:00:00") > vo.tag2
                    }
                ) {
                    o_2.t("mToTelCode $toTelCode mToNumber $toNumber mOwnFullNumber $ownFullNumber mFromTelCode $fromTelCode mFromNumber $fromNumber mOtherFullNumber $otherFullNumber")
                    repository.getDialogList(
                        toTelCode,
                        toNumber,
                        ownFullNumber,
                        fromTelCode,
                        fromNumber,
                        otherFullNumber,
                        startYm,
                        startTime
                    ).flatMap {
                        if (tel.pingme.utils.FormatUtils.isBlank(it.nextStartTime)) {
                            buildPagedDialogs(vo, repository.parseTime(startYm), "", ignoreDb)
                        } else {
                            buildPagedDialogs(vo, startYm, it.nextStartTime, ignoreDb)
                        }
                    }
                } else {
                    Observable.just(vo)
                }
            } else if (it < 20) {
                o_2.t("mToTelCode $toTelCode mToNumber $toNumber mOwnFullNumber $ownFullNumber mFromTelCode $fromTelCode mFromNumber $fromNumber mOtherFullNumber $otherFullNumber")
                repository.getDialogList(
                    toTelCode,
                    toNumber,
                    ownFullNumber,
                    fromTelCode,
                    fromNumber,
                    otherFullNumber,
                    startYm,
                    startTime
                ).flatMap {
                    if (tel.pingme.utils.FormatUtils.isBlank(it.nextStartTime)) {
                        buildPagedDialogs(vo, repository.parseTime(startYm), "", ignoreDb)
                    } else {
                        buildPagedDialogs(vo, startYm, it.nextStartTime, ignoreDb)
                    }
                }
            } else {
                Observable.just(vo)
            }
        }
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss" and parses in the device's default time zone; other input
     * makes parse throw. The lenient Calendar rolls over, so adding a month to 1 February 00:00:00
     * of a non-leap year gives 1 March, and subtracting a second gives 28 February 23:59:59.
     * December input rolls into January of the next year before stepping back.
     */
    private fun getMonthEnd(date: String): String {
        val calendar = Calendar.getInstance()
        val format1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val date = format1.parse(date)
        calendar.setTime(date)
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1)
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) - 1)
        val format = format1.format(calendar.getTime())
        return format
    }

    /**
     * A detached view is re-attached using the presenter's activity, which must be a
     * ChatRoomActivity or the cast throws. The result is then shown together with the room's free
     * and team flags.
     */
    private fun onRoomInfoLoaded(it: ZipVO) {
        if (getView() == null) {
            this@ChatRoomPresenter.attachView(getActivity() as ChatRoomActivity)
        }
        getView()?.showZipResult(it, isFree, isTeam)
    }

    /**
     * Room info failures are only logged; the view receives nothing.
     */
    private fun logRoomInfoError(it: Throwable) {
        o_2.k(it)
    }
}
