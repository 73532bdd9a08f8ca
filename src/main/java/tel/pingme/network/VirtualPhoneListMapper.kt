/*
 * Post-processes a fetched virtual phone list before it is handed on. It sorts the numbers into
 * shared app-component state, refreshes the cached handshake data, copies status flags into user
 * settings and picks a caller ID. Every number is keyed as telCode followed by phone, so telCode
 * "1" with phone "5551234567" becomes "15551234567" in every list and map here, and caller IDs are
 * compared against these same joined strings. The previous localNumbers list is read before it is
 * replaced, because that comparison decides whether a vanished caller ID is cleared.
 */
package tel.pingme.network

import com.blankj.utilcode.util.n_2
import tel.pingme.R
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import util.StringUtils

internal object VirtualPhoneListMapper : (VirtualPhoneListVO) -> VirtualPhoneListVO {
    override fun invoke(vo: VirtualPhoneListVO): VirtualPhoneListVO {
        val hostingNumbers = ArrayList<String>()
        val localNumbers = ArrayList<String>()

        val map = HashMap<String, String>()
        val numbers = HashMap<String, String>()

        // Hosting numbers go into hostingNumbers and the plan-id map, and TollFree numbers go into
        // localNumbers. A number of any type gets a name entry only when numberName is non-empty,
        // and a repeated key overwrites the earlier entry.
        vo.virtualPhones.forEach {
            if (it.type == "Hosting") {
                hostingNumbers.add("${it.telCode}${it.phone}")
                map["${it.telCode}${it.phone}"] = it.localPlanId
            }
            if (it.type == "TollFree") {
                localNumbers.add("${it.telCode}${it.phone}")
            }
            if (!StringUtils.isEmptyOrNull(it.numberName)) {
                numbers["${it.telCode}${it.phone}"] = it.numberName
            }
        }

        val shakingVO = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO()

        // 号码数量变化时同步握手缓存中的号码列表
        if (shakingVO.virtualPhoneList.size != vo.virtualPhones.size) {
            // Only a change in count rewrites the cached list, which is then rebuilt wholly from
            // the response. smsTelCodeMap only gains entries, each seeded with the number's own
            // telCode, and existing entries are kept.
            val numList = ArrayList<String>()
            vo.virtualPhones.forEach {
                numList.add("${it.telCode}${it.phone}")
                if (!shakingVO.smsTelCodeMap.containsKey("${it.telCode}${it.phone}")) {
                    val list = arrayListOf<String>()
                    list.add(it.telCode)
                    shakingVO.smsTelCodeMap["${it.telCode}${it.phone}"] = list
                }
            }
            shakingVO.virtualPhoneList = numList
            PingMeApplication.mApp.cacheDaoManager.saveHandShakingVO(shakingVO)
        }

        val settingsInfo = UserSettingsManager.getUserSettingsInfo()
        val callerId = settingsInfo.MY_CALLER_ID

        // This is evaluated against the previous localNumbers, before the assignments below
        // replace it. The later check therefore clears the caller ID only when it was in the old
        // TollFree list and is absent from the new one.
        val exists = callerId.isNotEmpty() && PingMeApplication.mApp.localNumbers.contains(callerId)

        PingMeApplication.mApp.run {
            this.hostingNumbers = hostingNumbers
            this.hostingPlanIdMap = map
            this.localNumbers = localNumbers
            this.numberNames = numbers
            if (exists && !this.localNumbers.contains(callerId)) {
                AppRouter.setCaller("")
            }
        }

        n_2.w(settingsInfo)

        vo.tempVirtualPhones.addAll(vo.virtualPhones)

        val session = PingMeApplication.mApp.userSessionManager.loadCurrentUser()

        if (!StringUtils.isEmptyOrNull(session.PHONE)) {
            // For TELE_CODE "1" and NATIVE_PHONE "5551234567" this gives "(+1)5551234567"; it is
            // left unset when PHONE is empty.
            vo.myOwnPhone = "(+" + session.TELE_CODE + ")" + session.NATIVE_PHONE
        }
        vo.myOwnHint = ResourceUtils.getString(R.string.ca)

        // 同步呼叫转移设置
        if (vo.forwardStatus == 0) {
            UserSettingsManager.setForwardMissedCall(false)
        } else {
            UserSettingsManager.setForwardMissedCall(true)
        }

        // As with forwarding, any non-zero status counts as enabled.
        if (vo.voicemailStatus == 0) {
            UserSettingsManager.setVoiceMail(false)
        } else {
            UserSettingsManager.setVoiceMail(true)
        }

        // 用户已选择匿名，不需要设置号码
        if (settingsInfo.SET_ANONYMOUS) {
            return vo
        }

        var callerStr = ""
        var telCode = ""
        // 用户未设置Caller Id
        if (StringUtils.isEmptyOrNull(callerId)) {
            // With no caller ID set, the account phone wins, then the first virtual number; with
            // neither, setCaller receives two empty strings.
            if (StringUtils.isEmptyOrNull(session.PHONE)) {
                // 用户名下有虚拟号码，设置第一个
                if (vo.virtualPhones.isNotEmpty()) {
                    callerStr = vo.virtualPhones[0].telCode + vo.virtualPhones[0].phone
                    telCode = vo.virtualPhones[0].telCode
                } else {
                    // 名下无虚拟号码或已过期
                }
            } else {
                callerStr = session.PHONE
                telCode = session.TELE_CODE
            }
            AppRouter.setCaller(callerStr, telCode)
        } else {
            // 用户已经设置了Caller ID
            if (callerId != session.PHONE) {

                // A caller ID equal to the account phone is kept. Any other value must match a
                // joined virtual number; otherwise it falls back to the first virtual number or,
                // if there is none, the account phone.
                var has = false

                for (i in 0 until vo.virtualPhones.size) {
                    if (vo.virtualPhones[i].telCode + vo.virtualPhones[i].phone == callerId) {
                        has = true
                        break
                    }
                }

                // 原代收号已过期，设置第一个
                if (!has) {
                    if (vo.virtualPhones.isNotEmpty()) {
                        callerStr = vo.virtualPhones[0].telCode + vo.virtualPhones[0].phone
                        telCode = vo.virtualPhones[0].telCode
                    } else {
                        callerStr = session.PHONE
                        telCode = session.TELE_CODE
                    }
                    AppRouter.setCaller(callerStr, telCode)
                }
            }

        }
        n_2.w(UserSettingsManager.getUserSettingsInfo())
        return vo
    }
}
