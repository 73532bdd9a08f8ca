/*
 * Drives the my-number screen: caller ID lookup, the silent switch toggle, call-forward and
 * voicemail action visibility, and the silent period's length. Four getters split stored HHmm
 * silent times into hour and minute, and loadInitDuration combines these into a rounded hour count
 * that it sends to the view.
 */
package tel.pingme.mvpframework.presenter

import app.message.UserSettingsPrefs
import app.repository.CallerIdRepository
import logging.Logger
import io.reactivex.Observable
import tel.pingme.base.BaseActivity
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.init.PingMeApplication
import contract.MyNumberView

class MyNumberPresenter(activity: BaseActivity) : VirtualPhoneListPresenter<MyNumberView>(activity) {

    private val api = CallerIdRepository()


    // 获取 CallerId
    fun loadCallerId() {
        // A null caller ID and a failed request both give the view an empty string.
        activity.subscribeSimple("MyNumberGetCallerId", api.getCallerId(), onNext = {
            view?.setCallId(it ?: "")
        }, onError = {
            Logger.e(it)
            view?.setCallId("")
        })
    }

    // 时间字符串为 HHmm 格式，前两位为小时，后两位为分钟
    fun getStartHour(): Int {
        // Hour of the silent end time: "0930" gives "09", then 9.
        val endTimeStr = UserSettingsPrefs.getSilentEndTime().substring(0, 2)
        return if (endTimeStr.startsWith("0")) {
            endTimeStr.substring(1, 2).toInt()
        } else {
            endTimeStr.substring(0, 2).toInt()
        }
    }

    fun getStartMinute(): Int {
        val time = UserSettingsPrefs.getSilentEndTime().substring(2, 4)
        return if (time.startsWith("0")) {
            time.substring(1, 2).toInt()
        } else {
            time.substring(0, 2).toInt()
        }
    }

    fun getEndHour(): Int {
        // Reads the silent start time, so in loadInitDuration the end values are the silent start
        // and the start values are the silent end.
        val startTimeStr = UserSettingsPrefs.getSilentStartTime().substring(0, 2)
        return if (startTimeStr.startsWith("0")) {
            startTimeStr.substring(1, 2).toInt()
        } else {
            startTimeStr.substring(0, 2).toInt()
        }
    }

    fun getEndMinute(): Int {
        val time = UserSettingsPrefs.getSilentStartTime().substring(2, 4)
        return if (time.startsWith("0")) {
            time.substring(1, 2).toInt()
        } else {
            time.substring(0, 2).toInt()
        }
    }

    // 获取Silent Switch时长（小时）
    fun loadInitDuration() {
        if (!isViewAttached) {
            return
        }

        // A parse exception thrown inside create becomes a stream error and is only logged.
        activity.subscribeSimple("myNumberInitDuration", Observable.create<String> {
            val endHour = getEndHour()
            val startHour = getStartHour()
            val endMinute = getEndMinute()
            val startMinute = getStartMinute()

            var isNextDay = false
            // If the start minute exceeds the end minute, 60 is borrowed and one hour is taken off
            // below.
            var minute = startMinute - endMinute
            if (endMinute > startMinute) {
                minute += 60
                isNextDay = true
            }
            var hour =
                if (isNextDay) {
                    // Adds 24 when the period wraps midnight; 22:45 to 07:10 gives minute 25 and
                    // hour 7-22+24-1=8, and since 25/60 is below 0.5 the result stays 8h.
                    if (endHour > startHour || endHour == startHour && startMinute < endMinute) {
                        startHour - endHour + 24 - 1
                    } else {
                        startHour - endHour - 1
                    }
                } else {
                    if (endHour > startHour || endHour == startHour && startMinute < endMinute) {
                        startHour - endHour + 24
                    } else {
                        startHour - endHour
                    }
                }
            val scale = minute / 60.0f
            // Leftover minutes of 30 or more round the hour up.
            if (scale >= 0.5f) {
                hour += 1
            }
            // Equal times mean a whole day rather than 0h.
            val duration =
                if (endHour == startHour && endMinute == startMinute) {
                    "24h"
                } else {
                    "${hour}h"
                }
            it.onNext(duration)
        }, onNext = {
            view?.setDuration(it)
        }, onError = {
            Logger.e(it)
        })
    }

    fun applyCallFeatures(data: VirtualPhoneListVO) {
        if (!isViewAttached) {
            return
        }
        // vid is the port phone from the cached handshake.
        val vid = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().portPhone
        val callForward = data.canForward
        val voiceMail = data.canVoicemail
        view?.setActionsVisible(callForward, voiceMail, vid)
    }

    // 开启或关闭Silent Switch
    fun toggleSilent() {
        if (!isViewAttached) {
            return
        }

        // Any result but true, null included, passes false to updateTimeStyle.
        activity.subscribeSimple("openOrCloseSilent", api.toggleSilentSwitch(), onNext = {
            view?.updateTimeStyle(it == true)
        }, onError = {
            Logger.e(it)
        })
    }
}
