/*
 * Links local message storage in the chat manager with server calls in the data repository, and
 * returns each operation as an RxJava observable. saveAndSendSms stores a message, then sends it
 * only for the "_SMS_" type. loadVirtualPhoneSms uses the first-sync setting to choose a full or
 * an incremental download. It saves the result and then rereads the newest-first room list through
 * loadSmsList.
 */
package tel.pingme.mvpframework.model

import android.annotation.SuppressLint
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import tel.pingme.been.ChatListVO
import tel.pingme.been.NormalSmsListVO
import tel.pingme.been.SmsVO
import tel.pingme.been.VerificationVO
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import util.StringUtils

@SuppressLint("DefaultLocale")
open class SmsModel {

    private fun saveSmsRecord(
        from: String,
        to: String,
        type: String,
        emitter: ObservableEmitter<Any>
    ) {
        PingMeApplication.mApp.messageDaoManager.deleteRoomMessages(from, to, type)
    // Only this emission triggers the flatMap in saveAndSendSms; its value is ignored.
    emitter.onNext(Any())
    }

    private fun sendSmsIfTyped(
        type: String,
        from: String,
        to: String,
        value: Any
    ): ObservableSource<out Any> {
        // Only the "_SMS_" type reaches the server; any other type yields one placeholder item, so
        // the chain still emits.
        return if (type == "_SMS_") {
        PingMeApplication.mApp.domain.deleteSms("", from, to)
        } else {
        Observable.just(Any())
        }
    }

    private fun emitSortedSms(emitter: ObservableEmitter<List<SmsVO>>) {
        val logs = PingMeApplication.mApp.messageDaoManager.searchSms("")
        if (logs.isEmpty()) {
        emitter.onNext(logs)
        } else {
        // The arguments are swapped, so the sort is descending and a room with a later date comes
        // before an earlier one.
        logs.sortWith { log1: SmsVO, log2: SmsVO -> compareSmsByDate(log2, log1) }
        emitter.onNext(logs)
        }
        emitter.onComplete()
    }

    private fun compareSmsByDate(left: SmsVO, right: SmsVO): Int {
        return left.date.compareTo(right.date)
    }

    private fun emitCachedChats(emitter: ObservableEmitter<Boolean>) {
        // Emits whether the first sync is still pending; loadVirtualPhoneSms branches on this
        // value.
        emitter.onNext(UserSettingsManager.instance.isShouldGetChatList)
    }

    open fun fetchVerification(phoneNumber: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.checkPhoneNumber(phoneNumber)
    }

    open fun fetchVerificationCode(phoneNumber: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.checkPhoneAvailable(phoneNumber)
    }

    open fun saveAndSendSms(from: String, to: String, type: String): Observable<Any> {
        return Observable.create<Any> { emitter -> saveSmsRecord(from, to, type, emitter) }
            .flatMap { sendSmsIfTyped(type, from, to, it) }
    }

    open fun loadSmsList(): Observable<List<SmsVO>> {
        return Observable.create { emitter -> emitSortedSms(emitter) }
    }

    fun fetchVirtualPhoneList(): Observable<VirtualPhoneListVO> {
        return PingMeApplication.mApp.domain.fetchVirtualPhones()
    }

    open fun loadVirtualPhoneSms(): Observable<List<SmsVO>> {
        return Observable.create<Boolean> { emitter -> emitCachedChats(emitter) }
            .flatMap {
                // While the first sync is pending, the whole chat list is downloaded; after that,
                // only messages newer than the stored last sync time are fetched.
                if (it) {
                    PingMeApplication.mApp.domain.fetchChatList(4)
                } else {
                    PingMeApplication.mApp.domain
                        .fetchSmsList(UserSettingsManager.instance.formattedLastSmsListDate)
                }
            }
            .map {
                if (it is ChatListVO) {
                    if (it.chatList.isNotEmpty()) {
                        for (smsVO in it.chatList) {
                            PingMeApplication.mApp.messageDaoManager.saveChat(smsVO)
                        }
                    }
                    // Clearing the flag sends every later call down the incremental branch.
                    UserSettingsManager.instance.isShouldGetChatList = false
                    false
                } else if (it is NormalSmsListVO) {
                    var lastRoomId = ""
                    var roomId = ""
                    for (sms in it.smsList) {
                        if (StringUtils.isEmpty(sms.smsId)) {
                            // A message without an id gets one built from the hash of from, to and
                            // accountId plus the parsed date. The same message data therefore
                            // always produces the same id.
                            sms.smsId = (sms.from + sms.to + sms.accountId).hashCode()
                                .plus(StringUtils.parseDate(sms.date))
                                .toString()
                        }
                        // look up the room only when it changes between consecutive messages
                        val smsRoomId = sms.getRoomId()
                        if (smsRoomId != lastRoomId) {
                            // Each change of roomId between neighbouring messages costs one
                            // findRoomId call, so rooms A, A, B, A make three calls.
                            roomId = PingMeApplication.mApp.messageDaoManager.getFormattedTime(sms)
                            lastRoomId = smsRoomId
                        }
                        PingMeApplication.mApp.messageDaoManager.saveSms(sms, it.startDate, roomId)
                    }
                    true
                } else {
                    // Any other result type ends the stream with an error instead of a value.
                    throw java.lang.IllegalArgumentException("no result")
                }
            }
            .flatMap {
                // The boolean from the previous step is ignored; the local rooms are reread so
                // that the result includes what was just saved.
                loadSmsList().map { smsVOS ->
                    for (z in smsVOS) {
                        // The list is sorted newest first, so the first non-free entry found is
                        // the most recent paid message.
                        if (!z.isFree) {
                            //保存第一条付费的短信发送时间
                            UserSettingsManager.instance.formattedLastSmsListDate = z.date
                            break
                        }
                    }
                    return@map smsVOS
                }
            }
    }

    open fun searchChatRooms(q: String): Observable<List<SmsVO>> {
        // The query runs when this method is called rather than on subscription, because the list
        // is built before Observable.just wraps it.
        return Observable.just(PingMeApplication.mApp.messageDaoManager.searchSms(q))
    }

}
