/*
 * Drives a number-settings screen: area codes, caller-ID text, the silent-mode switch, banners and
 * a silent-period duration label. Each async call hands an observable to the activity's
 * subscribeSimple and forwards the result to the view. Silent start and end times come from
 * UserSettingsManager as strings whose first four characters are HHmm. Four getters parse them
 * into numbers, and initMyNumberDuration combines those numbers into a rounded hour count.
 */
package tel.pingme.mvpframework.presenter

import io.reactivex.Observable
import logging.Logger
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.TMOBannerUrlVO
import tel.pingme.been.TMOBannerVO
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.model.AppConfigModel
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import app.ui.view.CallerIdView

class NumberSettingsPresenter(activity: BaseActivity) :
    ManageNumberPresenter<CallerIdView>(activity) {

    /**
     * Source for the silent switch and both banner calls; area codes come from the application
     * repository instead.
     */
    private val numberModel = AppConfigModel()

    override fun loadAreaCodes() {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        getActivity().subscribeSimple(
            "getAreaCode",
            PingMeApplication.mApp.domain.fetchAreaCodeTree(),
            { vo ->
                getView()?.hideLoading()
                getView()?.getAreaCodeSuccess(vo as AreaCodeTreeVO)
            }, { e ->
                getView()?.hideLoading()
                getView()?.onError(e)
            })
    }


    /**
     * Runs synchronously with no observable: it combines the account's port phone with this
     * number's forward and voicemail flags into one view callback.
     */
    fun initItemView(data: VirtualPhoneListVO) {
        if (!isViewAttached) {
            return
        }
        val gpVO = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO()
        val port = gpVO.portPhone
        val canForward = data.canForward
        val canVoicemail = data.canVoicemail
        getView()?.onInitItemViewSuccess(canForward, canVoicemail, port)

    }

    fun toggleSilent() {
        if (!isViewAttached) {
            return
        }
        getActivity().subscribeSimple("openOrCloseSilent", numberModel.getSilentSwitch(),
            {
                // The switch result goes straight to the view; errors are only logged.
                getView()?.openOrCloseSilent(it)
            }, {
                Logger.e(it)
            })
    }

    /**
     * options CallerId number
     */
    fun loadCallerId() {
        getActivity().subscribeSimple("MyNumberGetCallerId",
            AppRouter.observeCallerIdText(),
            {
                // A failure still produces a caller-ID line, built as the caller_id label, ": ",
                // then the unavailable text.
                getView()?.onGetCallerIdSuccess(it as String)
            }, {
                Logger.e(it)
                getView()?.onGetCallerIdSuccess(
                    "${ResourceUtils.Companion
                        .getString(R.string.caller_id)}: ${ResourceUtils.Companion.getString(R.string.caller_id_unavailable)}"
                )
            })

    }

    /**
     * Silent period start hour
     */
    fun getSilentStartHour(): Int {
        // The hour is the first two characters, so "0830" gives "08", then 8. The string needs at
        // least four characters and digits in them, or substring or toInt throws.
        val startTime = UserSettingsManager.silentStartTime.substring(0, 2)
        return if (startTime.startsWith("0")) {
            startTime.substring(1, 2).toInt()
        } else {
            startTime.substring(0, 2).toInt()
        }
    }

    /**
     * Silent period start minute
     */
    fun getSilentStartMinute(): Int {
        // The minute is characters 2 and 3, so "0830" gives 30 and "0805" gives 5.
        val endTime =
            UserSettingsManager.silentStartTime.substring(2, 4)
        return if (endTime.startsWith("0")) {
            endTime.substring(1, 2).toInt()
        } else {
            endTime.substring(0, 2).toInt()
        }
    }

    /**
     * Silent period end hour
     */
    fun getSilentEndHour(): Int {
        // The end time uses the same HHmm layout as the start time.
        val endTime = UserSettingsManager.silentEndTime.substring(0, 2)
        return if (endTime.startsWith("0")) {
            endTime.substring(1, 2).toInt()
        } else {
            endTime.substring(0, 2).toInt()
        }
    }

    /**
     * Silent period end minute
     */
    fun getSilentEndMinute(): Int {
        val endTime = UserSettingsManager.silentEndTime.substring(2, 4)
        return if (endTime.startsWith("0")) {
            endTime.substring(1, 2).toInt()
        } else {
            endTime.substring(0, 2).toInt()
        }
    }

    fun loadNumberBanner() {
        if (!isViewAttached) {
            return
        }
        getActivity().subscribeSimple("getNumberBanner", numberModel.getBanner(), { vo ->
            getView()?.onGetNumberBannerSuccess(vo as TMOBannerVO)
        }, { e ->
            getView()?.onError(e)
        })
    }

    fun loadBannerRedirectUrl() {
        if (!isViewAttached) {
            return
        }
        // The loading indicator is shown for the redirect URL fetch only, and it is hidden after
        // either outcome.
        getView()?.showLoading()
        getActivity().subscribeSimple("getNumberBannerRedirectUrl", numberModel.getBannerUrl(), { vo ->
            getView()?.onGetNumberBannerRedirectUrlSuccess(vo as TMOBannerUrlVO)
            getView()?.hideLoading()
        }, { e ->
            getView()?.onError(e)
            getView()?.hideLoading()
        })
    }

    fun initMyNumberDuration() {
        if (!isViewAttached) {
            return
        }
        // The parsing runs inside Observable.create, so an exception from a malformed time reaches
        // the error callback and is logged.
        getActivity().subscribeSimple("myNumberInitDuration", Observable.create<String> { emitter ->
            val startHour = getSilentStartHour()
            val endHour = getSilentEndHour()
            val startMinute = getSilentStartMinute()
            val endMinute = getSilentEndMinute()
            var hours = 0
            var minutes: Int
            var flag = false

            // If the end minute is below the start minute, 60 minutes are borrowed from the hour
            // difference, and the flag records that borrow.
            if (startMinute > endMinute) {
                minutes = 60 + endMinute - startMinute
                flag = true
            } else {
                minutes = endMinute - startMinute
            }

            if (flag) {
                // A period that crosses midnight adds 24. Example: 22:30 to 06:15 gives minutes 45
                // and flagged hours 24+6-22-1 = 7.
                hours = if (startHour > endHour || (startHour == endHour && endMinute < startMinute)) {
                    24 + endHour - startHour - 1
                } else {
                    endHour - startHour - 1
                }
            } else {
                hours = if (startHour > endHour || (startHour == endHour && endMinute < startMinute)) {
                    24 + endHour - startHour
                } else {
                    endHour - startHour
                }
            }

            // A remainder of 30 minutes or more rounds up, so the example above becomes 8 and
            // emits "8h".
            if (minutes / 60f >= 0.5) {
                hours++
            }
            // Identical start and end times mean a whole day, so "24h" is emitted in place of the
            // computed value.
            if (startHour == endHour && startMinute == endMinute) {
                emitter.onNext("24h")
            } else {
                emitter.onNext("${hours}h")
            }

        }, {
            getView()?.onInitDurationSuccess(it as String)
        }, {
            Logger.e(it)
        })
    }

}
