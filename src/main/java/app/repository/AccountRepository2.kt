/*
 * Wraps account operations in RxJava Observables. Check-in, verification status and video bonus
 * requests go straight to the application's domain object. Bonus data is mapped through
 * formatBonus, which fills in display labels and a styled points line. Logout maps the activity's
 * verification stream to a LogoutVO. The device intent and the check-in reminder flag are produced
 * locally inside Observable.create, and the reminder flag is kept in UserSettingsPrefs.
 */
package app.repository

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import app.message.UserSettingsPrefs
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.BonusVO
import tel.pingme.been.CheckInVO
import tel.pingme.been.LogoutVO
import tel.pingme.been.VerificationVO
import tel.pingme.been.VideoBonusVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.TextSizeColorSpan

class AccountRepository2 {
    /**
     * Emits exactly one intent from DeviceHelper.createIntent and then completes, so each
     * subscription yields a single value.
     */
    private fun emitIntent(emitter: ObservableEmitter<Intent>) {
        emitter.onNext(DeviceHelper.createIntent())
        emitter.onComplete()
    }

    /**
     * The verification result is not read; each incoming VerificationVO becomes a new LogoutVO.
     */
    private fun toLogout(vo: VerificationVO): LogoutVO = LogoutVO()

    /**
     * With toggle false the stored flag is only read and emitted. With toggle true it is inverted
     * and saved before emitting, so the emitted value matches what is stored.
     */
    private fun toggleCheckIn(toggle: Boolean, emitter: ObservableEmitter<Boolean>) {
        val settings = UserSettingsPrefs.getUserSettingsInfo()
        if (toggle) {
            settings.SHOULD_REMAIN_TO_CHECKIN = !settings.SHOULD_REMAIN_TO_CHECKIN
            UserSettingsPrefs.saveUserSettingsInfo(settings)
        }
        emitter.onNext(settings.SHOULD_REMAIN_TO_CHECKIN)
    }

    private fun formatBonus(vo: BonusVO): BonusVO {
        val checkInBonus = vo.checkinbonus
        val videoBonus = vo.videobonus

        // Labels have the form "<get> <amount> <dollar>" built from string resources, so a
        // check-in bonus of 5 gives "<get> 5 <dollar>".
        vo.checkInBonusGif = "${ResourceUtils.helper.getString2(R.string.get)} $checkInBonus ${ResourceUtils.helper.getString2(R.string.dollar)}"
        vo.videoBonusGif = "${ResourceUtils.helper.getString2(R.string.get)} $videoBonus ${ResourceUtils.helper.getString2(R.string.dollar)}"
        // The invite label is set only when the user can set an inviter or can invite. It replaces
        // the "{dollar}" placeholder in the resource text with inviteBonus; otherwise
        // inviteBonusGif is left as it came.
        if (vo.canSetInviter || vo.canInvite) {
            vo.inviteBonusGif = ResourceUtils.helper.getString2(R.string.refer_and_get_dollar)
                .replace("{dollar}", vo.inviteBonus)
        }

        // The points line is "<points>: <value>", and the spans below split it at spaces. With a
        // label "Points" and 120 points, the text is "Points: 120" and lastIndexOf(" ") is 7, so
        // the size and colour spans cover " 120" (7 to 11). indexOf(" ") is also 7, so the
        // TextSizeColorSpan covers "Points:" (0 to 7).
        val pointsRaw = StringBuffer(ResourceUtils.helper.getString2(R.string.points))
            .append(": ").append(vo.points).toString()
        vo.spannableString = SpannableString(pointsRaw)
        vo.spannableString.setSpan(
            AbsoluteSizeSpan(ResourceUtils.helper.getDimensionPixels(R.dimen.text_size_larger)),
            pointsRaw.lastIndexOf(" "),
            pointsRaw.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        vo.spannableString.setSpan(
            ForegroundColorSpan(ResourceUtils.helper.getColor(R.color.ffba08)),
            pointsRaw.lastIndexOf(" "),
            pointsRaw.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        vo.spannableString.setSpan(
            TextSizeColorSpan(
                ResourceUtils.helper.getDimensionPixels(R.dimen.edittext_text_size),
                Color.parseColor("#FF8B4C")
            ),
            0,
            pointsRaw.indexOf(" "),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return vo
    }

    fun getCheckInInfo(): Observable<CheckInVO> {
        return PingMeApplication.mApp.domain.checkIn()
    }

    fun getVerification(): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.fetchVerificationStatus()
    }

    fun getIntent(): Observable<Intent> {
        return Observable.create { emitter ->
            emitIntent(emitter)
        }
    }

    fun getVideoBonus(): Observable<VideoBonusVO> {
        return PingMeApplication.mApp.domain.videoWatch()
    }

    fun logout(activity: BaseActivity): Observable<LogoutVO> {
        return activity.fetchVerification()
            .map { vo -> toLogout(vo) }
    }

    fun setRemainToCheckIn(toggle: Boolean): Observable<Boolean> {
        return Observable.create { emitter ->
            toggleCheckIn(toggle, emitter)
        }
    }

    fun getBonus(): Observable<BonusVO> {
        return PingMeApplication.mApp.domain.fetchBonus()
            .map { vo -> formatBonus(vo) }
    }
}
