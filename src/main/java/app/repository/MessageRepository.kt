/*
 * Serves one chat room's messages by mixing local DAO reads, remote domain calls and string
 * formatting. Local reads happen inside Observable.create, so they run on whichever scheduler
 * subscribes, not when the method is called. getDialogList fetches a remote page and writes each
 * item into the local message store. The other helpers build display tags and year-month strings.
 */
package app.repository

import com.wang.avi.R
import io.reactivex.Observable
import tel.pingme.been.DialogListVO
import tel.pingme.been.SmsIdVO
import tel.pingme.been.SpeechToTextVO
import tel.pingme.been.VerificationVO
import tel.pingme.been.ZipVO
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import text.chinese.ChineseUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageRepository {

    /**
     * The JSON payload is built only on subscription. flatMap then sends it as the first argument
     * of domain.deleteSms, with two empty strings, and re-emits whatever that call emits.
     */
    fun verifySms(message: MessageVO): Observable<VerificationVO> {
        return Observable.create<String> { e ->
            // One-item JSON array holding the message's sms id and its send date
            val buffer = StringBuffer("[{\"smsId\":\"").append(message.smsId).append("\",\"date\":\"")
            e.onNext(
                buffer.append(FormatUtils.convertToUtcTime(FormatUtils.formatDateTime(message.timeStamp)))
                    .append("\"}]").toString()
            )
        }.flatMap {
            PingMeApplication.mApp.domain.deleteSms(it, "", "")
        }
    }

    /**
     * The DAO result is copied into a mutable list. start and isNext go through unchanged, so the
     * page position and direction are decided by loadMessages.
     */
    fun getMessages(roomId: String, start: Int, isNext: Boolean): Observable<MutableList<MessageVO>> {
        return Observable.create<MutableList<MessageVO>> { e ->
            e.onNext(
                PingMeApplication.mApp.messageDaoManager.loadMessages(
                    roomId,
                    start,
                    isNext
                ).toMutableList()
            )
        }
    }

    fun getMessage(roomId: String, start: Int): Observable<MessageVO> {
        return Observable.create<MessageVO> { e ->
            val item = PingMeApplication.mApp.messageDaoManager.getMessageAt(roomId, start)
            // A null from getMessageAt means there is no message at that index. The subscriber
            // then gets an IllegalArgumentException instead of an item.
            item?.let { e.onNext(it) } ?: e.onError(IllegalArgumentException("position out of range"))
        }
    }

    /**
     * Only the two full numbers go to the server. The split tel codes and numbers are used only
     * for the local upsert of each returned item.
     */
    fun getDialogList(
        ownTelCode: String,
        ownNumber: String,
        ownFullNumber: String,
        otherTelCode: String,
        otherNumber: String,
        otherFullNumber: String,
        ym: String,
        startTime: String
    ): Observable<DialogListVO> {
        return PingMeApplication.mApp.domain
            .fetchDialogList(ownFullNumber, otherFullNumber, ym, startTime)
            .map { dialogListVO ->
                dialogListVO.apply {
                    // upsertDialog can return null, and only non-null results are appended to
                    // messageList. So messageList may end up with fewer entries than dialogList.
                    // apply returns the same VO object, modified in place.
                    dialogList.forEach { item ->
                        PingMeApplication.mApp.messageDaoManager.upsertDialog(
                            item,
                            ownTelCode,
                            ownNumber,
                            ownFullNumber,
                            otherTelCode,
                            otherNumber,
                            otherFullNumber
                        )?.let { messageList.add(it) }
                    }
                }
            }
    }

    /**
     * Any ParseException from subtractOneMonth reaches the caller, as the annotation declares.
     */
    @Throws(ParseException::class)
    fun parseTime(time: String): String = FormatUtils.subtractOneMonth(time)

    fun getLastYm(roomId: String): Observable<String> {
        return Observable.create<String> { e ->
            val data = PingMeApplication.mApp.messageDaoManager.getFirstMessageMonth(roomId)
            // A blank month result becomes an error, so subscribers never receive an empty
            // year-month string.
            if (!FormatUtils.isBlank(data)) {
                e.onNext(data)
            } else {
                e.onError(IllegalStateException("get last ym error"))
            }
        }
    }

    fun formatYearMonth(time: String): String {
        // parseDateTime must return epoch milliseconds for the Date constructor. Locale.US keeps
        // the output as ASCII digits, year and two-digit month joined by a hyphen, whatever the
        // device locale.
        return SimpleDateFormat("yyyy-MM", Locale.US).format(Date(FormatUtils.parseDateTime(time)))
    }

    /**
     * Builds three display tags for the conversation header. Group chats get a fixed app-name
     * label. One-to-one chats show the contact name and number when the sender is a known contact,
     * otherwise the other party's full number. tag3 always describes the receiving number.
     */
    fun getContactTags(
        fromTelCode: String,
        fromNumber: String,
        toTelCode: String,
        toNumber: String,
        isGroup: Boolean,
        mOtherFullNumber: String
    ): Observable<ZipVO> {
        return Observable.create<ZipVO> { e ->
            val vo = ZipVO()
            if (isGroup) {
                vo.tag1 = ResourceUtils.getString(R.string.app_name) + " " +
                        ResourceUtils.getString(R.string.group_chat)
                vo.tag2 = ""
                // The literal "Me" is not shown as a number; a string resource is appended after
                // the number label instead.
                if (toNumber == "Me") {
                    vo.tag3 = ResourceUtils.getString(R.string.number) +
                            ResourceUtils.getString(2131690414)
                } else {
                    vo.tag3 = ResourceUtils.getString(R.string.number) + " " +
                            "+" + toTelCode + toNumber
                    if (FormatUtils.isBlank(toNumber) || FormatUtils.isBlank(toTelCode))
                        vo.tag3 = vo.tag3.replace("(", "").replace(")", "")
                }
            } else {
                // This branch asks only whether the contact manager knows the sender. A known
                // sender's name is looked up a second time for tag1.
                if (PingMeApplication.mApp.contactManager.findNameByPhone(fromTelCode, fromNumber).isEmpty()) {
                    vo.tag1 = mOtherFullNumber
                    vo.tag2 = ""
                    if (toNumber == "Me") {
                        vo.tag3 = ResourceUtils.getString(R.string.number) +
                                ResourceUtils.getString(2131690414)
                    } else {
                        vo.tag3 = ResourceUtils.getString(R.string.number) + " " +
                                "+" + toTelCode + toNumber
                        if (FormatUtils.isBlank(toNumber) || FormatUtils.isBlank(toTelCode))
                            vo.tag3 = vo.tag3.replace("(", "").replace(")", "")
                    }
                } else {
                    vo.tag1 = PingMeApplication.mApp.contactManager.findNameByPhone(fromTelCode, fromNumber)
                    vo.tag2 =
                        if (fromNumber.equals("Anonymous", ignoreCase = true)) fromNumber else "(+$fromTelCode) $fromNumber"
                    vo.tag3 = ResourceUtils.getString(R.string.number) + " " +
                            "+" + toTelCode + toNumber
                    if (FormatUtils.isBlank(toNumber) || FormatUtils.isBlank(toTelCode))
                        vo.tag3 = vo.tag3.replace("(", "").replace(")", "")
                }
            }
            e.onNext(vo)
        }
    }

    /**
     * The order of arguments changes here: text moves to third place in the domain call.
     */
    fun sendSms(
        text: String,
        fromNumber: String,
        toNumber: String,
        type: String,
        smsId: String
    ): Observable<SmsIdVO> {
        return PingMeApplication.mApp.domain.sendTextSms(fromNumber, toNumber, text, type, smsId)
    }

    fun speechToText(url: String, language: String): Observable<SpeechToTextVO> =
        PingMeApplication.mApp.domain.speechToText(url, language)

}
