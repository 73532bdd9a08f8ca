/*
 * Provides message data and SMS operations as Observables. Reads from messageDaoManager, the user
 * session and the cached handshake run on subscription, while sending, speech-to-text and record
 * upload go to PingMeApplication.mApp.domain. uploadSmsRecord builds its payload in a local
 * Observable and flat-maps it into the server call. getVirtualPhoneMap picks phone numbers and tel
 * codes either from the user's own number or from the handshake's virtual phones.
 */
package app.repository

import contract.CountryInfoSource
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import app.message.UserSettingsPrefs
import tel.pingme.been.SmsIdVO
import tel.pingme.been.SpeechToTextVO
import tel.pingme.been.VerificationVO
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.FormatUtils

class SmsRepository : CountryInfoSource {

    fun uploadSmsRecord(message: MessageVO): Observable<VerificationVO> {
        // Builds [{"smsId":"<msgId>","date":"<UTC time>"}] from the message's timestamp, which is
        // formatted and then converted to UTC. That string is handed to domain.deleteSms, with the
        // last two arguments as empty strings.
        return Observable.create(ObservableOnSubscribe<String> { emitter ->
            val infoString = StringBuffer()
                .append("[{\"smsId\":\"")
                .append(message.msgId)
                .append("\",\"date\":\"")
                .append(FormatUtils.helper.convertToUtcTime(FormatUtils.helper.formatDateTime(message.timestamp)))
                .append("\"}]")
                .toString()
            emitter.onNext(infoString)
        }).flatMap { infoList ->
            PingMeApplication.mApp.domain.deleteSms(infoList, "", "")
        }
    }


    fun getMessageAt(roomId: String, position: Int): Observable<MessageVO> {
        return Observable.create(ObservableOnSubscribe<MessageVO> { emitter ->
            val messageVO = PingMeApplication.mApp.messageDaoManager.getMessageAt(roomId, position)
            if (messageVO != null) {
                emitter.onNext(messageVO)
            } else {
                // An exception thrown inside Observable.create reaches subscribers as onError, so
                // a missing message at this position yields an IllegalArgumentException.
                throw IllegalArgumentException("position out of range")
            }
        })
    }

    fun getVirtualPhoneMap(isActivated: Boolean): Observable<HashMap<String, List<String>>> {
        return Observable.create(ObservableOnSubscribe<HashMap<String, List<String>>> { emitter ->
            val infoMap = HashMap<String, List<String>>()
            val session = PingMeApplication.mApp.userSessionManager.queryUser()
            // An activated user with a non-blank phone gets a single entry: that phone mapped to
            // the tel code of the country stored as MY_SELECT_COUNTRY.
            if (isActivated && !FormatUtils.helper.isBlank(session.phone)) {
                val countryList = CountryUtils.findCountryByShortName(
                    UserSettingsPrefs.instance.getUserSettingsInfo().MY_SELECT_COUNTRY
                )
                infoMap[session.phone] = arrayOf(countryList.telCode).asList()
            } else {
                val virtualPhoneList = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().virtualPhoneList
                val telCodeMap = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().smsTelCodeMap
                // Otherwise, each cached virtual phone becomes a key. Unactivated users get its
                // smsTelCodeMap list, or an empty list if it has none; activated users with a
                // blank phone always get an empty list. For example, phones [v1, v2] with the map
                // {v1: ["1"]} give {v1: ["1"], v2: []}.
                for (vp in virtualPhoneList) {
                    if (!isActivated) {
                        if (telCodeMap.containsKey(vp)) {
                            infoMap[vp] = telCodeMap[vp]!!
                        } else {
                            infoMap[vp] = ArrayList()
                        }
                    } else {
                        infoMap[vp] = ArrayList()
                    }
                }
            }
            emitter.onNext(infoMap)
        })
    }

    fun getMessageList(
        roomId: String,
        startPos: Int,
        reversed: Boolean
    ): Observable<List<MessageVO>> {
        return Observable.create(ObservableOnSubscribe<List<MessageVO>> { emitter ->
            emitter.onNext(PingMeApplication.mApp.messageDaoManager.loadMessages(roomId, startPos, reversed))
        })
    }


    fun sendTextSms(
        text: String,
        fromNumber: String,
        toNumber: String,
        type: String,
        smsId: String
    ): Observable<SmsIdVO> {
        // The argument order differs from this method's own: domain.sendTextSms takes fromNumber
        // and toNumber before text.
        return PingMeApplication.mApp.domain.sendTextSms(fromNumber, toNumber, text, type, smsId)
    }

    fun speechToText(url: String, language: String): Observable<SpeechToTextVO> {
        return PingMeApplication.mApp.domain.speechToText(url, language)
    }
}
