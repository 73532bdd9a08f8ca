/*
 * Screen part driven by a number-management activity: builds its views and shows the presenter's results.
 */
package delegate

import android.view.LayoutInflater
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.VirtualPhone
import tel.pingme.been.VirtualPhoneListVO

interface MvpView<B> {
    fun inflateBinding(layoutInflater: LayoutInflater): B
    fun initViews(binding: B)
    fun setupBackButton()
    fun onVirtualPhoneSelected(vo: VirtualPhone)
    fun showVirtualPhones(listVO: VirtualPhoneListVO)
    fun showAreaCodes(vo: AreaCodeTreeVO)
    fun setActive(active: Boolean)
    fun isRegister(isRegister: Boolean)
    fun onDestroy() {}
    fun onResume()
    fun onUpdateNumberInfoSuccess()
}
