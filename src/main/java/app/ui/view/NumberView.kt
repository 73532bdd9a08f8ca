/*
 * Callback contract for virtual number screens: registration status, numbers per account,
 * unsubscribing, banners, forwarding and voicemail toggles, and missed call count. CallerIdView
 * and NumberViewWithAreas both inherit it.
 */
package app.ui.view

import android.view.View
import tel.pingme.base.LoadingView
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.PlanListVO
import tel.pingme.been.TMOBannerUrlVO
import tel.pingme.been.TMOBannerVO
import tel.pingme.been.VirtualPhoneListVO

interface NumberView : LoadingView {
    fun isRegister(result: Boolean)
    fun getVirtualPhoneByAccountSuccess(result: VirtualPhoneListVO)
    fun unSubVirtualPhoneSuccess(result: VirtualPhoneListVO) {}
    fun onGetNumberBannerRedirectUrlSuccess(result: TMOBannerUrlVO) {}
    fun onGetNumberBannerSuccess(result: TMOBannerVO) {}
    /**
     * This method, onUpdateNumberInfoSuccess, defaultPlanClicked and defaultOpenOrCloseSilent have
     * empty default bodies, so implementers override only the ones they use.
     */
    fun getAreaCodeSuccess(result: AreaCodeTreeVO) {

    }

    fun onOpenOrCloseForwardSuccess(result: Boolean)
    fun onOpenOrCloseVoiceMailSuccess(result: Boolean)
    fun updateMissCallCount(count: Int) {}
    fun onUpdateNumberInfoSuccess() {
    }
    fun onManagePlanListSuc(it: PlanListVO,view:View) {
    }

    fun showMoreVirtualPhones(it: Boolean) {

    }

}
