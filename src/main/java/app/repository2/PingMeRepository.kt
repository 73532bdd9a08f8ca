/*
 * Wraps the server API calls used across the app in RxJava Observables. Each method takes an
 * apiService call from the ApiClient and passes it through wrapNetworkCall, which checks
 * connectivity at subscribe time and turns the response envelope into either its result or a typed
 * exception; some methods then write that result into local state. Shared state lives in the user
 * session store, the config cache, the SIP session manager and the UserSettingsPrefs singleton,
 * and balance changes are announced with BalanceCheckEvent on EventBus. fetchHandShake is the
 * central refresh: it saves the account and SIP settings, and number subscription, verification,
 * resubscription and membership calls chain it after they succeed.
 */
package app.repository2

import android.content.Intent
import android.text.TextUtils
import api.SipUtils
import tel.pingme.base.ApiResponse as BaseObjectBean
import tel.pingme.network.RetryWithDelay
import broadcast.BroadcastSender
import com.blankj.utilcode.util.o_2
import event.BalanceCheckEvent
import exception.ApiException
import exception.ApiException2
import exception.FirstTollFreeException
import exception.NetworkException
import exception.RatesException
import exception.RequestToVerifyException
import io.reactivex.Observable
import java.io.File
import java.io.Serializable
import java.math.BigDecimal
import java.util.Random
import java.util.UUID
import logging.Logger
import app.message.AppConfigHolder
import app.message.ConfigCache
import app.message.SipSessionManager
import app.message.UserSessionStore
import app.message.UserSettingsPrefs
import tel.pingme.greendao.manager.UserSettingsManager
import app.model.UserSession
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.eventbus.EventBus
import tel.pingme.R
import tel.pingme.been.AppListVO
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.BannerAdsVo
import tel.pingme.been.BillListVO
import tel.pingme.been.BlackListVO
import tel.pingme.been.ProfileVO
import tel.pingme.been.BonusVO
import tel.pingme.been.CallListVO
import tel.pingme.been.ChangePlanListVo
import tel.pingme.been.ChangePlanSucVO
import tel.pingme.been.ChatListVO
import tel.pingme.been.CheckInVO
import tel.pingme.been.CloudContactList
import tel.pingme.been.CodeNumberListVO
import tel.pingme.been.ConfigVO
import tel.pingme.been.CountryRatesList
import tel.pingme.been.DevicesVO
import tel.pingme.been.DialogListVO
import tel.pingme.been.GoogleRechargeVO
import tel.pingme.been.HandShakingVO
import tel.pingme.been.ImageMediaVO
import tel.pingme.been.InviteCodeVO
import tel.pingme.been.InviteInfoVO
import tel.pingme.been.LockVerificationVO
import tel.pingme.been.MembershipPlanVO
import tel.pingme.been.NewNumberVO
import tel.pingme.been.NormalSmsListVO
import tel.pingme.been.OrderIDVO
import tel.pingme.been.PaymentListVO
import tel.pingme.been.PaymentMethodsVO
import tel.pingme.been.PlanListVO
import tel.pingme.been.PreRequestToVerifyVO
import tel.pingme.been.QRatesVO
import tel.pingme.been.RequestToVerifyVO
import tel.pingme.been.RoverAccountVO
import tel.pingme.been.SendCallbackVO
import tel.pingme.been.SetInviteVO
import tel.pingme.been.SmsIdVO
import tel.pingme.been.SpeechToTextVO
import tel.pingme.been.SubscribeVO
import tel.pingme.been.SubscriptionVO
import tel.pingme.been.TipListVO
import tel.pingme.been.UpgradeVo
import tel.pingme.been.VerificationPhoneVO
import tel.pingme.been.VerificationSMSCodeVO
import tel.pingme.been.VerificationVO
import tel.pingme.been.VerifySmsListVO
import tel.pingme.been.VideoBonusVO
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ImageCompressor
import tel.pingme.utils.NetworkUtils
import tel.pingme.utils.ResourceUtils

/**
 * 关键的业务Repository
 * 提供基于绝大多数应用页面所需要的网络接口调用
 */
class PingMeRepository(
    private val retrofitClient: ApiClient,
    private val dao: UserSessionStore,                    // 提供用户会话相关的数据存储
    private val configManager: ConfigCache,               // 提供关键数据缓存
    private val sipSessionManager: SipSessionManager      // 提供设置SIP寄存相关的模型
) {
    /**
     * Request a new lock verification Code
     */
    fun verifyLockCode(app: String, number: String, code: String, lastNumber: String, lastApp: String, forVerification: Boolean, forRedeem: Int):
            Observable<LockVerificationVO> {
        // Passes every argument straight to lockVerificationCodePhone, with forVerification as a
        // Boolean and forRedeem as an Int; wrapNetworkCall then unwraps the LockVerificationVO or
        // throws on a nonzero retcode.
        return wrapNetworkCall(retrofitClient.apiService.lockVerificationCodePhone(app, number, code, lastNumber, lastApp, forVerification, forRedeem))
    }

    /**
     * Fetch Customer Info and hand-shaking configuration
     */
    fun fetchHandShake(): Observable<HandShakingVO> {
        o_2.t("handShaking")
        // The retcode check and the retry sit inside wrapNetworkCall's argument, so a nonzero
        // retcode becomes a ResultException before the envelope reaches wrapNetworkCall; its
        // special-code branches therefore only ever see retcode 0 on this path.
        return wrapNetworkCall(
            retrofitClient.apiService
                .handShakingGetConfigV2()                       // call web API to fetch
                .map<Serializable> {
                    // Maps the envelope to Serializable so that the success bean and the
                    // ResultException marker can share one stream type; the marker is thrown in
                    // the next step.
                    when (it.retcode) {
                        0 -> it                                     // pass down data
                        else -> ResultException()                   // server error
                    }
                }
                .flatMap {
                    // Throwing here, upstream of retryWhen, hands a server-side failure to
                    // RetryWithDelay(3, 3000), which may rerun the whole request chain.
                    if (it is ResultException) throw it
                    Observable.just(it as BaseObjectBean<HandShakingVO>)
                }
                .doOnNext {                                           // 特别是针对可匿名设置的数据进行维护
                    // Runs on every successful handshake before the result is unwrapped. If the
                    // user chose an anonymous caller ID but the server reports canAnonymous as
                    // false, anonymity is switched off, but only when a caller ID is set to fall
                    // back to; with a blank MY_CALLER_ID the flag stays on.
                    UserSettingsPrefs.instance.let { shared ->
                        shared.getUserSettingsInfo().let { settings ->
                            if (settings.SET_ANONYMOUS && !it.result.canAnonymous) {
                                if (!FormatUtils.helper.isBlank(settings.MY_CALLER_ID)) {
                                    settings.SET_ANONYMOUS = false
                                    shared.saveUserSettingsInfo(settings)
                                }
                            }
                        }
                    }
                    // Saves the account and the SIP session from the handshake. Because this runs
                    // upstream of retryWhen, an exception thrown while saving also goes through
                    // the retry path.
                    applySipConfig(it.result)                         // 创建SIP设置（并存储）
                }
                .retryWhen(RetryWithDelay(3, 3000))
        ).doAfterNext {
            // Runs after the unwrapped HandShakingVO has already been delivered, so a subscriber
            // sees the value first and may then receive ApiException2 as an error. The new config
            // is saved in every branch before any throw, so the next handshake compares against
            // this response. Example: stored msgId 3 and new msgId 4 always throws; equal ids with
            // repeatRate 0.25 throw on roughly a quarter of calls; a lower new id never throws.
            configManager.let { configManager ->
                configManager.getHandShakingVO().let { old_config ->
                    if (it.newMsg.msgId > old_config.newMsg.msgId) {
                        configManager.saveHandShakingVO(it)
                        throw ApiException2(it.newMsg.text, it.newMsg.link, it.newMsg.linkType)
                    } else if (it.newMsg.msgId == old_config.newMsg.msgId && Math.random() < it.newMsg.repeatRate) {
                        configManager.saveHandShakingVO(it)
                        throw ApiException2(it.newMsg.text, it.newMsg.link, it.newMsg.linkType)
                    } else
                        configManager.saveHandShakingVO(it)
                }
            }
        }
    }

    /**
     * Calls subVerificationCodePhone with the app and number and unwraps the VerificationVO
     * without touching local state.
     */
    fun verifyAppNumber(app: String, number: String): Observable<VerificationVO> =
        wrapNetworkCall(retrofitClient.apiService.subVerificationCodePhone(app, number))

    /**
     * 订阅号码，成功后重新握手
     */
    fun subscribeNumber(telCode: String, phone: String, code: String, type: String, beforeCredit: Int): Observable<SubscribeVO> {
        // beforeCredit is sent as its decimal string. The handshake runs only after the subscribe
        // call succeeds, and its HandShakingVO is discarded in favour of the SubscribeVO. A
        // handshake failure, including the ApiException2 notice, fails the returned stream even
        // after the SubscribeVO has been emitted.
        return wrapNetworkCall(retrofitClient.apiService.subVirtualPhone(telCode, phone, code, type, beforeCredit.toString()))
            .flatMap { vo -> fetchHandShake().map { vo } }
    }

    /**
     * Set or update a cloud contact
     * @param addressBook serialized json address book
     */
    fun createOrUpdateCloudAddressBook(addressBook: String, id: String): Observable<VerificationVO> =
        wrapNetworkCall(retrofitClient.apiService.createOrUpdateCloudAddressBook(addressBook, id))

    /**
     * Sends the previous device id and call PIN to createRoverAccount; the returned RoverAccountVO
     * is not saved locally here, unlike in the create-by-email and create-by-phone flows.
     */
    fun createRoverAccount(originalUniqueDeviceId: String, originalCallPin: String): Observable<RoverAccountVO> {
        return wrapNetworkCall(retrofitClient.apiService.createRoverAccount(originalUniqueDeviceId, originalCallPin))
    }

    /**
     * Goes to the delAccount endpoint and only unwraps its VerificationVO; nothing local is
     * changed.
     */
    fun fetchVerificationStatus(): Observable<VerificationVO> =
        wrapNetworkCall(retrofitClient.apiService.delAccount())

    fun syncCloudAddressBook(addressBooks: String): Observable<VerificationVO> =
        wrapNetworkCall(retrofitClient.apiService.syncAddressBook(addressBooks))

    fun deleteCloudAddressBook(ids: String): Observable<VerificationVO> =
        wrapNetworkCall(retrofitClient.apiService.delCloudAddressBook(ids))

    /**
     * Create a new order
     * @param sku
     */
    fun createOrder(sku: String): Observable<OrderIDVO> {
        // Sends the SKU unchanged to ifAllowPurchase and unwraps the OrderIDVO; a nonzero retcode
        // surfaces as ApiException.
        return wrapNetworkCall(retrofitClient.apiService.ifAllowPurchase(sku))
    }

    fun sendSubVerify(app: String, number: String): Observable<VerificationVO> {
        return wrapNetworkCall(retrofitClient.apiService.unSubVerificationCodePhone(app, number))
    }

    //解除设备号
    fun removeDevice(deviceId: String): Observable<VerificationVO> =
        wrapNetworkCall(retrofitClient.apiService.delDevice(deviceId))

    /**
     * 验证手机号，成功后重新握手
     */
    fun verifyPhoneNumber(telCode: String, phone: String): Observable<VerificationVO> {
        // Calls unSubVirtualPhone, then chains fetchHandShake so that the local account and SIP
        // settings are refreshed before the VerificationVO is emitted.
        return wrapNetworkCall(retrofitClient.apiService.unSubVirtualPhone(telCode, phone))
            .flatMap { vo -> fetchHandShake().map { vo } }
    }

    fun checkPhoneAvailable(phoneNumber: String): Observable<VerificationVO> {
        // Sends the number to delPhoneNumberFromBlacklist; the response is only unwrapped and no
        // local list is updated.
        return wrapNetworkCall(retrofitClient.apiService.delPhoneNumberFromBlacklist(phoneNumber))
    }

    /**
     * Goes to the logout endpoint and only unwraps the result; local session data is left as is.
     */
    fun checkVerification(): Observable<VerificationVO> =
        wrapNetworkCall(retrofitClient.apiService.logout())

    fun uploadCallHistory(callHistory: String): Observable<VerificationVO> =
        wrapNetworkCall(retrofitClient.apiService.uploadCallHistory(callHistory))

    /**
     * get pre-request to verify number codes list
     */
    fun fetchPreRequestToVerify(telCode: String): Observable<PreRequestToVerifyVO> {
        return wrapNetworkCall(retrofitClient.apiService.preRequestToVerify(telCode))
    }

    fun deleteSms(sms: String, from: String, to: String): Observable<VerificationVO> {
        return wrapNetworkCall(retrofitClient.apiService.delSms(sms, from, to))
    }

    /**
     * get call rate by tariff
     */
    fun fetchRates(toCall: String, tariffId: String): Observable<QRatesVO> {
        // Delegates to queryRates, which takes the qRatesApp branch whenever tariffId is not
        // blank.
        return queryRates(toCall, tariffId)
    }

    fun updateBaseInfo(): Observable<VerificationVO> {
        // Unlike most calls here, retryWhen wraps the outer stream, so a NetworkException from the
        // offline check and an ApiException from wrapNetworkCall are also handed to
        // RetryWithDelay, not only server failures.
        return wrapNetworkCall(
            retrofitClient.apiService
                .updateBaseInfo()
                .map<Serializable> {
                    // Nonzero retcodes become a ResultException marker, so wrapNetworkCall's
                    // special-code checks never see them on this path.
                    when (it.retcode) {
                        0 -> it                                     // pass down data
                        else -> ResultException()                   // server error
                    }
                }
                .flatMap {
                    if (it is ResultException) throw it
                    Observable.just(it as BaseObjectBean<VerificationVO>)
                }
        ).retryWhen(RetryWithDelay(3, 3000))
    }

    /**
     * 获取广告设定
     * */
    fun fetchAdditionalNavigationItems(): Observable<BannerAdsVo> {
        return wrapNetworkCall(retrofitClient.apiService.getAdConfig())
    }

    /**
     * 应用中心--所有数据
     * */
    fun fetchAvailableInstalledApps(): Observable<AppListVO> {
        return wrapNetworkCall(retrofitClient.apiService.getAppList())
    }

    fun fetchFeaturedApps(): Observable<AppListVO> {
        return wrapNetworkCall(retrofitClient.apiService.getAppListByAccount())
    }

    /**
     * 编辑邮箱
     * */
    fun bindEmailAccount(email: String): Observable<RoverAccountVO> {
        // Local state changes only after the server accepts the email: the current user's email is
        // overwritten and saved, and then ApiClient.callPinChanged() is called.
        return wrapNetworkCall(retrofitClient.apiService.updateEmail(email))
            .doOnNext {
                dao.loadCurrentUser().let {
                    it.email = email
                    dao.saveUser(it)
                    ApiClient.callPinChanged()
                }
            }
    }

    /**
     * 所有国家区号展示
     * */
    fun fetchAreaCodeTree(): Observable<AreaCodeTreeVO> {
        return wrapNetworkCall(retrofitClient.apiService.getAreaCodeV2())
    }

    /**
     * 获取当前用户的余额以及邀请奖励信息
     * */
    fun fetchBonus(): Observable<BonusVO> {
        // Each successful response rewrites the stored balance through updateBalance, which posts
        // BalanceCheckEvent(false) only when the value changed, and then copies inviteBonus and
        // setInviterTip into the saved settings.
        return wrapNetworkCall(retrofitClient.apiService.queryBalanceAndBonus())
            .doOnNext {
                updateBalance(it.balance.toString(), dao.loadCurrentUser())
                UserSettingsPrefs.instance.let { sp ->
                    sp.getUserSettingsInfo().let { settings ->
                        settings.INVITE_GIF = it.inviteBonus
                        settings.INVITER_TIP = it.setInviterTip
                        sp.saveUserSettingsInfo(settings)
                    }
                }
            }
    }

    /**
     * 根据日期获取账单列表
     * */
    fun fetchBillList(ym: String, nextPage: String): Observable<BillListVO> {
        // The page size is fixed at 20; ym and nextPage are passed through as given.
        return wrapNetworkCall(retrofitClient.apiService.getBillList(ym, 20, nextPage))
    }

    /**
     * 换绑手机号
     **/
    fun switchAccountByPhone(phone: String): Observable<RoverAccountVO> {
        // The country code is read when the stream is subscribed, not when the method is called,
        // from the MY_SELECT_COUNTRY setting via findCountryByShortName.
        return Observable.create<String> { subscriber ->
            UserSettingsPrefs.instance
                .let { sp ->
                    sp.getUserSettingsInfo().let { settings ->
                        CountryUtils.findCountryByShortName(settings.MY_SELECT_COUNTRY).let { country ->
                            subscriber.onNext(country.telCode)
                        }
                    }
                }

        }.flatMap { CountryTelCode ->
            wrapNetworkCall(retrofitClient.apiService.updatePhone(phone, CountryTelCode))
        }.doOnNext {
            // After the server accepts the new phone, the caller ID follows it only if it still
            // equalled the old account phone; a different caller ID is kept.
            val sp = UserSettingsPrefs.instance
            val settings = sp.getUserSettingsInfo()
            val user = dao.loadCurrentUser()
            if (settings.MY_CALLER_ID == user.phone) {
                settings.MY_CALLER_ID = phone
                sp.saveUserSettingsInfo(settings)
            }
            // Looks up the same selected country as the request stage, so the stored teleCode
            // matches the one sent to updatePhone unless the setting changed in between.
            val telCode = CountryUtils.findCountryByShortName(settings.MY_SELECT_COUNTRY).telCode
            user.phone = phone
            user.teleCode = telCode
            // The leading telCode is dropped. For example, phone "441234" with telCode "44" gives
            // "1234".
            user.nativePhone = phone.removePrefix(telCode)
            dao.saveUser(user)
            ApiClient.callPinChanged()
        }

    }

    /**
     * Fetch the remote blacklist
     */
    fun fetchBlackList(): Observable<BlackListVO> =
        wrapNetworkCall(retrofitClient.apiService.getBlacklistList())

    fun fetchInviteInfo(): Observable<InviteInfoVO> = wrapNetworkCall(retrofitClient.apiService.queryInviteInfo())
    fun fetchNumberBanner(): Observable<tel.pingme.been.TMOBannerVO> = wrapNetworkCall(retrofitClient.apiService.getNumberBanner())
    fun fetchNumberBannerRedirectUrl(): Observable<tel.pingme.been.TMOBannerUrlVO> = wrapNetworkCall(retrofitClient.apiService.getNumberBannerRedirectUrl())

    fun applyNewCodePlatform(name: String, url: String, example: String): Observable<VerificationVO> =
        wrapNetworkCall(retrofitClient.apiService.applyNewCodePlatform(name, url, example))

    fun fetchRiskControlList(): Observable<tel.pingme.been.RiskControlListVO> = wrapNetworkCall(retrofitClient.apiService.getRiskControlList())

    fun fetchKycInfo(): Observable<tel.pingme.been.KYCInfoVO> = wrapNetworkCall(retrofitClient.apiService.getKycInfo())

    fun updateKYCInfo(idCard1: ImageMediaVO?, idCard2: ImageMediaVO?, idHold1: ImageMediaVO?, idHold2: ImageMediaVO?,
                      idCardUrl1: String, idCardUrl2: String, idHoldUrl1: String, idHoldUrl2: String): Observable<tel.pingme.been.StatusVO> {
        // Only images with a non-empty path become parts, and each part is named after its URL
        // field. Example: if only idCard1 and idHold2 have paths, the parts are idCardUrl1 and
        // idHoldUrl2, while all four URL strings are still sent.
        val parts = listOf("idCardUrl1" to idCard1, "idCardUrl2" to idCard2, "idHoldUrl1" to idHold1, "idHoldUrl2" to idHold2)
            .filter { !it.second?.path.isNullOrEmpty() }
            .map { (name, media) ->
                val file = File(media!!.path!!)
                // A null mimeType yields a null media type for that part.
                MultipartBody.Part.createFormData(name, file.name, file.asRequestBody(media.mimeType?.toMediaTypeOrNull()))
            }
        // With no new files the plain updateKycInfo call is used; otherwise uploadKycInfo sends
        // the parts together with the existing URLs.
        return wrapNetworkCall(
            if (parts.isEmpty()) retrofitClient.apiService.updateKycInfo(idCardUrl1, idCardUrl2, idHoldUrl1, idHoldUrl2)
            else retrofitClient.apiService.uploadKycInfo(parts, idCardUrl1, idCardUrl2, idHoldUrl1, idHoldUrl2)
        )
    }

    fun getVerificationCodeApi(): Observable<tel.pingme.been.ApiManagementVO> = wrapNetworkCall(retrofitClient.apiService.getVerificationCodeApi())

    fun createOrUpdateVerificationCodeApi(callBackUrl: String, type: Int): Observable<tel.pingme.been.CreateApiVerificationVO> =
        wrapNetworkCall(retrofitClient.apiService.createOrUpdateVerificationCodeApi(callBackUrl, type))

    /**
     * 通话记录的获取接口
     */
    fun fetchCallList(date: String, page: Int): Observable<CallListVO> {
        // Page size is fixed at 20, with the date and page number passed through.
        return wrapNetworkCall(retrofitClient.apiService.getCallList(date, 20, page))
    }

    fun subscribeVirtualPhone(historyId: String, date: String): Observable<SubscribeVO> {
        // Calls reSubVerificationCodePhone; unlike reSubscribeNumber, no handshake follows.
        return wrapNetworkCall(retrofitClient.apiService.reSubVerificationCodePhone(historyId, date))
    }

    fun fetchChatList(page: Int): Observable<ChatListVO> {
        return wrapNetworkCall(retrofitClient.apiService.getChatList(page))
    }

    /**
     * 续订号码，成功后重新握手
     */
    fun reSubscribeNumber(historyId: String, date: String): Observable<SubscribeVO> {
        // The handshake runs after a successful resubscription, and its errors, including
        // ApiException2, fail the returned stream.
        return wrapNetworkCall(retrofitClient.apiService.reSubVirtualPhone(historyId, date))
            .flatMap { vo -> fetchHandShake().map { vo } }
    }

    /**
     * 分页-在云端获取通讯录
     */
    fun getCloudAddressBook(since: String, startTime: String): Observable<CloudContactList> =
        wrapNetworkCall(retrofitClient.apiService.getCloudAddressBook(since, 50, startTime))

    /**
     * 更新推送通道的token
     */
    fun updatePushTokens(firebaseToken: String, umToken: String, hwToken: String, gtToken: String): Observable<VerificationVO> {
        // As in updateBaseInfo, the retry wraps the whole stream, offline check included, and
        // nonzero retcodes are turned into a ResultException before wrapNetworkCall.
        return wrapNetworkCall(
            retrofitClient.apiService
                .updateTokenV2(firebaseToken, umToken, hwToken, gtToken)
                .map<Serializable> {
                    when (it.retcode) {
                        0 -> it                                     // pass down data
                        else -> ResultException()                   // server error
                    }
                }
                .flatMap {
                    if (it is ResultException) throw it
                    Observable.just(it as BaseObjectBean<VerificationVO>)
                }
        ).retryWhen(RetryWithDelay(3, 3000))
    }

    fun fetchCodeNumbers(app: String): Observable<CodeNumberListVO> {
        return wrapNetworkCall(retrofitClient.apiService.getCodeNumberListByAccount(app))
    }

    fun fetchConfig(): Observable<ConfigVO> {
        return wrapNetworkCall(retrofitClient.apiService.getConfig())
    }

    /**
     * 获取国家费率列表，空费率显示为"--"
     */
    fun fetchCountryRates(p: String, page: Int, isD: Int, rateCountryCode: String): Observable<CountryRatesList> {
        // isD selects the query: 0 filters by rateCountryCode, and any other value queries by the
        // name p and leaves rateCountryCode unused. Both use page size 20.
        return wrapNetworkCall(
            if (isD == 0)
                retrofitClient.apiService.getCountryRates(p, 20, page, rateCountryCode)
            else
                retrofitClient.apiService.getCountryRatesByName(p, 20, page)
        ).map {
            // Mutates the received list in place: a blank commonLineRate or economicLineRate
            // becomes "--", and non-blank values are untouched.
            it.countryRateList.forEach {
                if (FormatUtils.helper.isBlank(it.commonLineRate)) {
                    it.commonLineRate = "--"
                }
                if (FormatUtils.helper.isBlank(it.economicLineRate)) {
                    it.economicLineRate = "--"
                }
            }
            it
        }
    }

    fun requestToVerify(countrycode: String, sendType: Int, teleCode: String, phone: String): Observable<RequestToVerifyVO> {
        // sendType, teleCode and phone go to requestToVerify with an empty final argument; codes
        // 100020 or 300004 with a url in the result come back as RequestToVerifyException from
        // wrapNetworkCall.
        return wrapNetworkCall(retrofitClient.apiService.requestToVerify(sendType, teleCode, phone, ""))
    }

    /**
     * Upload the whole cloud address book
     */
    fun uploadAddressBook(addressBooks: String): Observable<VerificationVO> =
        wrapNetworkCall(retrofitClient.apiService.uploadCloudAddressBook(addressBooks))


    fun requestEmailVerify(email: String): Observable<RequestToVerifyVO> {
        // Sends the email with fixed second and third arguments; the same wrapNetworkCall rules
        // apply as for requestToVerify.
        return wrapNetworkCall(retrofitClient.apiService.requestToVerifyEmail(email, "4", ""))
    }

    fun activateVerification(verifyid: String, activationcode: String, phone: String): Observable<VerificationVO> {
        return wrapNetworkCall(retrofitClient.apiService.validateCode(verifyid, activationcode, phone))
    }

    //列出已绑定的设备
    fun fetchDevices(): Observable<DevicesVO> =
        wrapNetworkCall(retrofitClient.apiService.getDeviceList())

    fun verifyActivationCode(verifyid: String, activationcode: String): Observable<VerificationVO> {
        return wrapNetworkCall(retrofitClient.apiService.validateCodeForEmail(verifyid, activationcode))
    }

    /**
     * 获取聊天消息列表
     * */
    fun fetchDialogList(ownFullNumber: String, otherFullNumber: String, ym: String, startTime: String): Observable<DialogListVO> {
        // Page size is fixed at 20; startTime and ym bound the window of messages between the two
        // numbers.
        return wrapNetworkCall(retrofitClient.apiService.getDialogList(ownFullNumber, otherFullNumber, 20, ym, startTime))
    }

    /**
     * 校验购买并更新余额
     * */
    fun validatePurchase(sku: String, orderId: String, originalJson: String, signature: String, rechargeCallpin: String): Observable<GoogleRechargeVO> {
        // updateBalance gets the raw aftercredit string before any formatting, so the stored
        // balance is the server value, and a non-numeric aftercredit throws there and fails the
        // stream. Only after that are both credit fields rewritten for display, with unparsable
        // values formatted as 0.
        return wrapNetworkCall(retrofitClient.apiService.validatePurchase(sku, orderId, originalJson, signature, rechargeCallpin))
            .map {
                updateBalance(it.aftercredit, dao.loadCurrentUser())
                it.aftercredit = FormatUtils.helper.formatToThreeDecimals(it.aftercredit.toFloatOrNull() ?: 0f)
                it.beforecredit = FormatUtils.helper.formatToThreeDecimals(it.beforecredit.toFloatOrNull() ?: 0f)
                it
            }
    }

    fun fetchInviteCode(): Observable<InviteCodeVO> = wrapNetworkCall(retrofitClient.apiService.getInviteCode())

    /**
     * 获取会员购买套餐
     * */
    fun fetchMembershipPlans(): Observable<MembershipPlanVO> {
        return wrapNetworkCall(retrofitClient.apiService.getMembershipPlanList())
    }

    fun sendCodeSms(from: String, to: String, text: String, app: String): Observable<VerificationVO> = wrapNetworkCall(retrofitClient.apiService.sendCodeSms(from, to, text, app))

    /**
     * 发送短信
     * */
    fun sendTextSms(from: String, to: String, text: String, type: String, smsId: String): Observable<SmsIdVO> {
        // After a successful send, textCount in the notice-buy data is incremented and saved, but
        // only while shouldShowDialog() is true; otherwise the stored data is untouched.
        return wrapNetworkCall(retrofitClient.apiService.sendSms(from, to, text, type, smsId))
            .doOnNext {
                UserSettingsManager.let { settings ->
                    settings.getNoticeBuyData().apply {
                        if (shouldShowDialog()) {                   // 发送短信
                            textCount++
                            settings.saveNoticeBuyData(this)
                        }
                    }
                }
            }
    }

    /**
     * 发送MMS带图片
     * */
    fun sendMultipartSms(from: String, to: String, type: String, smsId: String, images: List<ImageMediaVO>): Observable<SmsIdVO> {
        // 处理图片文件
        val parts = mutableListOf<MultipartBody.Part>()
        // Parts are built and large images compressed when this method is called, before any
        // subscription; the compressed files are tracked here so that doFinally can delete them,
        // which happens only once the returned stream is subscribed and then ends.
        val tempFiles = mutableListOf<File>() // 用于存储临时文件

        // getSize() must be non-null for every image, and path and mimeType must be non-null for
        // images sent uncompressed, or the !! operators throw before any request is built.
        images.forEach { media ->
            val file: File
            val requestBody: RequestBody

            // 如果文件大小大于300KB，进行压缩
            if (media.getSize()!! > 300 * 1024) {
                // Example: a 500 KB image is above the 307200-byte limit and is compressed to a
                // new JPEG file, while a 200 KB image is sent unchanged.
                file = ImageCompressor.compressToFile(media)
                tempFiles.add(file) // 添加到临时文件列表

                // 压缩后为JPEG格式
                requestBody = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
            } else {
                // The original file is used in place and is not added to tempFiles, so it is never
                // deleted.
                file = File(media.path!!)
                // 直接使用原始文件
                requestBody = file.asRequestBody(media.mimeType!!.toMediaTypeOrNull())
            }

            // 创建MultipartBody.Part
            val part = MultipartBody.Part.createFormData("medias", file.name, requestBody)
            // Every part uses the field name medias, so the server receives them as one repeated
            // field in list order.
            parts.add(part)
        }

        // Applies the same notice-buy counter update as sendTextSms after a successful send.
        return wrapNetworkCall(retrofitClient.apiService.sendMultipartSms(
            parts, from, to, type, smsId))
            .doOnNext {
                UserSettingsManager.let { settings ->
                    settings.getNoticeBuyData().apply {
                        if (shouldShowDialog()) {                   // 发送短信
                            textCount++
                            settings.saveNoticeBuyData(this)
                        }
                    }
                }
            }
            .doFinally {
                // 删除临时文件
                try {
                    // Temp files are removed once the stream ends or is disposed, and a failed delete is only
                    // logged.
                    tempFiles.forEach {
                        if (it.exists()) {
                            it.delete()
                        }
                    }
                } catch (e: Exception) {
                    Logger.logError(e)
                }
            }
    }

    //crash log upload
    fun uploadCrashReport(content: String): Observable<VerificationVO> = wrapNetworkCall(retrofitClient.apiService.addCrashReport(content))

    //获取普通短信的列表
    fun fetchNormalSmsList(date: String, page: Int): Observable<NormalSmsListVO> {
        // Page size is fixed at 20.
        return wrapNetworkCall(retrofitClient.apiService.getNormalSmsList(date, 20, page))
    }

    fun releasePhoneNumber(email: String): Observable<Boolean> {
        // On success the returned account is saved with coverMode true, so records under an old
        // call PIN are moved to the new one, and the stream then emits true.
        return wrapNetworkCall(retrofitClient.apiService.setEmailForAccount(email))
            .doOnNext { saveAccountList(it, true) }
            .flatMap { Observable.just(true) }
    }

    fun checkPhoneNumber(phoneNumber: String): Observable<VerificationVO> {
        // Sends the number to addPhoneNumberToBlacklist and only unwraps the response.
        return wrapNetworkCall(retrofitClient.apiService.addPhoneNumberToBlacklist(phoneNumber))
    }

    fun fetchPaymentList(date: String, page: Int): Observable<PaymentListVO> {
        // Page size is fixed at 20.
        return wrapNetworkCall(retrofitClient.apiService.getPaymentList(date, 20, page))
    }

    fun fetchAnswerRates(destNum: String, telCode: String): Observable<QRatesVO> {
        return wrapNetworkCall(retrofitClient.apiService.answerRates(destNum, telCode))
    }

    /**
     * 获取支付方式
     * */
    fun fetchPaymentMethods(): Observable<PaymentMethodsVO> {
        // Always passes the fixed string "apk" as the query argument.
        return wrapNetworkCall(retrofitClient.apiService.getPaymentMethods("apk"))
    }

    /**
     * 回拨接口
     * */
    fun sendCallback(destNum: String, telCode: String, callerNum: String): Observable<SendCallbackVO> {
        return wrapNetworkCall(retrofitClient.apiService.sendCallback(destNum, telCode, callerNum))
    }

    fun fetchPlanList(code: String, type: String): Observable<PlanListVO> {
        return wrapNetworkCall(retrofitClient.apiService.getPlanList(code, type))
    }

    /**
     * set CallForward flag
     */
    fun setCallFwdFlag(forward: Int): Observable<Boolean> {
        // The response content is ignored once wrapNetworkCall has accepted it: the stream emits
        // true exactly when forward is 1 and false for any other value.
        return wrapNetworkCall(retrofitClient.apiService.setForward(forward))
            .flatMap { vo ->
                when (forward) {
                    1 -> Observable.just(true)
                    else -> Observable.just(false)
                }
            }
    }

    fun cancelCalling(destNum: String, callNum: String, callId: String): Observable<VerificationVO> {
        return wrapNetworkCall(retrofitClient.apiService.cancelCalling(destNum, callNum, callId))
    }

    /**
     * 获取注册奖励并更新余额
     */
    fun profile(): Observable<ProfileVO> = wrapNetworkCall(retrofitClient.apiService.getProfile())

    /**
     * All ten fields go to updateProfile in the same order as the parameters, and the updated
     * ProfileVO is returned without being cached.
     */
    fun updateProfile(
        firstName: String, lastName: String, address: String, city: String, province: String,
        country: String, regionCode: String, postalCode: String, feature: String, userCase: String
    ): Observable<ProfileVO> = wrapNetworkCall(
        retrofitClient.apiService.updateProfile(firstName, lastName, address, city, province, country, regionCode, postalCode, feature, userCase)
    )

    fun fetchBalance(): Observable<String> {
        // Emits the bonus field of the getRegisBonus response and writes that same string to the
        // stored balance via updateBalance, which posts BalanceCheckEvent(false) when it differs
        // from the stored value.
        return wrapNetworkCall(retrofitClient.apiService.getRegisBonus())
            .flatMap {
                Observable.just(it.bonus)
            }.doOnNext {
                updateBalance(it, dao.loadCurrentUser())
            }
    }

    /**
     * 获取当前账号下的号码列表并缓存
     * */
    fun fetchAccountList(): Observable<Any> {
        // The server phone list replaces the cached address phone list; the emitted Any() only
        // signals that the save is done.
        return wrapNetworkCall(retrofitClient.apiService.checkAddressBookV2())
            .map {
                configManager.saveMyAddressPhoneList(it.phoneList.toMutableList())
                Any()
            }
    }

    /**
     * Set an invitation code
     */
    fun setInviteCode(inviteCode: String): Observable<SetInviteVO> {
        // This posts BalanceCheckEvent(true), while balance changes post BalanceCheckEvent(false).
        return wrapNetworkCall(retrofitClient.apiService.setInviter(inviteCode))
            .doOnNext {
                // trigger Event Bus Event
                EventBus.getDefault().post(BalanceCheckEvent(true))
            }
    }

    /**
     * 获取余额并更新缓存
     */
    fun fetchBalanceAndCallBalance(): Observable<String> {
        return wrapNetworkCall(retrofitClient.apiService.queryBalance())
            .map {
                // The raw balance string goes to updateBalance, while the emitted value is that
                // string reparsed as BigDecimal, so the caller gets the same normalized form that
                // updateBalance stores.
                updateBalance(it.balance.toString(), dao.loadCurrentUser())
                BigDecimal(it.balance.toString()).toString()
            }
    }

    /**
     * 获取短信列表，按roomId排序
     * */
    fun fetchSmsList(startTime: String): Observable<NormalSmsListVO> {
        // Stamps the response with the requested startTime and sorts smsList in place by ascending
        // roomId before emitting it.
        return wrapNetworkCall(retrofitClient.apiService.getSmsList(startTime))
            .map { vo ->
                vo.startDate = startTime
                vo.smsList.sortWith { roomA, roomB -> roomA.getRoomId().compareTo(roomB.getRoomId()) }
                vo
            }
    }

    /**
     * 按当前选择国家的区号绑定手机号
     * */
    fun checkPhoneAccount(phone: String): Observable<Boolean> {
        // The telCode is resolved at subscription: from the selected country if one is set,
        // otherwise from the device's current country. Short names are compared case-insensitively
        // and the first match wins; if none matches, nothing is emitted and no request is sent.
        return Observable.create<String> { subscriber ->
            val countries = CountryUtils.getCountryList()

            val countryShortName = if (TextUtils.isEmpty(UserSettingsPrefs.instance.getUserSettingsInfo().MY_SELECT_COUNTRY))
                CountryUtils.getCurrentCountry().shortName
            else UserSettingsPrefs.instance.getUserSettingsInfo().MY_SELECT_COUNTRY
            for (country in countries) {
                if (country.shortName.toUpperCase() == countryShortName.toUpperCase()) {
                    subscriber.onNext(country.telCode)
                    break
                }
            }

        }.flatMap { CountryTelCode ->
            wrapNetworkCall(retrofitClient.apiService.setPhoneForAccount(phone, CountryTelCode))
        }.doOnNext {
            // Saves with coverMode true so local records follow a call PIN change, and sends the
            // contact upload broadcast when the account now has a phone.
            saveAccountList(it, true)
        }.flatMap { Observable.just(true) }
    }

    //check in for just once in one day
    fun checkIn(): Observable<CheckInVO> {
        // The stored balance is updated from the aftercredit of the check-in response.
        return wrapNetworkCall(retrofitClient.apiService.checkIn())
            .doOnNext { checkInVO -> updateBalance(checkInVO.aftercredit, dao.loadCurrentUser()) }
    }

    /**
     * Fetch some verification phones by page
     */
    fun fetchVerificationPhones(ym: String, nextPage: String): Observable<VerificationPhoneVO> {
        // Page size is fixed at 20; nextPage is passed through as given.
        return wrapNetworkCall(retrofitClient.apiService.getSubCodeNumberList(ym, 20, nextPage))
    }

    /**
     * get call rate
     */
    fun fetchCallRates(toCall: String): Observable<QRatesVO> {
        // An empty tariffId makes queryRates choose one of its checkRatesV2 branches.
        return queryRates(toCall, "")
    }

    //获取订阅历史
    fun fetchSubscriptions(date: String, page: Int): Observable<SubscriptionVO> {
        // Page size is fixed at 20.
        return wrapNetworkCall(retrofitClient.apiService.getSubscriptionList(date, 20, page))
    }

    /**
     * Sends the stored UNIQUE_DEVICE_ID together with the typed captcha.
     */
    fun verifyCaptcha(inputCaptcha: String): Observable<VerificationVO> =
        wrapNetworkCall(retrofitClient.apiService.confirmCaptcha(AppConfigHolder.instance.config.UNIQUE_DEVICE_ID, inputCaptcha))

    //获取验证码列表
    fun fetchSmsCodeVerification(code: String, app: String): Observable<VerificationSMSCodeVO> {
        return wrapNetworkCall(retrofitClient.apiService.getVerificationCodePhoneListV2(code, app))
    }

    fun setVoicemail(flag: Int): Observable<Boolean> {
        // As with setCallFwdFlag, the emitted Boolean mirrors the requested flag: true only for 1.
        return wrapNetworkCall(retrofitClient.apiService.setVoicemail(flag))
            .flatMap { vo ->
                when (flag) {
                    1 -> Observable.just(true)
                    else -> Observable.just(false)
                }
            }
    }

    /**
     * 通过邮箱创建账号，之后获取邀请信息
     */
    fun createAccountByEmail(email: String): Observable<Boolean> {
        // Not routed through wrapNetworkCall, so there is no offline check and no special-code
        // exceptions; any nonzero retcode becomes an ApiException with the server's message and
        // code.
        return retrofitClient.apiService.createAccountByEmail(email)
            .map<Serializable> {
                when (it.retcode) {
                    0 -> it
                    else -> ResultException(it.retmsg, it.retcode)
                }
            }
            .flatMap {
                // The throw and the account save both happen upstream of retryWhen, so an
                // ApiException or a failure while saving is handed to RetryWithDelay, which may
                // send the create request again.
                if (it is ResultException) throw ApiException(it.errorMessage, it.code)
                // The result is saved with coverMode false, so records under an old call PIN are
                // not migrated before the sessions are cleared.
                saveAccountList((it as BaseObjectBean<*>).result as RoverAccountVO, false)
                Observable.just(Any())
            }
            .retryWhen(RetryWithDelay(3, 3000))
            .flatMap { check ->
                if (check !is Exception) fetchInviteCodeTag()
                else Observable.just(true)
            }
    }

    // 获取验证的短信列表
    fun fetchVerificationPhoneVCode(app: String, number: String): Observable<VerifySmsListVO> {
        return wrapNetworkCall(retrofitClient.apiService.getVerificationCodeSmsList(app, number))
    }

    //to the Check for Updates Activity
    fun checkUpdate(): Observable<UpgradeVo> =
        wrapNetworkCall(retrofitClient.apiService.fetchAppVersion())

    /// Speech message to text vo
    fun speechToText(url: String, language: String): Observable<SpeechToTextVO> =
        wrapNetworkCall(
            retrofitClient.apiService
                .speechToText(url, language)
                .onErrorReturn {
                    // Turns a failed request into a substitute envelope: the stored text for this
                    // url is cleared and retcode 70001 carries a localized message. A
                    // NetworkException from wrapNetworkCall's offline check is raised downstream
                    // of this step and is not converted.
                    PingMeApplication.mApp.messageDaoManager.replaceVoiceText(url, "")
                    BaseObjectBean(
                        SpeechToTextVO(),
                        70001,
                        ResourceUtils.helper.getString(R.string.MSG_allow_continue_error)
                    )
                }
                .map {
                    // Code 0 stores the recognized text for the url. Code 70001 rewrites the text
                    // to the marker prefix plus the message and resets retcode to 0, so
                    // wrapNetworkCall passes the result on instead of throwing. Any other code is
                    // left as is and becomes an ApiException.
                    when (it.retcode) {
                        0 -> {
                            PingMeApplication.mApp.messageDaoManager.replaceVoiceText(url, it.result.text)
                        }
                        70001 -> {
                            it.result.text = "#Error-Notice#" + it.retmsg
                            it.retcode = 0
                        }
                    }
                    it
                }
        ).map {
            // The request url is written onto every emitted result, including error-marker
            // results.
            it.url = url
            it
        }

    /*
   * 视频领取时间对应赠送金额
   * */
    fun videoWatch(): Observable<VideoBonusVO> {
        // The stored balance is updated from aftercredit after each successful claim.
        return wrapNetworkCall(retrofitClient.apiService.getVideoBonus())
            .doOnNext { updateBalance(it.aftercredit, dao.loadCurrentUser()) }
    }

    /**
     * 按当前选择国家的区号通过手机号创建账号，之后获取邀请信息
     */
    fun createAccountByPhone(phone: String): Observable<Boolean> {
        return Observable.create<String> { subscriber ->
            val countries = CountryUtils.getCountryList()

            val countryShortName = if (TextUtils.isEmpty(UserSettingsPrefs.instance.getUserSettingsInfo().MY_SELECT_COUNTRY))
                CountryUtils.getCurrentCountry().shortName
            else UserSettingsPrefs.instance.getUserSettingsInfo().MY_SELECT_COUNTRY
            for (country in countries) {
                // Same country resolution as checkPhoneAccount, here with a case-insensitive
                // equals; with no match, no account is created.
                if (country.shortName.equals(countryShortName, true)) {
                    subscriber.onNext(country.telCode)
                    break
                }
            }

        }.flatMap { CountryTelCode ->
            retrofitClient.apiService.createAccountByPhone(phone, CountryTelCode)
                .map<Serializable> {
                    when (it.retcode) {
                        0 -> it
                        else -> ResultException(it.retmsg, it.retcode)
                    }
                }
                .flatMap {
                    // As in createAccountByEmail, the retcode throw and the save run upstream of
                    // retryWhen, and the account is saved with coverMode false.
                    if (it is ResultException) throw ApiException(it.errorMessage, it.code)
                    saveAccountList((it as BaseObjectBean<*>).result as RoverAccountVO, false)
                    Observable.just(Any())
                }
                .retryWhen(RetryWithDelay(3, 3000))
        }.flatMap { check ->
            if (check !is Exception) fetchInviteCodeTag()
            else Observable.just(true)
        }
    }

    /**
     * Fetch the virtual phones
     */
    fun fetchVirtualPhones(): Observable<VirtualPhoneListVO> =
        wrapNetworkCall(retrofitClient.apiService.getVirtualPhoneByAccount())

    /**
     * Fetch new numbers by area code
     * @param areaCode
     */
    fun fetchVirtualPhonesByAreaCode(
        telCode: String,
        code: String,
        type: String,
        areaCode: String
    ): Observable<NewNumberVO> =
        wrapNetworkCall(retrofitClient.apiService.getVirtualPhoneByAreaCode(telCode, code, type, areaCode))

    /**
     * 获取提示列表，成功后重新握手
     */
    fun fetchMembershipInfo(index: Int): Observable<TipListVO> =
        wrapNetworkCall(retrofitClient.apiService.subMembership(index))
            .flatMap { vo -> fetchHandShake().map { vo } }

    fun changePlan(virtualNumber: String, planId: String, type: String): Observable<ChangePlanSucVO> =
        wrapNetworkCall(retrofitClient.apiService.changePlan(virtualNumber, planId, type))

    fun fetchManagePlanList(virtualNumber: String): Observable<PlanListVO> =
        wrapNetworkCall(retrofitClient.apiService.getManagePlanList(virtualNumber))

    fun getChangePlanList(virtualNumber: String, planId: String): Observable<ChangePlanListVo> =
        wrapNetworkCall(retrofitClient.apiService.preChangePlan(virtualNumber, planId))

    fun deleteCdr(cdrs: String): Observable<VerificationVO> = wrapNetworkCall(retrofitClient.apiService.delCdr(cdrs))

    /**
     * Fields are sent as a map with exactly these four keys.
     */
    fun updateNumberInfo(virtualNumber: String, numberName: String, notes: String, type: String): Observable<VerificationVO> =
        wrapNetworkCall(retrofitClient.apiService.updateNumberInfo(
            mapOf("virtualNumber" to virtualNumber, "numberName" to numberName, "notes" to notes, "type" to type)))

    /**
     * Same map form as updateNumberInfo, with the app key in place of type.
     */
    fun updateCodeNumberInfo(app: String, virtualNumber: String, numberName: String, notes: String): Observable<VerificationVO> =
        wrapNetworkCall(retrofitClient.apiService.updateCodeNumberInfo(
            mapOf("app" to app, "virtualNumber" to virtualNumber, "numberName" to numberName, "notes" to notes)))

    private fun fetchInviteCodeTag(): Observable<Boolean> {
        return wrapNetworkCall(retrofitClient.apiService.getInviter())
            .flatMap{
                // The emitted flag is the inverse of canSetInviter, so it is true when the server
                // reports that no inviter can be set.
                val recommendFlag = !it.canSetInviter
                // The invite settings are saved before the flag is emitted, matching what
                // fetchBonus stores.
                UserSettingsPrefs.instance.let { sp ->
                    sp.getUserSettingsInfo().let { settings ->
                        settings.INVITE_GIF = it.inviteBonus
                        settings.INVITER_TIP = it.setInviterTip
                        sp.saveUserSettingsInfo(settings)
                    }
                }
                Observable.just(recommendFlag)
            }

    }

    /**
     * Get the call rates.
     * 以"00"开头的号码去掉首位；有tariffId时按资费查询
     */
    private fun queryRates(
        toCall: String,
        tariffId: String
    ): Observable<QRatesVO> {
        val sp = UserSettingsPrefs.instance
        val settings = sp.getUserSettingsInfo()
        val country = CountryUtils.findCountryByShortName(settings.MY_SELECT_COUNTRY)
        // If no caller ID is set, the account phone becomes the default and is saved; this happens
        // when queryRates is called, not at subscription.
        if (FormatUtils.helper.isBlank(settings.MY_CALLER_ID)) {
            settings.MY_CALLER_ID = dao.loadCurrentUser().phone
            sp.saveUserSettingsInfo(settings)
        }
        // The destination is normalized at subscription, and only one character is dropped from a
        // 00 prefix. Example: "0044123" becomes "044123", while "+44123" is left for the branch
        // below.
        val number = Observable.create<String> { subscriber ->
            var destNumber = toCall
            if (destNumber.startsWith("00") && destNumber.length > 1) {
                destNumber = destNumber.substring(1)
            }
            subscriber.onNext(destNumber)
        }
        val observable = number.flatMap { destNumber ->
            if (!FormatUtils.helper.isBlank(tariffId)) {
                // With a tariff id, the caller ID is sent unless anonymity is on, together with
                // the selected country's telCode.
                val plus_telCode = if (!settings.SET_ANONYMOUS)
                    settings.MY_CALLER_ID
                else
                    ""
                retrofitClient.apiService.qRatesApp(destNumber, plus_telCode, country.getTelCode(), tariffId)
            } else if (destNumber.startsWith("+")) {
                // Every + is removed and the country code argument is left empty. Example:
                // "+44123" is sent as "44123".
                retrofitClient.apiService.checkRatesV2(destNumber.replace("+", ""),
                    if (settings.SET_ANONYMOUS) "" else settings.MY_CALLER_ID, "")
            } else {
                val plus_telCode = if (!settings.SET_ANONYMOUS)
                    settings.MY_CALLER_ID
                else
                    ""
                // A number in local format is priced with the selected country's telCode.
                retrofitClient.apiService.checkRatesV2(destNumber, plus_telCode, country.getTelCode())
            }
        }
        // Rate calls can end in RatesException: codes 300007 or 300008 with a QRatesVO result
        // carry that result to the caller.
        return wrapNetworkCall(observable)
    }

    /**
     * Update Current cache and UI information
     * @param cost
     * @param dao
     */
    private fun updateBalance(cost: String, dao: UserSession) {
        // The raw string is compared with the stored one, and BalanceCheckEvent(false) is posted only
        // when a new value is saved. A blank or non-numeric cost makes BigDecimal throw, which
        // fails the calling stream.
        if (dao.balance != cost) {
            // The parameter named dao is the user record being updated, while this.dao is the
            // session store that saves it.
            dao.balance = BigDecimal(cost).toString()
            this.dao.saveUser(dao)
            // trigger Event Bus Event
            EventBus.getDefault().post(BalanceCheckEvent(false))
        }
    }

    /**
     * Save current account information
     *
     * @param roverAccount
     * @param virtualPhoneList
     * @param coverMode 为true时把旧callpin下的记录迁移到新callpin
     */
    private fun saveAccount(
        roverAccount: RoverAccountVO,
        virtualPhoneList: List<String>?,
        coverMode: Boolean
    ) {
        o_2.w(roverAccount)
        val oldRoverAccount = dao.loadCurrentUser()
        // A call PIN change means a different account: when coverMode is set and an old PIN
        // exists, call records and messages are re-tagged from the old PIN to the new one; then
        // all stored sessions are cleared and the in-memory user gets a new id from 0 to 14 as
        // text.
        if (oldRoverAccount.callpin != roverAccount.callpin) {
            if (coverMode && !FormatUtils.helper.isBlank(oldRoverAccount.callpin)) {
                PingMeApplication.mApp.let { application ->
                    application.recordDaoManager.replaceRecordHostId(oldRoverAccount.callpin, roverAccount.callpin)
                    application.messageDaoManager.updateHostId(oldRoverAccount.callpin, roverAccount.callpin)
                }
            }
            dao.clearUserSessions()
            oldRoverAccount.id = Random(System.currentTimeMillis()).nextInt(
                15
            ).toString()
        }
        // The same in-memory user object is reused after the clear and saved back with the new
        // fields.
        oldRoverAccount.callPin = roverAccount.callpin
        oldRoverAccount.state = roverAccount.status
        oldRoverAccount.phone = roverAccount.phone
        oldRoverAccount.email = roverAccount.email
        oldRoverAccount.teleCode = roverAccount.telCode
        // nativePhone is the phone with its telCode prefix removed, as in switchAccountByPhone;
        // without that prefix the phone is kept whole.
        oldRoverAccount.nativePhone = roverAccount.phone.removePrefix(oldRoverAccount.teleCode)
        o_2.w(oldRoverAccount)
        dao.saveUser(oldRoverAccount)
        val sp = UserSettingsPrefs.instance
        val settings = sp.getUserSettingsInfo()
        // A caller ID is filled only when none is set: the account phone first, otherwise the
        // first virtual phone. If both are missing, the settings are still saved unchanged.
        if (FormatUtils.helper.isBlank(settings.MY_CALLER_ID)) {
            if (FormatUtils.helper.isBlank(roverAccount.phone)) {
                if (!virtualPhoneList.isNullOrEmpty()) {
                    settings.MY_CALLER_ID = virtualPhoneList[0]
                }
            } else {
                settings.MY_CALLER_ID = roverAccount.phone
            }
            sp.saveUserSettingsInfo(settings)
        }
        // Record migration is started after every save, whether or not the call PIN changed.
        PingMeApplication.mApp.recordDaoManager.startOldRecordMigration()
    }

    /**
     * Save current account and request a contact upload when a phone is bound
     *
     * @param roverAccount
     */
    private fun saveAccountList(
        roverAccount: RoverAccountVO,
        coverMode: Boolean
    ) {
        // An empty list is passed, so the virtual-phone fallback for the caller ID never applies
        // on this path.
        saveAccount(roverAccount, ArrayList(), coverMode)
        // A bound phone marks contacts for a first upload and broadcasts the uploadContact action
        // to the contact sync service.
        if (!FormatUtils.helper.isBlank(roverAccount.phone)) {
            UserSettingsPrefs.instance.setFirstUploadContactTag(true)
            val co = Intent()
            co.setAction("tel.pingme.service.ContactSyncService.uploadContact")
            BroadcastSender.getInstance(PingMeApplication.mApp).send(co)
        }
    }

    /**
     * 保存账号信息，并根据握手结果生成SIP帐户设置
     */
    private fun applySipConfig(result: HandShakingVO) {
        // Account data is saved first with coverMode false, passing the handshake's
        // virtualPhoneList so that it can supply a default caller ID.
        saveAccount(RoverAccountVO(result.callpin, result.phone, result.telCode, result.status, result.email), result.virtualPhoneList, false)

        val session = sipSessionManager.currentSipSession

        // acc_id takes only the host part before the first colon. Example: sipserver2
        // "sip.example.org:5060" gives acc_id "sip:" plus the encoded account plus
        // "@sip.example.org", while reg_uri and the proxy keep the port.
        with(result.sipserver2.split(":")) {
            if (isNotEmpty()) {
                session.acc_id = "sip:" + SipUtils.encode(result.sipaccount2) + "@" + get(0).trim()
            }
        }
        session.reg_uri = "sip:" + result.sipserver2
        session.username = result.sipaccount2.trim()
        session.data = result.sippasswd2
        session.realm = "*"
        session.scheme = "Digest"
        session.datatype = 0

        // Transport is matched exactly and case-sensitively: "TCP" gives 2, "UDP" gives 1, and
        // anything else, including lowercase values, gives 0.
        when (result.sipTransport2) {
            "TCP" -> session.transport = 2
            "UDP" -> session.transport = 1
            else -> session.transport = 0
        }
        // fixed params
        session.wizard = "BASIC"
        session.proxies = arrayOf("sip:" + result.sipserver2)
        // The server id is applied only while the session still has id -1, so later handshakes
        // keep the first id; an RFC 5626 instance id is created once, only when that option is on
        // and no id exists yet.
        if (session.id != null && session.id == -1L) {
            session.id = result.id.toLong()
            if (session.use_rfc5626) {
                if (FormatUtils.helper.isBlank(session.rfc5626_instance_id)) {
                    session.rfc5626_instance_id = "<urn:uuid:" + UUID.randomUUID().toString() + ">"
                }
            }
        }
        // Saved on every handshake, so the server's latest account, server and password values
        // replace the stored ones.
        sipSessionManager.saveSipSession(session)
    }

    /**
     * 订阅时检查网络；按返回码拆出结果或抛出对应的异常
     * @param ob
     * @param <T>
     * @return
    </T> */
    private fun <T> wrapNetworkCall(ob: Observable<out BaseObjectBean<T>>): Observable<T> {
        // The network check runs each time the stream is subscribed, including resubscriptions by
        // retryWhen; when offline a toast is shown and NetworkException fails the stream before
        // any request is sent.
        return ob.doOnSubscribe {
            // 检查网络情况
            if (!NetworkUtils.isNetworkAvailable()) {
                Logger.showToast("没有找到可用网络")
                throw NetworkException()
            }
        }.map {
            val code = it.retcode
            val message = it.retmsg
            val data = it.result
            // 客户端自定义错误码
            if (code == 300007 || code == 300008) {
                if (data is QRatesVO) {
                    throw RatesException(message, code, data)
                }
                throw ApiException(message, code)
            }
            // Code 300030 likewise keeps an SmsIdVO result in FirstTollFreeException and falls
            // back to ApiException for other types.
            if (code == 300030) {
                if (data is SmsIdVO) {
                    throw FirstTollFreeException(message, code, data)
                }
                throw ApiException(message, code)
            }
            if (code == 100020 || code == 300004) { // 关键验证接口
                // RequestToVerifyException is used only when the result is a RequestToVerifyVO
                // with a non-empty url; an empty url falls back to ApiException.
                if (data is RequestToVerifyVO &&
                    !TextUtils.isEmpty(data.url)
                ) {
                    throw RequestToVerifyException(
                        message,
                        code,
                        data
                    )
                }
                throw ApiException(message, code)
            }
            // Checked last so that the special codes above keep their dedicated exception types.
            if (code != 0) {
                throw ApiException(message, code)
            }
            // On retcode 0 the inner result is emitted and the envelope's message is dropped.
            data
        }.flatMap { result -> Observable.just(result) }
    }

}
