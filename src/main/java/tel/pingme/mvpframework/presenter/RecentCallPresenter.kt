/*
 * Presenter for the recent-calls screen. Most public methods first check that a view is attached,
 * then build an RxJava stream from AccountRepository or application singletons and pass it to the
 * activity's subscribeSimple or subscribeInternal under a string key, sending results and errors
 * back to RecentContactView callbacks. loadClosestRecent and analyzeNumber both write the selected
 * country into UserSettingsPrefs, and loadClosestRecent then calls loadCountryInfo.
 * promptBluetoothPermission runs synchronously and works only through dialogs.
 */
package tel.pingme.mvpframework.presenter

import android.Manifest
import com.blankj.utilcode.util.o_2
import com.wang.avi.R
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import exception.MissingPermissionException
import bluetooth.BluetoothDetector
import io.reactivex.Observable
import app.ui.view.RecentContactView
import logging.Logger
import app.model.RecentVO
import app.base.BasePresenter
import permission.PermissionChecker
import app.message.UserSettingsPrefs
import app.repository.AccountRepository
import schedulers.MainScheduler
import tel.pingme.base.BaseActivity
import tel.pingme.been.CountryInfo
import tel.pingme.been.ZipVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.RegisterPromptDialog

class RecentCallPresenter(activity: BaseActivity) : BasePresenter<RecentContactView>(activity) {


    /**
     * One repository instance backs the rate-list, country, rate, contact-search, blacklist-check,
     * balance and count streams below.
     */
    private val rateRepository: AccountRepository = AccountRepository()
    fun loadClosestRecent() {
        if (!isViewAttached) return
        getActivity().subscribeSimple("getClosestRecent", rateRepository.getRateList()
                .map {
                    // An empty list ends the stream with an error, so the view gets onError
                    // instead of getClosestRecent.
                    if (it.isEmpty()) throw IllegalStateException("no recent call")
                    it[0].apply {
                        // Changes the first item in place and keeps only the second
                        // space-separated token, so "+1 5551234" becomes "5551234". With more
                        // tokens, such as "a b c", only "b" is kept.
                        if (phone.contains(" ")) this.phone = phone.split(" ")[1]
                    }
                }.observeOn(MainScheduler.getInstance())
                .doAfterNext { recent ->
                    val settingsInfo = UserSettingsPrefs.getUserSettingsInfo()
                    // doAfterNext runs after the view has received the item. The country is saved
                    // and refetched only when it differs from the stored one, which avoids a
                    // country reload on every call.
                    if (settingsInfo.MY_SELECT_COUNTRY != recent.destCountry) {
                        settingsInfo.MY_SELECT_COUNTRY = recent.destCountry
                        UserSettingsPrefs.saveUserSettingsInfo(settingsInfo)
                        loadCountryInfo()
                    }
                }, {
            getView()?.getClosestRecent(it)
        }, {
            getView()?.onError(it)
        })

    }

    fun loadCountryInfo() {
        if (!isViewAttached) return
        getActivity().subscribeSimple("getCountryInfo",rateRepository.countryInfoObservable
        , {
            getView()?.onGetCountryInfoSuccess(it)
        },{
            Logger.e(it)
        })
    }

    fun queryRates(toCall: String, withRates: Boolean) {
        if (!isViewAttached) return

        // Guests can still run a plain query, but asking for rates without a token opens the
        // register prompt and no request is made.
        if (!PingMeApplication.mApp.userSessionManager.hasToken() && withRates) {
            RegisterPromptDialog(getActivity(), ResourceUtils.getString(2131690444)).showDialog()
            return
        }
        getView()?.hideLoading()

        getActivity().subscribeInternal("qRates", Observable.create<String> {
            val cacheVirtualPhoneList = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().virtualPhoneList
            val settingsInfo = UserSettingsPrefs.getUserSettingsInfo()
            // If the stored caller ID is not among the cached virtual phones, it is reset to the
            // signed-in user's phone before rates are fetched.
            if (!cacheVirtualPhoneList.contains(settingsInfo.MY_CALLER_ID)) {
                val secretPhoneNumber = PingMeApplication.mApp.userSessionManager.queryUser().phone
                settingsInfo.MY_CALLER_ID = secretPhoneNumber
                UserSettingsPrefs.saveUserSettingsInfo(settingsInfo)
            }
            // The number is emitted only after the caller-ID check, so flatMap fetches rates after
            // the settings are saved.
            it.onNext(toCall)
        }.flatMap { rateRepository.getCallRates(it) }, {
            getView()?.showLoading()
            getView()?.onQRatesSuccess(it, toCall, withRates)
        }, { getView()?.showLoading(); getView()?.onError(it) }, true)

    }

    fun searchContactForCall(q: String) {
        if (!isViewAttached) return
        // The new search's key is cancelled first, so results from an older query started under
        // the same key don't compete with this one.
        getActivity().cancelSubscription("searchContactForCall")
        getActivity().subscribeInternal("searchContactForCall", rateRepository.searchContactList(q), { getView()?.searchContact(it) }, { Logger.e(it) }, true)
    }

    fun addToBlacklist(phoneNumber: String) {
        if (!isViewAttached) return
        getView()?.hideLoading()
        // After the number check succeeds, the whole blacklist is fetched again and cached, so the
        // local copy reflects the server.
        getActivity().subscribeInternal("key_add_phone_number_to_blacklist", rateRepository.checkPhoneNumber(phoneNumber).flatMap { PingMeApplication.mApp.domain.fetchBlackList() }, {
            PingMeApplication.mApp.cacheDaoManager.saveBlackList(it.list)
            getView()?.showLoading()
        }, { getView()?.showLoading(); getView()?.onError(it) }, true)
    }

    fun analyzeNumber(num: String) {
        getActivity().subscribeSimple("analyzeNum", Observable.create<ZipVO> {
            // Spaces and plus signs are removed before prefix matching, so "+44 20" is matched as
            // "4420".
            val np = num.replace(" ", "").replace("+", "")
            if (FormatUtils.isEmpty(np)) throw IllegalStateException("analyzeNum empty: $num")
            val zipVO = ZipVO()
            val countryList = CountryUtils.getCountryList()
            var c = CountryInfo();
            // keep the country whose dialing code is the longest prefix of the number
            countryList.forEach {
                // Example: for "12345" with codes "1" and "123" both matching, "123" is longer and
                // wins, provided both are longer than the starting CountryInfo's code.
                if (np.startsWith(it.telCode)) {
                    if (it.telCode.length > c.telCode.length) {
                        c = it
                    }
                }
            }
            // No match leaves the default CountryInfo. The whole digit string goes into tag1 and
            // tag2 is never set.
            if (FormatUtils.isEmpty(c.shortName)) {
                zipVO.tag1 = np
            } else {
                c.let {
                    val settingsInfo = UserSettingsPrefs.getUserSettingsInfo()
                    settingsInfo.MY_SELECT_COUNTRY = c.shortName
                    UserSettingsPrefs.saveUserSettingsInfo(settingsInfo)

                    zipVO.tag1 = c.telCode
                    // With code "123" and digits "12345", tag1 is "123" and tag2 is "45". The
                    // matched country also becomes the stored selection.
                    zipVO.tag2 = np.substring(c.telCode.length)
                }

            }
            it.onNext(zipVO)
        }, {
            getView()?.analyzeNumResult(it.tag1, it.tag2)
        }, {
            Logger.e(it)
        })


    }

    fun checkBalance() {
        if (!isViewAttached) return
        // Without a session token nothing is requested and the view gets no callback.
        if (PingMeApplication.mApp.userSessionManager.hasToken()) {
            getActivity().subscribeSimple("checkBalance", rateRepository.getBalance(), {
                Logger.a("查询电话余额成功")
                getView()?.showLoading()
                getView()?.onGetBalanceSuccess(it)
            }, {
                Logger.a("查询电话余额失败")
                getView()?.showLoading()
                getView()?.onError(it)
            })
        }
    }

    fun promptBluetoothPermission() {
        val guard = BluetoothDetector.getInstance(PingMeApplication.mApp)
        try {
            // checkPermission signals a missing permission by throwing MissingPermissionException.
            // Any other outcome shows no dialog.
            guard.checkPermission();
        } catch (exception: MissingPermissionException) {
            val appName = ResourceUtils.getString(R.string.app_name)
            val isPromptedEd = UserSettingsPrefs.getPermission(Manifest.permission.BLUETOOTH_CONNECT)
            // Opens app settings only if the user was already prompted and the checker reports the
            // permission as missing; otherwise it asks for the permission.
            if (isPromptedEd && !PermissionChecker.hasPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT)) {
                val strings = String.format(ResourceUtils.getString(2131689480), appName)
                val message = String.format(ResourceUtils.getString(2131689479), appName, appName)

                AlertDialogBuilder(getActivity()).setTitle(strings).setMessage(message).setMessageColor(DeviceHelper.getDialogColor()).setIconRes(2131165190).setPadding(ResourceUtils.getDimension(2131165214), ResourceUtils.getDimension(2131165214))
                        .setNegativeButton(2131690261) { d, _ -> d?.dismiss() }
                        .setPositiveButton(2131689820) { d, _ ->
                            d.dismiss()
                            DeviceHelper.openAppSettings(getActivity())
                        }.create().show()
            } else {
                val strings = String.format(ResourceUtils.getString(2131689480), appName)
                val message = String.format(ResourceUtils.getString(2131689478), appName, appName)

                AlertDialogBuilder(getActivity()).setTitle(strings).setMessage(message).setMessageColor(DeviceHelper.getDialogColor()).setIconRes(2131165190).setPadding(ResourceUtils.getDimension(2131165214), ResourceUtils.getDimension(2131165214))
                        .setNegativeButton(2131690261) { d, _ -> d?.dismiss() }.setPositiveButton(2131689820) { d, _ ->
                            d.dismiss()
                            // Records that the user was prompted before the system request. The
                            // next missing-permission case then takes the app-settings branch when
                            // the checker still reports the permission absent.
                            UserSettingsPrefs.savePermission(Manifest.permission.BLUETOOTH_CONNECT)
                            PermissionChecker.with(getActivity()).permissions().permission(Manifest.permission.BLUETOOTH_CONNECT).onGranted {

                            }.onDenied {

                            }.start()
                        }.create().show()
            }


        }
    }

    fun cleanMissedCalls() {
        // On success the count from getBalanceCount is passed to o_2.t. No view callback runs.
        getActivity().subscribeSimple("cleanMissCallRecent", rateRepository.getBalanceCount(), {
            o_2.t(it)
        }, {
            getView()?.onError(it)
        })
    }

    fun removeFromBlacklist(phoneNumber: String) {
        if (!isViewAttached) return
        getView()?.hideLoading()
        // After queryPhoneRegistration succeeds, the blacklist is fetched again and the result
        // replaces the cached list.
        getActivity().subscribeInternal("key_del_phone_number_from_blacklist", rateRepository.queryPhoneRegistration(phoneNumber).flatMap { PingMeApplication.mApp.domain.fetchBlackList() }, {
            PingMeApplication.mApp.cacheDaoManager.saveBlackList(it.list)
            getView()?.showLoading()
        }, { getView()?.showLoading(); getView()?.onError(it) }, true)
    }


    fun deleteRecent(r: RecentVO) {
        if (!isViewAttached) return
        getView()?.showLoading()
        getActivity().subscribeSimple("deleteRecentHistory", Observable.create<Any> {
            // The delete runs inside Observable.create, so it happens at subscription time. The
            // placeholder Any() only triggers the success callback, which hides loading.
            PingMeApplication.mApp.recentManager.deleteRecent(r)
            it.onNext(Any())
        }, {
            getView()?.hideLoading()
        }, {

            getView()?.hideLoading(); Logger.e(it)
        })
    }



    fun loadAllRecent() {
        if (!isViewAttached) return
        getActivity().subscribeInternal("getAllRecent", rateRepository.getRateList()
                .observeOn(MainScheduler.getInstance())
                .doOnNext {
                    if (it != null && it.isNotEmpty()) {
                        val last = it[0]
                        // duringTime is a string. A non-numeric value makes toLong throw inside
                        // doOnNext, and the error goes to Logger.e instead of getAllRecentSuccess.
                        val duringTime = last.duringTime.toLong()
                        // The threshold is 5*60*1000 = 300000. A first entry of "300000" shows the
                        // prompt and "299999" does not. Only the most recent entry, index 0, is
                        // checked.
                        if (duringTime >= 5 * 60 * 1000) {
                            ToastUtils2.showLongCallPrompt(getActivity())
                        }
                    }
                }, {
            getView()?.getAllRecentSuccess(it)
        }, {
            Logger.e(it)
        }, true)
    }
}
