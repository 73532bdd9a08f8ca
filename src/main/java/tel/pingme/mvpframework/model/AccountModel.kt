/*
 * Supplies account-screen data. Check-in, verification, video bonus and bonus requests come from
 * the application's data repository, logout goes through the activity, and the check-in reminder
 * flag lives in UserSettingsManager. getBonus turns the server's BonusVO into display strings and
 * a styled points SpannableString before emitting it.
 */
package tel.pingme.mvpframework.model

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import io.reactivex.Observable
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.BonusVO
import tel.pingme.been.CheckInVO
import tel.pingme.been.LogoutVO
import tel.pingme.been.VerificationVO
import tel.pingme.been.VideoBonusVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.TextSizeColorSpan

class AccountModel {

    fun getCheckIn(): Observable<CheckInVO> {
        val virtualApi= PingMeApplication.mApp.domain
        return virtualApi.checkIn()
    }

    fun getVerification(): Observable<VerificationVO> {
        val virtualApi= PingMeApplication.mApp.domain
        return virtualApi.fetchVerificationStatus()
    }

    fun getLaunchIntent(): Observable<Intent> {
        return Observable.create {
            it.onNext(ToastUtils2.createIntent())
            it.onComplete()
        }
    }

    fun getVideoBonus(): Observable<VideoBonusVO> {
        val repository = PingMeApplication.mApp.domain
        return repository.videoWatch()
    }

    /**
     * The logout result is discarded; each emission becomes a new, empty LogoutVO.
     */
    fun getLogout(activity: BaseActivity): Observable<LogoutVO> {
        return activity.logout()
                .map {
                    LogoutVO()
                }
    }

    /**
     * When isClick is true, SHOULD_REMAIN_TO_CHECKIN is flipped and saved. Either way the current
     * value is emitted, so passing false acts as a plain read.
     */
    fun setRemainToCheckin(isClick: Boolean): Observable<Boolean> {
        return Observable.create {
            val userSettingsManager = UserSettingsManager
            val userSettingsInfo = userSettingsManager.getUserSettingsInfo()
            if(isClick) {
                userSettingsInfo.SHOULD_REMAIN_TO_CHECKIN =
                        !userSettingsInfo.SHOULD_REMAIN_TO_CHECKIN
                userSettingsManager.saveUserSettingsInfo(userSettingsInfo)
            }
            it.onNext(userSettingsInfo.SHOULD_REMAIN_TO_CHECKIN)
        }
    }

    fun getBonus(): Observable<BonusVO> {
        val repository = PingMeApplication.mApp.domain
        return repository.fetchBonus()
                .map {
                    val checkinbonus = it.checkinbonus
                    val videobonus = it.videobonus
                    // checkInBonusGif and videoBonusGif follow one pattern: prefix, space, amount,
                    // space, unit.
                    it.checkInBonusGif =
                            ResourceUtils.getString(R.string.bonus_prefix) + " " + checkinbonus + " " + ResourceUtils.getString(
                                    R.string.bonus_unit
                            )
                    it.videoBonusGif =
                            ResourceUtils.getString(R.string.bonus_prefix) + " " + videobonus + " " + ResourceUtils.getString(
                                    R.string.bonus_unit
                            )
                    // The invite text is set only when the user may set an inviter or may invite
                    // others, with its {dollar} placeholder replaced by inviteBonus; otherwise
                    // inviteBonusGif keeps what the BonusVO already held.
                    if (it.canSetInviter || it.canInvite) {
                        it.inviteBonusGif = ResourceUtils.getString(R.string.invite_bonus_text).replace("{dollar}", it.inviteBonus)
        }

                    // s is the label, ": " and the points, e.g. "Points: 120". There lastIndexOf("
                    // ") is 7, so the size and color spans cover " 120" (7 to 11), while the last
                    // span covers 0 up to the first space, i.e. "Points:".
                    val s = StringBuffer(ResourceUtils.getString(R.string.points_label)).append(": ").append(it.points).toString()
                    it.spannableString = SpannableString(s)
                    it.spannableString.setSpan(
                            AbsoluteSizeSpan(ResourceUtils.getDimension(R.dimen.points_value_size)),
                            s.lastIndexOf(" "), s.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    it.spannableString.setSpan(
                            ForegroundColorSpan(ResourceUtils.getColor(R.color.points_value_color)),
                            s.lastIndexOf(" "), s.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    it.spannableString.setSpan(
                            TextSizeColorSpan(ResourceUtils.getDimension(R.dimen.points_label_size), Color.parseColor("#FF8B4C")),
                            0, s.indexOf(" "),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    it
                }
    }

}
