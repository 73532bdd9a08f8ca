/*
 * Confirm action for a RentInfoPopup: it asks the outer presenter to subscribe for verification
 * codes on the phone's app and number, then dismisses the popup and logs.
 */
package tel.pingme.verify

import android.widget.PopupWindow
import com.blankj.utilcode.util.o_2
import tel.pingme.been.VirtualPhone
import tel.pingme.widget.RentInfoPopup

class ManageConfirmListener(
    private val outer: VirtualNumberManagePresenter,
    private val phone: VirtualPhone
) : RentInfoPopup.ActionListener {

    override fun onAction(popup: PopupWindow?) {
        // The number is telCode followed directly by phone, with no separator, and nothing is
        // requested while outer.presenter is null.
        outer.presenter?.subscribeVerificationCode(
            phone.app, phone.telCode + phone.phone
        )
        popup?.dismiss()
        o_2.t("ManagerVirtualNumberPingMeStrategy onConfirm")
    }
}
