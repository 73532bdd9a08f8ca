/*
 * Wraps SMS and chat-room operations as RxJava Observables over the app-wide domain object and the
 * local messageDaoManager store. The main path is syncSmsList. It reads a preference flag to
 * choose between a chat list fetch and an SMS fetch from the stored date, saves the results
 * locally, then reloads the local list newest first and advances that stored date. recordAndSync
 * deletes a room locally and, for the _SMS_ type, also calls deleteSms. The UserSettingsPrefs
 * values are the state shared across syncs.
 */
package app.repository

import android.annotation.SuppressLint
import app.message.UserSettingsPrefs
import io.reactivex.Observable
import tel.pingme.been.ChatListVO
import tel.pingme.been.ChatVO
import tel.pingme.been.NormalSmsListVO
import tel.pingme.been.SmsVO
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.FormatUtils

@SuppressLint("DefaultLocale")
open class SmsRepository2 {
    open fun requestCode(phoneNumber: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.checkPhoneNumber(phoneNumber)
    }

    open fun checkCode(phoneNumber: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.checkPhoneAvailable(phoneNumber)
    }

    open fun recordAndSync(from: String, to: String, type: String): Observable<Any> {
        // The local delete runs first. Only after its single emission does flatMap choose between
        // deleteSms for the _SMS_ type and a placeholder emission for every other type.
        return Observable.create<Any> { emitter ->
            PingMeApplication.mApp.messageDaoManager.deleteRoomMessages(from, to, type)
            emitter.onNext(Any())
        }
            .flatMap {
                if (type == "_SMS_") {
                    PingMeApplication.mApp.domain.deleteSms("", from, to)
                } else {
                    Observable.just(Any())
                }
            }
    }

    open fun loadSmsList(): Observable<List<SmsVO>> {
        return Observable.create { emitter ->
            val smsList = PingMeApplication.mApp.messageDaoManager.searchSms("")
            // An empty list is emitted as is. Otherwise compareTo on o2 against o1 reverses the
            // order, so dates 5, 9, 7 come out as 9, 7, 5.
            if (smsList.isEmpty()) {
                emitter.onNext(smsList)
            } else {
                // newest first
                smsList.sortWith { o1, o2 -> o2.date.compareTo(o1.date) }
                emitter.onNext(smsList)
            }
            emitter.onComplete()
        }
    }

    open fun syncSmsList(): Observable<List<SmsVO>> {
        // The flag is read at subscription time, so the branch follows the preference value at
        // that moment.
        return Observable.create<Boolean> { emitter ->
            emitter.onNext(UserSettingsPrefs.getShouldGetChatList())
        }
            .flatMap { isFirst ->
                if (isFirst) {
                    PingMeApplication.mApp.domain.fetchChatList(4)
                } else {
                    PingMeApplication.mApp.domain.fetchSmsList(UserSettingsPrefs.getMyLastUpDataSmsListDate())
                }
            }
            .map { finalRes ->
                var hasData: Boolean
                var uid = ""
                var roomId = ""
                // finalRes is matched by its runtime type; anything other than ChatListVO or
                // NormalSmsListVO fails the stream with IllegalArgumentException.
                if (finalRes is ChatListVO) {
                    hasData = false
                    val list = finalRes.chatList
                    val size = list.size
                    if (size > 0) {
                        val it: Iterator<ChatVO> = list.iterator()
                        while (it.hasNext()) {
                            val chat = it.next()
                            PingMeApplication.mApp.messageDaoManager.saveChat(chat)
                        }
                    }
                    // Clearing the flag sends later syncs down the fetchSmsList branch.
                    UserSettingsPrefs.setShouldGetChatList(false)
                } else if (finalRes is NormalSmsListVO) {
                    hasData = true
                    val smsList = finalRes.smsList
                    val smsId = finalRes.startDate
                    var roomIdTemp: String
                    for (sms in smsList) {
                        if (FormatUtils.isBlank(sms.smsId)) {
                            // A blank smsId is filled from the hash of from+to+accountId plus the
                            // parsed date, as a string; for example, hash 100 plus date 1700 gives
                            // "1800".
                            sms.smsId = ((sms.from + sms.to + sms.accountId).hashCode()
                                    + FormatUtils.parseDateTime(sms.date)).toString()
                        }
                        roomIdTemp = sms.getRoomId()
                        // look up the room only when the room changes
                        if (uid != roomIdTemp) {
                            uid = roomIdTemp
                            // uid holds the last room id seen, so consecutive SMS in one room
                            // reuse roomId, while a room met again after a different one is looked
                            // up again.
                            roomId = PingMeApplication.mApp.messageDaoManager.getFormattedTime(sms)
                        }
                        // Every SMS in the batch is saved with the response's startDate as its
                        // second argument.
                        PingMeApplication.mApp.messageDaoManager.saveSms(sms, smsId, roomId)
                    }
                } else {
                    throw  IllegalArgumentException("no result")
                }
                hasData
            }
            .flatMap { hasData ->
                loadSmsList()
                    .map { smsList ->
                        for (smsVO in smsList) {
                            // The reloaded list is newest first, so the first non-free SMS gives
                            // the latest non-free date, which is stored for the next fetchSmsList
                            // call; if every SMS is free, the stored date stays unchanged.
                            if (!smsVO.isFree) {
                                UserSettingsPrefs.setMyLastUpDataSmsListDate(smsVO.date)
                                break
                            }
                        }
                        smsList
                    }
            }
    }

    open fun searchChatRooms(q: String): Observable<List<SmsVO>> {
        // The search runs when searchChatRooms is called, not on subscription, because
        // Observable.just takes an already computed value.
        return Observable.just(PingMeApplication.mApp.messageDaoManager.searchSms(q))
    }
}
