/*
 * Drives the call screen: each public method builds an RxJava stream from ContactRepository, user
 * settings or app-wide managers, hands it to the activity under a fixed key, and routes results to
 * RecentContactView callbacks. Most methods return early when no view is attached, and callbacks
 * still reach the view through a null-safe getView(). Several flows write UserSettingsManager as a
 * side effect: syncClosestRecent and analyzeNumber change the selected country, and callNumber
 * changes the caller ID. When syncClosestRecent changes the country, it calls loadCountryInfo so
 * the view shows the new one. Blacklist edits always refetch the full list from the API and store
 * it in the user cache.
 */
package tel.pingme.mvpframework.presenter

import androidx.core.app.ActivityCompat
import bluetooth.BluetoothDetector
import com.blankj.utilcode.util.n_2
import app.ui.view.RecentContactView
import exception.BluetoothPermissionException
import io.reactivex.Observable
import logging.Logger
import permission.PermissionRequester
import app.mainthread.MainThreadSchedulers
import tel.pingme.R
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.CountryInfo
import tel.pingme.been.ZipVO
import app.model.RecentVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.model.ContactRepository
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder

/**
 * Subscriptions are run by the activity passed in, and results go to a view typed as
 * RecentContactView.
 */
class CallPresenter(activity: BaseActivity) : BasePresenter<RecentContactView>(activity) {

    /**
     * One repository per presenter; getRepository hands out this same instance, so callers share
     * it with the presenter's streams.
     */
    private val repository = ContactRepository()

    /**
     * Subscription keys, one per operation, given to the activity's subscribe helpers;
     * searchContacts cancels by its key, so each key should stay unique to its operation.
     */
    companion object {
        private const val KEY_GET_CLOSEST_RECENT = "getClosestRecent"
        private const val KEY_GET_COUNTRY_INFO = "getCountryInfo"
        private const val KEY_Q_RATES = "qRates"
        private const val KEY_SEARCH_CONTACT = "searchContactForCall"
        private const val KEY_ADD_BLACKLIST = "key_add_phone_number_to_blacklist"
        private const val KEY_ANALYZE_NUM = "analyzeNum"
        private const val KEY_CHECK_BALANCE = "checkBalance"
        private const val KEY_CLEAN_MISS_CALL = "cleanMissCallRecent"
        private const val KEY_DEL_BLACKLIST = "key_del_phone_number_from_blacklist"
        private const val KEY_DELETE_RECENT = "deleteRecentHistory"
        private const val KEY_GET_ALL_RECENT = "getAllRecent"
    }


    /**
     * 获取最近一条通话记录
     */
    fun syncClosestRecent() {
        if (!isViewAttached) return
        getActivity().subscribeSimple(
            KEY_GET_CLOSEST_RECENT,
            repository.observeRecentList()
                .map { list ->
                    if (list.isEmpty()) {
                        // An empty list ends the stream through its error path, so the view gets
                        // onError rather than getClosestRecent.
                        throw IllegalStateException("no recent call")
                    }
                    val recent = list[0]
                    val destPhone = recent.phone
                    // A phone stored with a space is cut to its second space-separated part, so "1
                    // 5550100" becomes "5550100"; with more spaces only that second part is kept.
                    if (destPhone.contains(" ")) {
                        val pts = destPhone.split(" ")
                        recent.phone = pts[1]
                    }
                    recent
                }
                .observeOn(MainThreadSchedulers.mainThread())
                .doAfterNext { recent ->
                    val mySettings = UserSettingsManager.getUserSettingsInfo()
                    // Runs on the main thread after the view has received the record; if the
                    // call's destination country differs from the saved selection, the new country
                    // is saved and loadCountryInfo refreshes the view, so the selected country
                    // follows the latest call.
                    if (mySettings.MY_SELECT_COUNTRY != recent.destCountry) {
                        mySettings.MY_SELECT_COUNTRY = recent.destCountry
                        UserSettingsManager.saveUserSettingsInfo(mySettings)
                        loadCountryInfo()
                    }
                },
            { recent -> getView()?.getClosestRecent(recent) },
            { throwable -> getView()?.onError(throwable) })
    }


    /**
     * 获取当前国家信息
     */
    fun loadCountryInfo() {
        if (!isViewAttached) return
        // Failures are only logged; the view gets no error callback.
        getActivity().subscribeSimple(
            KEY_GET_COUNTRY_INFO,
            repository.countryInfoObservable,
            { info -> getView()?.onGetCountryInfoSuccess(info) },
            { e -> Logger.e(e) })
    }


    /**
     * Returns the presenter's own repository, not a new instance.
     */
    fun getRepository(): ContactRepository {
        return repository
    }


    /**
     * 获取服务器费率
     *
     * @param toCall 呼叫号码
     */
    fun callNumber(toCall: String, callImmediately: Boolean) {
        if (!isViewAttached) return
        // Unregistered users may still fetch rates when callImmediately is false; only an
        // immediate call by an unregistered user gets the register prompt instead.
        if (PingMeApplication.mApp.userSessionManager.isRegistered() || !callImmediately) {
            getView()?.showLoading()

            /** 最终呼叫号码  */
            val call = toCall
            // The emitted number is always the unchanged toCall; the create step only fixes up the
            // caller ID before the rate request.
            getActivity().subscribeInternal(KEY_Q_RATES,
                Observable.create<String> { it ->
                    val callList = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().virtualPhoneList
                    val setting = UserSettingsManager.getUserSettingsInfo()
                    // If the saved caller ID is one of the account's virtual numbers, it is kept
                    // and the number is emitted at once.
                    for (number in callList) {
                        if (number == setting.MY_CALLER_ID) {
                            it.onNext(call)
                            return@create
                        }
                    }
                    // Otherwise the caller ID falls back to the user's own phone and tel code, and
                    // IS_HOSTING records whether that phone is among the hosting numbers; settings
                    // are saved before the rates are fetched.
                    setting.MY_CALLER_ID = PingMeApplication.mApp.userSessionManager.queryUser().phone
                    setting.MY_CALLER_ID_TEL_CODE = PingMeApplication.mApp.userSessionManager.queryUser().teleCode
                    setting.IS_HOSTING = PingMeApplication.mApp.hostingNumbers
                        .contains(setting.MY_CALLER_ID)
                    UserSettingsManager.saveUserSettingsInfo(setting)
                    it.onNext(call)
                }
                    .flatMap { callNum -> repository.fetchRates(callNum) },
                /*onNext*/{
                    getView()?.hideLoading()
                    // call and callImmediately are passed back so the view can decide, with the
                    // fetched rates, whether to dial right away.
                    getView()?.onQRatesSuccess(it, call, callImmediately)
                },
                /*onError*/{
                    getView()?.hideLoading()
                    getView()?.onError(it)
                },
                true
            )
        } else RegisterPromptDialog(getActivity(), ResourceUtils.getString(R.string.register_before_call_tip))
            .show()
    }


    fun searchContacts(q: String) {
        if (!isViewAttached) return
        // 取消上一次请求
        getActivity().cancelSubscription(KEY_SEARCH_CONTACT)
        getActivity().subscribeInternal(KEY_SEARCH_CONTACT,
            repository.searchContacts(q),
            { getView()?.searchContact(it) },
            { t -> Logger.e(t) },
            true
        )
    }


    fun addToBlacklist(phoneNumber: String) {
        if (!isViewAttached) return
        getView()?.showLoading()
        // After adding, the whole blacklist is refetched from the API and the cached copy
        // replaced, so the cache mirrors the server instead of being patched locally.
        getActivity().subscribeInternal(KEY_ADD_BLACKLIST,
            repository.fetchContactByPhone(phoneNumber)
                .flatMap { PingMeApplication.mApp.domain.fetchBlackList() },
            /*onNext*/{
                PingMeApplication.mApp.cacheDaoManager.saveBlackList(it.list)
                getView()?.hideLoading()
            },
            /*onError*/{
                getView()?.hideLoading()
                getView()?.onError(it)
            },
            true
        )
    }


    /**
     * Unlike most methods here, there is no attached-view check; the country is picked by the
     * longest matching calling-code prefix.
     */
    fun analyzeNumber(num: String) {
        getActivity().subscribeSimple(KEY_ANALYZE_NUM,
            Observable.create<ZipVO> { it ->
                val analyzeNum = num.replace(" ", "")
                    .replace("+", "")
                if (StringUtils.isEmpty(analyzeNum)) {
                    throw IllegalStateException("analyzeNum empty: $num")
                }

                val result = ZipVO()
                val list = CountryUtils.getCountryList()
                var max = CountryInfo()
                for (info in list) {
                    if (!analyzeNum.startsWith(info.trimTelCode))
                        continue
                    // Only a strictly longer code replaces max, so the longest matching
                    // trimTelCode wins and ties keep the earlier entry; if "1" were the longest
                    // match for "1415555", tag1 is "1" and tag2 is "415555".
                    if (info.trimTelCode.length > max.trimTelCode.length)
                        max = info
                }
                // A match saves that country as the selected one and splits the digits into code
                // and rest; with no match, tag1 holds all the digits and tag2 is left unset.
                if (!StringUtils.isEmpty(max.shortName)) {
                    val mySettings = UserSettingsManager.getUserSettingsInfo()
                    mySettings.MY_SELECT_COUNTRY = max.shortName
                    UserSettingsManager.saveUserSettingsInfo(mySettings)
                    result.tag1 = max.trimTelCode
                    result.tag2 = analyzeNum.substring(max.trimTelCode.length)
                } else result.tag1 = analyzeNum
                it.onNext(result)
            },
            /*onNext*/{ getView()?.analyzeNumResult(it.tag1, it.tag2) },
            { e -> Logger.e(e) }
        )
    }


    fun checkBalance() {
        if (!isViewAttached) return
        // Unregistered users get no request and no callback at all.
        if (PingMeApplication.mApp.userSessionManager.isRegistered()) {
            getActivity().subscribeSimple(KEY_CHECK_BALANCE,
                repository.fetchFormattedBalance(),
                /*onNext*/{
                    Logger.log("查询电话余额成功")
                    getView()?.hideLoading()
                    getView()?.onGetBalanceSuccess(it)
                },
                /*onError*/{
                    Logger.log("查询电话余额失败")
                    getView()?.hideLoading()
                    getView()?.onError(it)
                }
            )
        }
    }


    /**
     * 检测蓝牙连接权限, 缺少时弹出权限申请对话框
     */
    fun showBluetoothPermissionDialog() {
        val detector = BluetoothDetector.getInstance(PingMeApplication.mApp)
        try {
            // checkPermission reports a missing BLUETOOTH_CONNECT grant by throwing
            // BluetoothPermissionException; when it returns normally, no dialog is shown.
            detector.checkPermission()
        } catch (e: BluetoothPermissionException) {
            val appName = ResourceUtils.getString(R.string.bluetooth_feature_name)
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after a permanent refusal, so the stored requested flag is what tells the two apart.
            if (UserSettingsManager.isPermissionGranted("android.permission.BLUETOOTH_CONNECT")
                && !ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(),
                    "android.permission.BLUETOOTH_CONNECT"
                )
            ) {
                // 用户已经选择 不再询问, 提示用户前往授予权限
                AlertDialogBuilder(getActivity())
                    .setTitle(String.format(ResourceUtils.getString(R.string.bluetooth_permission_title), appName))
                    .setMessage(
                        String.format(
                            ResourceUtils.getString(R.string.bluetooth_permission_settings_message),
                            appName,
                            appName
                        )
                    )
                    .setMessageColor(ToastUtils2.getMessageColor())
                    .setMessageTextSize(R.dimen.dimenId28)
                    .setHorizontalPadding(ResourceUtils.getDimension(R.dimen.dimenId45), ResourceUtils.getDimension(R.dimen.dimenId45))
                    .setNegativeButton(R.string.dialog_cancel) { dialog, _ -> dialog?.dismiss() }
                    .setPositiveButton(R.string.dialog_confirm) { dialog, _ ->
                        dialog.dismiss()
                        // The system will no longer show its own prompt here, so the only route to
                        // the grant is the app's settings page.
                        ToastUtils2.openAppSettings(getActivity())
                    }
                    .create().show()
            } else {
                AlertDialogBuilder(getActivity())
                    .setTitle(String.format(ResourceUtils.getString(R.string.bluetooth_permission_title), appName))
                    .setMessage(
                        String.format(
                            ResourceUtils.getString(R.string.bluetooth_permission_request_message),
                            appName,
                            appName
                        )
                    )
                    .setMessageColor(ToastUtils2.getMessageColor())
                    .setMessageTextSize(R.dimen.dimenId28)
                    .setHorizontalPadding(ResourceUtils.getDimension(R.dimen.dimenId45), ResourceUtils.getDimension(R.dimen.dimenId45))
                    .setNegativeButton(R.string.dialog_cancel) { dialog, _ -> dialog?.dismiss() }
                    .setPositiveButton(R.string.dialog_confirm) { dialog, _ ->
                        dialog.dismiss()
                        // Marked before requesting so that a later refusal is recognised by the
                        // check above; the request result itself is ignored.
                        UserSettingsManager.markPermissionGranted("android.permission.BLUETOOTH_CONNECT")
                        // 申请蓝牙连接权限
                        PermissionRequester.init(getActivity())
                            .permissions("android.permission.BLUETOOTH_CONNECT")
                            .request { _, _, _ -> }
                    }.create().show()
            }
        }
    }


    /**
     * 清空未接来电
     */
    fun clearMissedCalls() {
        // Passes each count emitted by observeUnreadCount to n_2.t; errors go to the view.
        getActivity().subscribeSimple(KEY_CLEAN_MISS_CALL,
            repository.observeUnreadCount(),
            /*onNext*/{ count -> n_2.t(count) },
            /*onError*/{ throwable -> getView()?.onError(throwable) }
        )
    }


    /**
     * 将指定电话号码移出黑名单
     *
     * @param phoneNumber
     */
    fun removeFromBlacklist(phoneNumber: String) {
        if (!isViewAttached) return
        getView()?.showLoading()
        // Same flow as addToBlacklist: after removal the server list is refetched and replaces the
        // cached blacklist.
        getActivity().subscribeInternal(KEY_DEL_BLACKLIST,
            repository.fetchVerificationByPhone(phoneNumber)
                .flatMap { PingMeApplication.mApp.domain.fetchBlackList() },
            /*onNext*/{
                PingMeApplication.mApp.cacheDaoManager.saveBlackList(it.list)
                getView()?.hideLoading()
            },
            /*onError*/{
                getView()?.hideLoading()
                getView()?.onError(it)
            },
            true
        )
    }


    /**
     * 删除一条最近通话记录
     *
     * @param r
     */
    fun deleteRecent(r: RecentVO) {
        if (!isViewAttached) return
        getView()?.showLoading()
        getActivity().subscribeSimple(KEY_DELETE_RECENT,
            Observable.create<Any> { it ->
                PingMeApplication.mApp.recentManager
                    .deleteRecent(r)
                // Emits a placeholder value so onNext can hide the loading indicator once the
                // delete has run; failures are only logged, not shown.
                it.onNext(Any())
            },
            /*onNext*/{
                getView()?.hideLoading()
            },
            /*onError*/{ t ->
                getView()?.hideLoading()
                Logger.e(t)
            }
        )
    }


    fun getAllRecent() {
        if (!isViewAttached) return
        getActivity().subscribeInternal(KEY_GET_ALL_RECENT,
            repository
                .observeRecentList()
                .observeOn(MainThreadSchedulers.mainThread())
                .doOnNext { list ->
                    if (!list.isNullOrEmpty()) {
                        // list[0] is treated as the latest call, as in syncClosestRecent; 300000
                        // ms is the five-minute threshold, and the prompt runs on the main thread
                        // before the view gets the list.
                        if (list[0].duringTime >= 300000) {
                            // 最近一条通话时长超过5分钟
                            ToastUtils2
                                .showLongCallPrompt(getActivity())
                        }
                    }
                },
            /*onNext*/{ list -> getView()?.getAllRecentSuccess(list) },
            /*onError*/{ t -> Logger.e(t) },
            true
        )
    }

}
