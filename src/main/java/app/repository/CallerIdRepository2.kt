/*
 * Wraps caller ID lookup and rate queries as RxJava Observables. getCallerId reads the saved
 * caller ID from user settings and emits it as a formatted label. It fails instead when anonymous
 * mode is on or the number cannot be parsed. getRates hands the request straight to the
 * application's domain layer.
 */
package app.repository

import app.message.UserSettingsPrefs
import io.reactivex.Observable
import tel.pingme.R
import tel.pingme.been.QRatesVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.PhoneUtils2
import tel.pingme.utils.ResourceUtils

/**
 * 数据层：处理所有数据相关操作
 */
class CallerIdRepository2 {
    fun getCallerId(): Observable<String> {
        return Observable.create { emitter ->
            val prefs = UserSettingsPrefs.getUserSettingsInfo()
            var ret = ""

            // 匿名状态检查
            if (prefs.SET_ANONYMOUS) {
                emitter.onError(IllegalStateException("set anonymous"))
                emitter.onComplete()
                return@create
            }

            // 解析手机号
            val phoneNumber = PhoneUtils2.parsePhoneNumber(prefs.MY_CALLER_ID)
            if (phoneNumber != null) {
                // For a parsed number with country code 1 and national number 5550100, the label
                // string is followed by ": (+1) 5550100".
                ret = "${ResourceUtils.getString(R.string.mycallerid)}: (+${phoneNumber.countryCode}) ${phoneNumber.nationalNumber}"
                emitter.onNext(ret)
            } else {
                // An empty or unparseable saved caller ID ends in this error rather than a value.
                emitter.onError(IllegalStateException("no found validNumber"))
            }
        }
    }




    fun getRates(toCall:String,tariffId:String): Observable<QRatesVO> {
        return PingMeApplication.mApp.domain.fetchRates(toCall,tariffId)
    }
}
