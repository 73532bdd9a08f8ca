/*
 * Holds one set of account and app settings as plain mutable properties. Every field starts with a
 * non-null default (empty text, false, 0, an empty collection or a fresh nested object), so an
 * instance that was only partly filled can still be read without null checks. The only computed
 * member is `smsHelperUrl`, which falls back to a built-in address when `smsHelperTermsUrl` is
 * empty.
 */
package tel.pingme.been

import tel.pingme.utils.FormatUtils

class HandShakingVO {
    /**
     * A pair of texts for the eSIM tip, both empty until assigned.
     */
    class EsimTip {
        var dataTitle: String = ""
        var dataTip: String = ""
    }

    /**
     * Starts as a fresh `EsimTip`, so callers can read `esimTip.dataTitle` without a null check.
     */
    var esimTip: EsimTip = EsimTip()
    var status: String = ""
    var email: String = ""
    var username: String = ""
    var sipserver: String = ""
    var sipserver2: String = ""
    var sipaccount: String = ""
    var sipaccount2: String = ""
    var sippasswd: String = ""
    var sippasswd2: String = ""
    var callpin: String = ""
    var phone: String = ""
    var canAnonymous: Boolean = false
    var canForward: Boolean = false
    var canVerification: Boolean = false // 是否可以手机验证
    var canRecord: Boolean = false//是否可以录音
    var isnewaccount: Boolean = false
    var pplfirst: String = ""
    var otheroptions: String = ""//支持的其他的选项
    var otheroptionsurl: String = ""
    var otheroptionsTitle1: String = ""
    var otheroptionsurl1: String = ""
    var otheroptionsTitle2: String = ""
    var otheroptionsurl2: String = ""
    var otheroptionsTitle3: String = ""
    var otheroptionsurl3: String = ""
    var csemail: String = ""
    var id: Int = 0
    var hasrecording: String = ""
    var privacylink: String = ""
    var helplink: String = ""
    var conditionsLink: String = ""
    var paypalkeycode: String = ""
    var enableContacts: Boolean = false
    var fetchroster: String = ""
    /**
     * The default is an empty `ArrayList` typed as a read-only `List`, so callers get a list they
     * can read but not change through this property.
     */
    var paymentMethods: List<PaymentMethod> = ArrayList()
    var usdtormbrates: String = ""
    var needforceupgrade: String = ""
    var upgradelink: String = ""
    var enableCheckIn: Boolean = false
    var enableWatchVideo: Boolean = false
    var needforcelogout: String = ""
    var portPhone: Boolean = false
    var telCode: String = ""//新用户手机注册时用户选择的国家区号

    /**
     * An empty immutable list until it is replaced as a whole.
     */
    var prodlist: List<Prodlist> = listOf()
    var newMsg: NewMsg = NewMsg()

    var enableTapjoy: Boolean = false // 是否允许使用 Tapjoy
    var needRefreshProdList: Boolean = false // 是否需要刷新产品列表
    var enableEsimPopup: Boolean = false // 是否允许显示esim按钮
    var enablePhoneContacts: Boolean = false // 是否显示手机通讯录列表
    var isMembership: Boolean = false // 是否是会员

    var adUnits: AdUnitID = AdUnitID() // 放置的广告单元

    var resyncnow: String = ""
    var showresyncbutton: String = ""
    var newstoreicons: String = ""
    var orderserver: String = ""
    var usertype: String = ""

    // 未配置条款地址时使用默认地址
    val smsHelperUrl: String get() = if (FormatUtils.helper.isEmpty(smsHelperTermsUrl)) "https://app.example/sms-verification-helper-terms/" else smsHelperTermsUrl
    var videoadunit: String = ""

    var webChatGuideUrl: String = ""

    /**
     * When this is empty, `smsHelperUrl` returns the built-in default address instead. That getter
     * reads this field on every access, so a value assigned later takes effect at once.
     */
    var smsHelperTermsUrl: String = ""
    var smsHelperGuideUrl: String = ""

    // sip协议credid2的传输协议
    var sipTransport2: String = "AUTO"

    // 开启备用域名
    var enableBackupDomains: Boolean = true

    // 虚拟手机号码列表
    var virtualPhoneList: List<String> = ArrayList()

    /**
     * Maps each string key to a list of strings. It starts as an empty mutable `HashMap`, so a key
     * that is absent gives null on lookup.
     */
    var smsTelCodeMap: HashMap<String, List<String>> = HashMap()

    var tapjoyAdUnits: TapjoyAdUnits = TapjoyAdUnits()
    var ratesLink: String = ""
    var ratingHint: String = ""

    var esimUrl: String = ""// esim URL
    var socialMediaMatrixUrl: String = ""
}
