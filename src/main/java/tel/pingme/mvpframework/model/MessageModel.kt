/*
 * Builds RxJava streams for a conversation screen. Local message pages, single messages and the
 * last month with data come from the message manager. Dialog history, sending and speech-to-text
 * go to the data manager. Local reads are wrapped in Observable.create, so they run on
 * subscription, emit one value and never call onComplete. An exception thrown inside the emitter
 * reaches the subscriber as onError. getZipInfo only assembles three display labels from the given
 * numbers and string resources.
 */
package tel.pingme.mvpframework.model

import locale.LocaleChecker
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import tel.pingme.R
import tel.pingme.been.DialogListVO
import tel.pingme.been.ImageMediaVO
import tel.pingme.been.SmsIdVO
import tel.pingme.been.SpeechToTextVO
import tel.pingme.been.VerificationVO
import tel.pingme.been.ZipVO
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.text.equals

class MessageModel {

    /**
     * Builds a one-element JSON array by string concatenation, such as
     * [{"smsId":"42","date":"..."}], holding the message id and its timestamp converted to server
     * time.
     */
    private fun emitSmsJson(message: MessageVO, emitter: ObservableEmitter<String>) {
        emitter.onNext(StringBuffer("[{\"smsId\":\"").append(message.id).append("\",\"date\":\"").append(StringUtils.toServerTime(StringUtils.formatTimeStamp(message.timeStamp)))
                .append("\"}]").toString())
    }

    fun getVerificationFromMessage(message: MessageVO): Observable<VerificationVO> {
        // The JSON string is passed to checkVerificationSms along with two empty extra arguments.
        return Observable.create<String> { emitSmsJson(message, it) }.flatMap {
            PingMeApplication.mApp.domain.deleteSms(it, "", "")
        }
    }

    private fun emitMessagePage(roomId: String, pageNo: Int, original: Boolean, emitter: ObservableEmitter<List<MessageVO>>) {
        emitter.onNext(PingMeApplication.mApp.messageDaoManager.loadMessages(roomId, pageNo, original))
    }

    fun getMessagePage(roomId: String, pageNo: Int, original: Boolean): Observable<List<MessageVO>> {
        return Observable.create { emitMessagePage(roomId, pageNo, original, it) }
    }

    private fun emitMessageAt(roomId: String, position: Int, emitter: ObservableEmitter<MessageVO>) {
        // A null from the manager becomes an exception, which Observable.create delivers as
        // onError instead of emitting null.
        val result = PingMeApplication.mApp.messageDaoManager.getMessageAt(roomId, position)
                ?: throw IllegalArgumentException("position out of range")

        emitter.onNext(result)
    }

    fun getMessageAt(roomId: String, position: Int): Observable<MessageVO> {
        return Observable.create { emitMessageAt(roomId, position, it) }
    }

    fun getDialogList(ownTelCode: String, ownNumber: String, ownFullNumber: String,
                      otherTelCode: String, otherNumber: String, otherFullNumber: String,
                      ym: String, startTime: String): Observable<DialogListVO> {
        return PingMeApplication.mApp.domain.fetchDialogList(ownFullNumber, otherFullNumber, ym, startTime).map {
            // Each dialog record is converted and appended to the same response's messageList.
            // Records that convert to null are skipped, and the mutated response object is
            // emitted.
            for (record in it.dialogList) {
                PingMeApplication.mApp.messageDaoManager
                        .upsertDialog(record, ownTelCode, ownNumber, ownFullNumber,
                                otherTelCode, otherNumber, otherFullNumber)
                        ?.let { messageVO ->
                            it.messageList.add(messageVO)
                        }
            }
            it
        }
    }

    fun formatTime(time: String): String {
        return StringUtils.formatTime(time)
    }

    private fun emitLastYm(roomId: String, emitter: ObservableEmitter<String>) {
        val lastYm = PingMeApplication.mApp.messageDaoManager.getFirstMessageMonth(roomId)
        // An empty year-month is reported as an error instead of being emitted.
        if (StringUtils.isEmpty(lastYm)) {
            throw IllegalStateException("get last ym error")
        }
        emitter.onNext(lastYm)
    }

    fun getLastYm(roomId: String): Observable<String> {
        return Observable.create { emitLastYm(roomId, it) }
    }

    fun formatYearMonth(time: String): String {
        // Formats the parsed timestamp as a four-digit year, a dash and a two-digit month.
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return SimpleDateFormat("yyyy-MM", Locale.US)
                .format(Date(StringUtils.dateToTimeStamp(time)))
    }

    private fun emitZipInfo(isSystemNotice: Boolean, toNumber: String, toTelCode: String, fromNumber: String,
                            mOtherFullNumber: String, fromTelCode: String,
                            emitter: ObservableEmitter<ZipVO>) {
        ZipVO().apply {
            // Three cases fill tag1 to tag3. System notices get the notice name and title.
            // Phone-number senders get the contact display name and a formatted number. Other
            // senders show mOtherFullNumber with an empty tag2.
            if (isSystemNotice) {
                tag1 = "${ResourceUtils.getString(R.string.system_notice_name)} ${ResourceUtils.getString(R.string.system_notice_title)}"
                tag2 = ""
                // The literal recipient "Me" yields the send_to string followed by the me string,
                // with no number.
                if (toNumber == "Me") {
                    tag3 = ResourceUtils.getString(R.string.send_to) + ResourceUtils.getString(R.string.me)
                } else {
                    tag3 = "${ResourceUtils.getString(R.string.send_to)} +$toTelCode$toNumber"
                    // If either part is empty, all parentheses are stripped from the whole label,
                    // including any in the send_to resource. For example, toTelCode "1" with
                    // toNumber "" gives send_to, a space and "+1".
                    if (StringUtils.isEmpty(toNumber) || StringUtils.isEmpty(toTelCode)) {
                        tag3 = tag3.replace("(", "").replace(")", "")
                    }
                }
            } else {
                if (LocaleChecker.isPhoneNumber(fromNumber)) {
                    tag1 = PingMeApplication.mApp.contactManager.findNameByPhone(fromTelCode, fromNumber)//获取联系人显示的名称
                    // The comparison ignores case, so "anonymous" is shown as given. Otherwise,
                    // fromTelCode "1" and fromNumber "5550100" give "(+1) 5550100".
                    tag2 = if ("Anonymous".equals(fromNumber, true)) fromNumber else "(+$fromTelCode) $fromNumber"
                    tag3 = "${ResourceUtils.getString(R.string.send_to)} +$toTelCode$toNumber"
                    if (StringUtils.isEmpty(toNumber) || StringUtils.isEmpty(toTelCode)) {
                        tag3 = tag3.replace("(", "").replace(")", "")
                    }
                } else {
                    // A sender that is not a phone number is labelled by the other party's full
                    // number instead of a contact name.
                    tag1 = mOtherFullNumber
                    tag2 = ""
                    if (toNumber == "Me") {
                        tag3 = ResourceUtils.getString(R.string.send_to) + ResourceUtils.getString(R.string.me)
                    } else {
                        tag3 = "${ResourceUtils.getString(R.string.send_to)} +$toTelCode$toNumber"
                        if (StringUtils.isEmpty(toNumber) || StringUtils.isEmpty(toTelCode)) {
                            tag3 = tag3.replace("(", "").replace(")", "")
                        }
                    }
                }

            }
        }.run {
            // The built ZipVO is emitted exactly once, without onComplete.
            emitter.onNext(this)
        }
    }

    fun getZipInfo(fromTelCode: String, fromNumber: String, toTelCode: String, toNumber: String, isSystemNotice: Boolean, mOtherFullNumber: String): Observable<ZipVO> {
        return Observable.create {
            emitZipInfo(isSystemNotice, toNumber, toTelCode, fromNumber,
                    mOtherFullNumber, fromTelCode, it)
        }
    }

    fun sendText(text: String, fromNumber: String, toNumber: String, type: String, smsId: String): Observable<SmsIdVO> =
            PingMeApplication.mApp.domain
                    .sendTextSms(fromNumber, toNumber, text, type, smsId)

    /**
     * The single image is wrapped in a new mutable list for the multi-media send call.
     */
    fun sendImage(file: ImageMediaVO, fromNumber: String, toNumber: String, type: String, smsId: String, isHosting: Boolean): Observable<SmsIdVO> =
            PingMeApplication.mApp.domain
                    .sendMultipartSms(fromNumber, toNumber, type, smsId, mutableListOf(file))

    /**
     * The URL and language are forwarded unchanged, and the data manager's stream is returned as
     * is.
     */
    fun getSpeechToText(url: String, language: String): Observable<SpeechToTextVO> =
            PingMeApplication.mApp.domain.speechToText(url, language)

}
