/*
 * Supplies the SMS screen's data as RxJava Observables. Message and number lookups are read
 * locally inside Observable.create. Send, report and speech calls pass straight through from the
 * application's API service. Local lookups run on whatever scheduler subscribes, and exceptions
 * thrown inside them reach subscribers through onError.
 */
package tel.pingme.mvpframework.model

import com.blankj.utilcode.util.LogUtils
import app.ui.view.CountryPickerView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import tel.pingme.been.ImageMediaVO
import tel.pingme.been.SmsIdVO
import tel.pingme.been.SpeechToTextVO
import tel.pingme.been.VerificationVO
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.CountryUtils
import util.StringUtils

class SmsRepository : CountryPickerView {

    fun sendMessageRecord(message: MessageVO): Observable<VerificationVO> =
        Observable.create { emitter: ObservableEmitter<String> ->
            val smsJson = StringBuffer("[")
            smsJson
                .append("{\"smsId\":\"")
                .append(message.id)
                .append("\",\"date\":\"")
                .append(StringUtils.formatDate(StringUtils.toDate(message.timeStamp.toLong())))
                .append("\"}]")
            emitter.onNext(smsJson.toString())
        }.flatMap {
            PingMeApplication.mApp.domain.deleteSms(it, "", "")
        }

    fun getMessageAt(roomId: String, position: Int): Observable<MessageVO> =
        Observable.create { emitter: ObservableEmitter<MessageVO> ->
            val m = PingMeApplication.mApp.messageDaoManager.getMessageAt(roomId, position)
            if (null == m) {
                // Observable.create catches this and routes it to onError, so a missing message
                // arrives as an error rather than as an empty emission.
                throw IllegalArgumentException("position out of range")
            }
            emitter.onNext(m)
        }

    fun getVirtualPhoneMap(isFree: Boolean): Observable<LinkedHashMap<String, List<String>>> =
        Observable.create { emitter: ObservableEmitter<LinkedHashMap<String, List<String>>> ->
            val map = LinkedHashMap<String, List<String>>()
            val session = PingMeApplication.mApp.userSessionManager.queryUser()
            // A free request with a session phone yields exactly one entry: that phone mapped to a
            // list holding the current country's trimTelCode.
            if (isFree && !StringUtils.isEmpty(session.phone)) {
                map[session.phone] = mutableListOf(CountryUtils.currentCountry().trimTelCode)
            } else {
                val phoneList = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().virtualPhoneList
                LogUtils.w(phoneList)

                //获取sms 已经开启短信的号码
                val smsCodeMap = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().smsTelCodeMap
                LogUtils.w(smsCodeMap)

                // Keys follow virtualPhoneList order; a repeated phone keeps its first position
                // but takes the last list assigned. Example: phones [A, B] with smsTelCodeMap
                // {A=[x]} and isFree false give {A=[x], B=[]}; with isFree true every phone maps
                // to an empty list.
                for (phone in phoneList) {
                    when {
                        isFree -> {
                            map[phone] = mutableListOf()
                        }
                        smsCodeMap.containsKey(phone) ->
                            map[phone] =
                                smsCodeMap[phone]!!
                        else -> {
                            map[phone] = mutableListOf()
                        }
                    }
                }
            }
            LogUtils.w(map)

            emitter.onNext(map)
        }

    /**
     * Loads one page of a room's messages from the message manager, passing pageNo and original
     * through unchanged.
     */
    fun getMessagePage(
        roomId: String,
        pageNo: Int,
        original: Boolean
    ): Observable<List<MessageVO>> =
        Observable.create { emitter: ObservableEmitter<List<MessageVO>> ->

            emitter.onNext(
                PingMeApplication.mApp.messageDaoManager.loadMessages(roomId, pageNo, original)
            )
        }

    /**
     * Wraps the single image in a one-item mutable list, because sendImageSms takes a list; the
     * other arguments pass through unchanged.
     */
    fun sendImage(
        file: ImageMediaVO,
        fromNumber: String,
        toNumber: String,
        type: String,
        smsId: String,
        isHosting: Boolean
    ): Observable<SmsIdVO> =
        PingMeApplication.mApp.domain.sendMultipartSms(
            fromNumber,
            toNumber,
            type,
            smsId,
            mutableListOf(file)
        )

    fun sendText(
        text: String,
        fromNumber: String,
        toNumber: String,
        type: String,
        smsId: String
    ): Observable<SmsIdVO> =
        PingMeApplication.mApp.domain.sendTextSms(fromNumber, toNumber, text, type, smsId)

    fun recognizeSpeech(url: String, language: String): Observable<SpeechToTextVO> =
        PingMeApplication.mApp.domain.speechToText(url, language)

}
