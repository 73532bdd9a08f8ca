/*
 * Declares the HTTP calls that the app makes to its backend. They cover account creation and
 * verification, profile and push tokens, SMS and call history, verification-code numbers,
 * subscriptions and plans, billing and payments, blacklist, KYC uploads, address-book sync, rates,
 * rewards and ads. Retrofit turns each annotated method into a request. Each one returns an RxJava
 * Observable that wraps a typed ApiResponse, so callers only pick a method and subscribe, and
 * parse the body through the VO type named in the signature. Several calls share one path and
 * differ only in how they encode their data. For example, sendSms is sent either as form fields or
 * as multipart parts with query values. updateKYCInfo is sent either as query values only or with
 * file parts. getCountryRates is filtered either by country name or by telcode with a rate country
 * code.
 */
package api

import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import tel.pingme.base.ApiResponse
import tel.pingme.been.AccountListVO
import tel.pingme.been.ApiManagementVO
import tel.pingme.been.AppListVO
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.BalanceVO
import tel.pingme.been.BannerAdsVo
import tel.pingme.been.BillListVO
import tel.pingme.been.BlackListVO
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
import tel.pingme.been.CreateApiVerificationVO
import tel.pingme.been.DevicesVO
import tel.pingme.been.DialogListVO
import tel.pingme.been.GoogleRechargeVO
import tel.pingme.been.HandShakingVO
import tel.pingme.been.InviteCodeVO
import tel.pingme.been.InviteInfoVO
import tel.pingme.been.KYCInfoVO
import tel.pingme.been.LockVerificationVO
import tel.pingme.been.MembershipPlanVO
import tel.pingme.been.NewNumberVO
import tel.pingme.been.NormalSmsListVO
import tel.pingme.been.OrderIDVO
import tel.pingme.been.PaymentListVO
import tel.pingme.been.PaymentMethodsVO
import tel.pingme.been.PlanListVO
import tel.pingme.been.PreRequestToVerifyVO
import tel.pingme.been.ProfileVO
import tel.pingme.been.QRatesVO
import tel.pingme.been.RegisterBonusVO
import tel.pingme.been.RequestToVerifyVO
import tel.pingme.been.RiskControlListVO
import tel.pingme.been.RoverAccountVO
import tel.pingme.been.SendCallbackVO
import tel.pingme.been.SetInviteVO
import tel.pingme.been.SmsIdVO
import tel.pingme.been.SpeechToTextVO
import tel.pingme.been.StatusVO
import tel.pingme.been.SubscribeVO
import tel.pingme.been.SubscriptionVO
import tel.pingme.been.TMOBannerUrlVO
import tel.pingme.been.TMOBannerVO
import tel.pingme.been.TipListVO
import tel.pingme.been.UpgradeVo
import tel.pingme.been.VerificationPhoneVO
import tel.pingme.been.VerificationSMSCodeVO
import tel.pingme.been.VerificationVO
import tel.pingme.been.VerifySmsListVO
import tel.pingme.been.VideoBonusVO
import tel.pingme.been.VirtualPhoneListVO

interface ApiService {

    // 创建Rover账号
    @GET("createRoverAccount")
    fun createRoverAccount(@Query("originalUniqueDeviceId") originalUniqueDeviceId: String, @Query("originalCallPin") originalCallPin: String): Observable<ApiResponse<RoverAccountVO>>

    // 邮箱注册
    @GET("createAccountByEmail")
    fun createAccountByEmail(@Query("email") email: String): Observable<ApiResponse<RoverAccountVO>>

    // 手机号码注册
    @FormUrlEncoded
    @POST("createAccountByPhone")
    fun createAccountByPhone(@Field("phone") phone: String, @Field("telCode") telCode: String): Observable<ApiResponse<RoverAccountVO>>

    // 绑定邮件
    @FormUrlEncoded
    @POST("setEmailForAccount")
    fun setEmailForAccount(@Field("email") email: String): Observable<ApiResponse<RoverAccountVO>>

    // 设置手机号码
    @FormUrlEncoded
    @POST("setPhoneForAccount")
    fun setPhoneForAccount(@Field("phone") phone: String, @Field("telCode") telCode: String): Observable<ApiResponse<RoverAccountVO>>

    // 更新邮箱
    @FormUrlEncoded
    @POST("updateEmail")
    fun updateEmail(@Field("email") email: String): Observable<ApiResponse<RoverAccountVO>>

    // 更新手机号码
    @FormUrlEncoded
    @POST("updatePhone")
    fun updatePhone(@Field("phone") phone: String, @Field("telCode") telCode: String): Observable<ApiResponse<RoverAccountVO>>

    // 获取系统配置
    @GET("getConfig")
    fun getConfig(): Observable<ApiResponse<ConfigVO>>

    //修改个人基本信息
    @FormUrlEncoded
    @POST("/app/updateProfile")
    fun updateProfile(
        @Field("firstName") firstName: String,
        @Field("lastName") lastName: String,
        @Field("address") address: String,
        @Field("city") city: String,
        @Field("province") province: String,
        @Field("country") country: String,
        @Field("regionCode") regionCode: String,
        @Field("postalCode") postalCode: String,
        @Field("feature") feature: String,
        @Field("userCase") userCase: String
    ): Observable<ApiResponse<ProfileVO>>

    // 查询用户基本信息
    @GET("/app/getProfile")
    fun getProfile(): Observable<ApiResponse<ProfileVO>>

    // 握手获取配置
    @GET("handShakingGetConfigV2")
    fun handShakingGetConfigV2(): Observable<ApiResponse<HandShakingVO>>

    // 更新消息和推送通道Token
    @FormUrlEncoded
    @POST("updateTokenV2")
    fun updateTokenV2(
            @Field("firebaseToken") firebaseToken: String,
            @Field("umToken") umToken: String,
            @Field("hwToken") hwToken: String,
            @Field("gtToken") geTuiToken: String
    ): Observable<ApiResponse<VerificationVO>>

    // 获取在线设备列表
    @GET("getDeviceList")
    fun getDeviceList(): Observable<ApiResponse<DevicesVO>>

    // 注销登录
    @GET("logout")
    fun logout(): Observable<ApiResponse<VerificationVO>>

    // 发送短信
    @FormUrlEncoded
    @POST("sendSms")
    fun sendSms(
            @Field("from") from: String,
            @Field("to") to: String,
            @Field("text") text: String,
            @Field("type") type: String,
            @Field("smsId") smsId: String
    ): Observable<ApiResponse<SmsIdVO>>

    // 分页获取普通短信会话列表
    @GET("getSmsList")
    fun getSmsList(@Query("startTime") startTime: String): Observable<ApiResponse<NormalSmsListVO>>

    // 分页获取普通短信列表
    @GET("getNormalSmsList")
    fun getNormalSmsList(@Query("date") date: String, @Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int): Observable<ApiResponse<NormalSmsListVO>>

    // 获取验证码号码列表
    @GET("getVerificationCodePhoneListV2")
    fun getVerificationCodePhoneListV2(@Query("code") code: String, @Query("app") app: String): Observable<ApiResponse<VerificationSMSCodeVO>>

    // 发送带附件的短信
    @Multipart
    @POST("sendSms")
    fun sendMultipartSms(@Part parts: List<MultipartBody.Part>, @Query("from") from: String, @Query("to") to: String, @Query("type") type: String, @Query("smsId") smsId: String): Observable<ApiResponse<SmsIdVO>>

    // 发送验证码短信
    @FormUrlEncoded
    @POST("sendCodeSms")
    fun sendCodeSms(
            @Field("from") from: String,
            @Field("to") to: String,
            @Field("text") text: String,
            @Field("app") app: String
    ): Observable<ApiResponse<VerificationVO>>

    // 获取验证码短信详情列表
    @GET("getVerificationCodeSmsList")
    fun getVerificationCodeSmsList(
            @Query("app") app: String,
            @Query("number") number: String
    ): Observable<ApiResponse<VerifySmsListVO>>

    // 锁定验证码号码
    @FormUrlEncoded
    @POST("lockVerificationCodePhone")
    fun lockVerificationCodePhone(
            @Field("app") app: String,
            @Field("number") number: String,
            @Field("code") code: String,
            @Field("lastNumber") lastNumber: String,
            @Field("lastApp") lastApp: String,
            @Field("needLog") needLog: Boolean,
            @Field("numberType") numberType: Int
    ): Observable<ApiResponse<LockVerificationVO>>



    // 用户订阅接码服务
    @FormUrlEncoded
    @POST("subVerificationCodePhone")
    fun subVerificationCodePhone(
            @Field("app") app: String,
            @Field("number") number: String
    ): Observable<ApiResponse<VerificationVO>>

    // 用户取消订阅接码服务
    @FormUrlEncoded
    @POST("unSubVerificationCodePhone")
    fun unSubVerificationCodePhone(
            @Field("app") app: String,
            @Field("number") number: String
    ): Observable<ApiResponse<VerificationVO>>

    // 分页获取通话记录
    @GET("getCallList")
    fun getCallList(
            @Query("date") date: String,
            @Query("pageSize") pageSize: Int,
            @Query("pageNo") pageNo: Int
    ): Observable<ApiResponse<CallListVO>>

    // 获取Dialog对话聊天记录
    @GET("getDialogList")
    fun getDialogList(
        @Query("ownFullNumber") ownFullNumber: String,
        @Query("otherFullNumber") otherFullNumber: String,
        @Query("pageSize") pageSize: Int,
        @Query("ym") ym: String,
        @Query("startTime") startTime: String
    ): Observable<ApiResponse<DialogListVO>>

    // 获取会话列表
    @GET("getChatList")
    fun getChatList(@Query("months") months: Int): Observable<ApiResponse<ChatListVO>>


    // 查询账号的应用列表
    @GET("getAppListByAccount")
    fun getAppListByAccount(): Observable<ApiResponse<AppListVO>>

    // 查询账号的码号列表
    @GET("getCodeNumberListByAccount")
    fun getCodeNumberListByAccount(@Query("app") app: String): Observable<ApiResponse<CodeNumberListVO>>

    // 查询应用列表
    @GET("getAppList")
    fun getAppList(): Observable<ApiResponse<AppListVO>>

    // 获取绑定虚拟号列表
    @GET("getVirtualPhoneByAccount")
    fun getVirtualPhoneByAccount(): Observable<ApiResponse<VirtualPhoneListVO>>

    // 申请新的平台接码
    @POST("/app/applyNewCodePlatform")
    fun applyNewCodePlatform(@Query("name") name: String, @Query("url") url: String, @Query("example") example: String): Observable<ApiResponse<VerificationVO>>

    // 获取平台账单
    @GET("/app/getBillList")
    fun getBillList(@Query("ym") ym: String, @Query("pageSize") pageSize: Int, @Query("nextPage") nextPage: String): Observable<ApiResponse<BillListVO>>

    // 获取已订阅的码号列表
    @GET("/app/getSubCodeNumberList")
    fun getSubCodeNumberList(@Query("ym") ym: String, @Query("pageSize") pageSize: Int, @Query("nextPage") nextPage: String): Observable<ApiResponse<VerificationPhoneVO>>

    // 更新码号信息
    @FormUrlEncoded
    @POST("/app/updateCodeNumberInfo")
    fun updateCodeNumberInfo(@FieldMap params: Map<String, String>): Observable<ApiResponse<VerificationVO>>

    // 获取充值记录
    @GET("getPaymentList")
    fun getPaymentList(@Query("date") date: String, @Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int): Observable<ApiResponse<PaymentListVO>>

    // 获取订阅记录
    @GET("getSubscriptionList")
    fun getSubscriptionList(@Query("date") date: String, @Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int): Observable<ApiResponse<SubscriptionVO>>

    // 获取用户余额以及奖励金
    @GET("queryBalanceAndBonus")
    fun queryBalanceAndBonus(): Observable<ApiResponse<BonusVO>>

    // 获取用户余额
    @GET("queryBalance")
    fun queryBalance(): Observable<ApiResponse<BalanceVO>>

    // 获取黑名单列表
    @GET("/app/getBlacklistList")
    fun getBlacklistList(): Observable<ApiResponse<BlackListVO>>

    // 添加到黑名单
    @FormUrlEncoded
    @POST("addPhoneNumberToBlacklist")
    fun addPhoneNumberToBlacklist(@Field("phoneNumber") phoneNumber: String): Observable<ApiResponse<VerificationVO>>

    // 删除某个号码从黑名单
    @FormUrlEncoded
    @POST("/app/delPhoneNumberFromBlacklist ")
    fun delPhoneNumberFromBlacklist(@Field("phoneNumber") phoneNumber: String): Observable<ApiResponse<VerificationVO>>

    // 取消呼叫
    @FormUrlEncoded
    @POST("cancelCalling")
    fun cancelCalling(
        @Field("destNum") destNum: String,
        @Field("callNum") callNum: String,
        @Field("callId") callId: String
    ): Observable<ApiResponse<VerificationVO>>

    // 发送回拨请求
    @FormUrlEncoded
    @POST("sendCallback")
    fun sendCallback(
        @Field("destnum") destNum: String,
        @Field("telcode") telCode: String,
        @Field("callerNumber") callerNumber: String
    ): Observable<ApiResponse<SendCallbackVO>>

    // 语音转文字
    @FormUrlEncoded
    @POST("speechToText")
    fun speechToText(@Field("url") url: String, @Field("language") language: String): Observable<ApiResponse<SpeechToTextVO>>

    // 设置转发
    @FormUrlEncoded
    @POST("setForward")
    fun setForward(@Field("forward") forward: Int): Observable<ApiResponse<VerificationVO>>

    // 获取平台KYC信息
    @GET("/app/getKYCInfo")
    fun getKycInfo(): Observable<ApiResponse<KYCInfoVO>>

    // 更新平台KYC信息
    @POST("/app/updateKYCInfo")
    fun updateKycInfo(
        @Query("idCardUrl1") idCardUrl1: String,
        @Query("idCardUrl2") idCardUrl2: String,
        @Query("idHoldUrl1") idHoldUrl1: String,
        @Query("idHoldUrl2") idHoldUrl2: String
    ): Observable<ApiResponse<StatusVO>>

    // 上传平台KYC文件
    @Multipart
    @POST("/app/updateKYCInfo")
    fun uploadKycInfo(
        @Part parts: List<MultipartBody.Part>,
        @Query("idCardUrl1") idCardUrl1: String,
        @Query("idCardUrl2") idCardUrl2: String,
        @Query("idHoldUrl1") idHoldUrl1: String,
        @Query("idHoldUrl2") idHoldUrl2: String
    ): Observable<ApiResponse<StatusVO>>

    // 上传通讯录到服务器
    @FormUrlEncoded
    @POST("syncAddressBook")
    fun syncAddressBook(
        @Field("addressBooks") addressBooks: String
    ): Observable<ApiResponse<VerificationVO>>

    // 检查通讯录
    @GET("checkAddressBookV2")
    fun checkAddressBookV2(): Observable<ApiResponse<AccountListVO>>

    // 预请求验证
    @GET("preRequestToVerify")
    fun preRequestToVerify(@Query("telCode") telCode: String): Observable<ApiResponse<PreRequestToVerifyVO>>

    // 设置留言信箱
    @FormUrlEncoded
    @POST("setVoicemail")
    fun setVoicemail(@Field("voicemail") voiceMail: Int): Observable<ApiResponse<VerificationVO>>

    // 发起验证
    @FormUrlEncoded
    @POST("requestToVerify")
    fun requestToVerify(
        @Field("validatemethod") validateMethod: Int,
        @Field("telcode") telCode: String,
        @Field("phone") phone: String,
        @Field("email") email: String
    ): Observable<ApiResponse<RequestToVerifyVO>>

    // 校验验证码
    @FormUrlEncoded
    @POST("validateCode")
    fun validateCode(
        @Field("verifyid") verifyId: String,
        @Field("activationcode") activationCode: String,
        @Field("phone") phone: String
    ): Observable<ApiResponse<VerificationVO>>

    // 校验邮箱验证码
    @FormUrlEncoded
    @POST("validateCodeForEmail")
    fun validateCodeForEmail(
        @Field("verifyid") verifyid: String,
        @Field("activationcode") activationcode: String
    ): Observable<ApiResponse<VerificationVO>>

    // 检测是否可以购买商品
    @GET("ifAllowPurchase")
    fun ifAllowPurchase(@Query("productid") productid: String): Observable<ApiResponse<OrderIDVO>>

    // 验证购买商品
    @FormUrlEncoded
    @POST("validatePurchase")
    fun validatePurchase(
        @Field("productid") productid: String,
        @Field("transactionid") transactionid: String,
        @Field("receipt") receipt: String,
        @Field("signature") signature: String,
        @Field("rechargeCallpin") rechargeCallpin: String
    ): Observable<ApiResponse<GoogleRechargeVO>>

    // 获取国家区号
    @GET("getAreaCodeV2")
    fun getAreaCodeV2(): Observable<ApiResponse<AreaCodeTreeVO>>

    // 按区号获取可用虚拟号码
    @GET("getVirtualPhoneByAreaCode")
    fun getVirtualPhoneByAreaCode(
        @Query("telCode") telCode: String,
        @Query("code") code: String,
        @Query("type") type: String,
        @Query("areaCode") areaCode: String
    ): Observable<ApiResponse<NewNumberVO>>

    // 获取国家的可用码号套餐
    @GET("getPlanList")
    fun getPlanList(@Query("code") code: String, @Query("type") type: String): Observable<ApiResponse<PlanListVO>>

    // 获取会员套餐列表
    @GET("getMembershipPlanList")
    fun getMembershipPlanList(): Observable<ApiResponse<MembershipPlanVO>>

    // 订阅会员
    @FormUrlEncoded
    @POST("subMembership")
    fun subMembership(@Field("type") type: Int): Observable<ApiResponse<TipListVO>>

    // 订阅码号套餐
    @FormUrlEncoded
    @POST("subVirtualPhone")
    fun subVirtualPhone(
        @Field("telCode") telCode: String,
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("type") type: String,
        @Field("planId") planId: String
    ): Observable<ApiResponse<SubscribeVO>>

    // 预变更套餐
    @FormUrlEncoded
    @POST("/app/preChangePlan")
    fun preChangePlan(
        @Field("virtualNumber") virtualNumber: String,
        @Field("planId") planId: String
    ): Observable<ApiResponse<ChangePlanListVo>>

    // 重新订阅验证码号码
    @FormUrlEncoded
    @POST("/app/reSubVerificationCodePhone")
    fun reSubVerificationCodePhone(
            @Field("historyId") historyId: String,
            @Field("date") date: String
    ): Observable<ApiResponse<SubscribeVO>>

    // 重新订阅虚拟号
    @FormUrlEncoded
    @POST("reSubVirtualPhone")
    fun reSubVirtualPhone(
        @Field("historyId") historyId: String,
        @Field("date") date: String
    ): Observable<ApiResponse<SubscribeVO>>

    // 取消订阅虚拟号
    @FormUrlEncoded
    @POST("unSubVirtualPhone")
    fun unSubVirtualPhone(
        @Field("telCode") telcode: String,
        @Field("phone") phone: String
    ): Observable<ApiResponse<VerificationVO>>

    // 查询通话费率
    @FormUrlEncoded
    @POST("checkRatesV2")
    fun checkRatesV2(@Field("destnum") destnum: String, @Field("callerNumber") callerNumber: String, @Field("telcode") telcode: String): Observable<ApiResponse<QRatesVO>>

    // 查询接听费率
    @FormUrlEncoded
    @POST("answerRates")
    fun answerRates(@Field("destnum") destNum: String, @Field("telcode") telCode: String): Observable<ApiResponse<QRatesVO>>

    // app内拨打电话的费率查询
    @FormUrlEncoded
    @POST("qRatesApp")
    fun qRatesApp(
        @Field("destnum") destnum: String,
        @Field("callerNumber") callerNumber: String,
        @Field("telcode") telcode: String,
        @Field("tariffId") tariffId: String
    ): Observable<ApiResponse<QRatesVO>>

    // 提交崩溃报告
    @FormUrlEncoded
    @POST("addCrashReport")
    fun addCrashReport(@Field("content") content: String): Observable<ApiResponse<VerificationVO>>

    // 获取验证码API配置
    @GET("/app/getVerificationCodeApi")
    fun getVerificationCodeApi(): Observable<ApiResponse<ApiManagementVO>>

    // 创建或更新验证码API配置
    @POST("/app/createOrUpdateVerificationCodeApi")
    fun createOrUpdateVerificationCodeApi(@Query("callBackUrl") callBackUrl: String, @Query("type") type: Int): Observable<ApiResponse<CreateApiVerificationVO>>

    // 删除设备
    @FormUrlEncoded
    @POST("delDevice")
    fun delDevice(@Field("deviceId") deviceId: String): Observable<ApiResponse<VerificationVO>>

    // 删除通话记录
    @FormUrlEncoded
    @POST("delCdr")
    fun delCdr(@Field("cdrs") callHistoryId: String): Observable<ApiResponse<VerificationVO>>

    // 根据ID删除SMS记录
    @FormUrlEncoded
    @POST("delSms")
    fun delSms(@Field("sms") sms: String, @Field("from") from: String, @Field("to") to: String): Observable<ApiResponse<VerificationVO>>

    // 更新基本信息
    @GET("updateBaseInfo")
    fun updateBaseInfo(): Observable<ApiResponse<VerificationVO>>

    // 确认图形验证码
    @GET("confirmCaptcha")
    fun confirmCaptcha(@Query("captchaId") captchaId: String, @Query("inputCaptcha") inputCaptcha: String): Observable<ApiResponse<VerificationVO>>

    // 邮箱验证
    @GET("requestToVerifyEmail")
    fun requestToVerifyEmail(@Query("email") email: String, @Query("codelength") codelength: String, @Query("phone") phone: String): Observable<ApiResponse<RequestToVerifyVO>>

    // 获取注册奖励
    @GET("getRegisBonus")
    fun getRegisBonus(): Observable<ApiResponse<RegisterBonusVO>>

    // 获取邀请码
    @GET("getInviteCode")
    fun getInviteCode(): Observable<ApiResponse<InviteCodeVO>>

    // 设置被邀请方接口
    @GET("setInviter")
    fun setInviter(@Query("inviteCode") inviteCode: String): Observable<ApiResponse<SetInviteVO>>

    // 获取风控列表
    @GET("/app/getRiskControlList")
    fun getRiskControlList(): Observable<ApiResponse<RiskControlListVO>>

    // 获取视频奖励
    @GET("videoBonus")
    fun getVideoBonus(): Observable<ApiResponse<VideoBonusVO>>

    // 签到
    @GET("checkIn")
    fun checkIn(): Observable<ApiResponse<CheckInVO>>

    // 查询邀请信息
    @GET("queryInviteInfo")
    fun queryInviteInfo(): Observable<ApiResponse<InviteInfoVO>>

    // 获取邀请人
    @GET("getInviter")
    fun getInviter(): Observable<ApiResponse<InviteCodeVO>>

    // 获取广告配置
    @GET("/app/getAdConfig")
    fun getAdConfig(): Observable<ApiResponse<BannerAdsVo>>

    // 分页获取费率列表
    @GET("getCountryRates")
    fun getCountryRatesByName(@Query("countryname") countryname: String, @Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int): Observable<ApiResponse<CountryRatesList>>

    // 分页获取费率列表
    @GET("getCountryRates")
    fun getCountryRates(@Query("telcode") code: String, @Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int, @Query("rateCountryCode") rateCountryCode: String): Observable<ApiResponse<CountryRatesList>>

    // 上传云通讯录
    @FormUrlEncoded
    @POST("uploadCloudAddressBook")
    fun uploadCloudAddressBook(@Field("addressBooks") addressBooks: String): Observable<ApiResponse<VerificationVO>>

    // 分页查询云通讯录
    @GET("getCloudAddressBook")
    fun getCloudAddressBook(
        @Query("since") since: String,
        @Query("pageSize") pageSize: Int,
        @Query("startTime") startTime: String
    ): Observable<ApiResponse<CloudContactList>>

    // 创建或更新云通讯录
    @FormUrlEncoded
    @POST("createOrUpdateCloudAddressBook")
    fun createOrUpdateCloudAddressBook(
        @Field("addressBook") addressBook: String,
        @Field("id") id: String
    ): Observable<ApiResponse<VerificationVO>>

    // 删除云备份数据
    @FormUrlEncoded
    @POST("delCloudAddressBook")
    fun delCloudAddressBook(@Field("ids") ids: String): Observable<ApiResponse<VerificationVO>>

    // 变更套餐
    @FormUrlEncoded
    @POST("/app/changePlan")
    fun changePlan(
        @Field("virtualNumber") virtualNumber: String,
        @Field("planId") planId: String,
        @Field("type") type: String
    ): Observable<ApiResponse<ChangePlanSucVO>>

    // 获取可管理的套餐列表
    @GET("/app/getManagePlanList")
    fun getManagePlanList(@Query("virtualNumber") virtualNumber: String): Observable<ApiResponse<PlanListVO>>

    // 获取支付方式
    @GET("/app/getPaymentMethods")
    fun getPaymentMethods(@Query("source") source: String): Observable<ApiResponse<PaymentMethodsVO>>

    // 获取Number banner
    @GET("/app/getNumberBanner")
    fun getNumberBanner(): Observable<ApiResponse<TMOBannerVO>>

    // 获取Number跳转地址
    @GET("/app/getNumberBannerRedirectUrl")
    fun getNumberBannerRedirectUrl(): Observable<ApiResponse<TMOBannerUrlVO>>

    // 更新号码信息
    @FormUrlEncoded
    @POST("/app/updateNumberInfo")
    fun updateNumberInfo(@FieldMap parms: Map<String, String>): Observable<ApiResponse<VerificationVO>>

    // 删除用户账号
    @GET("/app/delAccount")
    fun delAccount(): Observable<ApiResponse<VerificationVO>>


    @GET("getAppVersion")
    fun fetchAppVersion(): Observable<ApiResponse<UpgradeVo>>

    @FormUrlEncoded
    @POST("uploadCallHistory")
    fun uploadCallHistory(@Field("callHistory") callHistory: String): Observable<ApiResponse<VerificationVO>>
}
